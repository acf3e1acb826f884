/*
 * Picks the first screen at startup and navigates there from onCreate, before any view exists. If
 * a raw token is stored, it asks MainActivity whether the internet is available. When online, it
 * opens the main destination with a token-derived URL and the "push" and "presence" flags from its
 * own arguments. When offline, it opens the chrono screen. Without a token, an empty stored
 * project name leads to enterprise selection, and any other name leads to login.
 */
package com.almemex.pwa.ui.splash

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.almemex.pwa.R
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.repository.TokenRepository
import com.almemex.pwa.ui.MainActivity
import com.almemex.pwa.utils.Constants
import com.almemex.pwa.utils.Environments
import timber.log.Timber

class SplashFragment : Fragment() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		goEnterprise()
	}

    private fun goEnterprise() {
        Timber.d("SplashFragment")

        // Popping up to the splash entry inclusively removes it from the back stack, so Back from
        // the next screen never returns here.
        val options = NavOptions.Builder().setPopUpTo(R.id.splashFragment, true).build()
        // The host activity must contain a NavHostFragment with this id, because the result is
        // cast without a null check.
        val navHostFragment =
            activity?.supportFragmentManager?.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val navController = navHostFragment.navController

		val tokenRaw = TokenRepository().getTokenRaw()

		if (tokenRaw != null) {
			val activity = requireActivity() as MainActivity
			when (activity.isInternetAvailable()) {

				true -> {
					Timber.d("SplashFragment token raw found")
					val url = Environments.getUrlToken(tokenRaw)
					Timber.d("SplashFragment url = %s",url)
					// This is null when the fragment has no arguments, and false when the bundle
					// lacks the key.
					val isPush = arguments?.getBoolean("push")
					Timber.d("SplashFragment push = %s",isPush)
					val isPresence = arguments?.getBoolean("presence")
					Timber.d("SplashFragment presence = %s",isPresence)
                    navController.navigate(R.id.goMain, bundleOf("url" to url, "push" to isPush, "presence" to isPresence), options)
				}
				false ->{
					Timber.d("SplashFragment goToChronoOffline")
                    navController.navigate(R.id.goChrono, null, options)
				}
			}
		}
		else{

			// The stored project name decides between choosing an enterprise first and going
			// straight to login.
			when (getPreferencesManager().getString(Constants.PREF_PROJECT_NAME).isEmpty()) {

				true -> {
					Timber.d("SplashFragment goEnterprise")
                    navController.navigate(R.id.goEnterprise, null, options)
				}
				false -> {
					Timber.d("SplashFragment goLogin")
                    navController.navigate(R.id.goLogin, null, options)
				}
			}

		}
	}
}
