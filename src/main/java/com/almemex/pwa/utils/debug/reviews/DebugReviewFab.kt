/*
 * Adds a floating debug button to a fragment's root view. Its single option opens a dialog for
 * inspecting and nudging the in-app review prompt. attachTo builds an ExpandableFabLayout tagged
 * so that a second call on the same root adds nothing, then wires the option to showReviewDialog.
 * The dialog copies ReviewPromptManager's debug state into text views, and each counter button
 * changes the manager and redraws that state. The two force buttons close the dialog before
 * handing control to the caller's callbacks.
 */
package com.almemex.pwa.utils.debug.reviews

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
import com.almemex.pwa.databinding.DialogDebugReviewBinding
import com.almemex.pwa.ui.review.ReviewPromptManager
import com.nambimobile.widgets.efab.ExpandableFab
import com.nambimobile.widgets.efab.ExpandableFabLayout
import com.nambimobile.widgets.efab.FabOption
import com.nambimobile.widgets.efab.Orientation
import java.text.DateFormat
import java.util.Date

/**
 * Same FAB pattern as its siblings, with its own tag; the option opens a dialog that shows and
 * drives the review prompt state.
 */
object DebugReviewFab {
    /**
     * This tag is the only guard against attaching a second button to the same root.
     */
    private const val EFAB_TAG = "efab_debug_review"

    fun attachTo(
        fragment: Fragment,
        root: ViewGroup,
        onFakeFunnel: () -> Unit,
        onRealGoogle: () -> Unit,
        showInRelease: Boolean = false
    ) {
        // A call with the default showInRelease = false returns at once and adds nothing. With
        // true, the call returns early only when a view tagged efab_debug_review already sits
        // under root.
        if (!showInRelease || root.findViewWithTag<View>(EFAB_TAG) != null) return

        val ctx: Context = fragment.requireContext()
        // The layout fills the whole root so the button can sit in its bottom-end corner.
        val efabLayout = ExpandableFabLayout(ctx).apply {
            tag = EFAB_TAG
            // A generated id keeps the layout from clashing with ids already in the fragment's
            // view tree.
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
                // Converts 16 dp to pixels and truncates. For example, density 2.75 gives 44 px on
                // every side.
                val m = (16 * ctx.resources.displayMetrics.density).toInt()
                setMargins(m, m, m, m)
            }
            setEfabIcon(ctx.getDrawable(R.drawable.ic_debug))
            setEfabColor(ctx.getColor(R.color.button_marine_blue))
        }
        efabLayout.addView(mainFab)

        // The single option, labelled REVIEW, that opens the debug dialog.
        val opt = FabOption(ctx).apply {
            setImageDrawable(ctx.getDrawable(R.drawable.ic_http))
            backgroundTintList = ColorStateList.valueOf(ctx.getColor(R.color.button_marine_blue))
            label.apply {
                setLabelText("REVIEW")
                setLabelTextColor(ctx.getColor(android.R.color.white))
                setLabelBackgroundColor(ctx.getColor(R.color.button_marine_blue))
            }
            setOnClickListener {
                showReviewDialog(fragment, onFakeFunnel, onRealGoogle)
            }
        }
        efabLayout.addView(opt)
        // The whole layout goes in last, after the main button and the option are already inside
        // it.
        root.addView(efabLayout)
    }

    private fun showReviewDialog(fragment: Fragment, onFakeFunnel: () -> Unit, onRealGoogle: () -> Unit) {
        val ctx = fragment.requireContext()
        // A new manager on the application context is made for each dialog, so it cannot hold on
        // to the fragment's context.
        val manager = ReviewPromptManager(ctx.applicationContext)
        val binding = DialogDebugReviewBinding.inflate(fragment.layoutInflater)
        val dialog = AlertDialog.Builder(ctx)
            .setTitle("Debug review")
            .setView(binding.root)
            .setNegativeButton(R.string.common_close, null)
            .create()

        // Rereads the whole state from the manager. Each button below calls it after its change,
        // so the text always matches the stored values.
        val refresh = { showState(binding, manager) }
        refresh()
        binding.btnAddStreak.setOnClickListener { manager.debugAddStreakDay(); refresh() }
        binding.btnAddAction.setOnClickListener { manager.debugAddPositiveAction(); refresh() }
        binding.btnReset.setOnClickListener { manager.resetAllDebug(); refresh() }
        // The dialog closes first, so the callback can show its own flow without this dialog on
        // top.
        binding.btnForceFunnel.setOnClickListener { dialog.dismiss(); onFakeFunnel() }
        binding.btnForceGoogle.setOnClickListener { dialog.dismiss(); onRealGoogle() }
        dialog.show()
    }

    private fun showState(binding: DialogDebugReviewBinding, manager: ReviewPromptManager) {
        val state = manager.getDebugState()
        binding.textStreak.text = "Racha: ${state.streakDays} días"
        binding.textActions.text =
            "Acciones positivas: ${state.positiveActions} (última: ${state.lastPositiveActionDay ?: "-"})"
        binding.textHasAsked.text = "Ya pedida: ${state.hasAsked}"
        binding.textLastPrompt.text = "Último aviso: ${formatTime(state.lastPromptTs)}"
        binding.textCooldown.text = "Cooldown hasta: ${formatTime(state.negativeCooldownUntil)}"
        // Asks the manager for a live decision, computed from the same state shown above.
        binding.textShouldPrompt.text = "¿Mostrar ahora?: ${manager.shouldPromptNow()}"
    }

    /**
     * Zero or negative means unset, so a cooldown that was never started shows "-" instead of the
     * 1970 epoch.
     */
    private fun formatTime(ms: Long): String =
        if (ms <= 0L) "-" else DateFormat.getDateTimeInstance().format(Date(ms))
}
