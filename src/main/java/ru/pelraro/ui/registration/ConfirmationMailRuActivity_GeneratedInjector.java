/*
 * Declares the entry point, installed in the activity component, through which that component
 * injects dependencies into a ConfirmationMailRuActivity instance.
 */
package ru.pelraro.ui.registration;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = ConfirmationMailRuActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ConfirmationMailRuActivity_GeneratedInjector {
  void injectConfirmationMailRuActivity(ConfirmationMailRuActivity activity);
}
