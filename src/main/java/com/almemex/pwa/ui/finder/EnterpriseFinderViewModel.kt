/*
 * Holds no state or logic beyond its Application reference.
 */
package com.almemex.pwa.ui.finder

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class EnterpriseFinderViewModel(application: Application) : AndroidViewModel(application) {

}
