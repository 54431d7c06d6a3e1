/*
 * Editor action listener that forwards every editor action to MetaSearchFragment.onEditorAction.
 */
package ru.pelraro.search.metasearch.ui.search;

import android.view.KeyEvent;
import android.widget.TextView;

public final class MetaSearchEditorActionListener implements TextView.OnEditorActionListener {

    public final int actionId;
    public final MetaSearchFragment fragment;

    public MetaSearchEditorActionListener(int actionId, MetaSearchFragment fragment) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int editorActionId, KeyEvent actionEvent) {
        // Passes the actionId captured at construction alongside the action id from the event. The
        // returned boolean tells the TextView whether the action was consumed.
        return MetaSearchFragment.onEditorAction(this.actionId, this.fragment, view, editorActionId, actionEvent);
    }
}
