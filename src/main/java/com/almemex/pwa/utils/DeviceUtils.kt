package com.almemex.pwa.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * ANDROID_ID can be null; Build.UNKNOWN is then returned, and every such device reports the same
 * id.
 */
class DeviceUtils {

    /**
     * The device's ANDROID_ID, which the server uses to tell devices apart.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: Build.UNKNOWN

    /**
     * For example "Google Pixel 7 - Android 14 (SDK 34)".
     */
    fun getDeviceInfo(): String =
        "${Build.MANUFACTURER} ${Build.MODEL} - Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})"
}
