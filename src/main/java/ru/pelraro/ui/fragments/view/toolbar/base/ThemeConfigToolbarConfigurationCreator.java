package ru.pelraro.ui.fragments.view.toolbar.base;

import android.content.Context;

import ru.pelraro.ui.fragments.view.toolbar.theme.PortalToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;

/**
 * Creates the toolbar configuration of the app's colour theme for screens that style their own
 * toolbar.
 */
public class ThemeConfigToolbarConfigurationCreator {

    private final Context context;

    public ThemeConfigToolbarConfigurationCreator(Context context) {
        this.context = context;
    }

    public ThemeToolbarConfiguration create() {
        return new PortalToolbarConfiguration(context);
    }
}
