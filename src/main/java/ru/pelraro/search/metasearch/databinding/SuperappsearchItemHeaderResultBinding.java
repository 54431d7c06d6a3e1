/*
 * Holds typed references to the two text views of a result section header, found by id on binding;
 * inflate creates the row unattached and hands it to bind.
 */
package ru.pelraro.search.metasearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelraro.search.metasearch.R;

/**
 * View binding of superappsearch_item_header_result, written like the generated ones: the views the row uses, by id.
 */
public final class SuperappsearchItemHeaderResultBinding {

    private final LinearLayout rootView;

    public final TextView resultHeader;
    public final TextView resultHeaderAll;

    private SuperappsearchItemHeaderResultBinding(LinearLayout rootView, TextView resultHeader, TextView resultHeaderAll) {
        this.rootView = rootView;
        this.resultHeader = resultHeader;
        this.resultHeaderAll = resultHeaderAll;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SuperappsearchItemHeaderResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; when attachToParent is true the row is
        // added afterwards, so bind still receives the row rather than the parent.
        View root = inflater.inflate(R.layout.superappsearch_item_header_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SuperappsearchItemHeaderResultBinding bind(View rootView) {
        // Both views must exist and be TextViews, and the root a LinearLayout, or binding throws.
        return new SuperappsearchItemHeaderResultBinding(
                (LinearLayout) rootView,
                require(rootView, R.id.result_header),
                require(rootView, R.id.result_header_all));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T require(View rootView, int id) {
        // A null result is turned into a NullPointerException naming the id, so failures point at
        // the layout.
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
