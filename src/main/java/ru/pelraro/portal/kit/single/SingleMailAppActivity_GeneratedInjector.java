package ru.pelraro.portal.kit.single;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that the Hilt component implements to inject this activity's members.
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = SingleMailAppActivity.class)
@GeneratedEntryPoint
public interface SingleMailAppActivity_GeneratedInjector {
  void injectSingleMailAppActivity(SingleMailAppActivity singleMailAppActivity);
}
