package com.almemex.pwa.domain

/**
 * Modèle métier représentant l'utilisateur en base locale.
 */
data class User(
    val userId: String = " ",
    val mail: String? = null,
    val token: String? = null,
    val companyId: String? = null,
    var chronoOffline: Boolean = false,
    var lastName: String? = null,
    var firstName: String? = null
)
