package ru.pelraro.kaspersky;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point the popup casts its component to so it can inject itself.
 */
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = FeatureComingSoonPopup.class
)
@GeneratedEntryPoint
public interface FeatureComingSoonPopup_GeneratedInjector {
  void inject(FeatureComingSoonPopup featureComingSoonPopup);
}
