// Stand-in for com.nambimobile:expandable-fab (no registry serves it): ExpandableFab, a round button
// that opens and closes the FabOptions of its ExpandableFabLayout when clicked.
package com.nambimobile.widgets.efab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageButton;

public class ExpandableFab extends ImageButton {
    final Orientation orientation;
    private int efabColor = Color.DKGRAY;

    public ExpandableFab(Context context, Orientation orientation) {
        super(context);
        this.orientation = orientation;
        round(this);
        setEfabColor(efabColor);
        setOnClickListener(v -> {
            if (getParent() instanceof ExpandableFabLayout) {
                ExpandableFabLayout layout = (ExpandableFabLayout) getParent();
                layout.setOpen(!layout.isOpen());
            }
        });
    }

    public Drawable getEfabIcon() {
        return getDrawable();
    }

    public void setEfabIcon(Drawable icon) {
        setImageDrawable(icon);
    }

    public int getEfabColor() {
        return efabColor;
    }

    public void setEfabColor(int color) {
        efabColor = color;
        setBackgroundTintList(ColorStateList.valueOf(color));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always 56dp square, whatever the measure specs ask. The real ExpandableFab is a
        // FloatingActionButton sized by its own size setting.
        int size = dp(this, 56);
        setMeasuredDimension(size, size);
    }

    static int dp(View view, float value) {
        return Math.round(value * view.getResources().getDisplayMetrics().density);
    }

    static void round(ImageButton button) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        button.setBackground(circle);
        button.setScaleType(ScaleType.CENTER);
        button.setElevation(dp(button, 6));
    }
}
