/*
 * Click listener that forwards to VkExternalLoginScreenFragment.onBackButtonClick, passing the
 * fragment stored at construction and the clicked view.
 */
package ru.pelraro.ui.auth.universal;

import android.view.View;

public final class VkExternalLoginScreenClickListener implements View.OnClickListener {
  public final VkExternalLoginScreenFragment fragment;

  public VkExternalLoginScreenClickListener(VkExternalLoginScreenFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    VkExternalLoginScreenFragment.onBackButtonClick(fragment, view);
  }
}
