/*
 * Hilt entry point installed in the activity component; its one method injects a MiniappActivity
 * instance's dependencies.
 */
package ru.pelraro.miniapp.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MiniappActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MiniappActivity_GeneratedInjector {
  void injectMiniappActivity(MiniappActivity miniappActivity);
}
