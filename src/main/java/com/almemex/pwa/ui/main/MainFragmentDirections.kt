/*
 * Exposes three argument-free navigation actions, each wrapping an R.id action id in
 * ActionOnlyNavDirections for a NavController; the private constructor leaves only the companion
 * functions usable.
 */
package com.almemex.pwa.ui.main

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.almemex.pwa.R

class MainFragmentDirections private constructor() {
    companion object {
        fun goLogin(): NavDirections {
            return ActionOnlyNavDirections(R.id.goLogin)
        }

        fun goEnterprise(): NavDirections {
            return ActionOnlyNavDirections(R.id.goEnterprise)
        }

        fun goChrono(): NavDirections {
            return ActionOnlyNavDirections(R.id.goChrono)
        }
    }
}
