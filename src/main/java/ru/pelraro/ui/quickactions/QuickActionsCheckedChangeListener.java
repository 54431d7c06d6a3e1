/*
 * Radio-group listener that relays each checked-option change, with the group and the new checked
 * id, to QuickActionDialog.onOptionCheckedChanged for the dialog it was built with.
 */
package ru.pelraro.ui.quickactions;

import android.widget.RadioGroup;

public final class QuickActionsCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
   public final QuickActionDialog dialog;

   public QuickActionsCheckedChangeListener(QuickActionDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onCheckedChanged(RadioGroup group, int checkedId) {
      QuickActionDialog.onOptionCheckedChanged(this.dialog, group, checkedId);
   }
}
