/*
 * Adds a debug floating action menu, labelled "LOC", that opens a dialog showing DebugLocationLog
 * entries. The dialog can copy them, clear them, or ask MainActivity for a manual location
 * refresh. The setup follows the same steps as the HTML menu but uses its own tag, so both can sit
 * on one root. The dialog text is built once when it opens and does not update while it stays
 * visible.
 */
package com.almemex.pwa.utils.debug.location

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
import com.almemex.pwa.R
import com.almemex.pwa.ui.MainActivity
import com.nambimobile.widgets.efab.ExpandableFab
import com.nambimobile.widgets.efab.ExpandableFabLayout
import com.nambimobile.widgets.efab.FabOption
import com.nambimobile.widgets.efab.Orientation

object DebugLocationFab {
    private const val EFAB_TAG = "efab_debug_location"

    fun attachTo(
        fragment: Fragment,
        root: ViewGroup,
        showInRelease: Boolean = false
    ) {
        // Same guard: it needs showInRelease set to true and no view with this tag already under
        // root.
        if (!showInRelease || root.findViewWithTag<View>(EFAB_TAG) != null) return

        val ctx: Context = fragment.requireContext()
        val efabLayout = ExpandableFabLayout(ctx).apply {
            tag = EFAB_TAG
            id = ViewCompat.generateViewId()
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        val mainFab = ExpandableFab(ctx, Orientation.PORTRAIT).apply {
            layoutParams = CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.WRAP_CONTENT,
                CoordinatorLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.END
                // 16dp in pixels, truncated to an Int.
                val m = (16 * ctx.resources.displayMetrics.density).toInt()
                setMargins(m, m, m, m)
            }
            setEfabIcon(ctx.getDrawable(R.drawable.ic_debug))
            setEfabColor(ctx.getColor(R.color.button_marine_blue))
        }
        efabLayout.addView(mainFab)

        val opt = FabOption(ctx).apply {
            setImageDrawable(ctx.getDrawable(R.drawable.ic_http))
            backgroundTintList = android.content.res.ColorStateList.valueOf(
                ctx.getColor(R.color.button_marine_blue)
            )
            label.apply {
                setLabelText("LOC")
                setLabelTextColor(ctx.getColor(android.R.color.white))
                setLabelBackgroundColor(ctx.getColor(R.color.button_marine_blue))
            }
            setOnClickListener {
                showLocationDialog(fragment)
            }
        }
        efabLayout.addView(opt)
        root.addView(efabLayout)
    }

    private fun showLocationDialog(fragment: Fragment) {
        val ctx = fragment.requireContext()
        // The snapshot is taken when the dialog opens, so "Copiar" copies that same text even if
        // new events arrive later.
        val events = DebugLocationLog.snapshot()
        val text = DebugLocationLog.format(events)
        AlertDialog.Builder(ctx)
            .setTitle("Debug ubicación")
            .setMessage(text)
            .setPositiveButton("Copiar") { _, _ ->
                copyToClipboard(ctx, text)
            }
            .setNegativeButton("Limpiar") { _, _ ->
                DebugLocationLog.clear()
            }
            .setNeutralButton("Forzar refresh") { _, _ ->
                val activity = fragment.activity
                // Only acts when the host is MainActivity. If the fragment is detached, activity
                // is null and the button just closes the dialog.
                if (activity is MainActivity) {
                    activity.requestLocationDebounced(DebugLocationLog.RefreshTrigger.MANUAL, 0L)
                }
            }
            .show()
    }

    private fun copyToClipboard(ctx: Context, text: CharSequence) {
        // The clipboard service is always present, so the cast is direct.
        val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "debug_location" is the clip's description label, not part of the copied text.
        val clip = ClipData.newPlainText("debug_location", text)
        cm.setPrimaryClip(clip)
    }
}
