/*
 * Hosts the signed-in web portal in a WebView and connects it to native features: session routing,
 * back navigation, push and presence deep links, file-chooser results, offline chrono sync and an
 * in-app review funnel. When MainViewModel's authenticated value becomes non-empty, the WebView
 * gets a chrome client, a JavaScript bridge and the WebViewClient built in
 * setWebViewClientCoordinator, then loads from the fragment's url argument. A null value sends the
 * user to login instead. A page start arms a 15-second watchdog that onPageFinished disarms, and
 * load errors, timeouts or a lost renderer switch the WebView to a software layer once per
 * fragment instance. Review prompts lead from the funnel dialog either to the Play in-app review
 * or to a feedback dialog whose send waits on reviewFeedbackFinished.
 */
package com.almemex.pwa.ui.main

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.navOptions

import com.almemex.pwa.R
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.databinding.FragmentMainBinding
import com.almemex.pwa.ui.MainActivity
import com.almemex.pwa.ui.SharedViewModel
import com.almemex.pwa.ui.chronometer.ChronoSyncManager
import com.almemex.pwa.ui.chronometer.ChronoViewModel
import com.almemex.pwa.ui.review.HappyMomentsTracker
import com.almemex.pwa.ui.review.ReviewPromptManager
import com.almemex.pwa.utils.Constants
import com.almemex.pwa.utils.Environments
import com.almemex.pwa.utils.debug.location.DebugLocationLog.RefreshTrigger
import com.almemex.pwa.utils.debug.reviews.DebugReviewFab
import com.almemex.pwa.utils.webview.CustomChromeClient
import com.almemex.pwa.utils.webview.WebViewConfig
import com.almemex.pwa.utils.webview.WebViewInterface
import com.google.android.play.core.review.ReviewManagerFactory

import io.github.muddz.styleabletoast.StyleableToast

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

class MainFragment : Fragment() {

    private val viewModel: MainViewModel? by lazy {
        // Null while the fragment has no activity
        activity?.run { ViewModelProvider(this@MainFragment).get(MainViewModel::class.java) }
    }


    /**
     * Lazy so requireContext is not called while the fragment is being constructed, before it has
     * a context; it is first used from onViewCreated, and happyMomentsTracker wraps this same
     * instance.
     */
    private val reviewPromptManager: ReviewPromptManager by lazy {
        ReviewPromptManager(requireContext().applicationContext)
    }

    /**
     * Fed every intercepted request URL from shouldInterceptRequest; it shares the
     * reviewPromptManager instance that the review dialogs use.
     */
    private val happyMomentsTracker: HappyMomentsTracker by lazy {
        HappyMomentsTracker(reviewPromptManager)
    }

    /**
     * Built at construction with this fragment; it also holds the file-chooser state
     * (fileCallback, cameraImageUri, flagFileResult) that onActivityResult and
     * checkNavigationOnResume read and reset.
     */
    private val chromeClient: CustomChromeClient = CustomChromeClient(this)

    private lateinit var binding: FragmentMainBinding
    private lateinit var sharedViewModel: SharedViewModel
    /**
     * Guards the offline chrono dialog in setConnectionObserver so repeated disconnect events
     * don't stack dialogs; every button and the dismiss listener reset it.
     */
    var isDialogShowing = false
    /**
     * A getter, so getPreferencesManager() is called again on each access rather than cached.
     */
    private val preferencesManager get() = getPreferencesManager()

    /**
     * Set by the first applySoftwareFallbackIfNeeded call, after which later calls return early.
     * It belongs to this instance, so a fragment recreated after renderer loss starts with it
     * false.
     */
    private var softwareFallbackApplied = false

    /**
     * False while a page load is in flight; startWebViewWatchdog clears it, stopWebViewWatchdog
     * sets it, and the watchdog job checks it after its delay.
     */
    private var webViewFinished = false
    /**
     * The pending timeout coroutine; at most one is kept, because each new start cancels the
     * previous job.
     */
    private var webViewLoadJob: Job? = null
    private val WEBVIEW_TIMEOUT_MS = 15_000L // 15s

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate with the fragment as owner; LiveData delivers only once the owner
        // is started, which is after onCreateView has set binding, so the observer can use the
        // WebView.
        setAuthenticatedObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Activity-scoped, so the connectivity LiveData observed here is the same one other
        // fragments of this activity see.
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requestUserBasicInfo()
        setDebugFabButton()

        // Runs before maybeAskForReview, so shouldPromptNow is checked after this foreground event
        // has been reported.
        reviewPromptManager.onAppForegrounded()
        maybeAskForReview()


    }

    private fun setDebugFabButton() {
        // Adds a debug button to the root view. One action shows the app's own funnel dialog and
        // the other starts the Play review flow directly, both bypassing shouldPromptNow and
        // markPromptShown.
        DebugReviewFab.attachTo(
            fragment = this,
            root = binding.root as ViewGroup,
            onFakeFunnel = { showReviewFunnelDialog() },
            onRealGoogle = { launchGoogleInAppReview() }
        )
    }

    private fun requestUserBasicInfo() {
        viewModel?.requestUserBasicInfo()
    }

    private fun setAuthenticatedObserver() {
        // The value has three cases. A non-empty value sets up the WebView and native services,
        // and null opens login. An empty string matches neither branch, so nothing happens.
        viewModel?.authenticated?.observe(this) {
            when {
                (!it.isNullOrEmpty()) -> {
                    // Read from the navigation bundle; after a renderer loss, onRenderProcessGone
                    // passes the last URL back in as "url". push and presence default to false
                    // when absent.
                    val url = arguments?.getString("url")
                    val isPush = arguments?.getBoolean("push") ?: false
                    val isPresence = arguments?.getBoolean("presence") ?: false

                    setWebViewConfig(url, isPush, isPresence)
                    setOnBackPressedCallback()
                    registerDeviceForPushNotifications()
                    (requireActivity() as? MainActivity)?.requestLocation()
                    checkChronometerOffline()
                    setConnectionObserver()

                }

                (it == null) -> {
                    view?.findNavController()?.navigate(R.id.goLogin, null)
                }
            }
        }
    }

    private fun checkChronometerOffline() {
        // Runs in the fragment's lifecycleScope, so it is cancelled if the fragment is destroyed
        // mid-sync. Success shows the green toast, Error shows the grey one, and any other
        // SyncState shows nothing.
        lifecycleScope.launch {
            val syncManager = ChronoSyncManager(requireContext())
            if (!syncManager.hasFichajesLocales()) {
                Timber.d("No hay fichajes locales para sincronizar")
                return@launch
            }

            val syncResult = syncManager.syncFichajes()

            if (syncResult is ChronoViewModel.SyncState.Success) {
                StyleableToast.makeText(
                    requireContext(),
                    resources.getString(R.string.chrono_sync_success),
                    Toast.LENGTH_SHORT,
                    R.style.CustomInfoGreenToast
                ).show()
            } else if (syncResult is ChronoViewModel.SyncState.Error) {
                StyleableToast.makeText(
                    requireContext(),
                    resources.getString(R.string.chrono_sync_error),
                    Toast.LENGTH_SHORT,
                    R.style.CustomInfoGreyToast
                ).show()
            }
        }
    }

    private fun registerDeviceForPushNotifications() {
        viewModel?.registerDeviceForPushNotifications()
    }

    private fun setWebViewConfig(url: String?, isPush: Boolean, isPresence: Boolean) {
        Timber.d("setWebViewConfig isPush = %s --- url = %s ", isPush, url)
        WebViewConfig.initWebViewConfig(binding.webview)
        binding.webview.webChromeClient = chromeClient
        // Added before initWebViewNavigation loads the first page, because an object added with
        // addJavascriptInterface is visible only to pages loaded after the call.
        binding.webview.addJavascriptInterface(WebViewInterface(requireActivity()), Constants.JAVASCRIP_INTERFACE)
        // The client is installed before the first load so that its watchdog, session routing and
        // URL rules apply to that page too.
        setWebViewClientCoordinator()
        WebViewConfig.initWebViewNavigation(binding.webview, url)

        // Push takes precedence: when both flags are true only the deep link loads. The presence
        // load uses FROM_BACKGROUND here and FROM_FOREGROUND in checkNavigationOnResume.
        if (isPush) {
            WebViewConfig.loadWithDeepLink(binding.webview)
        } else if(isPresence) {
            WebViewConfig.loadWithPresence(binding.webview, Constants.FROM_BACKGROUND)
        }

    }

    override fun onResume() {
        super.onResume()

        // checkNavigationOnResume both decides and acts: when it loads a deep link or presence
        // page itself, it returns false and the plain reload is skipped.
        if(checkNavigationOnResume()) {
            Timber.d("MainFragment onResume reload()")
            binding.webview.reload()
        }
    }

    private fun setOnBackPressedCallback() {
        // Enabled from the start and tied to viewLifecycleOwner, so it is removed with the view.
        // Because it stays enabled it consumes every back press. On the reset password page or the
        // company base URL nothing happens; elsewhere it steps back in history or, with no
        // history, opens the base URL.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Timber.d("[HrApp] Fragment back pressed invoked")
                val currentUrl = binding.webview.url
                when {
                    Environments.isResetPassword(currentUrl ?: "") -> {
                        Timber.d("[HrApp] isResetPassword")
                    }

                    (binding.webview.url != Environments.getUrlBaseCompany()) -> {
                        if (binding.webview.canGoBack()) {
                            binding.webview.goBack()
                        } else {
                            WebViewConfig.goToCompanyBaseUrl(binding.webview)
                        }
                    }
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    private fun setWebViewClientCoordinator() {
        val webViewClient = object : WebViewClient() {

            override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(webView, url, favicon)
                // The WebView can still call back after the fragment is detached or its view is
                // gone; returning here keeps navigation and the watchdog from running then.
                if (!isAdded) return
                if (view == null) return
                Timber.d("[HrApp] onPageStarted %s", url.toString())

                startWebViewWatchdog(url)

                // When the web app reaches its login path, the native session is deleted with
                // false and the native login screen opens. The welcome path deletes with true and
                // opens goEnterprise instead.
                if (url?.endsWith(Environments.PATH_LOGIN) == true) {
                    webView?.let {
                        viewModel?.deleteSession(false)
                        it.findNavController().navigate(R.id.goLogin);
                    }
                }
                if (url?.endsWith(Environments.PATH_WELCOME) == true) {
                    webView?.let {
                        viewModel?.deleteSession(true)
                        it.findNavController().navigate(R.id.goEnterprise);
                    }
                }

                val path = url?.let { Uri.parse(it).path }
                val isHome = (path ?: "") == "/"
                if (isHome) {
                    activity?.runOnUiThread {
                        (activity as? MainActivity)?.requestLocationDebounced(
                            trigger = RefreshTrigger.HUB,
                            minIntervalMs = 15_000L
                        )
                    }
                }
            }

            override fun onPageFinished(webView: WebView?, url: String?) {
                Timber.d("[HrApp] onPageFinished %s", url.toString())

                // Disarms the timer armed in onPageStarted, so a page that finishes within 15
                // seconds is never forcibly reloaded.
                stopWebViewWatchdog()

                // Cookies are flushed only when the exact company base URL finishes, writing the
                // cookies held in memory at that point to persistent storage.
                if (url != null && url.contentEquals(Environments.getUrlBaseCompany())) {
                    CookieManager.getInstance().flush()
                }
            }

            // Returning false lets the WebView load the URL itself. Returning true means an
            // external ACTION_VIEW intent was started instead. Links to uploads-prod.s3 are always
            // opened outside, and so is any host that is not a portal domain; a link that no app
            // can open is dropped.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // For a null request this string is "null", which matches no rule and falls
                // through to the external-intent branch.
                val url = request?.url.toString()
                Timber.d("[HrApp] shouldOverrideUrlLoading %s", url)

                if (url.contains("uploads-prod.s3")) {
                    val intent = Intent(Intent.ACTION_VIEW, request?.url)
                    runCatching { startActivity(intent) }
                    return true
                }

                // isPortalHost accepts only the listed domains and their subdomains; any other
                // host, including a look-alike without a dot boundary, is opened outside the
                // WebView.
                return if (isPortalHost(request?.url)) {
                    false
                } else {
                    val intent = Intent(Intent.ACTION_VIEW, request?.url)
                    runCatching { startActivity(intent) }
                    true
                }
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                // This callback runs on a WebView background thread, not the main thread, which is
                // why the location request below is posted with runOnUiThread. Every resource URL,
                // not only page loads, passes through here and into happyMomentsTracker.
                val url = request?.url?.toString()
                Timber.d("[HrApp] shouldInterceptRequest %s", url ?: "")

                val safeUrl = url ?: ""
                happyMomentsTracker.onUrlSeen(safeUrl)

                val isChrono = safeUrl.contains(Environments.PATH_CHRONO)
                val isPresences = safeUrl.contains(Environments.PATH_PRESENCES)

                if (isChrono || isPresences) {
                    activity?.runOnUiThread {
                        // A URL containing both paths counts as CHRONO because that branch is
                        // checked first. The 5-second spacing here is shorter than the 15 seconds
                        // used for the home page.
                        val trigger = when {
                            isChrono -> RefreshTrigger.CHRONO
                            isPresences -> RefreshTrigger.PRESENCES
                            else -> RefreshTrigger.OTHER
                        }
                        (activity as? MainActivity)?.requestLocationDebounced(
                            trigger = trigger,
                            minIntervalMs = 5_000L
                        )
                    }
                }

                // The default returns null, so the WebView fetches the resource itself; the
                // request is only observed, never replaced.
                return super.shouldInterceptRequest(view, request)
            }

            override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String?, realm: String?) {
                // Check if credentials are already saved for this host & realm
                if (handler.useHttpAuthUsernamePassword()) {
                    // Used only when the WebView allows stored credentials. A pair saved by an
                    // earlier OK press for the same host and realm is sent without asking; index 0
                    // is the user name and index 1 the password.
                    val creds = view.getHttpAuthUsernamePassword(host, realm)
                    if (creds != null) {
                        handler.proceed(creds[0], creds[1])
                        return
                    }
                }

                // With nothing stored, the user is asked. The handler must be answered exactly
                // once: OK proceeds with the typed values, and cancelling the dialog cancels the
                // request.
                val ctx = requireContext()
                val dialogView = layoutInflater.inflate(R.layout.dialog_basic_http_auth, null)

                val editUsername = dialogView.findViewById<EditText>(R.id.editTextUsername)
                val editPassword = dialogView.findViewById<EditText>(R.id.editTextPassword)

                val dialog = AlertDialog.Builder(ctx)
                    .setView(dialogView)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        val username = editUsername.text.toString()
                        val password = editPassword.text.toString()

                        // Save for future use
                        view.setHttpAuthUsernamePassword(host, realm, username, password)
                        // With the pair stored above, the next challenge for this host and realm
                        // takes the saved-credentials branch without showing a dialog.
                        handler.proceed(username, password)
                    }
                    .setOnCancelListener {
                        handler.cancel()
                    }
                    .create()

                dialog.show()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                val url = request?.url?.toString()
                Timber.e("[HrApp] onReceivedError url=%s code=%s desc=%s", url, error?.errorCode, error?.description)

                // Only main-frame failures switch the rendering mode; a failed image or script is
                // just logged.
                if (request?.isForMainFrame == true) {
                    applySoftwareFallbackIfNeeded("received_error")
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                val url = request?.url?.toString()
                Timber.e("[HrApp] onReceivedHttpError url=%s status=%s", url, errorResponse?.statusCode)

                if (request?.isForMainFrame == true) {
                    // The reason includes the status, for example http_error_404, or
                    // http_error_null when no response object is given.
                    applySoftwareFallbackIfNeeded("http_error_${errorResponse?.statusCode}")
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                Timber.e("[HrApp] onReceivedSslError %s", error?.toString())

                // Unlike the two callbacks above, this does not check isForMainFrame, so an SSL
                // error on any resource triggers the one-time fallback.
                applySoftwareFallbackIfNeeded("ssl_error")

                // Keep safe: never proceed on SSL errors
                super.onReceivedSslError(view, handler, error)
            }

            // Returning true tells the system the app handled the renderer loss, so the app
            // process is not killed with it. A WebView whose renderer is gone can't be used
            // again: it is removed and destroyed, and the screen opens anew with a new WebView at
            // the last URL.
            override fun onRenderProcessGone(
                view: WebView?,
                detail: RenderProcessGoneDetail?
            ): Boolean {
                Timber.e(
                    "[HrApp] onRenderProcessGone didCrash=%s priorityAtExit=%s url=%s",
                    detail?.didCrash(),
                    detail?.rendererPriorityAtExit(),
                    view?.url
                )

                applySoftwareFallbackIfNeeded("render_gone")

                // Captured before the WebView is destroyed; without one the new screen opens its
                // default page.
                val lastUrl = view?.url?.takeUnless { it.isBlank() }

                (view?.parent as? ViewGroup)?.removeView(view)
                view?.destroy()

                // popUpTo with inclusive removes the current MainFragment from the back stack, so
                // back does not return to this screen. The new instance reads lastUrl from its url
                // argument when authentication is observed.
                binding.root.findNavController().navigate(
                    R.id.mainFragment,
                    bundleOf("url" to lastUrl),
                    navOptions { popUpTo(R.id.mainFragment) { inclusive = true } }
                )

                return true
            }

        }

        binding.webview.webViewClient = webViewClient
    }

    @Deprecated("Deprecated")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only FILE_CHOOSER_REQUEST_CODE is handled here; any other request code goes to the
        // default implementation.
        Timber.d("MainFragment onActivityResult")
        // Comprobamos si el requestCode coincide con el que utilizamos para la selección de archivos
        if (requestCode == Constants.FILE_CHOOSER_REQUEST_CODE) {
            // Inicializamos un arreglo de Uris para almacenar los URIs de los archivos seleccionados
            var results: Array<Uri>? = null

            // Verificamos si la operación fue exitosa
            if (resultCode == Activity.RESULT_OK) {
                // Intent data wins over the camera URI, so a picked file is sent even when
                // cameraImageUri is also set.
                when {
                    // Intentamos obtener los datos devueltos por el intent
                    data?.data != null -> {
                        results = arrayOf(data.data!!)
                    }
                    // Caso en el que no se seleccionaron datos específicos pero se usó la cámara
                    chromeClient.cameraImageUri != null -> {
                        // Asignamos la URI de la imagen tomada por la cámara al arreglo results
                        results = arrayOf(chromeClient.cameraImageUri!!)
                    }
                }
            }

            // Enviamos los resultados al mFileCallback o null si no hay resultados
            chromeClient.fileCallback?.onReceiveValue(results)
            // Cleared after the single call, because a file chooser callback must be answered
            // exactly once; the null sent on a cancelled or empty pick tells the WebView the
            // chooser was cancelled.
            chromeClient.fileCallback = null
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    private fun checkNavigationOnResume(): Boolean {
        // The checks run in a fixed order and the first match wins. For example, with PUSH_OPEN
        // set to "true" the key is removed so the deep link loads once, and false is returned so
        // onResume does not also reload.
        val hasOpenNotification = preferencesManager.getString(Constants.PUSH_OPEN) == "true"
        if (hasOpenNotification) {
            preferencesManager.remove(Constants.PUSH_OPEN)
            WebViewConfig.loadWithDeepLink(binding.webview)
            return false
        }

        // Unlike PUSH_OPEN, this key is only tested for existence and is not removed in this
        // method.
        val hasPresenceUrlForeground = preferencesManager.exists(Constants.PRESENCE_URL_FORE)

        if(hasPresenceUrlForeground) {
            WebViewConfig.loadWithPresence(binding.webview, Constants.FROM_FOREGROUND)
            return false
        }

        // A return from the file chooser skips the reload once, so the page that asked for the
        // file keeps its state; the flag is reset so the next resume reloads normally.
        if(chromeClient.flagFileResult) {
            chromeClient.flagFileResult = false
            return false
        }

        // With no pending push, presence or file result, every resume reloads the current page.
        return true
    }

    private fun setConnectionObserver() {
        val isConnected = sharedViewModel.isConnected
        // Observed with viewLifecycleOwner, so it stops with the view. A true value is ignored. On
        // false, a dialog is offered only when isUserChronoOfflineAvaiable is true, and a null
        // viewModel ends the check.
        isConnected.observe(viewLifecycleOwner) {
            lifecycleScope.launch {
                if (it) return@launch

                val chronoAvaiable = viewModel?.isUserChronoOfflineAvaiable() ?: return@launch

                if (chronoAvaiable && isDialogShowing == false) {
                    isDialogShowing = true
                    // The dialog offers the chrono screen via goChrono; any way of closing it
                    // resets isDialogShowing, so a later disconnect can show it again.
                    AlertDialog.Builder(requireContext())
                        .setTitle(getString(R.string.chrono_dialog_fichaje_offline_title))
                        .setMessage(getString(R.string.chrono_dialog_fichaje_offline_body))
                        .setPositiveButton(getString(R.string.chrono_dialog_fichaje_offline_ir)) { _, _ ->
                            view?.findNavController()
                                ?.navigate(R.id.goChrono)
                            isDialogShowing = false
                        }
                        .setNegativeButton(getString(R.string.chrono_dialog_fichaje_offline_cancelar)) { _, _ ->
                            isDialogShowing = false
                        }
                        .setOnDismissListener {
                            isDialogShowing = false
                        }
                        .show()
                }

            }

        }
    }

    private fun startWebViewWatchdog(url: String?) {
        // Cancels any earlier timer so only the latest page start is timed; otherwise an older job
        // could fire during a newer load.
        webViewLoadJob?.cancel()
        webViewFinished = false

        webViewLoadJob = lifecycleScope.launch {
            // delay is cancelled by stopWebViewWatchdog or when lifecycleScope ends, so the body
            // below runs only if no finish arrives within 15 seconds.
            delay(WEBVIEW_TIMEOUT_MS)

            if (!webViewFinished) {
                // Prefers the WebView's current URL over the one that started the load, since the
                // page may have moved on. If both are blank, the company base URL is loaded
                // instead. Either load fires onPageStarted and so arms a new timer.
                val currentUrl = binding.webview.url ?: url
                Timber.e("[HrApp] WebView TIMEOUT (${WEBVIEW_TIMEOUT_MS} ms). url=%s", currentUrl)

                // fallback defensivo: recarga o vuelve al base
                applySoftwareFallbackIfNeeded("timeout")
                binding.webview.stopLoading()

                if (!currentUrl.isNullOrBlank()) {
                    binding.webview.loadUrl(currentUrl)
                } else {
                    WebViewConfig.goToCompanyBaseUrl(binding.webview)
                }
            }
        }
    }

    /**
     * Used by shouldOverrideUrlLoading. The host is lowercased and compared with each listed
     * domain either exactly or as a dot-separated suffix: for a listed domain a.b, A.B and x.a.b
     * match but xa.b does not. A URI with no host, such as mailto:, gives false.
     */
    fun isPortalHost(uri: Uri?): Boolean {
        val host = uri?.host?.lowercase() ?: return false
        return listOf("hrportal.example", "hrportal-dev.example").any { domain ->
            host == domain || host.endsWith(".$domain")
        }
    }

    private fun stopWebViewWatchdog() {
        webViewFinished = true
        webViewLoadJob?.cancel()
        webViewLoadJob = null
    }

    private fun applySoftwareFallbackIfNeeded(reason: String) {
        if (softwareFallbackApplied) return
        softwareFallbackApplied = true

        Timber.w("[HrApp] Applying WebView software layer fallback. reason=%s", reason)
        // LAYER_TYPE_SOFTWARE renders this WebView without hardware acceleration from now on; only
        // the first reason seen is logged.
        binding.webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDestroyView() {
        // lifecycleScope belongs to the fragment, not its view, so a pending timer would outlive
        // the view and then touch binding; cancelling it here prevents that.
        stopWebViewWatchdog()
        super.onDestroyView()
    }

    private fun maybeAskForReview() {
        if (!isAdded) return
        // markPromptShown runs before the dialog appears, so a funnel closed without any choice
        // still counts as shown.
        if (!reviewPromptManager.shouldPromptNow()) return

        reviewPromptManager.markPromptShown()
        showReviewFunnelDialog()
    }

    private fun showReviewFunnelDialog() {
        val ctx = requireContext()
        val dialogView = layoutInflater.inflate(R.layout.dialog_review_funnel, null)

        val dialog = AlertDialog.Builder(ctx)
            .setView(dialogView)
            .setCancelable(true)
            .create()

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Closing the funnel only dismisses it and starts no cooldown, unlike closing the feedback
        // dialog.
        dialogView.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            dialog.dismiss()
        }

        dialogView.findViewById<View>(R.id.btnLoveIt).setOnClickListener {
            dialog.dismiss()
            launchGoogleInAppReview()
        }

        dialogView.findViewById<Button>(R.id.btnCouldImprove).setOnClickListener {
            dialog.dismiss()
            showFeedbackDialog()
        }

        dialog.show()
    }

    fun launchGoogleInAppReview() {
        val activity = requireActivity()
        val manager = ReviewManagerFactory.create(activity)

        // Works in two steps: it requests a ReviewInfo, then launches the flow with it.
        // markDoneAsked runs when the launch task completes, which the Play API reports whether or
        // not a review was left; a failed request marks nothing.
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                val reviewInfo = request.result
                manager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener {
                    reviewPromptManager.markDoneAsked()
                }
            }
        }
    }

    private fun showFeedbackDialog() {
        val ctx = requireContext()
        val dialogView = layoutInflater.inflate(R.layout.dialog_review_feedback, null)
        val editText = dialogView.findViewById<EditText>(R.id.editFeedback)

        val dialog = AlertDialog.Builder(ctx)
            .setView(dialogView)
            .setCancelable(true)
            .create()

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialogView.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            closeAsCancelled(dialog)
        }

        dialogView.findViewById<Button>(R.id.btnNotNow).setOnClickListener {
            closeAsCancelled(dialog)
        }

        // ✅ enviar al backend
        dialogView.findViewById<View>(R.id.btnSend).setOnClickListener {
            // Input is trimmed, so whitespace-only text counts as empty: a toast is shown and the
            // dialog stays open for another try.
            val text = editText.text?.toString()?.trim().orEmpty()

            if (text.isEmpty()) {
                Toast.makeText(ctx, ctx.getString(R.string.review_feedback_empty), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            sendFeedbackToBackend(dialog, dialogView, text)
        }

        dialog.show()
    }

    private fun closeAsCancelled(dialog: AlertDialog) {
        dialog.dismiss()
        // Both "not now" and the close icon start the same negative cooldown of
        // REVIEW_COOLDOWN_DAYS_NEGATIVE days.
        reviewPromptManager.startNegativeCooldown(days = Constants.REVIEW_COOLDOWN_DAYS_NEGATIVE)
    }

    private fun showThanksDialog() {
        val ctx = requireContext()
        val dialogView = layoutInflater.inflate(R.layout.dialog_review_thanks, null)

        val dialog = AlertDialog.Builder(ctx)
            .setView(dialogView)
            .setCancelable(true)
            .create()

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialogView.findViewById<ImageView>(R.id.btnClose).setOnClickListener { dialog.dismiss() }
        dialogView.findViewById<View>(R.id.btnOk).setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    /**
     * Locks the dialog while sending by showing the progress view and disabling the buttons and
     * text field, so the text cannot be resent or edited. Its buttons close it again only after
     * reviewFeedbackFinished emits a value.
     */
    private fun sendFeedbackToBackend(dialog: AlertDialog, rootView: View, message: String) {

        // UI loading
        val progress = rootView.findViewById<View>(R.id.progressSend)
        val btnSend = rootView.findViewById<View>(R.id.btnSend)
        val btnNotNow = rootView.findViewById<Button>(R.id.btnNotNow)
        val btnClose = rootView.findViewById<ImageView>(R.id.btnClose)
        val editText = rootView.findViewById<EditText>(R.id.editFeedback)

        progress.visibility = View.VISIBLE
        btnSend.isEnabled = false
        btnNotNow.isEnabled = false
        btnClose.isEnabled = false
        editText.isEnabled = false

        // Observe el fin del envío
        val observer = object : Observer<Long> {
            override fun onChanged(value: Long) {
                // Removes itself on the first value, so one send produces one thanks dialog and a
                // later send registers a fresh observer.
                viewModel?.reviewFeedbackFinished?.removeObserver(this)

                dialog.dismiss()          // cierre real tras success
                showThanksDialog()        // tu diálogo final
            }
        }

        viewModel?.reviewFeedbackFinished?.observe(viewLifecycleOwner, observer)

        // The current WebView URL is sent along with the message and may be null.
        viewModel?.sendReviewFeedback(
            message = message,
            url = binding.webview.url
        )
    }

}
