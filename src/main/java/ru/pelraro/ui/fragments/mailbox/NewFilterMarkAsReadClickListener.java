/*
 * Adapts a click to NewFilterFragment.onMarkAsReadContainerClick, passing the stored fragment and
 * the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class NewFilterMarkAsReadClickListener implements View.OnClickListener {
    public final NewFilterFragment fragment;

    public NewFilterMarkAsReadClickListener(NewFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        NewFilterFragment.onMarkAsReadContainerClick(fragment, view);
    }
}
