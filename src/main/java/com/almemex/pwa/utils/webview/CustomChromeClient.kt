/*
 * Opens a file picker for web file inputs and answers the page's camera, microphone and location
 * requests. onShowFileChooser chooses one of three intents from the input's accepted types and
 * capture flag, then starts it from the fragment under FILE_CHOOSER_REQUEST_CODE. The pending
 * callback, the camera output URI and a result flag stay in public fields after the call returns.
 * Media and geolocation requests are allowed only when the fragment's isPortalHost accepts the
 * origin.
 */
package com.almemex.pwa.utils.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.core.content.FileProvider

import com.almemex.pwa.ui.main.MainFragment

import com.almemex.pwa.utils.Constants
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import timber.log.Timber

class CustomChromeClient(private val fragment: MainFragment) : WebChromeClient() {

    var fileCallback: ValueCallback<Array<Uri>>? = null
    var cameraImageUri: Uri? = null
    var flagFileResult: Boolean = false

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        Timber.d("CustomChromeClient onShowFileChooser")
        // A chooser that is still pending gets null first, so the WebView never waits on two
        // callbacks at once.
        fileCallback?.onReceiveValue(null)
        fileCallback = filePathCallback
        flagFileResult = true

        val acceptTypes = fileChooserParams.acceptTypes!!
        // Matches by substring, so ["image/png"] counts as an image and ["application/pdf"] does
        // not; an empty array gives false and falls through to createIntent.
        val isImage = acceptTypes.any { it!!.contains("image") }
        val isCaptureEnabled = fileChooserParams.isCaptureEnabled
        val context: Context = fragment.requireContext()

        try {
            // Capture plus an image type opens the camera directly, with no gallery option.
            val intent = if (isCaptureEnabled && isImage) {
                Timber.d("Solo cámara")
                // A timestamped .jpg in the cache dir, for the camera app to write the photo into.
                val imageFile = File.createTempFile(
                    "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
                        Date()
                    ), ".jpg", context.cacheDir
                )
                // The authority must match a FileProvider declared for this package; otherwise
                // getUriForFile throws and the catch cancels the request.
                cameraImageUri = FileProvider.getUriForFile(
                    context, "${context.packageName}.provider", imageFile
                )
                Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                    putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                }
            } else if (isImage) {
                Timber.d("Galería u otros")
                Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                ).apply {
                    type = "image/*"
                }
            } else {
                // Other files: the WebView's own chooser for the input's accepted types
                fileChooserParams.createIntent()
            }

            fragment.startActivityForResult(intent, Constants.FILE_CHOOSER_REQUEST_CODE)
            // True tells the WebView that fileCallback will be answered later.
            return true
        } catch (e: Exception) {
            Timber.e(e, "No se pudo lanzar el intent")
            // Sends null so the page's input is cancelled instead of left hanging.
            fileCallback?.onReceiveValue(null)
            fileCallback = null
            return false
        }
    }

    // Camera, microphone and location go to portal pages only; any other origin is refused.
    override fun onPermissionRequest(request: PermissionRequest) {
        if (fragment.isPortalHost(request.origin)) request.grant(request.resources) else request.deny()
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String,
        callback: GeolocationPermissions.Callback
    ) {
        // The last argument, false, means the decision is not remembered, so every prompt asks
        // isPortalHost again.
        callback.invoke(origin, fragment.isPortalHost(Uri.parse(origin)), false)
    }
}
