package com.almemex.pwa.utils.webview

import android.app.Activity

/**
 * The object the portal page sees as window.AndroidInterface (Constants.JAVASCRIP_INTERFACE).
 * The page calls no method on it, so it exposes none.
 */
class WebViewInterface(activity: Activity)
