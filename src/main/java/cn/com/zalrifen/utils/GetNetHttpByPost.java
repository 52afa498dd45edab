/*
 * Sends HTTP POST requests with one of three bodies (URL-encoded form fields, a JSON string, or
 * multipart/form-data with text fields and files) and returns the response body as a UTF-8 string,
 * or null on failure. Each public method builds its body up front or as a BodyWriter callback,
 * then hands it to send. send opens the connection through openPost, streams exactly the declared
 * number of bytes and reads the reply through readResponse. Because the connection runs in
 * fixed-length streaming mode, the multipart paths compute the full body length before writing
 * anything. The methods that take a Context drop the result if the calling Activity is finishing
 * by the time the response arrives.
 */
package cn.com.zalrifen.utils;

import android.app.Activity;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 以post方式向服务端发送数据:键值对表单、json、上传文件(multipart/form-data)
 * 返回服务端返回的字符串,失败返回null;在主线程调用会卡顿
 */
public class GetNetHttpByPost {

    /**
     * Timeouts are in milliseconds: 5 s to connect, and 60 s of silence allowed on each read while
     * waiting for the response.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 60000;
    /**
     * CRLF line ending and the "--" marker that multipart bodies need around each boundary; both
     * are ASCII, so their char lengths equal their UTF-8 byte lengths, which the length arithmetic
     * in uploadMultipart relies on.
     */
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    /**
     * 以表单(application/x-www-form-urlencoded)方式提交键值对
     *
     * @param url    地址
     * @param params 键值对
     * @param encode 参数的编码,如"UTF-8"
     */
    public String submitPostData(String url, Map<String, String> params, String encode) {
        try {
            StringBuilder sb = new StringBuilder();
            if (params != null) {
                // Pairs are joined in the map's iteration order, and key and value are URL-encoded
                // with the given charset; a null value becomes empty, so {a="1", b="x y", c=null}
                // gives a=1&b=x+y&c=.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append("&");
                    }
                    sb.append(URLEncoder.encode(entry.getKey(), encode))
                            .append("=")
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), encode));
                }
            }
            // An unknown encode name makes URLEncoder or getBytes throw
            // UnsupportedEncodingException, which is caught below and returned as null before any
            // request is made.
            byte[] data = sb.toString().getBytes(encode);
            return post(url, "application/x-www-form-urlencoded; charset=" + encode, data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 以json(application/json)方式提交数据
     *
     * @param context 发起请求的Activity已经关闭时返回null
     * @param url     地址
     * @param json    json字符串
     */
    public String getNetByJson(Context context, String url, String json) {
        // A null json is sent as an empty body with length 0.
        String result = post(url, "application/json; charset=UTF-8",
                (json == null ? "" : json).getBytes(StandardCharsets.UTF_8));
        // The check runs only after the request has completed, so the request is always sent; only
        // the returned value is dropped for a finishing Activity.
        return isActivityFinishing(context) ? null : result;
    }

    /**
     * 上传文件及键值对(multipart/form-data)
     *
     * @param context 发起请求的Activity已经关闭时返回null
     * @param files   要上传的文件,可以为null
     * @param url     地址
     * @param keys    键,可以为null
     * @param values  值,可以为null
     */
    public String uploadFile(Context context, List<File> files, String url, String[] keys, String[] values) {
        // Same rule as getNetByJson: the upload always runs, and the Activity check only decides
        // whether its result is returned.
        String result = uploadMultipart(files, url, keys, values);
        return isActivityFinishing(context) ? null : result;
    }

    /**
     * 由Service上传文件及键值对(multipart/form-data),上传属于Service,
     * 启动它的Activity关闭后仍返回结果
     *
     * @param context          上下文
     * @param serviceClassName 发起上传的Service的类名
     * @param files            要上传的文件,可以为null
     * @param url              地址
     * @param keys             键,可以为null
     * @param values           值,可以为null
     */
    public String uploadFileWithService(Context context, String serviceClassName, List<File> files, String url,
                                        String[] keys, String[] values) {
        ELog.i("net_send", "upload by service " + serviceClassName + " : " + url);
        // No Activity check is applied here, so the result is returned whatever state the caller
        // is in; the service class name appears only in the log line.
        return uploadMultipart(files, url, keys, values);
    }

    /**
     * 分块上传文件的一部分(multipart/form-data)
     *
     * @param fileName      文件名
     * @param buffer        数据
     * @param len           数据中有效的长度
     * @param url           地址
     * @param startLocation 这一块在文件中的起始位置,以参数StartLocation附加到地址上
     */
    public static String uploadFile(String fileName, byte[] buffer, int len, String url, int startLocation) {
        // A null buffer, a negative len or an ERROR_URL-prefixed url returns null before
        // connecting; len must also not exceed buffer.length, because exactly the first len bytes
        // are written.
        if (url == null || url.startsWith(UtilsCompleteNetUrl.ERROR_URL) || buffer == null || len < 0) {
            return null;
        }
        String realUrl = url + (url.contains("?") ? "&" : "?") + "StartLocation=" + startLocation;
        String boundary = UUID.randomUUID().toString();
        byte[] head = filePartHead(boundary, "file", fileName);
        // The closing delimiter starts with its own CRLF because the chunk data is not followed by
        // a line end, unlike the file parts built in uploadMultipart.
        byte[] end = (LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes(StandardCharsets.UTF_8);
        return send(realUrl, realUrl, "multipart/form-data; boundary=" + boundary,
                (long) head.length + len + end.length, os -> {
                    os.write(head);
                    os.write(buffer, 0, len);
                    os.write(end);
                });
    }

    private String uploadMultipart(List<File> files, String url, String[] keys, String[] values) {
        if (url == null || url.startsWith(UtilsCompleteNetUrl.ERROR_URL)) {
            return null;
        }
        // Arrays of different lengths throw instead of returning null; if either array is null, no
        // text fields are sent at all.
        if (keys != null && values != null && keys.length != values.length) {
            throw new IllegalArgumentException("keys.length != values.length");
        }
        String boundary = UUID.randomUUID().toString();
        // 先算出总长度,使用固定长度的方式上传
        List<byte[]> heads = new ArrayList<>();
        List<File> sendFiles = new ArrayList<>();
        long length = 0;
        StringBuilder sb = new StringBuilder();
        if (keys != null && values != null) {
            // Each text field is a complete part: boundary line, a disposition naming the key, a
            // UTF-8 text content type, a blank line, then the value (null sent as empty) and CRLF.
            for (int i = 0; i < keys.length; i++) {
                sb.append(PREFIX).append(boundary).append(LINE_END)
                        .append("Content-Disposition: form-data; name=\"").append(keys[i]).append("\"").append(LINE_END)
                        .append("Content-Type: text/plain; charset=UTF-8").append(LINE_END)
                        .append(LINE_END)
                        .append(values[i] == null ? "" : values[i]).append(LINE_END);
            }
        }
        // Length is counted in UTF-8 bytes, not characters, so keys or values outside ASCII are
        // measured by their encoded size.
        byte[] textPart = sb.toString().getBytes(StandardCharsets.UTF_8);
        length += textPart.length;
        if (files != null) {
            for (File file : files) {
                // Null entries and paths that are not regular files are logged and skipped; heads
                // and sendFiles stay index-aligned so the writer pairs each head with its file.
                if (file == null || !file.isFile()) {
                    ELog.i("net_send", "file not exists : " + file);
                    continue;
                }
                byte[] head = filePartHead(boundary, "file", file.getName());
                heads.add(head);
                sendFiles.add(file);
                // Each file part adds its head, the file size as reported now and the CRLF written
                // after the data; if a file's size changes before it is streamed, the bytes no
                // longer match the fixed length and send returns null.
                length += head.length + file.length() + LINE_END.length();
            }
        }
        // No leading CRLF here, since the last text or file part already ends with one.
        byte[] end = (PREFIX + boundary + PREFIX + LINE_END).getBytes(StandardCharsets.UTF_8);
        length += end.length;

        // The writer emits parts in the same order their lengths were summed: text fields, then
        // each file head, file content and CRLF, then the closing delimiter.
        return send(url, "upload : " + url, "multipart/form-data; boundary=" + boundary, length, os -> {
            os.write(textPart);
            byte[] buffer = new byte[8 * 1024];
            for (int i = 0; i < sendFiles.size(); i++) {
                os.write(heads.get(i));
                InputStream is = new FileInputStream(sendFiles.get(i));
                try {
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    // Each file stream is closed even when a write fails, before the IOException
                    // reaches send.
                    is.close();
                }
                os.write(LINE_END.getBytes(StandardCharsets.UTF_8));
            }
            os.write(end);
        });
    }

    private static byte[] filePartHead(String boundary, String name, String fileName) {
        // The content type is guessed from the file name's extension and falls back to
        // application/octet-stream when nothing matches.
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        String head = PREFIX + boundary + LINE_END
                + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"" + LINE_END
                + "Content-Type: " + contentType + LINE_END
                + LINE_END;
        return head.getBytes(StandardCharsets.UTF_8);
    }

    private String post(String url, String contentType, byte[] data) {
        // Applies the same ERROR_URL guard as the upload paths, then sends the whole array as the
        // body.
        if (url == null || url.startsWith(UtilsCompleteNetUrl.ERROR_URL)) {
            return null;
        }
        return send(url, url, contentType, data.length, os -> os.write(data));
    }

    /**
     * 写出请求体
     */
    private interface BodyWriter {
        /**
         * Runs inside send's try block, so any IOException thrown while writing ends up as a null
         * result.
         */
        void writeTo(OutputStream os) throws IOException;
    }

    /**
     * 以固定长度的方式post请求体,返回服务端的返回,失败返回null
     *
     * @param logText 发送前打印的日志
     * @param length  请求体的总长度
     * @param body    写出请求体
     */
    private static String send(String url, String logText, String contentType, long length, BodyWriter body) {
        HttpURLConnection conn = null;
        try {
            ELog.i("net_send", logText);
            conn = openPost(url, contentType);
            // Fixed-length mode declares the body length up front and streams without buffering
            // the whole body in memory; writing more or fewer bytes than length makes the
            // connection throw an IOException, which is logged and returned as null.
            conn.setFixedLengthStreamingMode(length);
            OutputStream os = conn.getOutputStream();
            body.writeTo(os);
            os.flush();
            os.close();
            return readResponse(conn);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // disconnect runs on success and on failure alike, after readResponse has read and
            // closed the stream.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static HttpURLConnection openPost(String url, String contentType) throws IOException {
        // Only configures the request; nothing goes on the wire until getOutputStream is called in
        // send.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setRequestProperty("Content-Type", contentType);
        return conn;
    }

    /**
     * 读取服务端的返回(非200时读取错误信息)
     */
    private static String readResponse(HttpURLConnection conn) throws IOException {
        // Only 200 reads the normal stream; every other code, other 2xx codes included, is logged
        // and its error stream is read, so an error page's text is returned like a normal result.
        int code = conn.getResponseCode();
        InputStream is;
        if (code == HttpURLConnection.HTTP_OK) {
            is = conn.getInputStream();
        } else {
            ELog.i("net_recive", "responseCode =" + code);
            is = conn.getErrorStream();
        }
        // getErrorStream returns null when the server sent no body, and that becomes a null
        // result.
        if (is == null) {
            return null;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4 * 1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            // The reply is always decoded as UTF-8, whatever charset the response headers declare.
            String s = new String(baos.toByteArray(), StandardCharsets.UTF_8);
            ELog.i("net_recive", "s=" + s);
            return s;
        } finally {
            is.close();
        }
    }

    /**
     * 网络信息防止在Activity关闭后还继续使用
     */
    private static boolean isActivityFinishing(Context context) {
        // Only an Activity context can count as finishing; an Application or Service context never
        // causes the result to be dropped.
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
