package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;

/**
 * Creates the manager that styles an activity's toolbar after a theme configuration. The toolbar
 * may be null when only the window (navigation bar) is styled.
 */
public class ToolbarManagerFactory {

    public ToolbarManager create(@NonNull Activity activity, ThemeToolbarConfiguration configuration,
                                 @Nullable ToolbarWithTitleView toolbar) {
        return new LeelooSupportToolbarManager(activity, configuration, toolbar);
    }
}
