// Stand-in for com.nambimobile:expandable-fab (no registry serves it): FabOption, a small round button
// with a Label, shown by its ExpandableFabLayout while open; a click runs its listener and closes it.
package com.nambimobile.widgets.efab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.ImageButton;

public class FabOption extends ImageButton {
    private final Label label;

    public FabOption(Context context) {
        super(context);
        ExpandableFab.round(this);
        setBackgroundTintList(ColorStateList.valueOf(Color.DKGRAY));
        label = new Label(context);
        label.setOnClickListener(v -> performClick());
    }

    public Label getLabel() {
        return label;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener == null ? null : v -> {
            listener.onClick(v);
            if (getParent() instanceof ExpandableFabLayout) ((ExpandableFabLayout) getParent()).setOpen(false);
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = ExpandableFab.dp(this, 40);
        setMeasuredDimension(size, size);
    }
}
