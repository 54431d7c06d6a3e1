package ru.pelraro.kaspersky.promo.backdrop;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Fragment-component entry point whose single method injects a PromoBackdropWithEnable;
 * Hilt_PromoBackdropWithEnable reaches it by casting its component during attach.
 */
@OriginatingElement(
    topLevelClass = PromoBackdropWithEnable.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface PromoBackdropWithEnable_GeneratedInjector {
  void injectPromoBackdropWithEnable(PromoBackdropWithEnable promoBackdropWithEnable);
}
