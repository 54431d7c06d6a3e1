/*
 * Declares the Hilt entry point, installed in the activity component, through which
 * RegistrationPhoneActivity receives its injected members.
 */
package ru.pelraro.ui.registration;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = RegistrationPhoneActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface RegistrationPhoneActivity_GeneratedInjector {
  void injectRegistrationPhoneActivity(RegistrationPhoneActivity registrationPhoneActivity);
}
