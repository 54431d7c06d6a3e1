/*
 * The activity component implements this entry point; calling injectFeedbackActivity with a
 * FeedbackActivity sets that activity's @Inject fields and methods from the component.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = FeedbackActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface FeedbackActivity_GeneratedInjector {
  void injectFeedbackActivity(FeedbackActivity feedbackActivity);
}
