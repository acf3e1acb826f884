/*
 * Fragment-scoped holder for the recovery screen that keeps no state of its own.
 */
package com.almemex.pwa.ui.passrecover

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class PassRecoverViewModel(application: Application) : AndroidViewModel(application)
