// Stand-in for com.nambimobile:expandable-fab (no registry serves it): Label, the text shown beside a
// FabOption on a rounded background; clicking it clicks the option.
package com.nambimobile.widgets.efab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class Label extends TextView {
    private final GradientDrawable shape = new GradientDrawable();
    private int labelBackgroundColor = Color.DKGRAY;

    Label(Context context) {
        super(context);
        shape.setCornerRadius(ExpandableFab.dp(this, 4));
        shape.setColor(labelBackgroundColor);
        setBackground(shape);
        setTextColor(Color.WHITE);
        setPadding(ExpandableFab.dp(this, 8), ExpandableFab.dp(this, 4), ExpandableFab.dp(this, 8), ExpandableFab.dp(this, 4));
    }

    public CharSequence getLabelText() {
        return getText();
    }

    public void setLabelText(CharSequence text) {
        setText(text);
    }

    public int getLabelTextColor() {
        return getCurrentTextColor();
    }

    public void setLabelTextColor(int color) {
        setTextColor(color);
    }

    public int getLabelBackgroundColor() {
        return labelBackgroundColor;
    }

    public void setLabelBackgroundColor(int color) {
        labelBackgroundColor = color;
        shape.setColor(color);
    }
}
