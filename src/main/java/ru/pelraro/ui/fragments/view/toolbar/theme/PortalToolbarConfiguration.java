package ru.pelraro.ui.fragments.view.toolbar.theme;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

/**
 * Toolbar configuration of the mail screen inside the portal: the theme's values, with the
 * navigation bar in the Leeloo colour that the base configuration does not give.
 */
public class PortalToolbarConfiguration extends ThemeBaseToolbarConfiguration {

    public PortalToolbarConfiguration(Context context) {
        super(context);
    }

    @ColorInt
    @Override
    public int getNavigationBarColor() {
        return ContextCompat.getColor(context, R.color.leeloo_navigation_bar_marshmallow);
    }
}
