/*
 * Accepts a certificate chain if any one of several delegate trust managers accepts it. The
 * platform default trust store is always the first delegate, and an optional second delegate
 * trusts chains issued by one extra certificate. Both check methods try the delegates in list
 * order and stop at the first success. getAcceptedIssuers reports the issuers of all delegates
 * together.
 */
package cn.com.zalrifen.utils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * https证书校验
 * 使用系统默认的证书库校验服务端证书;
 * 指定了证书(例如assets中服务端的根证书)时,由该证书签发的证书链也被信任;
 * 其他证书一律拒绝
 */
public class MyX509TrustManager implements X509TrustManager {

    /**
     * Filled only by the constructors; it holds at most two entries, with the system delegate at
     * index 0.
     */
    private final List<X509TrustManager> trustManagers = new ArrayList<>();

    /**
     * 只信任系统证书库中的证书
     */
    public MyX509TrustManager() throws GeneralSecurityException {
        trustManagers.add(getTrustManager(null));
    }

    /**
     * 信任系统证书库中的证书,以及指定的证书
     *
     * @param certificate 额外信任的(根)证书
     */
    public MyX509TrustManager(X509Certificate certificate) throws GeneralSecurityException, IOException {
        this();
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) initializes an empty in-memory store, which must happen before
        // setCertificateEntry can be called.
        keyStore.load(null, null);
        // The extra certificate is stored as a trusted entry under the alias server, so it acts as
        // a trust anchor for the second delegate.
        keyStore.setCertificateEntry("server", certificate);
        trustManagers.add(getTrustManager(keyStore));
    }

    /**
     * @param keyStore 证书库,为null时使用系统默认的证书库
     */
    private static X509TrustManager getTrustManager(KeyStore keyStore) throws GeneralSecurityException {
        // Initializing with a null store makes the factory use the platform default trust store;
        // the first X509TrustManager it yields is returned.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new GeneralSecurityException("no X509TrustManager");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Same first-success rule as checkServerTrusted, applied to client chains.
        CertificateException last = null;
        for (X509TrustManager trustManager : trustManagers) {
            try {
                trustManager.checkClientTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                last = e;
            }
        }
        throw last != null ? last : new CertificateException("not trusted");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Each rejection is kept, and if no delegate accepts, the last one is rethrown, which is
        // the extra-certificate delegate's error when that delegate exists. For example, a chain
        // ending at the extra root fails the system check but passes the second delegate, so no
        // exception escapes.
        CertificateException last = null;
        for (X509TrustManager trustManager : trustManagers) {
            try {
                trustManager.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                last = e;
            }
        }
        throw last != null ? last : new CertificateException("not trusted");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Issuers from both stores are concatenated; duplicates are not removed.
        List<X509Certificate> issuers = new ArrayList<>();
        for (X509TrustManager trustManager : trustManagers) {
            Collections.addAll(issuers, trustManager.getAcceptedIssuers());
        }
        return issuers.toArray(new X509Certificate[0]);
    }
}
