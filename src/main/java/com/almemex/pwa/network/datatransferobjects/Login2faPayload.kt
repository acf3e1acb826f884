package com.almemex.pwa.network.datatransferobjects

import java.io.Serializable

/**
 * What the second-factor screen needs after a login that answered with a 2FA challenge.
 */
data class Login2faPayload(
    val userId: String,
    val companyId: String,
    val secret: String,
    val timestamp: Long,
    val mail: String,
    ) : Serializable
