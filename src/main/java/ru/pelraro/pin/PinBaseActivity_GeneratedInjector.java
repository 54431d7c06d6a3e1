package ru.pelraro.pin;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point installed in ActivityComponent so members of PinBaseActivity can be injected.
 */
@OriginatingElement(
    topLevelClass = PinBaseActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PinBaseActivity_GeneratedInjector {
  void injectPinBaseActivity(PinBaseActivity pinBaseActivity);
}
