/*
 * Offers one factory, goEnterprise, which returns an action without arguments; the private
 * constructor prevents instances.
 */
package com.almemex.pwa.ui.finder

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.almemex.pwa.R

class EnterpriseFinderFragmentDirections private constructor() {
  companion object {
    fun goEnterprise(): NavDirections = ActionOnlyNavDirections(R.id.goEnterprise)
  }
}
