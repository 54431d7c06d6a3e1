/*
 * Reacts to EditableLetterView's first-char-deleted callback by calling
 * NewFilterFragment.onDoneClick on the stored fragment; no view is passed.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.view.letterview.EditableLetterView;

public final class NewFilterFirstCharDeletedListener implements EditableLetterView.OnFirstCharDeletedListener {
    public final NewFilterFragment fragment;

    public NewFilterFirstCharDeletedListener(NewFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFirstCharDeleted() {
        NewFilterFragment.onDoneClick(fragment);
    }
}
