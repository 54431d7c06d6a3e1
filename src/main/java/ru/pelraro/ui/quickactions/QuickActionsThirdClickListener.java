/*
 * Click listener that passes the captured dialog and the clicked view to the static
 * QuickActionDialog.onCloseClicked on each tap.
 */
package ru.pelraro.ui.quickactions;

import android.view.View;

public final class QuickActionsThirdClickListener implements View.OnClickListener {
   public final QuickActionDialog dialog;

   public QuickActionsThirdClickListener(QuickActionDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      QuickActionDialog.onCloseClicked(this.dialog, view);
   }
}
