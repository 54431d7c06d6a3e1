/*
 * Binds the row that holds the grid of suggests; only the grid's container is looked up. inflate
 * builds the row detached, attaches it to the parent on request, and passes it to bind. bind
 * resolves the grid id under the root and casts the root to LinearLayout, so a differently rooted
 * layout fails there.
 */
package ru.pelraro.search.metasearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ru.pelraro.search.metasearch.R;

/**
 * View binding of superappsearch_item_suggests_compl, written like the generated ones: the views the row uses, by id.
 */
public final class SuperappsearchItemSuggestsComplBinding {

    private final LinearLayout rootView;

    /**
     * Typed as ViewGroup rather than a concrete layout class, so the layout may use any container
     * under this id without a change to the binding.
     */
    public final ViewGroup suggestsItemGrid;

    private SuperappsearchItemSuggestsComplBinding(LinearLayout rootView, ViewGroup suggestsItemGrid) {
        this.rootView = rootView;
        this.suggestsItemGrid = suggestsItemGrid;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SuperappsearchItemSuggestsComplBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.superappsearch_item_suggests_compl, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SuperappsearchItemSuggestsComplBinding bind(View rootView) {
        return new SuperappsearchItemSuggestsComplBinding(
                (LinearLayout) rootView,
                require(rootView, R.id.suggests_item_grid));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T require(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
