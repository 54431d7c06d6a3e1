package ru.pelraro.ui.fragments.view.toolbar.base;

import androidx.annotation.DrawableRes;

/**
 * The icons of the mass-operation actions of a toolbar theme.
 */
public interface MenuActionIcons {
    @DrawableRes
    int getMoveIcon();

    @DrawableRes
    int getArchiveIcon();

    @DrawableRes
    int getFlagIcon();

    @DrawableRes
    int getSpamIcon();

    @DrawableRes
    int getDeleteIcon();

    @DrawableRes
    int getReadIcon();
}
