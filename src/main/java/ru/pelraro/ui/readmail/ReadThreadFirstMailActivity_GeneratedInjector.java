/*
 * Hilt entry point installed in the activity component; its one method lets
 * Hilt_ReadThreadFirstMailActivity.inject fill in a ReadThreadFirstMailActivity's members.
 */
package ru.pelraro.ui.readmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = ReadThreadFirstMailActivity.class)
@GeneratedEntryPoint
public interface ReadThreadFirstMailActivity_GeneratedInjector {
   void injectReadThreadFirstMailActivity(ReadThreadFirstMailActivity activity);
}
