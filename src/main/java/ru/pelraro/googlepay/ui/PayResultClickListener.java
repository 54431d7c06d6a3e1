/*
 * Routes each click to the static PayResultDialog.onResultClick, passing the stored dialog and the
 * clicked view.
 */
package ru.pelraro.googlepay.ui;

import android.view.View;

public final class PayResultClickListener implements View.OnClickListener{
  public final PayResultDialog dialog;

  public PayResultClickListener(PayResultDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    PayResultDialog.onResultClick(dialog, v);
  }
}
