/*
 * Entry point in the activity component through which Hilt injects the members of
 * BaseRegistrationConfirmActivity; the annotations bind it to that class and component.
 */
package ru.pelraro.registration.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = BaseRegistrationConfirmActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BaseRegistrationConfirmActivity_GeneratedInjector {
  void injectBaseRegistrationConfirmActivity(BaseRegistrationConfirmActivity baseRegistrationConfirmActivity);
}
