/*
 * Forwards a click to UniversalLoginScreenFragment.onEmailLogoClick along with the fragment
 * captured at construction and the clicked view.
 */
package ru.pelraro.ui.auth.universal;

import android.view.View;

public final class UniversalLoginScreenClickListener implements View.OnClickListener {
  public final UniversalLoginScreenFragment fragment;

  public UniversalLoginScreenClickListener(UniversalLoginScreenFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    UniversalLoginScreenFragment.onEmailLogoClick(fragment, view);
  }
}
