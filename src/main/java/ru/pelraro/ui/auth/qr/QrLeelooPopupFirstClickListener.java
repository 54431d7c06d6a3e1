/*
 * Forwards a click on the view it is attached to into LeelooPopupDialog.onPrimaryButtonClick,
 * together with the dialog captured at construction.
 */
package ru.pelraro.ui.auth.qr;

import android.view.View;

public final class QrLeelooPopupFirstClickListener implements View.OnClickListener {
  public final LeelooPopupDialog dialog;

  public QrLeelooPopupFirstClickListener(LeelooPopupDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    LeelooPopupDialog.onPrimaryButtonClick(dialog, view);
  }
}
