/*
 * Forwards a click to LeelooUniversalLoginScreenFragment.onVkIdClick with the fragment captured
 * when the listener was created and the clicked view.
 */
package ru.pelraro.ui.auth.universal;

import android.view.View;

public final class LeelooUniversalLoginScreenInitVkidClickListener implements View.OnClickListener {
  public final LeelooUniversalLoginScreenFragment fragment;

  public LeelooUniversalLoginScreenInitVkidClickListener(LeelooUniversalLoginScreenFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    LeelooUniversalLoginScreenFragment.onVkIdClick(fragment, view);
  }
}
