/*
 * Hilt entry point in the activity component, through which the dependencies of CommonReadActivity
 * are injected.
 */
package ru.pelraro.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = CommonReadActivity.class)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface CommonReadActivity_GeneratedInjector {
  /**
   * Fills the given activity's injected fields.
   */
  void injectCommonReadActivity(CommonReadActivity commonReadActivity);
}
