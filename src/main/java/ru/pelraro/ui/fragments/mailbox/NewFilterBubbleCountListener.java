/*
 * Reacts to EditableLetterView's bubble-count change by calling
 * NewFilterFragment.onFromAddressesChanged on the stored fragment; no view is passed.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.view.letterview.EditableLetterView;

public final class NewFilterBubbleCountListener implements EditableLetterView.OnChangeBubbleCountListener {
    public final NewFilterFragment fragment;

    public NewFilterBubbleCountListener(NewFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBubbleCountChanged() {
        NewFilterFragment.onFromAddressesChanged(fragment);
    }
}
