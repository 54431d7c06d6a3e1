/*
 * Binds the mail filters strip: five Material chips, for all, to, from, subject and more, held as
 * typed fields. inflate builds the strip detached, adds it to the parent on request, and passes it
 * to bind. bind resolves each chip id under the root and casts the root to LinearLayout.
 * StickyFiltersHelper checks chips by these same R.id values, so a chip's id must match in the
 * layout and in both classes.
 */
package ru.pelraro.search.metasearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.google.android.material.chip.Chip;

import ru.pelraro.search.metasearch.R;

/**
 * View binding of superappsearch_view_mail_filters, written like the generated ones: the views the row uses, by id.
 */
public final class SuperappsearchViewMailFiltersBinding {

    private final LinearLayout rootView;

    /**
     * Each field is typed as Chip, so the layout must hold a Material Chip or a subclass at each
     * id; any other view there fails the cast in bind.
     */
    public final Chip filtersAll;
    public final Chip filtersTo;
    public final Chip filtersFrom;
    public final Chip filtersSubject;
    public final Chip filtersMore;

    private SuperappsearchViewMailFiltersBinding(LinearLayout rootView, Chip filtersAll, Chip filtersTo, Chip filtersFrom, Chip filtersSubject, Chip filtersMore) {
        this.rootView = rootView;
        this.filtersAll = filtersAll;
        this.filtersTo = filtersTo;
        this.filtersFrom = filtersFrom;
        this.filtersSubject = filtersSubject;
        this.filtersMore = filtersMore;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SuperappsearchViewMailFiltersBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.superappsearch_view_mail_filters, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SuperappsearchViewMailFiltersBinding bind(View rootView) {
        return new SuperappsearchViewMailFiltersBinding(
                (LinearLayout) rootView,
                require(rootView, R.id.filters_all),
                require(rootView, R.id.filters_to),
                require(rootView, R.id.filters_from),
                require(rootView, R.id.filters_subject),
                require(rootView, R.id.filters_more));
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
