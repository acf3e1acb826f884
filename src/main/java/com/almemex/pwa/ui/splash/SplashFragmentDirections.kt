/*
 * Builds typed NavDirections for the splash actions. goEnterprise, goLogin and goChrono carry no
 * arguments, while goMain wraps its url in a Bundle under the key "url".
 */
package com.almemex.pwa.ui.splash

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.almemex.pwa.R

class SplashFragmentDirections private constructor() {
  companion object {
    fun goEnterprise(): NavDirections = ActionOnlyNavDirections(R.id.goEnterprise)

    fun goLogin(): NavDirections = ActionOnlyNavDirections(R.id.goLogin)

    fun goChrono(): NavDirections = ActionOnlyNavDirections(R.id.goChrono)

    fun goMain(url: String): NavDirections = GoMain(url)
  }

  private data class GoMain(
    val url: String
  ) : NavDirections {
    override val actionId: Int = R.id.goMain

    /**
     * Each read builds a fresh Bundle holding only the url.
     */
    override val arguments: Bundle get() {
      val __outArguments = Bundle()
      __outArguments.putString("url", this.url)
      return __outArguments
    }
  }
}
