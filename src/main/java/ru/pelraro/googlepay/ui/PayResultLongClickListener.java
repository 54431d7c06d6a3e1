/*
 * Routes each long click to PayResultDialog.onResultLongClick and returns its result, which
 * Android reads as whether the long click was consumed.
 */
package ru.pelraro.googlepay.ui;

import android.view.View;

public final class PayResultLongClickListener implements View.OnLongClickListener {
  public final PayResultDialog dialog;

  public PayResultLongClickListener(PayResultDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final boolean onLongClick(View v) {
    return PayResultDialog.onResultLongClick(dialog, v);
  }
}
