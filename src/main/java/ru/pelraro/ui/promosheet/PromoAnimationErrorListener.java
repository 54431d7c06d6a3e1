/*
 * Stateless Lottie failure callback: one shared instance casts each result to Throwable and passes
 * it to PromoAnimationPreloader.onCompositionFailed.
 */
package ru.pelraro.ui.promosheet;

import com.airbnb.lottie.LottieListener;

public final class PromoAnimationErrorListener implements LottieListener {
   public static final PromoAnimationErrorListener INSTANCE = new PromoAnimationErrorListener();

   private PromoAnimationErrorListener() {
   }

   @Override
   public final void onResult(Object result) {
      PromoAnimationPreloader.onCompositionFailed((Throwable)result);
   }
}
