/*
 * Adds an expandable floating button to a fragment's root view that lets the user switch the
 * backend environment. There is one option per given Type, and each saves the choice through the
 * supplied callback, clears the session when a repository is given, then relaunches the app. The
 * work runs in the fragment's view lifecycle scope. A tag on the added layout stops attachTo from
 * adding the button twice to the same root.
 */
package com.almemex.pwa.utils.debug.environments

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Process
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.almemex.pwa.R
import com.almemex.pwa.repository.UserRepository
import com.almemex.pwa.utils.Environments
import com.nambimobile.widgets.efab.ExpandableFab
import com.nambimobile.widgets.efab.ExpandableFabLayout
import com.nambimobile.widgets.efab.FabOption
import com.nambimobile.widgets.efab.Orientation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

object DebugEnvironmentFab {

    private const val EFAB_TAG = "efab_debug_env_switcher"

    fun attachTo(
        fragment: Fragment,
        root: ViewGroup,
        types: List<Environments.Type>,
        setEnvironmentOnPrefs: (Environments.Type) -> Unit,
        userRepository: UserRepository?,
        showInRelease: Boolean = false,
    ) {
        // Nothing is shown unless the caller passes showInRelease = true, since it defaults to
        // false.
        if (!showInRelease) return
        // findViewWithTag searches root and its descendants for the tag set below, so calling this
        // again on the same root adds nothing.
        if (root.findViewWithTag<View>(EFAB_TAG) != null) return

        val ctx = fragment.requireContext()
        // viewLifecycleOwner throws when the fragment has no view, so this must be called once the
        // view exists.
        val lifecycleOwner = fragment.viewLifecycleOwner
        val scope = lifecycleOwner.lifecycleScope


        // layout principal
        val efabLayout = ExpandableFabLayout(ctx).apply {
            tag = EFAB_TAG
            id = ViewCompat.generateViewId()
            // Plain ViewGroup params let the layout fill root whatever its concrete type.
            layoutParams = android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // FAB central: bottom|end con margen
        val fab = ExpandableFab(ctx, Orientation.PORTRAIT).apply {
            layoutParams = CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.WRAP_CONTENT,
                CoordinatorLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.END
                // Converts 16dp to pixels, e.g. 16 × 2.625 density = 42px after truncation.
                val m = (16f * ctx.resources.displayMetrics.density).toInt()
                setMargins(m, m, m, m)
            }
            setEfabIcon(ctx.getDrawable(R.drawable.ic_debug))
            setEfabColor(ctx.getColor(R.color.button_marine_blue))
        }
        efabLayout.addView(fab)

        // Adds options in list order; an empty list leaves the button with no options.
        types.forEach { type ->

            val option = FabOption(ctx).apply {
                val icon = AppCompatResources.getDrawable(ctx, R.drawable.ic_http)
                setImageDrawable(icon)
                // The button tint and the label background both use the environment color, so each
                // option reads as its environment.
                setBackgroundTintList(ColorStateList.valueOf(type.getColor(ctx)))
                label.setLabelText(type.name)
                label.setLabelTextColor(ctx.getColor(android.R.color.white))
                label.setLabelBackgroundColor(type.getColor(ctx))
                setOnClickListener {
                    scope.launch {
                        try {
                            // The preference write and the session deletion run off the main
                            // thread in that order, and restartApp then resumes on the lifecycle
                            // scope's main dispatcher.
                            withContext(Dispatchers.IO) {
                                setEnvironmentOnPrefs(type)
                                userRepository?.deleteSession(true)
                            }
                            restartApp(fragment.requireActivity())
                        } catch (throwable: Throwable) {
                            Timber.d(throwable)
                        }
                    }
                }
            }
            efabLayout.addView(option)
        }
        root.addView(efabLayout)
    }

    /**
     * Relaunches through the package's launch intent, with flags that clear the existing task, and
     * then kills this process so the new start runs in a fresh one. When there is no launch
     * intent, the activity only finishes.
     */
    private fun restartApp(activity: Activity) {
        val pm = activity.packageManager
        val intent = pm.getLaunchIntentForPackage(activity.packageName)

        if (intent != null) {
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
            activity.startActivity(intent)
            activity.finish()
            Process.killProcess(Process.myPid())
        } else {
            activity.finish()
        }
    }
}
