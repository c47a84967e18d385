/*
 * Builds and caches two Retrofit clients for the same API interface, one returned by getApi and
 * one by getLoggingApi. Each client is created on its first request and kept in a nullable field
 * for later calls. The two clients differ only in that the logging client sends every request
 * through AuthInterceptor. AuthInterceptor adds version, platform and region headers, plus a
 * bearer Authorization header when a token exists. Header values are read from AppSession and
 * SessionStore each time a request is sent, so session changes reach later requests without
 * rebuilding the client.
 */
package app.api

import session.AppSession
import com.brabebex.sodexo.plusapplication.network.core.SodexoPlusApi
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import app.util.SessionStore
import java.io.IOException
import java.util.concurrent.TimeUnit
import com.brabebex.sodexo.R

/**
 * Each client is built on the first call and then reused for the life of the process. Both use the
 * base URL of the setting plus_api_url, with 60-second connect and read timeouts.
 */
object ApiProvider {

    /**
     * Stays null until the first getApi call, and the non-null assertion on return relies on that
     * call having just filled it.
     */
    private var api: SodexoPlusApi? = null

    fun getApi(): SodexoPlusApi {

        if (api == null) {
            val httpClientBuilder = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
            api = Retrofit.Builder()
                .baseUrl(AppSession.context.getString(R.string.plus_api_url))
                .client(httpClientBuilder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SodexoPlusApi::class.java)
        }
        return api!!
    }

    private var loggingApi: SodexoPlusApi? = null

    /**
     * Built the same way as getApi except that AuthInterceptor is registered as a network
     * interceptor, so its headers are applied to the request that actually goes over the wire.
     */
    fun getLoggingApi(): SodexoPlusApi {

        if (loggingApi == null) {
            val httpClientBuilder = OkHttpClient.Builder()
                .addNetworkInterceptor(AuthInterceptor())
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
            loggingApi = Retrofit.Builder()
                .baseUrl(AppSession.context.getString(R.string.plus_api_url))
                .client(httpClientBuilder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SodexoPlusApi::class.java)
        }
        return loggingApi!!
    }

    private class AuthInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {

            val newRequest = chain.request().newBuilder()
                .addHeader("api-version", "2")
            // Authorization is added only when AppSession holds a token, so requests made before a
            // token exists go out without it.
            if (AppSession.getToken() != null) {
                newRequest.addHeader(
                    "Authorization", String.format(
                        "Bearer %s",
                        AppSession.getToken()
                    )
                )
            }
            // If no region is set, the safe call yields null and toString turns it into the text
            // "null", which is then sent as the header value.
            newRequest.addHeader("region", AppSession.getRegion()?.regionId.toString())
            newRequest.addHeader("platform", "Android")
            newRequest.addHeader("version", "2.4.4 (64)")
            // Both values must be present, otherwise neither of these two headers is added.
            if (SessionStore.getToken() != null && SessionStore.getEmail() != null) {
                newRequest.addHeader("lat", SessionStore.getToken())
                newRequest.addHeader("lng", SessionStore.getEmail())
            }

            return chain.proceed(newRequest.build())
        }
    }
}
