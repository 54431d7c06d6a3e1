/*
 * A Hilt entry point installed in the activity component, which implements it. Its one method
 * injects the members of a MailRuRegistrationActivity.
 */
package ru.pelraro.ui.registration;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = MailRuRegistrationActivity.class)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface MailRuRegistrationActivity_GeneratedInjector {
  void injectMailRuRegistrationActivity(MailRuRegistrationActivity mailRuRegistrationActivity);
}
