/*
 * Fragment-scoped holder for the reset screen that keeps no state of its own.
 */
package com.almemex.pwa.ui.passreset

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class PassResetViewModel(application: Application) : AndroidViewModel(application)
