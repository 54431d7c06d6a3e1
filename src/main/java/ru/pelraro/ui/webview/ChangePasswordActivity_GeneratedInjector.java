/*
 * Hilt entry point installed in the activity component; its one method lets the Hilt base class
 * inject a ChangePasswordActivity's fields.
 */
package ru.pelraro.ui.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = ChangePasswordActivity.class)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface ChangePasswordActivity_GeneratedInjector {
  void injectChangePasswordActivity(ChangePasswordActivity changePasswordActivity);
}
