/*
 * Binds the loading spinner. There is no inflate here: the caller passes an already inflated root,
 * the spinner is looked up by id under it, and the root is cast to FrameLayout.
 */
package ru.pelraro.search.metasearch.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import ru.pelraro.search.metasearch.R;

/**
 * View binding of superappsearch_view_loading (the search screen's loading spinner), written like
 * the generated ones.
 */
public final class SuperappsearchViewLoadingBinding {

    private final FrameLayout rootView;

    public final ProgressBar searchLoading;

    private SuperappsearchViewLoadingBinding(FrameLayout rootView, ProgressBar searchLoading) {
        this.rootView = rootView;
        this.searchLoading = searchLoading;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static SuperappsearchViewLoadingBinding bind(View rootView) {
        // The missing-view check is written inline for this single view. A layout without the
        // spinner throws with the id's resource name.
        ProgressBar searchLoading = rootView.findViewById(R.id.search_loading_progress);
        if (searchLoading == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.search_loading_progress));
        }
        return new SuperappsearchViewLoadingBinding((FrameLayout) rootView, searchLoading);
    }
}
