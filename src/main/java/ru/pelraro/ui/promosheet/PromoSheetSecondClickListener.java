/*
 * Click listener tied to one BottomDrawerPromoSheet; each click hands that sheet and the clicked
 * view to the static bridgeOnAgreeClicked.
 */
package ru.pelraro.ui.promosheet;

import android.view.View;

public final class PromoSheetSecondClickListener implements View.OnClickListener {
   public final BottomDrawerPromoSheet sheet;

   public PromoSheetSecondClickListener(BottomDrawerPromoSheet sheet) {
      this.sheet = sheet;
   }

   @Override
   public final void onClick(View view) {
      BottomDrawerPromoSheet.bridgeOnAgreeClicked(this.sheet, view);
   }
}
