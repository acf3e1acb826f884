/*
 * Talks to the login, 2FA, profile and device endpoints, and keeps the signed-in user in the local
 * database with the session token in preferences. Every network method blocks on the calling
 * thread through bodyOrNull, so a refusal, an HTTP error and an exception all reach callers as
 * null. Password login and both social logins use the same requestLogin endpoint, keyed by company
 * name; they differ only in the body.
 */
package com.almemex.pwa.repository

import com.almemex.pwa.data.LocalDatabase
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.domain.User
import com.almemex.pwa.network.ApiEndpoints
import com.almemex.pwa.network.datatransferobjects.DeviceBody
import com.almemex.pwa.network.datatransferobjects.DeviceBodyArray
import com.almemex.pwa.network.datatransferobjects.DeviceResponse
import com.almemex.pwa.network.datatransferobjects.LoginBody
import com.almemex.pwa.network.datatransferobjects.LoginResponse
import com.almemex.pwa.network.datatransferobjects.LoginSocialBody
import com.almemex.pwa.network.datatransferobjects.Resend2FABody
import com.almemex.pwa.network.datatransferobjects.UserResponse
import com.almemex.pwa.network.datatransferobjects.Verify2FABody
import com.almemex.pwa.utils.Constants
import timber.log.Timber

/**
 * Login requests give the server's answer when it is a success (a token, a 2FA challenge or an
 * "unverified_email" info) and null when it refuses or cannot be reached.
 */
class UserRepository(private val apiEndpoints: ApiEndpoints, private val db: LocalDatabase) {

    private val userDao = db.userDao()

    /**
     * enterpriseName chooses the company the endpoint is scoped to; the credentials go in the JSON
     * body.
     */
    fun requestLoginUserPassword(mail: String, password: String, enterpriseName: String): LoginResponse? =
        apiEndpoints.requestLogin(enterpriseName, LoginBody(mail, password)).bodyOrNull()

    fun requestLoginMicrosoft(enterpriseName: String, microsoftToken: String): LoginResponse? =
        requestLoginSocial(enterpriseName, "microsoft", microsoftToken)

    /**
     * A null Google token is sent as an empty code instead of failing here, which leaves the
     * decision to the server.
     */
    fun requestLoginGoogle(enterpriseName: String, googleToken: String?): LoginResponse? =
        requestLoginSocial(enterpriseName, "google", googleToken.orEmpty())

    /**
     * Builds the body from the provider, the fixed platform "android" and the provider's code, for
     * example ("microsoft", "android", token).
     */
    private fun requestLoginSocial(enterpriseName: String, provider: String, code: String): LoginResponse? =
        apiEndpoints.requestLogin(enterpriseName, LoginSocialBody(provider, "android", code)).bodyOrNull()

    /**
     * Sends the typed code together with the challenge's secret, the user id and the timestamp;
     * the timestamp may be null.
     */
    fun requestVerify2FACode(
        enterpriseName: String,
        code: String,
        secret2FA: String,
        userId: Long,
        timestamp2FA: Long?,
    ): LoginResponse? =
        apiEndpoints.requestVerify2FACode(enterpriseName, Verify2FABody(code, secret2FA, userId, timestamp2FA)).bodyOrNull()

    fun requestResend2FACode(enterpriseName: String, userId: Long, timestamp: Long): LoginResponse? =
        apiEndpoints.requestResend2FACode(enterpriseName, Resend2FABody(userId, timestamp)).bodyOrNull()

    fun requestUserBasicInfo(bearerToken: String): UserResponse? =
        apiEndpoints.requestUserBasicInfo(bearerToken).bodyOrNull()

    /**
     * Wraps a single DeviceBodyArray in DeviceBody, and its platform field keeps the "android"
     * default.
     */
    fun registerDeviceForPushNotifications(bearerToken: String, installationId: String, fcmToken: String): DeviceResponse? =
        apiEndpoints.addDevice(bearerToken, DeviceBody(DeviceBodyArray(installationId, fcmToken))).bodyOrNull()

    suspend fun saveUserOnDb(user: User) {
        // updateTable keeps one user row, so a second user replaces the first.
        userDao.updateTable(user)
    }

    /**
     * Returns null when no user is stored, unlike getEnterpriseOnDb, which throws.
     */
    suspend fun getUserOnDb(): User? = userDao.getUser()

    /**
     * Removes the user and the token; with [withEnterprise] also the company, so the app starts
     * again from the company screen.
     */
    suspend fun deleteSession(withEnterprise: Boolean) {
        Timber.d("deleteSession withEnterprise = %s", withEnterprise)
        userDao.deleteAll()
        getPreferencesManager().remove(Constants.TOKEN_RAW)
        // With false, the company row and the project name survive, so only the sign-in itself is
        // undone.
        if (withEnterprise) {
            db.enterpriseDao().deleteAll()
            getPreferencesManager().remove(Constants.PREF_PROJECT_NAME)
        }
    }
}
