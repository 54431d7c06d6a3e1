/*
 * Captures an adapter, an item position and that item's LogoItem. On click, it passes all three
 * plus the clicked view to HorizontalLogoAdapter.dispatchItemClick, which decides what the click
 * does.
 */
package ru.pelraro.ui.auth.universal;

import android.view.View;

public final class HorizontalLogoAdapterClickListener implements View.OnClickListener {
  public final HorizontalLogoAdapter adapter;

  public final int position;

  public final LogoItem logoItem;

  public HorizontalLogoAdapterClickListener(HorizontalLogoAdapter adapter, int position,
      LogoItem logoItem) {
    this.adapter = adapter;
    this.position = position;
    this.logoItem = logoItem;
  }

  @Override
  public final void onClick(View view) {
    HorizontalLogoAdapter.dispatchItemClick(adapter, position, logoItem, view);
  }
}
