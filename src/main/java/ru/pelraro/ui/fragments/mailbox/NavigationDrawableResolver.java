package ru.pelraro.ui.fragments.mailbox;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * Gives the drawable for the toolbar's navigation button; a theme's toolbar configuration asks
 * its screen for it (ThemeToolbarConfiguration.getNavigationDrawable).
 */
public interface NavigationDrawableResolver {

    @Nullable
    Drawable resolveDrawable();
}
