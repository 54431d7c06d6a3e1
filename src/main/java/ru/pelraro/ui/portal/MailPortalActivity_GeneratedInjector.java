/*
 * A Hilt entry point installed in the activity component, which implements it. Its one method
 * injects the members of a MailPortalActivity.
 */
package ru.pelraro.ui.portal;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = MailPortalActivity.class)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface MailPortalActivity_GeneratedInjector {
  void injectMailPortalActivity(MailPortalActivity mailPortalActivity);
}
