/*
 * Lottie success callback that stores an animate flag and a preloader when built, then passes
 * both, with the result cast to LottieComposition, to the static
 * PromoAnimationPreloader.onCompositionLoaded.
 */
package ru.pelraro.ui.promosheet;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public final class PromoAnimationSuccessListener implements LottieListener {
   public final boolean animate;
   public final PromoAnimationPreloader preloader;

   public PromoAnimationSuccessListener(boolean animate, PromoAnimationPreloader preloader) {
      this.animate = animate;
      this.preloader = preloader;
   }

   @Override
   public final void onResult(Object result) {
      PromoAnimationPreloader.onCompositionLoaded(this.animate, this.preloader, (LottieComposition)result);
   }
}
