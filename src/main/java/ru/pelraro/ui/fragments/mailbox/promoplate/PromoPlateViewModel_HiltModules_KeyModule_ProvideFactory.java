package ru.pelraro.ui.fragments.mailbox.promoplate;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Gives the Hilt view model key of PromoPlateViewModel: its fully qualified class name.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PromoPlateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return "ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateViewModel";
  }
}
