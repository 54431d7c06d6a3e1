/*
 * Click listener that forwards each click, with the captured dialog and the clicked view, to the
 * static QuickActionDialog.bindSaveClick.
 */
package ru.pelraro.ui.quickactions;

import android.view.View;

public final class QuickActionsSecondClickListener implements View.OnClickListener {
   public final QuickActionDialog dialog;

   public QuickActionsSecondClickListener(QuickActionDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      QuickActionDialog.bindSaveClick(this.dialog, view);
   }
}
