// Stand-in for the maker's fork of the getbase floating action button library (not the real
// library; it differs from the served 1.10.1): a round image button with normal, pressed,
// disabled and ripple colours, a normal or mini size, an icon and a title that the menu shows in a
// label.
package com.getbase.floatingactionbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class FloatingActionButton extends ImageButton {
    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_MINI = 1;

    private static final int ICON_ALPHA_ENABLED = 255;
    private static final int ICON_ALPHA_DISABLED = 97;

    private int colorNormal = 0xFF607D8B;
    private int colorPressed = 0xFF455A64;
    private int colorDisabled = 0xFFB0BEC5;
    private int colorRipple = 0x33FFFFFF;
    private int size = SIZE_NORMAL;
    private String title;
    private boolean iconEnabled = true;
    TextView label;

    public FloatingActionButton(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER);
        updateBackground();
    }

    /** Sets the normal colour from a colour resource. */
    public void setColorNormalResId(int colorRes) {
        colorNormal = ContextCompat.getColor(getContext(), colorRes);
        updateBackground();
    }

    /** Sets the colour of the disabled button from a colour resource. */
    public void setColorDisabledResId(int colorRes) {
        colorDisabled = ContextCompat.getColor(getContext(), colorRes);
        updateBackground();
    }

    /** Sets the pressed colour from a colour resource. */
    public void setColorPressedResId(int colorRes) {
        colorPressed = ContextCompat.getColor(getContext(), colorRes);
        updateBackground();
    }

    /** Sets the ripple colour (a colour value). */
    public void setColorRipple(int color) {
        colorRipple = color;
        updateBackground();
    }

    /** Sets the size: SIZE_NORMAL (56dp) or SIZE_MINI (40dp). */
    public void setSize(int size) {
        this.size = size;
        requestLayout();
    }

    /** Shows the icon at full strength, or dimmed when the action is not available. */
    public void setIconEnabled(boolean enabled) {
        iconEnabled = enabled;
        setImageAlpha(enabled ? ICON_ALPHA_ENABLED : ICON_ALPHA_DISABLED);
    }

    public void setIconDrawable(Drawable icon) {
        setImageDrawable(icon);
        setImageAlpha(iconEnabled ? ICON_ALPHA_ENABLED : ICON_ALPHA_DISABLED);
    }

    public String getTitle() {
        return title;
    }

    /** Sets the title, shown by the menu in the button's label. */
    public void setTitle(String title) {
        this.title = title;
        if (label != null) {
            label.setText(title);
        }
    }

    int getButtonSize() {
        float dp = size == SIZE_MINI ? 40f : 56f;
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int buttonSize = getButtonSize();
        setMeasuredDimension(buttonSize, buttonSize);
    }

    private void updateBackground() {
        ColorStateList colors = new ColorStateList(
                new int[][]{
                        {-android.R.attr.state_enabled},
                        {android.R.attr.state_pressed},
                        {}
                },
                new int[]{colorDisabled, colorPressed, colorNormal});
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(colors);
        setBackground(new RippleDrawable(ColorStateList.valueOf(colorRipple), circle, null));
    }
}
