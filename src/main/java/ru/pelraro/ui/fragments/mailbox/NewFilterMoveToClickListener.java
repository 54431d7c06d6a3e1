/*
 * Adapts a click to NewFilterFragment.onMoveToClick, passing the stored fragment and the clicked
 * view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class NewFilterMoveToClickListener implements View.OnClickListener {
    public final NewFilterFragment fragment;

    public NewFilterMoveToClickListener(NewFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        NewFilterFragment.onMoveToClick(fragment, view);
    }
}
