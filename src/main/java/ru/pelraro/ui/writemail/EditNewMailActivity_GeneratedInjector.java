/*
 * Entry point installed in the activity component, which implements it; injectEditNewMailActivity
 * fills the @Inject members of the EditNewMailActivity passed in.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = EditNewMailActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface EditNewMailActivity_GeneratedInjector {
  void injectEditNewMailActivity(EditNewMailActivity editNewMailActivity);
}
