package ru.pelraro.ui.calls;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that the Hilt component implements to inject this activity's members.
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = CallsSurveyActivity.class)
@GeneratedEntryPoint
public interface CallsSurveyActivity_GeneratedInjector {
  void injectCallsSurveyActivity(CallsSurveyActivity callsSurveyActivity);
}
