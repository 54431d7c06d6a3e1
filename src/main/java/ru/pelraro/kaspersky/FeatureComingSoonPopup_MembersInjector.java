package ru.pelraro.kaspersky;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

/**
 * Dagger members injector that writes the analytics dependency directly into the popup's field.
 */
@QualifierMetadata
@DaggerGenerated
public final class FeatureComingSoonPopup_MembersInjector implements MembersInjector<FeatureComingSoonPopup> {
  @InjectedFieldSignature
  public static void injectAnalytics(FeatureComingSoonPopup instance,
      KasperskyAnalytics analytics) {
    instance.analytics = analytics;
  }
}
