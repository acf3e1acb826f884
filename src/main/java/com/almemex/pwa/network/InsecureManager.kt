/*
 * Implements X509TrustManager with two check methods whose bodies are empty, so they return
 * without throwing for every chain and auth type, null included.
 */
package com.almemex.pwa.network

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class InsecureManager : X509TrustManager {

    // ------------------------------------------------- MÉTODO CLIENTE NO CONFIABLE ---------------------------------------------------

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
    }

    // ------------------------------------------------- MÉTODO SERVIDOR NO CONFIABLE ---------------------------------------------------

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
    }

    // ------------------------------------------------- MÉTODO ACEPTADOR NO CONFIABLE ---------------------------------------------------

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        // An empty array: this manager names no accepted issuers.
        return arrayOf()
    }

}
