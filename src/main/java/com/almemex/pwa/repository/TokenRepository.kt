package com.almemex.pwa.repository

import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.utils.Constants

class TokenRepository {

    /**
     * The session token saved at login, or null when there is no session.
     */
    fun getTokenRaw(): String? = getPreferencesManager().getStringOrNull(Constants.TOKEN_RAW)

    /**
     * Builds the Authorization header value from the stored raw token.
     */
    fun getTokenBearer(): String = "Bearer ${getTokenRaw()}"
}
