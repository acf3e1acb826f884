/*
 * Builds the navigation action toward goMain: the returned NavDirections carries action id
 * R.id.goMain and a Bundle, rebuilt on each read, holding the url under key "url".
 */
package com.almemex.pwa.ui.chronometer

import android.os.Bundle
import androidx.navigation.NavDirections
import com.almemex.pwa.R

class ChronoFragmentDirections private constructor() {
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
