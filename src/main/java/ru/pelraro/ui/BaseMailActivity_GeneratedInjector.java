/*
 * Hilt entry point in the activity component, through which the dependencies of BaseMailActivity
 * are injected.
 */
package ru.pelraro.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = BaseMailActivity.class)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface BaseMailActivity_GeneratedInjector {
  /**
   * Fills the given activity's injected fields.
   */
  void injectBaseMailActivity(BaseMailActivity baseMailActivity);
}
