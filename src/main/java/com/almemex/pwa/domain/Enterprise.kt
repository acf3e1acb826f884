package com.almemex.pwa.domain

/**
 * Modèle métier représentant une entreprise.
 */
data class Enterprise(
    val name: String = " ",
    val title: String? = null,
    val locale: String? = null,
    val google: Boolean = false,
    val microsoft: Boolean = false,
    val userPassword: Boolean = false,
    val whistleblowingChannel: Boolean = false,
    val loginLogo: String? = null
)
