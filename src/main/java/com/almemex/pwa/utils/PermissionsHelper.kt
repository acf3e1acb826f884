/*
 * Requests a fixed set of storage, notification, location and camera permissions through
 * PermissionX, and checks single permissions through ContextCompat. The result of a request is
 * only logged, so callers get nothing back and must use hasPermission to learn the outcome.
 */
package com.almemex.pwa.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.permissionx.guolindev.PermissionX
import timber.log.Timber

object PermissionsHelper {
    private val requiredPermissions = listOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.POST_NOTIFICATIONS,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.CAMERA
    )
    /**
     * Returns the same list instance that requestAllPermissions uses as its default.
     */
    fun getRequiredPermissions() = requiredPermissions

    fun requestAllPermissions(
        activity: AppCompatActivity,
        permissions: List<String> = requiredPermissions
    ) {
        // Skips the request for a finishing or destroyed activity; the callback checks again
        // because the user may leave while the dialog is up.
        if (!activity.isFinishing && !activity.isDestroyed) {
            PermissionX.init(activity)
                .permissions(permissions)
                .request { allGranted, _, deniedList ->
                    if (activity.isFinishing || activity.isDestroyed) return@request
                    if (allGranted) {
                        Timber.d("All permissions are granted")
                    } else {
                        Timber.d("These permissions are denied: %s", deniedList)
                    }
                }
        }
    }

    fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
