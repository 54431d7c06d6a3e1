/*
 * Forwards size changes reported by an AnimatingView to the fragment's static handler. It passes
 * the captured fragment, then the new width and height, then the old width and height, in the same
 * order it receives them.
 */
package ru.pelraro.ui.attachmentsgallery;

import ru.pelraro.ui.fragments.view.AnimatingView;

public final class AttachFragmentSizeChangeListener implements AnimatingView.OnSizeChangeListener {
    public final AttachFragment fragment;

    public AttachFragmentSizeChangeListener(AttachFragment fragment) {
        this.fragment = fragment;
    }

    @Override // ru.pelraro.ui.fragments.view.AnimatingView.OnSizeChangeListener
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        AttachFragment.onAnimatingViewSizeChanged(this.fragment, w, h, oldw, oldh);
    }
}
