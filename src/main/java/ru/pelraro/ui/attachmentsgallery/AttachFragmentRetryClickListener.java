/*
 * Turns a click into a call to the fragment's static retry handler. It passes along the fragment
 * captured at construction and the view that was clicked.
 */
package ru.pelraro.ui.attachmentsgallery;

import android.view.View;

public final class AttachFragmentRetryClickListener implements View.OnClickListener {
    public final AttachFragment fragment;

    public AttachFragmentRetryClickListener(AttachFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AttachFragment.onRetryClick(this.fragment, view);
    }
}
