package com.almemex.pwa.network.datatransferobjects

import com.almemex.pwa.domain.User
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * This is the model of a successful login response from the server.
 */
data class LoginResponse(

    /** The id of the user according to the server database. */
    @SerializedName("user_id") var user_id: String = "",

    /** The secure token used for identification. */
    @SerializedName("token") var token: String? = null,

    @SerializedName("info") var info: String? = null,

    /** The id of the company the user is registered with.*/
    @SerializedName("company_id") var company_id: String = "",

    @SerializedName("secret_2fa") var secret2FA: String? = null,

    @SerializedName("timestamp_2fa") var timestamp2FA: Long? = null


) : Serializable {

    /**
     * This method converts a successful login response from the server to a database entity
     * that can be saved locally.
     *
     * @param mail The e-mail address that was typed in by the user.
     *
     * @return The database entity
     */
    fun asDatabaseEntity(mail: String?) = User(
        user_id,
        mail,
        token ?: "",
        company_id
    )

}
