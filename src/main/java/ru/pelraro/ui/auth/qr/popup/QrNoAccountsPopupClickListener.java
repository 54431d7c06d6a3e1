/*
 * Routes a click to QrNoAccountsPopup.onCloseClick with the popup captured at construction and the
 * clicked view.
 */
package ru.pelraro.ui.auth.qr.popup;

import android.view.View;

public final class QrNoAccountsPopupClickListener implements View.OnClickListener {
  public final QrNoAccountsPopup popup;

  public QrNoAccountsPopupClickListener(QrNoAccountsPopup popup) {
    this.popup = popup;
  }

  @Override
  public final void onClick(View view) {
    QrNoAccountsPopup.onCloseClick(popup, view);
  }
}
