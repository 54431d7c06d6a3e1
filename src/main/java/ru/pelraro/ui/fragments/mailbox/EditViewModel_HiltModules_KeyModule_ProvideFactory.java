/*
 * Supplies the view model key string from KeyModule through the Factory interface. Both get() and
 * the static provideInstance return the same value, checked to be non-null.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class EditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  /**
   * No state is held, so every call produces the key string afresh.
   */
  @Override
  public String get() {
    return provideInstance();
  }

  public static String provideInstance() {
    // Delegates to KeyModule.provide() and passes the result through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(EditViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final EditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
