/*
 * Typed navigation direction for this screen's single action, going to login without arguments.
 */
package com.almemex.pwa.ui.whistleblowing

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.almemex.pwa.R

class WhistleblowingFragmentDirections private constructor() {
  companion object {
    fun goLogin(): NavDirections = ActionOnlyNavDirections(R.id.goLogin)
  }
}
