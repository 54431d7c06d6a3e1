package ru.pelraro.kaspersky;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point the popup casts its component to so it can inject itself.
 */
@InstallIn
@OriginatingElement
@GeneratedEntryPoint
public interface FeatureComingSoonPopup_GeneratedInjector {
  void injectFeatureComingSoonPopup(FeatureComingSoonPopup featureComingSoonPopup);
}
