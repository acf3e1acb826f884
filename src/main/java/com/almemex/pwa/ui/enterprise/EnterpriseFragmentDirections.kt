/*
 * Builds the NavDirections for the screen's two argument-free actions, goLogin and goFinder, each
 * carrying only its action id.
 */
package com.almemex.pwa.ui.enterprise

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.almemex.pwa.R

@Suppress("CanBeParameter")
class EnterpriseFragmentDirections private constructor() {
    companion object {
        fun goLogin(): NavDirections {
            return ActionOnlyNavDirections(R.id.goLogin)
        }

        fun goFinder(): NavDirections {
            return ActionOnlyNavDirections(R.id.goFinder)
        }
    }
}
