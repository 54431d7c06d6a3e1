/*
 * Every member is a getter: icons and menus come back as resource ids, the text colour as a packed
 * colour value, and sizes and padding as plain numbers.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.MenuRes;

/**
 * The icons, menus, colours and sizes of a toolbar.
 */
public interface ToolbarConfiguration {
    @DrawableRes
    int getSendIcon();

    @ColorInt
    int getTextColor();

    @MenuRes
    int getImageMenu();

    @MenuRes
    int getThreadsEditMenu();

    @MenuRes
    int getMailsEditMenu();

    float getFilterSpinnerTextSize();

    @DrawableRes
    int getSendLaterIcon();

    /**
     * The flag picks between two tints; the returned int carries no colour annotation.
     */
    int getButtonTint(boolean main);

    float getTitleTextSize();

    @MenuRes
    int getUnknownMenu();

    int getPaddingLeft();
}
