/*
 * Builds one Retrofit client for ApiEndpoints on first use, against the URL that Environments
 * reports, and picks its OkHttp client by the stored environment. Both apiEndpoints and
 * getApiEndpoints hand out that single lazy instance, which reads actualUrl and the environment
 * only at the moment of first access. The production client logs request and response lines only
 * and has one-minute connect and read timeouts. Every other environment gets a client that logs
 * full bodies, uses the platform's default trust manager and keeps OkHttp's default timeouts, with
 * Authorization masked in both.
 */
package com.almemex.pwa.network

import com.almemex.pwa.utils.Environments
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object Api {

    /**
     * Read once, when apiEndpoints is first built; a value assigned after that never reaches the
     * Retrofit instance.
     */
    var actualUrl: String = baseUrl

    // ------------------------------------------------- FUNCIÓN PARA OBTENER LA URL BASE ---------------------------------------------------

    private val baseUrl: String
        get() = Environments.getUrlApi()

    // ------------------------------------------------- CREAMOS LA INSTANCIA DE RETROFIT ---------------------------------------------------

    internal val apiEndpoints: ApiEndpoints by lazy {
        // Retrofit requires this base URL to end in a slash, and relative paths such as
        // {enterprise}/login are resolved against it.
        Retrofit.Builder()
            .baseUrl(actualUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(getHttpClient(Environments.getEnvironmentFromPrefs()))
            .build()
            .create(ApiEndpoints::class.java)
    }

    // ------------------------------------------------- FUNCIÓN PARA OBTENER EL CLIENTE HTTP SEGÚN EL ENTORNO ---------------------------------------------------

    private fun getHttpClient(environment: Environments.Type): OkHttpClient {
        // Any type other than PROD, not just one named test type, gets the body-logging client.
        return when (environment) {
            Environments.Type.PROD -> httpClient
            else -> insecureHttpClient
        }
    }

    // ------------------------------------------------- CONFIGURAMOS EL TIEMPO LÍMITE DE DIFERENTES OPERACIONES ---------------------------------------------------

    private val httpClient: OkHttpClient by lazy {

        // Production logs request and response lines only: bodies carry passwords, tokens and locations
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
            redactHeader("Authorization")
        }

        OkHttpClient.Builder().apply {
            readTimeout(1, TimeUnit.MINUTES)
            connectTimeout(1, TimeUnit.MINUTES)
            addInterceptor(logging)
        }.build()
    }

    private val insecureHttpClient: OkHttpClient by lazy {
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the platform's default trusted certificates.
        trustManagerFactory.init(null as KeyStore?)
        val trustManagers = trustManagerFactory.trustManagers
        // Throws IllegalStateException unless the factory yields exactly one X509TrustManager,
        // because sslSocketFactory below needs that single manager paired with the socket factory.
        check(trustManagers.size == 1 && trustManagers[0] is X509TrustManager) {
            "Unexpected default trust managers:" + trustManagers.contentToString()
        }

        val trustManager = trustManagers[0] as X509TrustManager
        val sslContext = SSLContext.getInstance("SSL")
        sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())

        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
            redactHeader("Authorization")
        }
        OkHttpClient.Builder().
        sslSocketFactory(sslContext.socketFactory, trustManager).
        addInterceptor(loggingInterceptor).
        build()
    }

    // ------------------------------------------------- FUNCIÓN PARA DEVOLVER LOS ENDPOINTS DE LA API ---------------------------------------------------

    fun getApiEndpoints(): ApiEndpoints {
        // Returns the same instance on every call; only the first call builds it.
        return apiEndpoints
    }

}
