package ru.pelraro.ui.calls;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that the Hilt component implements to inject this activity's members.
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = CallsChatActivity.class)
@GeneratedEntryPoint
public interface CallsChatActivity_GeneratedInjector {
  void injectCallsChatActivity(CallsChatActivity callsChatActivity);
}
