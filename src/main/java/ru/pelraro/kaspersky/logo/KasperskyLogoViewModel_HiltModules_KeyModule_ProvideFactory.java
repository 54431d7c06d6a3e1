/*
 * Factory form of the logo KeyModule.provide. get delegates to provideInstance, which calls
 * provide and throws NullPointerException through checkNotNullFromProvides if the result is null.
 * No state is kept, so every get yields the same constant string.
 */
package ru.pelraro.kaspersky.logo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class KasperskyLogoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provideInstance();
  }

  public static String provideInstance() {
    return Preconditions.checkNotNullFromProvides(KasperskyLogoViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holds one instance, created when this nested class is first initialised.
   */
  private static final class InstanceHolder {
    private static final KasperskyLogoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KasperskyLogoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
