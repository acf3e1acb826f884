/*
 * Builds the login screen's navigation actions. goMain carries a url string in its argument
 * Bundle, and the other four actions are identified only by their resource id.
 */
package com.almemex.pwa.ui.login

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.almemex.pwa.R

class LoginFragmentDirections private constructor() {
  private data class GoMain(
    public val url: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.goMain

    public override val arguments: Bundle
      get() {
        // A new Bundle is built on every read, holding the url under the "url" key.
        val result = Bundle()
        result.putString("url", this.url)
        return result
      }
  }

  companion object {
    public fun goMain(url: String): NavDirections = GoMain(url = url)

    public fun go2fa(): NavDirections = ActionOnlyNavDirections(R.id.go2fa)

    public fun goEnterprise(): NavDirections = ActionOnlyNavDirections(R.id.goEnterprise)

    public fun goPassRecover(): NavDirections = ActionOnlyNavDirections(R.id.goPassRecover)

    public fun goWhistleblowing(): NavDirections = ActionOnlyNavDirections(R.id.goWhistleblowing)
  }
}
