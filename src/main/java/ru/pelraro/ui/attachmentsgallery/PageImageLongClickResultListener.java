/*
 * Bridges the AndroidX fragment result API to a long-click listener. Each result delivered for a
 * request key is forwarded, together with its Bundle, to the listener's static dispatch method,
 * and the captured listener is passed first.
 */
package ru.pelraro.ui.attachmentsgallery;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

public final class PageImageLongClickResultListener implements FragmentResultListener {
    public final ImageFragment.PageImageLongClickListener listener;

    public PageImageLongClickResultListener(ImageFragment.PageImageLongClickListener listener) {
        this.listener = listener;
    }

    @Override // androidx.fragment.app.FragmentResultListener
    public final void onFragmentResult(String requestKey, Bundle result) {
        ImageFragment.PageImageLongClickListener.dispatchResult(this.listener, requestKey, result);
    }
}
