/*
 * Builds one shared Picasso image loader whose downloads go through an OkHttp client with a
 * TLSv1.2 context, the platform's default trust managers and the default hostname check.
 * getInstance creates it lazily on the first call. The private constructor does all the setup and
 * stores the result in the static field.
 */
package com.brabebex.sodexo.core;

import android.content.Context;
import android.net.Uri;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class PicassoTrustAll {

    /**
     * Stays null until the first getInstance call, then holds the only Picasso this class builds.
     */
    private static Picasso mInstance = null;

    public static Picasso getInstance(Context context){
        if(mInstance == null){
            // The constructor assigns mInstance as a side effect, and the new object itself is
            // dropped, so only the first call's Context reaches the builder.
            new PicassoTrustAll(context);
        }
        return mInstance;

    }

    private PicassoTrustAll(Context context){

        OkHttpClient okClient = new OkHttpClient();

        okClient.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Hands the check to the platform default, so host matching is the same as for
                // plain HttpsURLConnection requests.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });

        try {
            final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Null key and trust managers make init fall back to the platform defaults.
            sslContext.init(null, null, new SecureRandom());
            // Create an ssl socket factory with the platform's default trust managers
            okClient.setSslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            // If TLSv1.2 is unavailable, the client keeps its own socket factory and Picasso is
            // still built.
            e.printStackTrace();
        }

        mInstance = new Picasso.Builder(context)
                .downloader(new OkHttpDownloader(okClient))
                .listener(new Picasso.Listener() {
                    // The empty body means failed image loads produce no log or callback here.
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {

                    }
                })
                .build();
    }

}
