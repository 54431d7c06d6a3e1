/*
 * The activity component implements this interface, so injectWriteActivity fills the given
 * WriteActivity's @Inject members from that component's bindings.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = WriteActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface WriteActivity_GeneratedInjector {
  void injectWriteActivity(WriteActivity writeActivity);
}
