package ru.pelraro.ui.fragments.view.toolbar.theme;

import android.content.Context;

/**
 * Creates the toolbar configuration of the slide stack (mail list) screen.
 */
public class SlideStackToolbarConfigurationCreator {

    private final Context context;

    public SlideStackToolbarConfigurationCreator(Context context) {
        this.context = context;
    }

    public ThemeToolbarConfiguration create() {
        return new PortalToolbarConfiguration(context);
    }
}
