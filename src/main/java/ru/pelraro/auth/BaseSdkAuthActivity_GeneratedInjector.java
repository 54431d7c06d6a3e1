/*
 * Hilt entry point in the activity component through which BaseSdkAuthActivity receives its
 * injected fields, such as Analytics.
 */
package ru.pelraro.auth;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BaseSdkAuthActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BaseSdkAuthActivity_GeneratedInjector {
  void injectBaseSdkAuthActivity(BaseSdkAuthActivity baseSdkAuthActivity);
}
