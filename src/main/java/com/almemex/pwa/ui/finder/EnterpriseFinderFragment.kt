/*
 * Shows the enterprise finder page in a WebView and takes over the system back button so that back
 * moves to the enterprise screen through the goEnterprise action. The view model is created lazily
 * when onCreateView binds it. The WebView is set up once the view exists, and the back callback
 * lasts only as long as the view.
 */
package com.almemex.pwa.ui.finder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.almemex.pwa.R
import com.almemex.pwa.databinding.FragmentEnterpriseFinderBinding
import com.almemex.pwa.utils.Environments
import com.almemex.pwa.utils.webview.WebViewConfig
import timber.log.Timber

class EnterpriseFinderFragment : Fragment() {

    private lateinit var binding: FragmentEnterpriseFinderBinding
    /**
     * Resolved on first access and cached by lazy. If the fragment had no activity at that moment,
     * null is stored and kept for the fragment's lifetime.
     */
    private val viewModel: EnterpriseFinderViewModel? by lazy {
        createViewModel(this)
    }

    private fun createViewModel(fragment: EnterpriseFinderFragment): EnterpriseFinderViewModel? {
        return if (fragment.activity != null) {
            ViewModelProvider(fragment).get(EnterpriseFinderViewModel::class.java)
        } else {
            null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_enterprise_finder,
            container,
            false
        )

        binding.viewModel = viewModel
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
        val webView = binding.webview

        // Both calls act on the same WebView. The config call runs first, then the navigation call
        // receives the finder URL.
        WebViewConfig.initWebViewConfig(webView = webView)
        WebViewConfig.initWebViewNavigation(
            webView = webView,
            url = Environments.getUrlEnterpriseFinder()
        )
    }

    private fun setOnBackPressedCallback() {
        // Enabled from the start, so every back press while the view exists reaches this handler
        // instead of the default back behaviour.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Timber.d("[BizNeoApp] Fragment back pressed invoked")
                // view is null once the view is destroyed, and let then skips navigation.
                view?.let {
                    Navigation.findNavController(it)
                        .navigate(R.id.goEnterprise, null)
                }
            }
        }
        // Tied to viewLifecycleOwner, so the callback is removed with the view and each recreated
        // view registers a new one.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }
}
