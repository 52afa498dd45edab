/*
 * Reads an input stream fully into a byte array and writes a byte array over a file, creating
 * missing parent folders first; the two static methods share no state.
 */
package helper.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流读写工具
 */
public class StreamTool {

    /**
     * 读出输入流的全部内容并关闭流
     */
    public static byte[] read(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // The caller's stream is closed here even when a read throws, so it cannot be reused
            // after this call.
            inputStream.close();
        }
        return out.toByteArray();
    }

    /**
     * 把数据写入文件(覆盖),上级目录不存在时创建
     */
    public static void write(String filePath, byte[] data) throws IOException {
        File file = new File(filePath);
        File parent = file.getParentFile();
        // mkdirs returns false when the folder already exists, so it fails only if no directory is
        // there afterwards.
        if (parent != null && !parent.mkdirs() && !parent.isDirectory()) { // another download may create it meanwhile
            throw new IOException("mkdirs failed:" + parent);
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
            out.flush();
        } finally {
            out.close();
        }
    }
}
