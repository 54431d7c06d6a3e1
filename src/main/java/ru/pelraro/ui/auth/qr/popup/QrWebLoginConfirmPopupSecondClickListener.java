/*
 * Routes a click to QrWebLoginConfirmPopup.onCancelClick, passing the popup given at construction
 * and the view that was clicked.
 */
package ru.pelraro.ui.auth.qr.popup;

import android.view.View;

public final class QrWebLoginConfirmPopupSecondClickListener implements View.OnClickListener {
  public final QrWebLoginConfirmPopup popup;

  public QrWebLoginConfirmPopupSecondClickListener(QrWebLoginConfirmPopup popup) {
    this.popup = popup;
  }

  @Override
  public final void onClick(View view) {
    QrWebLoginConfirmPopup.onCancelClick(popup, view);
  }
}
