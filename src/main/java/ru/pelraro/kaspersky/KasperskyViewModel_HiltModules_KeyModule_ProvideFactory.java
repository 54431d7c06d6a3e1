/*
 * Factory form of KeyModule.provide. get delegates to provideInstance, which calls provide and
 * throws NullPointerException through checkNotNullFromProvides if provide returns null. The
 * factory holds no state, so every get returns the same constant string.
 */
package ru.pelraro.kaspersky;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class KasperskyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provideInstance();
  }

  public static String provideInstance() {
    return Preconditions.checkNotNullFromProvides(KasperskyViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Creates its single instance when this nested class is first initialised.
   */
  private static final class InstanceHolder {
    private static final KasperskyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KasperskyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
