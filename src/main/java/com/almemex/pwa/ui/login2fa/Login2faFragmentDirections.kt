/*
 * Builds the navigation action for the goMain destination, supplying the target URL to the next
 * screen as a "url" string argument in its Bundle.
 */
package com.almemex.pwa.ui.login2fa

import android.os.Bundle
import androidx.navigation.NavDirections
import com.almemex.pwa.R

class Login2faFragmentDirections private constructor() {
  private data class GoMain(
    public val url: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.goMain

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("url", this.url)
        return result
      }
  }

  public companion object {
    public fun goMain(url: String): NavDirections = GoMain(url)
  }
}
