/*
 * Click listener that forwards to LeelooUniversalLoginScreenFragment.onBackButtonClick, passing
 * the fragment stored at construction and the clicked view.
 */
package ru.pelraro.ui.auth.universal;

import android.view.View;

public final class LeelooUniversalLoginScreenClickListener implements View.OnClickListener {
  public final LeelooUniversalLoginScreenFragment fragment;

  public LeelooUniversalLoginScreenClickListener(LeelooUniversalLoginScreenFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    LeelooUniversalLoginScreenFragment.onBackButtonClick(fragment, view);
  }
}
