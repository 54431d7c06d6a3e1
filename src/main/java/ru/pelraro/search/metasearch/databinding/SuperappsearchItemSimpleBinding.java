/*
 * Binds the four views of a simple row, a suggestion text and a quick answer block, to typed
 * fields. inflate builds the row detached, adds it to the parent only when asked, and passes it to
 * bind. bind finds each id under the root and casts the root to LinearLayout, so a layout whose
 * root is another class fails there.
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
 * View binding of superappsearch_item_simple, written like the generated ones: the views the row uses, by id.
 */
public final class SuperappsearchItemSimpleBinding {

    private final LinearLayout rootView;

    public final TextView suggestText;
    public final View quickAnswerContainer;
    public final ImageView quickAnswerImage;
    public final TextView quickAnswerText;

    private SuperappsearchItemSimpleBinding(LinearLayout rootView, TextView suggestText, View quickAnswerContainer, ImageView quickAnswerImage, TextView quickAnswerText) {
        this.rootView = rootView;
        this.suggestText = suggestText;
        this.quickAnswerContainer = quickAnswerContainer;
        this.quickAnswerImage = quickAnswerImage;
        this.quickAnswerText = quickAnswerText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SuperappsearchItemSimpleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand after inflating detached, so bind always receives the
        // row root, whichever way the flag is set.
        View root = inflater.inflate(R.layout.superappsearch_item_simple, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SuperappsearchItemSimpleBinding bind(View rootView) {
        return new SuperappsearchItemSimpleBinding(
                (LinearLayout) rootView,
                require(rootView, R.id.suggest_text),
                require(rootView, R.id.quick_answer_container),
                require(rootView, R.id.quick_answer_image),
                require(rootView, R.id.quick_answer_text));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T require(View rootView, int id) {
        // findViewById searches the root and all its descendants. An id repeated inside the row
        // yields whichever view the search meets first.
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
