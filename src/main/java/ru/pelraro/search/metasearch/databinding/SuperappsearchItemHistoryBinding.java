/*
 * Holds typed references to the views of one history row, found by id when the row is bound.
 * inflate creates the row unattached, attaches it if asked and passes it to bind, which fails on
 * any missing view.
 */
package ru.pelraro.search.metasearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelraro.search.metasearch.R;

/**
 * View binding of superappsearch_item_history, written like the generated ones: the views the row uses, by id.
 */
public final class SuperappsearchItemHistoryBinding {

    private final LinearLayout rootView;

    public final TextView historyFromTo;
    public final TextView historyQuery;
    public final ImageView historyDelete;
    /**
     * Typed as a plain View, so the overlay may be any view class.
     */
    public final View historyDeletingOverlay;

    private SuperappsearchItemHistoryBinding(LinearLayout rootView, TextView historyFromTo, TextView historyQuery, ImageView historyDelete, View historyDeletingOverlay) {
        this.rootView = rootView;
        this.historyFromTo = historyFromTo;
        this.historyQuery = historyQuery;
        this.historyDelete = historyDelete;
        this.historyDeletingOverlay = historyDeletingOverlay;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SuperappsearchItemHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the row itself, not the parent, reaches bind; parent still gives
        // the layout params.
        View root = inflater.inflate(R.layout.superappsearch_item_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SuperappsearchItemHistoryBinding bind(View rootView) {
        // The cast of each found view to its parameter type fails here with ClassCastException
        // when the layout uses another class.
        return new SuperappsearchItemHistoryBinding(
                (LinearLayout) rootView,
                require(rootView, R.id.history_from_to),
                require(rootView, R.id.history_query),
                require(rootView, R.id.history_delete),
                require(rootView, R.id.history_deleting_overlay));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T require(View rootView, int id) {
        // Missing views throw at once with the resource name of their id.
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
