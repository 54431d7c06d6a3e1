/*
 * Click listener tied to one BottomDrawerPromoSheet; each click hands that sheet and the clicked
 * view to the static bridgeOnSecondaryClicked.
 */
package ru.pelraro.ui.promosheet;

import android.view.View;

public final class PromoSheetFirstClickListener implements View.OnClickListener {
   public final BottomDrawerPromoSheet sheet;

   public PromoSheetFirstClickListener(BottomDrawerPromoSheet sheet) {
      this.sheet = sheet;
   }

   @Override
   public final void onClick(View view) {
      BottomDrawerPromoSheet.bridgeOnSecondaryClicked(this.sheet, view);
   }
}
