package ru.pelraro.ui.fragments.view.toolbar.base;

import android.content.Context;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeBaseToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;

/**
 * Creates the toolbar configuration of the Leeloo registration screens.
 */
public class LeelooRegistrationToolbarConfigCreator {

    private final Context context;

    public LeelooRegistrationToolbarConfigCreator(Context context) {
        this.context = context;
    }

    public ThemeToolbarConfiguration createConfig() {
        return new ThemeBaseToolbarConfiguration(context);
    }
}
