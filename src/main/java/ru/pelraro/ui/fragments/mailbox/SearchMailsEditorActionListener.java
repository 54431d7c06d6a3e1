/*
 * Editor-action listener that forwards each action to SearchMailsFragment.onEditorActionFor,
 * adding the search field captured at construction.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

public final class SearchMailsEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchMailsFragment fragment;
    public final AutoCompleteTextView searchView;

    public SearchMailsEditorActionListener(SearchMailsFragment fragment, AutoCompleteTextView searchView) {
        this.fragment = fragment;
        this.searchView = searchView;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // The result is returned as is; on Android, true tells the TextView that the action was
        // consumed.
        return SearchMailsFragment.onEditorActionFor(this.fragment, this.searchView, textView, actionId, keyEvent);
    }
}
