package ru.pelraro.ui.fragments.settings.security;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that the Hilt component implements to inject this activity's members.
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = SecuritySettingsActivity.class)
@GeneratedEntryPoint
public interface SecuritySettingsActivity_GeneratedInjector {
  void injectSecuritySettingsActivity(SecuritySettingsActivity securitySettingsActivity);
}
