/*
 * Click listener that holds one NewMailFragment and forwards each view click, with the clicked
 * view, to that fragment's static account-view click handler.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.view.View;

public final class NewMailClickListener implements View.OnClickListener {
    public final NewMailFragment fragment;

    public NewMailClickListener(NewMailFragment newMailFragment) {
        this.fragment = newMailFragment;
    }

    @Override
    public final void onClick(View view) {
        NewMailFragment.onAccountViewClick(fragment, view);
    }
}
