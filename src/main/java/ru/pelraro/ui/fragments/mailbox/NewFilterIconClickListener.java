/*
 * Reacts to a CompoundLetterView icon click by calling NewFilterFragment.onRefreshRequested on the
 * stored fragment; no view is passed.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;

public final class NewFilterIconClickListener implements CompoundLetterView.IconClickListener {
    public final NewFilterFragment fragment;

    public NewFilterIconClickListener(NewFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onIconClick() {
        NewFilterFragment.onRefreshRequested(fragment);
    }
}
