/*
 * Shows the whistleblowing web page in a WebView. onCreateView inflates the data-bound layout and
 * attaches the view model. onViewCreated then applies the shared WebView setup, installs a client
 * that sends new-report links to an outside browsable activity, loads the environment's
 * whistleblowing URL and registers a back handler. Back always goes to the login destination
 * instead of stepping through the page history.
 */
package com.almemex.pwa.ui.whistleblowing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.almemex.pwa.R
import com.almemex.pwa.databinding.FragmentWhistleblowingBinding
import com.almemex.pwa.utils.Environments
import com.almemex.pwa.utils.webview.WebViewConfig
import timber.log.Timber

class WhistleblowingFragment : Fragment() {

    private lateinit var binding: FragmentWhistleblowingBinding
    /**
     * This is created on first use in onCreateView, and it is null if the fragment has no activity
     * at that moment.
     */
    private val viewModel by lazy {
        activity?.let {
            ViewModelProvider(this).get(WhistleblowingViewModel::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_whistleblowing, container, false)

        binding.viewModel = viewModel
        // The binding observes LiveData only while this fragment is alive.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setWebViewConfig()
        setOnBackPressedCallback()
    }

    private fun setWebViewConfig() {
        Timber.d("setWebViewConfig")
        WebViewConfig.initWebViewConfig(binding.webview)

        // The client is set after the shared configuration, so it replaces any client set there
        // and handles every link that follows.
        binding.webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // With a null request, the Uri is null and toString yields "null", which does not
                // match, so the WebView loads it itself.
                val url = request?.url.toString()
                if(url.contains("/whistleblowing-channel/new")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // NEW_TASK is added because the WebView's context may not be an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Failures such as no matching app are swallowed, and true is still returned,
                    // so the WebView never loads this link.
                    runCatching { view?.context?.startActivity(intent) }
                    return true
                }
                return false
            }
        }
        // Loading happens only after the client is installed, so the first navigation already
        // passes through it.
        WebViewConfig.initWebViewNavigation(binding.webview, Environments.getUrlWhistleblowing())
    }

    private fun setOnBackPressedCallback() {
        // The callback is bound to the view lifecycle, so it is removed with the view, and while
        // active it intercepts every back press.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Timber.d("[BizNeoApp] Fragment back pressed invoked")
                view?.let {
                    Navigation.findNavController(it).navigate(R.id.goLogin, null)
                }
            }
        })
    }
}
