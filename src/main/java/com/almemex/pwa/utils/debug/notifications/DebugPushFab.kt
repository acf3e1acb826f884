/*
 * Adds a debug floating button to a fragment's view tree. Its single option fetches the Firebase
 * Cloud Messaging token and the Firebase Installations id, then shows both in a dialog with
 * buttons to copy each one. attachTo builds the button layout, and a view tag keeps it from being
 * added twice to the same root. A click launches showPushInfoDialog in the fragment's view
 * lifecycle scope. That method awaits both Firebase tasks on the IO dispatcher through the
 * Task.await helper, then builds the dialog back on the main thread.
 */
package com.almemex.pwa.utils.debug.notifications

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.almemex.pwa.R
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.nambimobile.widgets.efab.ExpandableFab
import com.nambimobile.widgets.efab.ExpandableFabLayout
import com.nambimobile.widgets.efab.FabOption
import com.nambimobile.widgets.efab.Orientation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object DebugPushFab {

    /**
     * The injected layout carries this tag, so a later attachTo call on the same root finds it and
     * returns early.
     */
    private const val EFAB_TAG = "efab_debug_push"

    fun attachTo(
        fragment: Fragment,
        root: ViewGroup,
        showInRelease: Boolean = false
    ) {
        // With the default of false nothing is attached, so callers must pass true explicitly to
        // get the button.
        if (!showInRelease) return
        // findViewWithTag checks root and all its descendants, so attaching repeatedly never
        // stacks a second button.
        if (root.findViewWithTag<View>(EFAB_TAG) != null) return

        val ctx: Context = fragment.requireContext()
        val efabLayout = ExpandableFabLayout(ctx).apply {
            tag = EFAB_TAG
            id = ViewCompat.generateViewId()
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        val efab = ExpandableFab(ctx, Orientation.PORTRAIT).apply {
            layoutParams = CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.WRAP_CONTENT,
                CoordinatorLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.END
                // Converts 16dp to pixels and truncates. For example, a density of 2.75 gives 44
                // px.
                val mm = (16 * ctx.resources.displayMetrics.density).toInt()
                setMargins(mm, mm, mm, mm)
            }
            efabIcon = ctx.getDrawable(R.drawable.ic_debug)
            efabColor = ctx.getColor(R.color.button_marine_blue)
        }
        efabLayout.addView(efab)

        FabOption(ctx).apply {
            setImageDrawable(ctx.getDrawable(R.drawable.ic_http))
            backgroundTintList = ColorStateList.valueOf(ctx.getColor(R.color.button_marine_blue))
            label.apply {
                labelText = "PUSH"
                labelTextColor = ctx.getColor(android.R.color.white)
                labelBackgroundColor = ctx.getColor(R.color.button_marine_blue)
            }
            setOnClickListener {
                // This scope is cancelled when the fragment's view is destroyed, which also
                // abandons a fetch still in progress.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    showPushInfoDialog(fragment)
                }
            }
        }.also(efabLayout::addView)

        root.addView(efabLayout)
    }

    private suspend fun showPushInfoDialog(fragment: Fragment) {
        val ctx = fragment.requireContext()
        // The two lookups run one after the other. Each catch turns a failure into readable text,
        // so the pair is always two strings and the dialog still opens when Firebase is
        // unavailable.
        val (fcmToken, deviceId) = withContext(Dispatchers.IO) {
            val token = try {
                FirebaseMessaging.getInstance().token.await()
            } catch (t: Throwable) {
                "Error obteniendo token: ${t.message}"
            }

            val did = try {
                FirebaseInstallations.getInstance().id.await()
            } catch (t: Throwable) {
                "Error obteniendo deviceId: ${t.message}"
            }

            token to did
        }

        val msg = buildString {
            append("FMC token:\n")
            append(fcmToken).append("\n\nFirebase deviceId:\n")
            append(deviceId).append('\n')
        }

        // The copy buttons reuse the same strings, so after a failure the error message is what
        // gets copied.
        AlertDialog.Builder(ctx)
            .setTitle("Debug PUSH")
            .setMessage(msg)
            .setPositiveButton("Copiar token") { _, _ ->
                copyToClipboard(ctx, fcmToken)
            }
            .setNegativeButton("Copiar deviceId") { _, _ ->
                copyToClipboard(ctx, deviceId)
            }
            .setNeutralButton(android.R.string.ok, null)
            .show()
    }

    // Helper de coroutines para los Task<T> de Firebase
    private suspend fun <T> Task<T>.await(): T = suspendCancellableCoroutine { cont ->
        addOnCompleteListener { task ->
            if (task.isSuccessful) {
                if (!cont.isCompleted) cont.resume(task.result)
            } else {
                // A failed task with no exception still fails the wait, using a RuntimeException
                // that names the task.
                val ex = task.exception ?: RuntimeException("Task $this failed")
                if (!cont.isCompleted) cont.resumeWithException(ex)
            }
        }
        // A Task can't be cancelled: a cancelled wait has nothing to release, and the listener
        // then finds the continuation completed.
    }

    private fun copyToClipboard(ctx: Context, text: CharSequence) {
        // The text replaces the current primary clip. The "debug_push" string is only the clip's
        // label.
        val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("debug_push", text))
    }
}
