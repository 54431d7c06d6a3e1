/*
 * Click listener that forwards to OnPremiseUniversalLoginScreenFragment.onBackButtonClick, passing
 * the fragment stored at construction and the clicked view.
 */
package ru.pelraro.ui.auth.universal;

import android.view.View;

public final class OnPremiseUniversalLoginScreenClickListener implements View.OnClickListener {
  public final OnPremiseUniversalLoginScreenFragment fragment;

  public OnPremiseUniversalLoginScreenClickListener(OnPremiseUniversalLoginScreenFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    OnPremiseUniversalLoginScreenFragment.onBackButtonClick(fragment, view);
  }
}
