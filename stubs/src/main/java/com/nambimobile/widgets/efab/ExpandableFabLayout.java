// Stand-in for com.nambimobile:expandable-fab (no registry serves it): ExpandableFabLayout, a
// CoordinatorLayout holding an ExpandableFab and its FabOptions; closed it shows only the button, open
// it stacks the options (with their labels) beside the button in the button's Orientation.
package com.nambimobile.widgets.efab;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ExpandableFabLayout extends CoordinatorLayout {
    private boolean open;

    public ExpandableFabLayout(Context context) {
        super(context);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof FabOption) {
            Label label = ((FabOption) child).getLabel();
            if (label.getParent() == null) addView(label);
            showOptions();
        }
    }

    boolean isOpen() {
        return open;
    }

    void setOpen(boolean open) {
        // Opening and closing only flip visibility at once, without the real layout's animations
        // or its Overlay.
        this.open = open;
        showOptions();
    }

    private void showOptions() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FabOption) child.setVisibility(open ? VISIBLE : GONE);
            if (child instanceof Label) {
                boolean shown = open && !TextUtils.isEmpty(((Label) child).getText());
                child.setVisibility(shown ? VISIBLE : GONE);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        ExpandableFab fab = null;
        // Only the first ExpandableFab child is used. The real layout can hold a portrait and a
        // landscape fab and uses the one that matches the screen orientation.
        for (int i = 0; i < getChildCount() && fab == null; i++) {
            if (getChildAt(i) instanceof ExpandableFab) fab = (ExpandableFab) getChildAt(i);
        }
        if (fab == null) return;
        int gap = ExpandableFab.dp(this, 16);
        boolean portrait = fab.orientation == Orientation.PORTRAIT;
        int edge = portrait ? fab.getTop() : fab.getLeft();
        int centerX = (fab.getLeft() + fab.getRight()) / 2;
        int centerY = (fab.getTop() + fab.getBottom()) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof FabOption) || getChildAt(i).getVisibility() == GONE) continue;
            FabOption option = (FabOption) getChildAt(i);
            Label label = option.getLabel();
            int w = option.getMeasuredWidth(), h = option.getMeasuredHeight();
            int lw = label.getMeasuredWidth(), lh = label.getMeasuredHeight();
            if (portrait) {
                edge -= gap + h;
                option.layout(centerX - w / 2, edge, centerX - w / 2 + w, edge + h);
                int labelTop = edge + h / 2 - lh / 2;
                label.layout(option.getLeft() - gap - lw, labelTop, option.getLeft() - gap, labelTop + lh);
            } else {
                edge -= gap + w;
                option.layout(edge, centerY - h / 2, edge + w, centerY - h / 2 + h);
                int labelLeft = edge + w / 2 - lw / 2;
                label.layout(labelLeft, option.getTop() - gap / 2 - lh, labelLeft + lw, option.getTop() - gap / 2);
            }
        }
    }
}
