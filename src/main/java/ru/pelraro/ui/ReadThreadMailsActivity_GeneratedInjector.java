/*
 * Hilt entry point in the activity component whose one method injects the members of a
 * ReadThreadMailsActivity instance.
 */
package ru.pelraro.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = ReadThreadMailsActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ReadThreadMailsActivity_GeneratedInjector {
  void injectReadThreadMailsActivity(ReadThreadMailsActivity readThreadMailsActivity);
}
