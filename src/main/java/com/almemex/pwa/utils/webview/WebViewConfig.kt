/*
 * Applies the WebView settings and cookie policy, and decides which URL the WebView loads. The
 * start URL is an explicit one if given; otherwise it is the company base when a project name is
 * saved, or the welcome page. Deep-link and presence URLs come from preferences and are removed
 * once read, so each is loaded at most once. initWebViewConfig should run before the first load so
 * that JavaScript and storage are already on for that page.
 */
package com.almemex.pwa.utils.webview

import android.annotation.SuppressLint
import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView

import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.utils.Constants
import com.almemex.pwa.utils.Environments

import timber.log.Timber

/**
 * Holds no state of its own; all stored state lives in the preferences manager.
 */
object WebViewConfig {

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebViewConfig(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true                      // Activa JS
            allowFileAccess = true                        // Permite acceder a archivos
            loadWithOverviewMode = true                   // Aumenta el alcance del viewport
            databaseEnabled = true                        // Activa DB
            setGeolocationEnabled(true)            // ✅ Activa GPS
            domStorageEnabled = true                      // Activa DOM
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW // Páginas HTTPS sin recursos HTTP
            mediaPlaybackRequiresUserGesture = false      // ✅ Activa reproducir video y audio
            textZoom = 100                                // ✅ Evita el uso accesibilidad del sistema
            javaScriptCanOpenWindowsAutomatically = true  // ✅ Activa abrir automaticamente paneles emergentes
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                forceDark = WebSettings.FORCE_DARK_OFF // Evita modo oscuro
            }
        }
        CookieManager.getInstance().setAcceptCookie(true)
        // Third-party cookies are set per WebView, unlike the global accept flag, so the instance
        // must be passed in.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

    }

    fun initWebViewNavigation(webView: WebView, url: String?) {
        Timber.d("initWebViewNavigation = %s", url)
        // Null and "" are handled alike, both falling back to the default start page.
        if (url.isNullOrEmpty()) {
            if (getPreferencesManager().exists(Constants.PREF_PROJECT_NAME)) {
                webView.loadUrl(Environments.getUrlBaseCompany())
            } else {
                webView.loadUrl(Environments.getUrlWelcome())
            }
        } else {
            webView.loadUrl(url)
        }
    }

    fun loadWithNotifications(webView: WebView) {
        Timber.d("loadWithNotifications")
        webView.loadUrl(Environments.getUrlNotifications())
    }

    fun loadWithDeepLink(webView: WebView) {

        val deepLinkPath = getPreferencesManager().getString(Constants.PUSH_DEEP_LINK_PATH)
        // Removed before the check, so a stored path is dropped even when the fallback to
        // notifications runs.
        getPreferencesManager().remove(Constants.PUSH_DEEP_LINK_PATH)
        // A company base is needed to build the target, so without a saved project name this goes
        // to notifications.
        if (deepLinkPath.isNotEmpty() && getPreferencesManager().exists(Constants.PREF_PROJECT_NAME)) {
            // trimEnd removes any trailing slash, so a base ending in "/" joined to a path "/a/b"
            // gives a single slash between them.
            val baseUrl = Environments.getUrlBaseCompany().trimEnd('/')
            val targetUrl = "$baseUrl$deepLinkPath"
            Timber.d("loadWithDeepLink %s", targetUrl)
            webView.loadUrl(targetUrl)
        } else {
            Timber.d("loadWithDeepLink -> fallback to loadWithNotifications")
            loadWithNotifications(webView)
        }
    }

    fun loadWithPresence(webView: WebView, tipo: String) {
        // A background start consumes both stored presence URLs, while a foreground start removes
        // only the foreground one.
        if (tipo == Constants.FROM_BACKGROUND) {
            val presenceUrl = getPreferencesManager().getString(Constants.PRESENCE_URL_BACK)
            Timber.d(
                "loadWithPresence %s - %s",
                tipo,
                presenceUrl
            )
            webView.loadUrl(presenceUrl)
            getPreferencesManager().remove(Constants.PRESENCE_URL_BACK)
            getPreferencesManager().remove(Constants.PRESENCE_URL_FORE)
        } else {
            val presenceUrl = getPreferencesManager().getString(Constants.PRESENCE_URL_FORE)
            Timber.d(
                "loadWithPresence %s - %s",
                tipo,
                presenceUrl
            )
            webView.loadUrl(presenceUrl)
            getPreferencesManager().remove(Constants.PRESENCE_URL_FORE)
        }
    }

    fun goToCompanyBaseUrl(webView: WebView) {
        if (getPreferencesManager().exists(Constants.PREF_PROJECT_NAME)) {
            // Clears the back stack before loading, so back does not return to pages seen before;
            // with no saved project name, nothing happens.
            webView.clearHistory()
            webView.loadUrl(Environments.getUrlBaseCompany())
        }
    }
}
