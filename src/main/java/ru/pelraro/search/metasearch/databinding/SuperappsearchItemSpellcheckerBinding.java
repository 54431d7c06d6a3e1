/*
 * Binds the spellchecker row to typed fields: the correction text, the link that searches only the
 * query as typed, and the action button. inflate creates the row detached, attaches it to the
 * parent only on request, and hands it to bind. bind resolves the three ids under the root and
 * casts the root to LinearLayout.
 */
package ru.pelraro.search.metasearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelraro.search.metasearch.R;

/**
 * View binding of superappsearch_item_spellchecker, written like the generated ones: the views the row uses, by id.
 */
public final class SuperappsearchItemSpellcheckerBinding {

    private final LinearLayout rootView;

    public final TextView spchText;
    public final TextView spchTextSearchOnlyOrigin;
    /**
     * The button is typed as TextView, so any TextView subclass in the layout binds under this id,
     * a Button included.
     */
    public final TextView spchButton;

    private SuperappsearchItemSpellcheckerBinding(LinearLayout rootView, TextView spchText, TextView spchTextSearchOnlyOrigin, TextView spchButton) {
        this.rootView = rootView;
        this.spchText = spchText;
        this.spchTextSearchOnlyOrigin = spchTextSearchOnlyOrigin;
        this.spchButton = spchButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SuperappsearchItemSpellcheckerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.superappsearch_item_spellchecker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SuperappsearchItemSpellcheckerBinding bind(View rootView) {
        return new SuperappsearchItemSpellcheckerBinding(
                (LinearLayout) rootView,
                require(rootView, R.id.spch_text),
                require(rootView, R.id.spch_text_search_only_origin),
                require(rootView, R.id.spch_button));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T require(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            // The message gives the id's resource name rather than the raw integer, so a missing
            // view can be traced to its layout entry.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
