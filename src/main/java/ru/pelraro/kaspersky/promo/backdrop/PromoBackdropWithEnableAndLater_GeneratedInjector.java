package ru.pelraro.kaspersky.promo.backdrop;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point installed in the fragment component whose single method injects a
 * PromoBackdropWithEnableAndLater; Hilt_PromoBackdropWithEnableAndLater casts its component to
 * this type and calls it during attach.
 */
@OriginatingElement(
    topLevelClass = PromoBackdropWithEnableAndLater.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface PromoBackdropWithEnableAndLater_GeneratedInjector {
  void injectPromoBackdropWithEnableAndLater(PromoBackdropWithEnableAndLater promoBackdropWithEnableAndLater);
}
