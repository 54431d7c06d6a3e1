/*
 * Click listener tied to one BottomDrawerPromoSheet; each click hands that sheet and the clicked
 * view to the static bridgeDismiss.
 */
package ru.pelraro.ui.promosheet;

import android.view.View;

public final class PromoSheetThirdClickListener implements View.OnClickListener {
   public final BottomDrawerPromoSheet sheet;

   public PromoSheetThirdClickListener(BottomDrawerPromoSheet sheet) {
      this.sheet = sheet;
   }

   @Override
   public final void onClick(View view) {
      BottomDrawerPromoSheet.bridgeDismiss(this.sheet, view);
   }
}
