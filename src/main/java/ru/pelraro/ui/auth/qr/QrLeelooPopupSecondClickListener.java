/*
 * Forwards a click to LeelooPopupDialog.onSecondaryButtonClick, handing over the dialog captured
 * at construction together with the clicked view.
 */
package ru.pelraro.ui.auth.qr;

import android.view.View;

public final class QrLeelooPopupSecondClickListener implements View.OnClickListener {
  public final LeelooPopupDialog dialog;

  public QrLeelooPopupSecondClickListener(LeelooPopupDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    LeelooPopupDialog.onSecondaryButtonClick(dialog, view);
  }
}
