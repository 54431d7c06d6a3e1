package ru.pelraro.mailapp;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn
@OriginatingElement
@GeneratedEntryPoint
public interface SplashScreenActivity_GeneratedInjector {
  /**
   * Entry point Hilt_SplashScreenActivity.inject calls through the activity's component.
   */
  void inject(SplashScreenActivity splashScreenActivity);
}
