package ru.pelraro.ui.fragments.view.toolbar.base;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeBaseToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;

/**
 * Creates the toolbar configuration of the Leeloo registration screens: the theme's values, with
 * the Leeloo navigation bar colour (the base configuration gives none).
 */
public class LeelooRegistrationToolbarConfigCreator {

    private final Context context;

    public LeelooRegistrationToolbarConfigCreator(Context context) {
        this.context = context;
    }

    public ThemeToolbarConfiguration createConfig() {
        return new ThemeBaseToolbarConfiguration(context) {
            @Override
            public int getNavigationBarColor() {
                return ContextCompat.getColor(context, R.color.leeloo_navigation_bar_marshmallow);
            }
        };
    }
}
