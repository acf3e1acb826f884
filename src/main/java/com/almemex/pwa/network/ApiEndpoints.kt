/*
 * Declares the backend calls as a Retrofit interface whose paths are relative to the base URL set
 * in Api. Login, company info and the two-factor calls put the enterprise string into the first
 * path segment and send no Authorization header. The current-user, devices, time-tracking and
 * app-feedback calls take the header value exactly as given, so the caller supplies any scheme
 * prefix. Both requestLogin overloads post to the same URL and differ only in which body Gson
 * serializes, and login and both two-factor calls decode into LoginResponse. Each method only
 * returns a Call; nothing is sent until it is executed or enqueued.
 */
package com.almemex.pwa.network

import com.almemex.pwa.network.datatransferobjects.AppFeedbackBody
import com.almemex.pwa.network.datatransferobjects.ChronoBody
import com.almemex.pwa.network.datatransferobjects.ChronoResponse
import com.almemex.pwa.network.datatransferobjects.DeviceBody
import com.almemex.pwa.network.datatransferobjects.DeviceResponse
import com.almemex.pwa.network.datatransferobjects.EnterpriseResponse
import com.almemex.pwa.network.datatransferobjects.LoginBody
import com.almemex.pwa.network.datatransferobjects.LoginResponse
import com.almemex.pwa.network.datatransferobjects.LoginSocialBody
import com.almemex.pwa.network.datatransferobjects.Resend2FABody
import com.almemex.pwa.network.datatransferobjects.UserResponse
import com.almemex.pwa.network.datatransferobjects.Verify2FABody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit implements this at runtime in Api.apiEndpoints and URL-encodes enterprise path values,
 * so a slash inside one stays in a single segment; sendAppFeedback returns Call<Void>, so its
 * response body is discarded and only the status counts.
 */
interface ApiEndpoints {

    // ------------------------------------------------- INICIAR SESIÓN ---------------------------------------------------

    @POST("{enterprise}/login")
    fun requestLogin(@Path("enterprise")enterprise: String, @Body body: LoginBody): Call<LoginResponse>

    // ------------------------------------------------- INICIAR SESIÓN POR SOCIAL ---------------------------------------------------

    @POST("{enterprise}/login")
    fun requestLogin(@Path("enterprise")enterprise: String, @Body body: LoginSocialBody): Call<LoginResponse>

    // ------------------------------------------------- OBTENER INFO DE LA EMPRESA ---------------------------------------------------

    @GET("{enterprise}/company-info")
    fun requestEnterprise(@Path("enterprise")enterprise: String): Call<EnterpriseResponse>

    // ------------------------------------------------- OBTENER INFO DE USUARIO ---------------------------------------------------

    @GET("current-user")
    fun requestUserBasicInfo(@Header("Authorization")authorization: String): Call<UserResponse>

    // ------------------------------------------------- REGISTRAR DISPOSITIVO ---------------------------------------------------

    @POST("devices")
    fun addDevice(@Header("Authorization")authorization: String, @Body body: DeviceBody): Call<DeviceResponse>

    // ------------------------------------------------- REENVIAR CÓDIGO DE VERIFICACIÓN 2FA ---------------------------------------------------

    @POST("{enterprise}/resend-2fa")
    fun requestResend2FACode(@Path("enterprise")enterprise: String,  @Body body: Resend2FABody): Call<LoginResponse>

    // ------------------------------------------------- ENVIAR CÓDIGO DE VERIFICACIÓN 2FA ---------------------------------------------------

    @POST("{enterprise}/login-2fa")
    fun requestVerify2FACode(@Path("enterprise")enterprise: String, @Body body: Verify2FABody): Call<LoginResponse>

    // ------------------------------------------------- SINCRONIZAR FICHAJES ---------------------------------------------------

    @POST("time-tracking")
    fun syncChrono(@Header("Authorization")authorization: String, @Body body: ChronoBody): Call<ChronoResponse>

    // ------------------------------------------------- ENVIAR FEEDBACK DE LA APP ---------------------------------------------------

    @POST("app-feedback")
    fun sendAppFeedback(@Header("Authorization")authorization: String, @Body body: AppFeedbackBody): Call<Void>

}
