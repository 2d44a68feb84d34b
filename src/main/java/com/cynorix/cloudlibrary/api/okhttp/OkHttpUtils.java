/*
 * Holds the one OkHttpClient that every RequestCall sends through, and a Handler on the main
 * looper that delivers callbacks. Requests start from get() or post(). Their builders become
 * RequestCall objects, and each one fetches the client from here only when it executes. So a
 * client replaced by setCertificates is used by every later request. The client keeps cookies in
 * memory through CookieJarImpl, so cookies set by one response go with later requests to matching
 * URLs.
 */
package com.cynorix.cloudlibrary.api.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.cynorix.cloudlibrary.api.okhttp.builder.GetBuilder;
import com.cynorix.cloudlibrary.api.okhttp.builder.PostFormBuilder;
import com.cynorix.cloudlibrary.api.okhttp.cookie.CookieJarImpl;
import com.cynorix.cloudlibrary.api.okhttp.cookie.store.MemoryCookieStore;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * 网络请求入口：一个 OkHttpClient（内存中保存 cookie，登录的会话由此带到之后的请求），回调在主线程
 */
public class OkHttpUtils {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static OkHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper at construction, so anything posted here runs on the UI thread
     * whichever thread posts it.
     */
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient.Builder().cookieJar(new CookieJarImpl(new MemoryCookieStore())).build();
    }

    /**
     * Synchronized so that two threads racing on first use still get one instance, and with it one
     * client and one cookie store.
     */
    public static synchronized OkHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * 主线程的 Handler，回调经由它送到主线程
     */
    public Handler getDelivery() {
        return mDelivery;
    }

    /**
     * https 的证书：不指定证书时信任系统的证书
     */
    public void setCertificates() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the platform's default trust anchors.
            factory.init((KeyStore) null);
            X509TrustManager trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            // newBuilder keeps the current client's settings, including the cookie jar; only the
            // socket factory and trust manager change.
            mOkHttpClient = mOkHttpClient.newBuilder().sslSocketFactory(sslContext.getSocketFactory(), trustManager).build();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 把参数按 URL 编码拼到地址后面（?k=v&...），值为 null 的参数不拼
     */
    public static String getUrl(String url, Map<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
