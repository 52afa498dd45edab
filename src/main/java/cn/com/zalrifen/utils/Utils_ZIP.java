/*
 * Packs files and folders into a zip archive and extracts one, reporting progress through an
 * optional OnZipFileBackListener. zipAllFiles counts the files, expands a folder into its children
 * and hands that list to zipFilesByPaths. zipFilesByPaths opens one ZipOutputStream and walks each
 * path with recursionZip, which writes one entry per regular file. unZipFile reads entries in
 * order, skips those whose resolved path leaves the destination, creates their parent folders and
 * copies the data. I/O failures are caught, logged and turned into a false result.
 */
package cn.com.zalrifen.utils;

import android.util.Log;

import cn.com.zalrifen.utils.interfaces.OnZipFileBackListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Utils_ZIP {
    private static final int BUFF_SIZE = 2048;
    private static String TAG = "Utils_ZIP";


    /**
     * 统计路径下的文件数量(递归子文件夹)
     */
    private int caleFileNum(String sFileNameSrc) {
        // Counts regular files below a path. A missing path or an unlistable folder counts 0, a
        // plain file counts 1, and a folder sums its children, so empty folders add nothing; e.g.
        // a folder with a.txt and sub/b.txt gives 2.
        File fs = new File(sFileNameSrc);
        int nums = 0;
        if (!fs.exists()) {
            return nums;
        }
        if (!fs.isDirectory()) {
            return 1;
        }
        File[] tmpList = fs.listFiles();
        // listFiles returns null when the folder cannot be read, and such a folder is counted as
        // empty.
        if (tmpList == null) {
            return nums;
        }
        int temp = 0;
        for (File file : tmpList) {
            temp = caleFileNum(file.getAbsolutePath());
            nums = nums + temp;
        }
        return nums;
    }

    /**
     * zip压缩文件集合
     *
     * @param paths          文件路径集合
     * @param zipPath        压缩文件路径
     * @param zipProgressLis 回调监听
     * @return boolean 是否压缩成功
     */
    public boolean zipFilesByPaths(List<String> paths, String zipPath, OnZipFileBackListener zipProgressLis) {
        File zipFile = new File(zipPath);
        // Removes any earlier archive at the target path before the new one is written.
        if (zipFile.exists()) {
            zipFile.delete();
        }
        // The start callback gets the number of top-level paths, not of the files inside folders;
        // when called from zipAllFiles, this is a second zipBackStart after its recursive count.
        int zipIndex = paths.size();
        if (zipProgressLis != null) {
            zipProgressLis.zipBackStart(zipIndex);
        }
        boolean flag = false;

        File file = null;

        ZipOutputStream out = null;

        try {
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipPath)));

            for (String path : paths) {
                file = new File(path);
                // Missing paths are skipped silently and do not make the result false.
                if (!file.exists()) {
                    continue;
                }

                // A top-level folder keeps its own name as entry prefix, so folder docs holding
                // a.txt becomes entry docs/a.txt, while a top-level file is stored under its bare
                // name.
                if (file.isDirectory()) {
                    recursionZip(out, file, file.getName() + File.separator, zipProgressLis);
                } else {
                    recursionZip(out, file, "", zipProgressLis);
                }
            }
            // flag is set only after every path has been written without an exception.
            flag = true;
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the listener receives zipBackEnd twice: first with the error text here,
            // then with "finally" below.
            if (zipProgressLis != null) {
                zipProgressLis.zipBackEnd("zip file failed err: " + e.getMessage());
            }
            Log.e(TAG, "zip file failed err: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    // closeEntry finishes the last file's entry before close writes the archive
                    // trailer; an exception here is only printed and leaves the returned flag as
                    // it was.
                    out.closeEntry();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // zipBackEnd("finally") is sent on success and on failure, so it marks the end of each
            // call.
            if (zipProgressLis != null) {
                zipProgressLis.zipBackEnd("finally");
            }
        }

        return flag;
    }

    /**
     * 文件/文件夹压缩
     *
     * @param filePath       文件所在目录
     * @param zipPath        压缩后zip文件 如:/mnt/shared/Sdcard.zip
     * @param zipProgressLis 回调监听
     * @return boolean 是否压缩成功
     */
    public boolean zipAllFiles(String filePath, String zipPath, OnZipFileBackListener zipProgressLis) {
        // A null source fails at once with NullPointerException, before any callback.
        if (filePath == null) {
            throw new NullPointerException("fs == null");
        }
        File file = null;
        File[] srcFile;
        // The start callback receives the recursive file count, e.g. 3 for a folder holding two
        // files and a subfolder with one.
        int i = caleFileNum(filePath);
        if (zipProgressLis != null) {
            zipProgressLis.zipBackStart(i);
        }
        Log.i("zipFiles", "i :" + i);
        file = new File(filePath);
        // A folder is expanded to its direct children, so the archive holds its contents without
        // the folder's own name; zipping out with out/a.txt and out/img/b.png gives entries a.txt
        // and img/b.png. A single file becomes a one-element list.
        if (file.isDirectory()) {
            srcFile = file.listFiles();
        } else {
            srcFile = new File[]{file};
        }
        List<String> strings = new ArrayList<>();
        for (File aSrcFile : srcFile) {
            strings.add(aSrcFile.getAbsolutePath());
        }
        return zipFilesByPaths(strings, zipPath, zipProgressLis);
    }

    /**
     * 压缩文件
     *
     * @param out         zip文件输出流
     * @param file        需要压缩的文件
     * @param dir         文件夹名称
     * @param progressLis 回调接口
     */
    private void recursionZip(ZipOutputStream out, File file, String dir, OnZipFileBackListener progressLis) throws Exception {
        // Walks folders depth first, extending dir by each subfolder name plus separator, and
        // writes one entry named dir plus file name per regular file; folders get no entry of
        // their own, so empty folders are absent from the archive.
        if (file.isDirectory()) {
            Log.i(TAG, "the file is dir name -->>" + file.getName() + " the baseDir-->>>" + dir);
            File[] subFiles = file.listFiles();
            for (File fiF : subFiles) {
                if (fiF == null) continue;
                if (fiF.isDirectory()) {
                    String subDir = dir + fiF.getName() + File.separator;
                    Log.i(TAG, "basDir111-->>" + subDir);
                    recursionZip(out, fiF, subDir, progressLis);
                } else {
                    String basDir = dir;
                    Log.i(TAG, "basDir222-->>" + basDir);
                    recursionZip(out, fiF, dir, progressLis);
                }
            }
        } else {
            Log.i(TAG, "the file name is -->>" + file.getName() + " the base dir -->>" + dir);
            Log.i("zipFiles", "file.name" + file.getName());
            if (progressLis != null) {
                // zipBackCurZip reports each file's absolute path just before its data is written.
                progressLis.zipBackCurZip(file.getAbsolutePath());
            }
            byte[] buf = new byte[BUFF_SIZE];
            int len = 0;
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
            // The data is copied in BUFF_SIZE chunks; the next putNextEntry, or closeEntry in the
            // caller, ends this entry.
            out.putNextEntry(new ZipEntry(dir + file.getName()));
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
        }
    }


    /**
     * zip解压
     *
     * @param destPath 解压目标目录
     * @param srcFile  zip源文件
     * @return 是否解压成功
     */

    public boolean unZipFile(String destPath, String srcFile) {
        boolean flag = false;
        File file = null;
        ZipInputStream zis = null;
        BufferedOutputStream bos = null;
        // The destination folder is created if needed and given a trailing slash, so entry names
        // can be appended directly.
        String destDirPath = createSeparator(destPath);
        try {
            zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(srcFile)));
            ZipEntry entry = null;
            byte[] buf = new byte[BUFF_SIZE];
            int len = 0;
            while ((entry = zis.getNextEntry()) != null) {
                String fileName = entry.getName();
                // 跳过会解压到目标目录之外的条目
                if (!isInsideDir(destDirPath, fileName)) {
                    continue;
                }
                // Parent folders are created first, since an archive can list a file before, or
                // without, an entry for its folder.
                createSubFolders(fileName, destDirPath);
                if (entry.isDirectory()) {
                    file = new File(destDirPath + fileName);
                    file.mkdirs();
                } else {
                    // An existing file of the same name is overwritten; read returns -1 at the end
                    // of the current entry, not of the whole archive.
                    bos = new BufferedOutputStream(new FileOutputStream(destDirPath + fileName));
                    while ((len = zis.read(buf)) != -1) {
                        bos.write(buf, 0, len);
                    }
                    bos.flush();
                    bos.close();
                }
            }
            // true means the whole archive was read without an IOException, even if some entries
            // were skipped.
            flag = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zis != null) {
                    zis.closeEntry();
                    zis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    private boolean isInsideDir(String destDirPath, String entryName) throws IOException {
        // Both paths are resolved canonically, so .. segments and symbolic links are followed
        // before comparing, and the trailing separator stops a sibling such as out2 from matching
        // out. With destination /sdcard/out/, entry ../x resolves to /sdcard/x and is rejected; a
        // getCanonicalPath failure becomes an IOException that makes unZipFile return false.
        String destCanonical = new File(destDirPath).getCanonicalPath() + File.separator;
        String entryCanonical = new File(destDirPath + entryName).getCanonicalPath();
        return entryCanonical.startsWith(destCanonical);
    }

    private void createSubFolders(String entryName, String destPath) {
        // Creates every prefix folder except the last part: a/b/c.txt creates dest + a/ and dest +
        // a/b/, while c.txt or a/ (which splits to one part) returns at once.
        String[] folders = entryName.split("/");
        if (folders.length <= 1) {
            return;
        }
        String cur = destPath;
        for (int i = 0; i < folders.length - 1; i++) {
            cur = cur + folders[i] + "/";
            File file = new File(cur);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    private String createSeparator(String destPath) {
        File file = new File(destPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Only a forward slash is checked, so out becomes out/ and out/ is returned unchanged.
        if (destPath.endsWith("/")) {
            return destPath;
        } else {
            return destPath + "/";
        }
    }
}
