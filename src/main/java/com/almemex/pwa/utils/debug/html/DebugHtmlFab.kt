/*
 * Adds a debug floating action menu to a fragment's root view with one option, labelled "HTML",
 * that opens DebugHTMLBottomSheet. attachTo builds a full-size ExpandableFabLayout, adds a
 * bottom-end main button and the option, then appends the layout to root. A tag check keeps
 * repeated calls from stacking menus. The sheet is shown on the fragment's childFragmentManager,
 * so it follows that fragment's lifecycle.
 */
package com.almemex.pwa.utils.debug.html

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.almemex.pwa.R
import com.nambimobile.widgets.efab.ExpandableFab
import com.nambimobile.widgets.efab.ExpandableFabLayout
import com.nambimobile.widgets.efab.FabOption
import com.nambimobile.widgets.efab.Orientation

object DebugHtmlFab {
    private const val EFAB_TAG = "efab_debug_html"

    /**
     * Llama tras inflar el layout de tu Fragment.
     * @param fragment  Fragment donde quieres el FAB.
     * @param root      View raíz (binding.root).
     * @param showInRelease  Pon true para que aparezca el FAB.
     */
    fun attachTo(
        fragment: Fragment,
        root: ViewGroup,
        showInRelease: Boolean = false
    ) {
        // Does nothing unless showInRelease is true (the default is false). It also does nothing
        // when a view with this tag already sits anywhere under root.
        if (!showInRelease || root.findViewWithTag<View>(EFAB_TAG) != null) return

        val ctx: Context = fragment.requireContext()

        // Capa efab
        val efabLayout = ExpandableFabLayout(ctx).apply {
            tag = EFAB_TAG
            // Gives the layout an id even though it is built in code.
            id = ViewCompat.generateViewId()
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // Botón principal
        val mainFab = ExpandableFab(ctx, Orientation.PORTRAIT).apply {
            layoutParams = CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.WRAP_CONTENT,
                CoordinatorLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.END
                // Turns 16dp into pixels and truncates, for example 16 × 2.75 = 44 px.
                val m = (16 * ctx.resources.displayMetrics.density).toInt()
                setMargins(m, m, m, m)
            }
            setEfabIcon(ctx.getDrawable(R.drawable.ic_debug))
            setEfabColor(ctx.getColor(R.color.button_marine_blue))
        }
        efabLayout.addView(mainFab)

        // Opción: abrir modal HTML
        val optHttp = FabOption(ctx).apply {
            setImageDrawable(ctx.getDrawable(R.drawable.ic_http))
            // Usar el mismo color azul marino del botón principal
            backgroundTintList = android.content.res.ColorStateList.valueOf(
                ctx.getColor(R.color.button_marine_blue)
            )
            label.apply {
                setLabelText("HTML")
                setLabelTextColor(ctx.getColor(android.R.color.white))
                setLabelBackgroundColor(ctx.getColor(R.color.button_marine_blue))
            }
            setOnClickListener {
                // Each click builds a new sheet with dismissWithAnimation set to true.
                DebugHTMLBottomSheet.newInstance(true).show(fragment.childFragmentManager, DebugHTMLBottomSheet.TAG)
            }
        }
        efabLayout.addView(optHttp)

        // Added last, so it is drawn above the root's existing children.
        root.addView(efabLayout)
    }
}
