/*
 * Click listener that holds a FragmentActivity rather than a dialog; each click passes that
 * activity and the clicked view to the static QuickActionDialog.onSettingsClicked.
 */
package ru.pelraro.ui.quickactions;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class QuickActionsFirstClickListener implements View.OnClickListener {
   public final FragmentActivity activity;

   public QuickActionsFirstClickListener(FragmentActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      QuickActionDialog.onSettingsClicked(this.activity, view);
   }
}
