package ru.pelraro.pin;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point installed in ActivityComponent so members of PinValidateActivity can be injected.
 */
@OriginatingElement(
    topLevelClass = PinValidateActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PinValidateActivity_GeneratedInjector {
  void injectPinValidateActivity(PinValidateActivity pinValidateActivity);
}
