/*
 * Hilt entry point in the activity component; Hilt_SplashScreenActivity casts its component to
 * this type and calls it to fill the activity's injected fields.
 */
package ru.pelraro.mailapp;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = SplashScreenActivity.class)
@GeneratedEntryPoint
public interface SplashScreenActivity_GeneratedInjector {
  void injectSplashScreenActivity(SplashScreenActivity splashScreenActivity);
}
