package ru.pelraro.ui.fragments.view.toolbar.base;

import android.graphics.Typeface;

/**
 * A toolbar whose title view can be styled: font, padding and icon tints.
 */
public interface ToolbarWithTitleView {

    void setTitleIncludeFontPadding(boolean includePad);

    void setTitlePadding(int start, int top, int end, int bottom);

    void setNavigationIconTint(int color);

    void setOverflowIconTint(int color);

    void setTypeface(Typeface typeface);
}
