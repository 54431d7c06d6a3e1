/*
 * Hilt entry point installed in the activity component; the component calls injectTwoPanelActivity
 * to fill a TwoPanelActivity's injected members.
 */
package ru.pelraro.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = TwoPanelActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface TwoPanelActivity_GeneratedInjector {
  void injectTwoPanelActivity(TwoPanelActivity twoPanelActivity);
}
