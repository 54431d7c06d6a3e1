/*
 * Entry point installed in the activity component; Hilt_ThemePickerActivity casts the activity's
 * component to it and calls injectThemePickerActivity to fill the activity's fields.
 */
package ru.pelraro.ui.theme;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = ThemePickerActivity.class)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface ThemePickerActivity_GeneratedInjector {
  void injectThemePickerActivity(ThemePickerActivity themePickerActivity);
}
