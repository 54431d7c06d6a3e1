/*
 * Binds a fragment to one fixed string at construction. Each click passes that same string, the
 * fragment and the clicked view to LeelooUniversalLoginScreenFragment.onTextClick.
 */
package ru.pelraro.ui.auth.universal;

import android.view.View;

public final class LeelooUniversalLoginScreenTextClickListener implements View.OnClickListener {
  public final LeelooUniversalLoginScreenFragment fragment;

  public final String text;

  public LeelooUniversalLoginScreenTextClickListener(LeelooUniversalLoginScreenFragment fragment,
      String text) {
    this.fragment = fragment;
    this.text = text;
  }

  @Override
  public final void onClick(View view) {
    LeelooUniversalLoginScreenFragment.onTextClick(fragment, text, view);
  }
}
