package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;

/**
 * Sets up the toolbar of a screen that has no toolbar manager of its own after the theme
 * configuration (paddings), and returns the manager so the caller can read its icons and menus.
 * setupToolbar is not run here: it asks for the navigation bar colour, which
 * ThemeBaseToolbarConfiguration does not give.
 */
public class ToolbarConfigurator {

    public ToolbarManager configure(@NonNull Activity activity, ToolbarWithTitleView toolbar) {
        return configure(activity, toolbar, (ThemeToolbarConfiguration) null);
    }

    /**
     * A corporate build shows no theme picture behind the toolbar, so the toolbar is drawn in the
     * theme's plain colours whatever the theme says.
     */
    public ToolbarManager configureCorpToolbar(@NonNull Activity activity, ToolbarWithTitleView toolbar) {
        ThemeToolbarConfiguration configuration = new ThemeConfigToolbarConfigurationCreator(activity).create();
        configuration.setThemeOn(false);
        return configure(activity, toolbar, configuration);
    }

    /**
     * The shadow under the toolbar is shown or hidden as the configuration says.
     */
    public ToolbarManager configure(@NonNull Activity activity, ToolbarWithTitleView toolbar, View shadow) {
        ToolbarManager manager = configure(activity, toolbar, (ThemeToolbarConfiguration) null);
        shadow.setVisibility(manager.getConfiguration().getShadowVisibility());
        return manager;
    }

    /**
     * A null configuration is replaced with the theme's own.
     */
    public ToolbarManager configure(@NonNull Activity activity, ToolbarWithTitleView toolbar,
                                    @Nullable ThemeToolbarConfiguration configuration) {
        if (configuration == null) {
            configuration = new ThemeConfigToolbarConfigurationCreator(activity).create();
        }
        ToolbarManager manager = new ToolbarManagerFactory().create(activity, configuration, toolbar);
        manager.applyPadding();
        return manager;
    }
}
