/*
 * Holds a click callback and a FromScreen value, both fixed at construction. On each click, it
 * hands both, plus the clicked view, to the static EsiaButtonView.handleClick.
 */
package ru.pelraro.ui.auth.universal.esia;

import android.view.View;

public final class EsiaButtonClickListener implements View.OnClickListener {
  public final EsiaButtonView.ClickListener listener;

  public final EsiaButtonView.ClickListener.FromScreen fromScreen;

  public EsiaButtonClickListener(EsiaButtonView.ClickListener listener,
      EsiaButtonView.ClickListener.FromScreen fromScreen) {
    this.listener = listener;
    this.fromScreen = fromScreen;
  }

  @Override
  public final void onClick(View view) {
    EsiaButtonView.handleClick(listener, fromScreen, view);
  }
}
