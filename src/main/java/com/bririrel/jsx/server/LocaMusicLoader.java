/*
 * Builds the local music list on a pool thread: readable recorded .pcm files from a fixed folder
 * come first, newest first, then MP3 rows read from the MediaStore audio table. One shared
 * instance holds the list. getInstance swaps in the resolver and listener that the background scan
 * uses. The scan calls startSearchMusic before reading and endSearchMusic with the filled list
 * when done. The list is cleared and refilled on each scan, so the object handed to a listener
 * changes on the next search.
 */
package com.bririrel.jsx.server;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsTheadPool;

import com.bririrel.jsx.domain.MusicInfo;
import com.bririrel.jsx.domain.MusicInfoPcm;
import com.bririrel.jsx.interfaces.Const;
import com.bririrel.jsx.interfaces.OnSearchLocaMusicListener;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LocaMusicLoader {
    private Uri contentUri;
    private String[] projection;
    /**
     * Keeps only rows whose MIME type is audio/mpeg or audio/mp3 and whose size is above zero, so
     * empty MediaStore entries never reach the list.
     */
    private String where;
    private String sortOrder;
    private ArrayList<MusicInfo> musicList;

    /**
     * Static, and read by the scan only when its task runs, so each getInstance call replaces the
     * listener and resolver for every later scan, including one already queued.
     */
    private static OnSearchLocaMusicListener onSearchLocaMusicListener;
    private static ContentResolver contentResolver;

    private static class Holder {
        private static LocaMusicLoader instance = new LocaMusicLoader();
    }

    private LocaMusicLoader() {
        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE
        };
        where = MediaStore.Audio.Media.MIME_TYPE + " in ('audio/mpeg', 'audio/mp3')" + " and " + MediaStore.Audio.Media.SIZE + " > 0";
        sortOrder = MediaStore.Audio.Media.DATA;
    }

    /**
     * 1.只扫描mp3 文件
     * 2.扫描pcm文件，未做适配处理
     */
    public static LocaMusicLoader getInstance(ContentResolver contentResolver, OnSearchLocaMusicListener onSearchLocaMusicListener) {
        LocaMusicLoader.onSearchLocaMusicListener = onSearchLocaMusicListener;
        LocaMusicLoader.contentResolver = contentResolver;
        return Holder.instance;
    }



    public void searchMusic_MP3() {
        UtilsTheadPool.runThead(new Runnable() {
            @Override
            public void run() {
                /**开始扫描*/
                if (onSearchLocaMusicListener != null) {
                    onSearchLocaMusicListener.startSearchMusic();
                }
                // One list is reused across scans; the previous scan's entries are dropped here
                // before new ones are added.
                if (musicList != null) {
                    musicList.clear();
                } else {
                    musicList = new ArrayList<>();
                }
                 /**搜索录音目录*/
                searchMusic_PCM();
                /// 读取mp3
                Cursor cursor = contentResolver.query(contentUri, projection, where, null, sortOrder);
                // A null cursor or an empty result still ends the scan with endSearchMusic,
                // passing whatever PCM entries were already added.
                if (cursor == null) {
                    /**扫描结束*/
                    if (onSearchLocaMusicListener != null) {
                        onSearchLocaMusicListener.endSearchMusic(musicList);
                    }
                } else if (!cursor.moveToFirst()) {
                    cursor.close();
                    /**扫描结束*/
                    if (onSearchLocaMusicListener != null) {
                        onSearchLocaMusicListener.endSearchMusic(musicList);
                    }
                } else {
                    int nameCol = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                    int albumCol = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                    int idCol = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                    int durationCol = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                    int sizeCol = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE);
                    int artistCol = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                    int urlCol = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                    do {
                        String thisTitle = cursor.getString(nameCol);
                        String thisAlbum = cursor.getString(albumCol);
                        long thisId = cursor.getLong(idCol);
                        int thisDuration = cursor.getInt(durationCol);
                        long thisSize = cursor.getLong(sizeCol);
                        String thisArtist = cursor.getString(artistCol);

                        String url = cursor.getString(urlCol);
                        MusicInfo localmp3 = new MusicInfo(thisId, thisTitle);
                        localmp3.setAlbum(thisAlbum);
                        localmp3.setDuration(thisDuration);
                        localmp3.setSize(thisSize);
                        localmp3.setArtist(thisArtist);
                        localmp3.setUrl(url);
                        // Type 2 marks a MediaStore MP3 row, against type 1 for the recordings
                        // added by searchMusic_PCM.
                        localmp3.setMusicType((byte) 2);//本地mp3
                        musicList.add(localmp3);
                    } while (cursor.moveToNext());
                    cursor.close();
                    /**扫描结束*/
                    if (onSearchLocaMusicListener != null) {
                        onSearchLocaMusicListener.endSearchMusic(musicList);
                    }
                }
            }
        });
    }


    /**
     * 查找本地pcm目录
     */
    public void searchMusic_PCM() {
        // Appends every readable, non-empty .pcm file in the recorder folder to musicList.
        // musicList must already exist, as it does when this is reached from searchMusic_MP3. A
        // missing folder, or a path that is not a directory, adds nothing.
        File musicFolder = new File(Const.LOCA_RECORDER_PCM);
        if (musicFolder.exists() && musicFolder.isDirectory()) {
            File[] files = musicFolder.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // The suffix test is case-sensitive, so a name ending in .PCM is skipped.
                    if (pathname.canRead() && pathname.getName().endsWith(".pcm")) {
                        return true;
                    }
                    return false;
                }
            });
            ArrayList<MusicInfoPcm> albumVideoList = new ArrayList<>();
            for (File file : files) {
                long fileSize = file.length();
                if (fileSize > 0) {
                    MusicInfoPcm musicInfo = new MusicInfoPcm();
                    musicInfo.setMusicType((byte) 1);//本地pcm
                    musicInfo.setSize(fileSize);
                    musicInfo.setUrl(file.getAbsolutePath());
                    /**长度*/
                    ELog.i("searchMusic_PCM", "lenght=" + fileSize);
                    // Divides the byte count by twice OUTPUT_SAMPLERATE, two bytes per 16-bit
                    // sample. Integer division drops any remainder, so a file of 2 × rate × 10 + 1
                    // bytes gives 10.
                    musicInfo.setDuration((int) (fileSize / (RecorderVoiceN441.OUTPUT_SAMPLERATE * 2)));//16位
                    musicInfo.setTitle(file.getName());
                    musicInfo.setLastModeTime(file.lastModified());
                    albumVideoList.add(musicInfo);
                }
            }
            // Sorted here and then appended as one block, so the newest-first order is kept ahead
            // of the MP3 rows added afterwards.
            Collections.sort(albumVideoList, new pcmCompare());
            musicList.addAll(albumVideoList);
            albumVideoList.clear();
        }
    }

    /**
     * Orders recordings by last-modified time, newest first. If o1 was modified at 2000 and o2 at
     * 1000, diff is 1000 and the result is -1, so o1 comes first; equal times give 0. Returning
     * only the sign means the long difference is never narrowed to int.
     */
    private class pcmCompare implements Comparator<MusicInfoPcm> {
        @Override
        public int compare(MusicInfoPcm o1, MusicInfoPcm o2) {
            long diff = o1.getLastModeTime() - o2.getLastModeTime();
            if (diff > 0) {
                return -1;
            } else if (diff < 0) {
                return 1;
            }
            return 0;
        }
    }
}
