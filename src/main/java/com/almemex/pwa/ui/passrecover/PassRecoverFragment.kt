/*
 * Hosts a WebView that shows the password-recovery page given by Environments. onCreateView
 * inflates the layout through data binding and sets a fragment-scoped view model and the fragment
 * as lifecycle owner. Once the view exists, onViewCreated configures the WebView, gives it a plain
 * client and points it at the recover URL.
 */
package com.almemex.pwa.ui.passrecover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.almemex.pwa.R
import com.almemex.pwa.databinding.FragmentPassRecoverBinding
import com.almemex.pwa.utils.Environments
import com.almemex.pwa.utils.webview.WebViewConfig
import timber.log.Timber

/**
 * Shows the company's "forgot password" page; back returns to login.
 */
class PassRecoverFragment : Fragment() {

    private lateinit var binding: FragmentPassRecoverBinding
    /**
     * Null while the fragment has no activity. Otherwise ViewModelProvider(this) scopes the
     * instance to this fragment, not to the activity.
     */
    private val viewModel by lazy {
        activity?.let {
            ViewModelProvider(this).get(PassRecoverViewModel::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pass_recover, container, false)
        binding.viewModel = viewModel
        // Lets bound LiveData in the layout follow this fragment's lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("setWebViewConfig")
        // The WebView is configured and given its client before navigation starts, so the first
        // page already runs under both.
        WebViewConfig.initWebViewConfig(binding.webview)
        // Keeps the form's pages inside the WebView instead of handing them to a browser.
        binding.webview.webViewClient = WebViewClient()
        WebViewConfig.initWebViewNavigation(binding.webview, Environments.getUrlPassRecover())
    }
}
