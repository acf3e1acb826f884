/*
 * Shows a bottom sheet holding a WebView that loads a bundled HTML page and answers the page's
 * file-input requests with either a camera capture or a gallery image pick. onViewCreated sets up
 * the WebView and installs a WebChromeClient. Its onShowFileChooser stores the page's callback in
 * fileCallback and launches an activity for result. onActivityResult later passes the chosen Uri
 * back through that callback and clears it. The two share cameraImageUri, which is set before a
 * camera launch and read when the result carries no data Uri. The binding is usable only between
 * onCreateView and onDestroyView.
 */
package com.almemex.pwa.utils.debug.html

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import com.almemex.pwa.databinding.FragmentBottomSheetDebugHtmlBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

class DebugHTMLBottomSheet : BottomSheetDialogFragment() {
    private var _binding: FragmentBottomSheetDebugHtmlBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, so it is
     * only used inside that window.
     */
    private val binding get() = _binding!!

    /**
     * Content Uri of the temp file that the camera writes into. It is overwritten on each camera
     * launch and never reset.
     */
    private var cameraImageUri: Uri? = null
    /**
     * Pending WebView callback, at most one at a time. It is answered with null when replaced or
     * when the launch fails, and with the result otherwise.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Lets onActivityResult tell this chooser's result apart from others, which go to super.
     */
    private val FILE_CHOOSER_REQUEST_CODE = 123

    /** Ruta del HTML en assets: debe coincidir EXACTAMENTE con el nombre de archivo. */
    private val testUrl = "file:///android_asset/prueba.html"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment returns the root and the framework attaches
        // it.
        _binding = FragmentBottomSheetDebugHtmlBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val webview = binding.webview

        webview.settings.apply {
            javaScriptEnabled = true
            allowFileAccess = true
            loadWithOverviewMode = true
            databaseEnabled = true
            setGeolocationEnabled(true)
            domStorageEnabled = true
            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            mediaPlaybackRequiresUserGesture = false
            textZoom = 100
            javaScriptCanOpenWindowsAutomatically = true
        }

        webview.webViewClient = WebViewClient()
        webview.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // Cancela previos
                fileCallback?.onReceiveValue(null)
                // Stored before the launch so the result can always find it.
                fileCallback = filePathCallback

                val acceptTypes = fileChooserParams.acceptTypes
                val isImage = acceptTypes.any { it.contains("image") }
                val captureEnabled = fileChooserParams.isCaptureEnabled

                try {
                    // The camera opens only when the page asks for capture and accepts images.
                    // Every other case, including non-image types, opens the image gallery.
                    val intent = if (captureEnabled && isImage) {
                        // Cámara
                        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                            .format(Date())
                        // createTempFile puts random characters between the prefix and ".jpg", so
                        // two launches in the same second still get distinct files in the cache
                        // dir.
                        val imageFile = File.createTempFile(
                            "IMG_$timeStamp",
                            ".jpg",
                            requireContext().cacheDir
                        )
                        // The authority must match a FileProvider declared as packageName plus
                        // ".provider", otherwise this throws and the catch below answers the
                        // callback with null.
                        cameraImageUri = FileProvider.getUriForFile(
                            requireContext(),
                            "${requireContext().packageName}.provider",
                            imageFile
                        )

                        Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                            // With EXTRA_OUTPUT the camera writes the image to that Uri and
                            // usually returns no data Uri, which is why onActivityResult falls
                            // back to cameraImageUri.
                            putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                        }
                    } else {
                        // Galería
                        Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                            type = "image/*"
                        }
                    }

                    // Throws if no app handles the intent, for example no camera app, and that
                    // lands in the catch.
                    startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE)
                    // true tells the WebView that the callback will be answered later.
                    return true
                } catch (e: Exception) {
                    Timber.e(e, "No se pudo lanzar el intent")
                    // Releases the page's pending input with no files and clears the field so the
                    // next chooser starts fresh.
                    fileCallback?.onReceiveValue(null)
                    fileCallback = null
                    return false
                }
            }
        }

        // Loaded after the clients are set so the page's file inputs reach the override above.
        webview.loadUrl(testUrl)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no destroyed views.
        _binding = null
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // Three cases: RESULT_OK with a gallery Uri gives arrayOf(thatUri), RESULT_OK without
            // data gives cameraImageUri if set, and a cancel gives null.
            val results = when {
                resultCode == Activity.RESULT_OK -> {
                    val uri = data?.data
                    if (uri != null) {
                        arrayOf(uri)
                    } else {
                        // Caso de cámara (usa cameraImageUri)
                        cameraImageUri?.let { arrayOf(it) }
                    }
                }
                else -> null
            }

            // A null result reads as cancelled. Clearing the field stops a second delivery to the
            // same callback.
            fileCallback?.onReceiveValue(results)
            fileCallback = null
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Used as the fragment tag when DebugHtmlFab shows the sheet.
         */
        const val TAG = "3"
        private const val ARG_DISMISS_WITH_ANIMATION = "dismiss_with_animation"

        /**
         * Keeps the flag in arguments so it survives fragment recreation.
         */
        fun newInstance(dismissWithAnimation: Boolean): DebugHTMLBottomSheet {
            return DebugHTMLBottomSheet().apply {
                arguments = bundleOf(ARG_DISMISS_WITH_ANIMATION to dismissWithAnimation)
            }
        }
    }
}
