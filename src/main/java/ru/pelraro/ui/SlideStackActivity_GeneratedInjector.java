/*
 * A Hilt entry point installed in the activity component. The component implements it and calls
 * injectSlideStackActivity to fill that activity's @Inject fields.
 */
package ru.pelraro.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = SlideStackActivity.class)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface SlideStackActivity_GeneratedInjector {
  void injectSlideStackActivity(SlideStackActivity slideStackActivity);
}
