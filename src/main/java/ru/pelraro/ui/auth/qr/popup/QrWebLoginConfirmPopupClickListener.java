/*
 * Routes a click to QrWebLoginConfirmPopup.onOkClick, passing the popup given at construction and
 * the view that was clicked.
 */
package ru.pelraro.ui.auth.qr.popup;

import android.view.View;

public final class QrWebLoginConfirmPopupClickListener implements View.OnClickListener {
  public final QrWebLoginConfirmPopup popup;

  public QrWebLoginConfirmPopupClickListener(QrWebLoginConfirmPopup popup) {
    this.popup = popup;
  }

  @Override
  public final void onClick(View view) {
    QrWebLoginConfirmPopup.onOkClick(popup, view);
  }
}
