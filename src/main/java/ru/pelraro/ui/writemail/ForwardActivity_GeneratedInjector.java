/*
 * An activity component entry point; injectForwardActivity sets the @Inject members of the
 * ForwardActivity it receives from that component's bindings.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = ForwardActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ForwardActivity_GeneratedInjector {
  void injectForwardActivity(ForwardActivity forwardActivity);
}
