/*
 * Shows a stored reset-password link in a WebView. Creating the view binds a fragment-scoped view
 * model. Once the view exists, onViewCreated reads the link from preferences, filters it, and
 * hands it with a fresh WebViewClient to WebViewConfig. The link is read only once, in
 * onViewCreated, so it must be stored before this fragment's view is created.
 */
package com.almemex.pwa.ui.passreset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.almemex.pwa.R
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.databinding.FragmentPassResetBinding
import com.almemex.pwa.utils.Constants
import com.almemex.pwa.utils.webview.WebViewConfig
import timber.log.Timber

/**
 * Opens the reset-password link that MainActivity received and stored under
 * Constants.RESET_PASS_URI; without one the company page loads instead.
 */
class PassResetFragment : Fragment() {

    private lateinit var binding: FragmentPassResetBinding
    /**
     * Null while no activity is attached; otherwise the view model lives as long as this fragment.
     */
    private val viewModel by lazy {
        activity?.let {
            ViewModelProvider(this).get(PassResetViewModel::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned root.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pass_reset, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same key also holds "true"/"false" for pushes; only a reset link is loaded.
        val url = getPreferencesManager().getString(Constants.RESET_PASS_URI).takeIf { it.contains("password") }
        // For example, a stored "true" fails the contains check, so url is null and navigation
        // gets null. A link containing "password" passes through unchanged.
        Timber.d("PassReset url = %s", url)
        // Settings and the client go on before navigation, so the first load already uses them.
        WebViewConfig.initWebViewConfig(binding.webview)
        binding.webview.webViewClient = WebViewClient()
        WebViewConfig.initWebViewNavigation(binding.webview, url)
    }
}
