/*
 * Holds no state or logic and only supplies the layout's viewModel variable.
 */
package com.almemex.pwa.ui.whistleblowing

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class WhistleblowingViewModel(application: Application) : AndroidViewModel(application)
