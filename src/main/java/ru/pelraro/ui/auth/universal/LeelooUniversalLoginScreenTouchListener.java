/*
 * Touch listener that delegates to LeelooUniversalLoginScreenFragment.onScreenTouch and returns
 * its result, so the fragment decides whether the touch is consumed; returning true stops further
 * handling of the event.
 */
package ru.pelraro.ui.auth.universal;

import android.view.MotionEvent;
import android.view.View;

public final class LeelooUniversalLoginScreenTouchListener implements View.OnTouchListener {
  public final LeelooUniversalLoginScreenFragment fragment;

  public LeelooUniversalLoginScreenTouchListener(LeelooUniversalLoginScreenFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    return LeelooUniversalLoginScreenFragment.onScreenTouch(fragment, view, motionEvent);
  }
}
