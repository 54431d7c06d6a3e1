/*
 * Deferred task that, when run, applies its captured sheet's navigation bar color through the
 * static bridgeApplyNavigationBarColor.
 */
package ru.pelraro.ui.promosheet;

public final class PromoSheetRunnable implements Runnable {
   public final BottomDrawerPromoSheet sheet;

   public PromoSheetRunnable(BottomDrawerPromoSheet sheet) {
      this.sheet = sheet;
   }

   @Override
   public final void run() {
      BottomDrawerPromoSheet.bridgeApplyNavigationBarColor(this.sheet);
   }
}
