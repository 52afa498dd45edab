/*
 * Performs HTTPS GET requests and returns the body as a UTF-8 string, or null. The private getNet
 * opens the connection and optionally installs its own TLS socket factory and hostname verifier.
 * On status 200 it passes the stream and Content-Length to getStrFormNet, which reads the stream
 * the same way as the plain-HTTP helper: exactly count bytes, or until end of stream through a
 * growing ByteBuffer, before checkData decodes it. Both public entry points pass a null context,
 * so the Activity-finishing check is never applied and no asset certificate is loaded.
 */
package cn.com.zalrifen.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class GetNetHttpsByGet {
    /**
     * With check true, the connection's default TLS settings are used; with check false, a TLS
     * context is built around MyX509TrustManager, given the srca.cer asset certificate when check2
     * is true.
     */
    private String getNet(Context context, String url, boolean check, boolean check2) {
        HttpsURLConnection urlConnection = null;
        try {
            // A null or empty url returns null without opening a connection.
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            URL utemp = new URL(url);
            urlConnection = (HttpsURLConnection) utemp.openConnection();
            if (!check) {
                SSLContext sc = SSLContext.getInstance("TLS");
                MyX509TrustManager myX509TrustManager;
                if (check2) {
                    myX509TrustManager = new MyX509TrustManager(getX509Certificate(context));
                } else {
                    myX509TrustManager = new MyX509TrustManager();
                }
                sc.init(null, new TrustManager[]{myX509TrustManager}, new SecureRandom());
                SSLSocketFactory s = sc.getSocketFactory();
                urlConnection.setHostnameVerifier((s1, sslSession) -> true);
                urlConnection.setSSLSocketFactory(s);
            }
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(5000);
            urlConnection.connect();
            // Unlike the HTTP version, a non-200 body is not read; the status is logged and null
            // is returned.
            if (HttpsURLConnection.HTTP_OK == urlConnection.getResponseCode()) {
                InputStream inputStream = urlConnection.getInputStream();
                int count = urlConnection.getContentLength();
                ELog.i("net_recive", "contentLength =" + count);
                return getStrFormNet(count, inputStream, context != null, context);
            }
            ELog.i("net_recive", "responseCode =" + urlConnection.getResponseCode());
        } catch (Exception e) {
            e.printStackTrace();
            ELog.i("net_recive", "Error  =" + e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    private String getStrFormNet(int count, InputStream inputStream, boolean check, Context context) throws IOException {
        if (count == -1) { // 没数据量 不建议
            // 当finish以后不结束此线程时，如果此时正好有消息到达则继续显示
            // 可能会出现别人网断了目前还点击 ,所以处理一下，避免退出后还出数据
            byte[] inletb = null;
            inletb = new byte[100 * 1024];
            ByteBuffer buffer = ByteBuffer.allocate(100 * 1024);
            int position = 0;
            while ((position = inputStream.read(inletb, 0, inletb.length)) >= 0) {
                buffer = getByteBuffer(buffer, position);
                buffer.put(inletb, 0, position);
            }
            return checkData(buffer.array(), buffer.position(), check, context);

        } else {
            // When the Content-Length is known, reads until count bytes arrive or the stream ends;
            // fewer bytes, for example 200 of 512, give null.
            byte[] inletb = new byte[count];
            int position = 0;
            int offset = 0;
            int remain = count;
            while (remain > 0 && (position = inputStream.read(inletb, offset, remain)) != -1) {
                remain = remain - position;
                offset = offset + position;
            }
            // 是否读完数据
            if (offset == count) {
                return checkData(inletb, count, check, context);
            } else {
                return null;
            }
        }
    }

    private ByteBuffer getByteBuffer(ByteBuffer buffer, int len) {
        // Grows only when the remaining space is not strictly greater than len, adding len to the
        // capacity and copying the bytes written so far.
        if (buffer.remaining() > len) {
            return buffer;
        }
        ByteBuffer tem = ByteBuffer.allocate(buffer.capacity() + len);
        tem.clear();
        tem.put(buffer.array(), 0, buffer.position());
        return tem;
    }

    /**
     * With check on, a finishing Activity context yields null; both public callers pass a null
     * context, so the decoded string is returned.
     */
    private String checkData(byte[] data, int position, boolean check, Context context) throws UnsupportedEncodingException {
        ELog.i("net_recive", "position=" + position);
        String s = new String(data, 0, position, "UTF-8");
        ELog.i("net_recive", "s=" + s);
        if (check) {
            // 网络信息防止在Activity关闭时启动
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return null;
            } else {
                return s;
            }
        } else {
            return s;
        }
    }


    public String getNetDebug(String url) {
        // check is false, so the custom trust manager is installed without the asset certificate.
        return getNet(null, url, false, false);
    }


    public String getNet(String url) {
        // check is true, so the default TLS handling is used; the null context also skips the
        // Activity check.
        return getNet(null, url, true, false);
    }


    // 证书
    private X509Certificate getX509Certificate(Context mContext) throws IOException, CertificateException {
        X509Certificate certificate = null;
        // Parses the srca.cer asset as an X.509 certificate; a null context throws
        // NullPointerException here, which getNet catches and turns into null.
        InputStream is = mContext.getAssets().open("srca.cer");
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        certificate = (X509Certificate) certificateFactory.generateCertificate(is);
        return certificate;
    }

}
