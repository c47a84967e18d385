package com.garvaren.wiapush.core.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garvaren.wiapush.R;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.metadata.MetaDataReader;
import app.core.Logger;

/**
 * Builds the Retrofit client once and keeps it for the life of the process. The context is only
 * read on the first call. Replies come back on the main thread, as Retrofit hands them on Android.
 */
public class RetrofitProvider {

    private static Retrofit retrofit;

    public static Retrofit getRetrofit(final Context context) {

        if (retrofit == null) {
            // The socket factory and the trust manager passed to OkHttp are built from the same
            // two bundled certificates. Each helper builds its own TrustManagerFactory.
            X509TrustManager trustManager = createTrustManager(context);
            OkHttpClient client = new OkHttpClient.Builder()
                    .sslSocketFactory(createSslSocketFactory(context), trustManager)
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(MetaDataReader.getPanelUrl(context))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }

        return retrofit;
    }

    /**
     * Returns the first X509TrustManager from the factory. If loading the certificates fails, it
     * logs and returns null.
     */
    private static X509TrustManager createTrustManager(Context context) {
        try {
            for (TrustManager trustManager : createTrustManagerFactory(context).getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (Exception e) {
            Logger.logWithLevel(Logger.levelError, e.getMessage());
        }
        return null;
    }

    /**
     * Returns null if the certificates cannot be loaded or TLS cannot be initialised. The error is
     * logged.
     */
    private static SSLSocketFactory createSslSocketFactory(Context context) {
        try {
            TrustManagerFactory tmf = createTrustManagerFactory(context);

            // Create an SSLContext that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);

            return sslContext.getSocketFactory();
        } catch (Exception e) {
            Logger.logWithLevel(Logger.levelError, e.getMessage());
            return null;
        }
    }

    /**
     * Only the two certificates in R.raw.wiapush and R.raw.wiapush2019 are trusted. The system CA
     * store is not used.
     */
    private static TrustManagerFactory createTrustManagerFactory(Context context) throws Exception {
        {
            // Load CAs from an InputStream (could be from a resource or ByteArrayInputStream)
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = context.getResources().openRawResource(R.raw.wiapush);
            Certificate firstCa;
            try {
                firstCa = cf.generateCertificate(caInput);
            } finally {
                // The stream is closed even if parsing throws, and the exception still reaches the
                // caller.
                caInput.close();
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // A KeyStore must be loaded before entries can be added. Loading with null creates an
            // empty store.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", firstCa);

            // Load the second CA from an InputStream
            InputStream secondCaInput = context.getResources().openRawResource(R.raw.wiapush2019);
            Certificate secondCa;
            try {
                secondCa = cf.generateCertificate(secondCaInput);
            } finally {
                secondCaInput.close();
            }

            // Add the second CA to the same KeyStore
            keyStore.setCertificateEntry("ca2", secondCa);

            // Create a TrustManager that trusts the CAs in our KeyStore.
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            return tmf;
        }
    }
}
