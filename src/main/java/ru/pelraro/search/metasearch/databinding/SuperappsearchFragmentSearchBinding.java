/*
 * Holds typed references to the views of the search screen's layout, found once by id so callers
 * don't look them up again. inflate creates the layout without attaching it, attaches it by hand
 * if asked, and hands the root to bind. bind looks up each view through require, which fails fast
 * with the missing id's resource name. The nested loading view gets its own binding through
 * SuperappsearchViewLoadingBinding.bind.
 */
package ru.pelraro.search.metasearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.pelraro.search.metasearch.R;
import ru.pelraro.search.metasearch.ui.mailfilters.MailFiltersView;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView;

/**
 * View binding of superappsearch_fragment_search (the search screen), written like the generated
 * ones: every view with an id, typed as the screen uses it.
 */
public final class SuperappsearchFragmentSearchBinding {

    private final CoordinatorLayout rootView;

    public final CoordinatorLayout searchCoordinator;
    public final CustomToolbar toolbar;
    public final View searchBar;
    public final ImageView searchBack;
    public final EditText searchInput;
    public final ImageView searchClear;
    public final ImageView searchIcon;
    public final MailFiltersView searchMailFilters;
    public final SwipeRefreshLayout searchRefresh;
    public final RecyclerView searchResults;
    public final TextView searchNotFound;
    public final View searchAdvancedFiltersBackground;
    public final AdvancedFiltersView searchAdvancedFilters;
    /**
     * A nested binding over the loading view rather than a View, built by its own bind from the
     * view found at search_loading.
     */
    public final SuperappsearchViewLoadingBinding searchLoading;

    private SuperappsearchFragmentSearchBinding(CoordinatorLayout rootView, CustomToolbar toolbar,
            View searchBar, ImageView searchBack, EditText searchInput, ImageView searchClear,
            ImageView searchIcon, MailFiltersView searchMailFilters, SwipeRefreshLayout searchRefresh,
            RecyclerView searchResults, TextView searchNotFound, View searchAdvancedFiltersBackground,
            AdvancedFiltersView searchAdvancedFilters, SuperappsearchViewLoadingBinding searchLoading) {
        this.rootView = rootView;
        // The layout's root is itself the coordinator, so this field and rootView hold the same
        // object and bind casts the root instead of looking it up.
        this.searchCoordinator = rootView;
        this.toolbar = toolbar;
        this.searchBar = searchBar;
        this.searchBack = searchBack;
        this.searchInput = searchInput;
        this.searchClear = searchClear;
        this.searchIcon = searchIcon;
        this.searchMailFilters = searchMailFilters;
        this.searchRefresh = searchRefresh;
        this.searchResults = searchResults;
        this.searchNotFound = searchNotFound;
        this.searchAdvancedFiltersBackground = searchAdvancedFiltersBackground;
        this.searchAdvancedFilters = searchAdvancedFilters;
        this.searchLoading = searchLoading;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static SuperappsearchFragmentSearchBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false still uses parent for layout params but returns the
        // inflated view itself, not the parent, which is what bind must get; the view is attached
        // afterwards by hand. Passing true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.superappsearch_fragment_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SuperappsearchFragmentSearchBinding bind(View rootView) {
        // Arguments go in the constructor's parameter order; the unchecked cast in require only
        // fails here, with ClassCastException, when a found view is of another class than its
        // parameter.
        return new SuperappsearchFragmentSearchBinding(
                (CoordinatorLayout) rootView,
                require(rootView, R.id.toolbar),
                require(rootView, R.id.search_bar),
                require(rootView, R.id.search_back),
                require(rootView, R.id.search_input),
                require(rootView, R.id.search_clear),
                require(rootView, R.id.search_icon),
                require(rootView, R.id.search_mail_filters),
                require(rootView, R.id.search_refresh),
                require(rootView, R.id.search_results),
                require(rootView, R.id.search_not_found),
                require(rootView, R.id.search_advanced_filters_background),
                require(rootView, R.id.search_advanced_filters),
                SuperappsearchViewLoadingBinding.bind(require(rootView, R.id.search_loading)));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T require(View rootView, int id) {
        // findViewById searches the whole tree under rootView, the root included; a missing id
        // throws at once with its resource name rather than leaving a null field.
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
