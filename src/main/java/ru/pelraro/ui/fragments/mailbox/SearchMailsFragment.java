package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.logic.cmd.SearchSuggestionsCmd;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.logic.folders.SearchMessagesController;
import ru.pelraro.logic.usecase.BottomBarState;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.CustomSearchToolbar;
import ru.pelraro.ui.fragments.SearchViewTypeFactoryCreator;
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter;
import ru.pelraro.ui.fragments.adapter.PeopleSearchSuggestionsAdapter;
import ru.pelraro.ui.fragments.adapter.RecentSearchesAdapter;
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter;
import ru.pelraro.ui.fragments.adapter.SectionedSearchSuggestionsAdapter;
import ru.pelraro.ui.fragments.adapter.SimpleSearchSuggestionsAdapter;
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory;
import ru.pelraro.ui.fragments.mailbox.list.SearchItemsListView;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * The mail search screen: the query field of the host's search toolbar with its suggestions
 * (recent searches, people, server suggestions), and the list of letters that match the search.
 * The search arrives in the arguments ("extra_search_query", "extra_search_type"); a search started
 * here replaces it and is kept among the recent searches.
 */
@LogConfig(logLevel = Level.D, logTag = "SearchMailsFragment")
public class SearchMailsFragment extends BaseAdvertisingWithSnackBarFragment implements SearchItemsListView {

    private static final Log LOG = Log.getLog(SearchMailsFragment.class);

    private static final String EXTRA_SEARCH_QUERY = "extra_search_query";
    private static final String EXTRA_SEARCH_TYPE = "extra_search_type";
    private static final String ANALYTICS_FROM = "search";

    /**
     * Which field of the letters the search text is matched against; TEXT matches any.
     */
    public enum SearchType {
        TEXT,
        FROM,
        TO,
        SUBJECT
    }

    /**
     * Collects what the search suggestions showed: how many recent searches and suggestions the
     * list held, which people it offered, and each recent search row as it is shown.
     */
    public interface SuggestAnalytics {

        void onRecentSearchShown(int position, RecentMailboxSearch search);

        void setRecentSearchesCount(int count);

        void setSuggestionsCount(int count);

        void setPeopleSuggestions(List<?> suggestions);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refreshSuggestionsRunnable = new SearchMailsRefreshRunnable(this);
    private final Runnable dismissSearchRunnable = new SearchMailsUpdateRunnable(this);
    private final SuggestAnalyticsImpl suggestAnalytics = new SuggestAnalyticsImpl();

    private MailboxSearch search;
    private SearchType searchType = SearchType.TEXT;
    private SearchAnalyticsHandler searchAnalyticsHandler;
    private SearchMessagesController searchController;
    private ToolbarManager toolbarManager;
    @Nullable
    private CustomSearchToolbar searchToolbar;
    @Nullable
    private AutoCompleteTextView searchField;
    @Nullable
    private SectionedSearchSuggestionsAdapter suggestionsAdapter;
    @Nullable
    private RecentSearchesAdapter recentSearchesAdapter;
    private List<RecentMailboxSearch> recentSearches = Collections.emptyList();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        searchAnalyticsHandler = new SearchAnalyticsHandler(context);
        getAnalytics().addHandler(searchAnalyticsHandler);
    }

    /**
     * The saved search wins over the one of the arguments; without either the search is empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle source = savedInstanceState != null ? savedInstanceState : getArguments();
        if (source != null && source.getSerializable(EXTRA_SEARCH_QUERY) != null) {
            search = (MailboxSearch) source.getSerializable(EXTRA_SEARCH_QUERY);
        } else {
            search = new MailboxSearch.Builder().setSearchText("").build();
        }
        if (source != null && source.getString(EXTRA_SEARCH_TYPE) != null) {
            searchType = SearchType.valueOf(source.getString(EXTRA_SEARCH_TYPE));
        }
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        searchToolbar = (CustomSearchToolbar) requireActivity().findViewById(R.id.toolbar);
        if (searchToolbar != null) {
            // The screen's action bar: its options menu brings the cancel and search buttons.
            ((AppCompatActivity) requireActivity()).setSupportActionBar(searchToolbar);
        }
        toolbarManager = new ToolbarManagerFactory().create(requireActivity(), getToolbarConfiguration(), searchToolbar);
        toolbarManager.setupToolbar();
        if (searchToolbar != null) {
            searchToolbar.setNavigationIcon(getNavigationDrawable());
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setupListView();
        if (searchToolbar != null) {
            setupSearchField(searchToolbar.getSearchField());
        }
        return view;
    }

    /**
     * The search toolbar's cancel and search buttons come with the menu; once they are laid out
     * the toolbar moves them to its end and shows the query field.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        if (!isEditMode() && searchToolbar != null && !searchToolbar.isAnimationDone()) {
            menuInflater.inflate(toolbarManager.getConfiguration().getMailsSearchMenu(), menu);
            searchToolbar.post(searchToolbar::animateToSearch);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            MailAppDependencies.analytics(getContext()).searchView();
        }
        // A search that came with the screen (from a letter or a contact) runs at once; an empty
        // one waits for the user's query.
        if (!isEmptySearch(search)) {
            searchController.startSearch(search, QuerySource.USER);
        } else if (searchToolbar != null) {
            searchToolbar.postShowKeyboard();
        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(refreshSuggestionsRunnable);
        handler.removeCallbacks(dismissSearchRunnable);
        if (searchField != null) {
            searchField.setOnEditorActionListener(null);
            searchField.setOnTouchListener(null);
            searchField.setOnItemClickListener(null);
            searchField.setAdapter(null);
        }
        searchField = null;
        suggestionsAdapter = null;
        recentSearchesAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(EXTRA_SEARCH_QUERY, search);
        outState.putString(EXTRA_SEARCH_TYPE, searchType.name());
    }

    private void setupSearchField(AutoCompleteTextView field) {
        searchField = field;
        List<PeopleSearchSuggestion> people = new CopyOnWriteArrayList<>();
        suggestionsAdapter = new SectionedSearchSuggestionsAdapter(requireContext(),
                people, getDataManager().getMailboxContext(), suggestAnalytics);
        recentSearchesAdapter = new RecentSearchesAdapter(requireContext(), Collections.<RecentMailboxSearch>emptyList(), suggestAnalytics);
        // The adapter reads its sections by index: recent searches, people, then suggestions.
        suggestionsAdapter.addSection(new SectionedListAdapter.Section(getString(R.string.search_suggest_recent_header),
                recentSearchesAdapter));
        suggestionsAdapter.addSection(new SectionedListAdapter.Section(getString(R.string.search_suggest_people_header),
                new PeopleSearchSuggestionsAdapter(requireContext())));
        suggestionsAdapter.addSection(new SectionedListAdapter.Section(getString(R.string.search_suggest_simple_header),
                new SimpleSearchSuggestionsAdapter(requireContext())));
        field.setAdapter(suggestionsAdapter);
        field.setText(getSearchText(search));
        field.setOnEditorActionListener(new SearchMailsEditorActionListener(this, field));
        field.setOnTouchListener(new SearchMailsTouchListener(this));
        field.setOnItemClickListener(new SuggestionClickListener());
        if (searchToolbar != null) {
            searchToolbar.setCancelClickListener(new SearchMailsClickListener(this));
            searchToolbar.setSearchActive(false);
        }
        loadPeople(people);
    }

    /**
     * Asks for the people the account writes with and the newest searches; once they come, the
     * people are offered among the suggestions and the searches while the field is empty, at once
     * when the field has the focus.
     */
    private void loadPeople(List<PeopleSearchSuggestion> people) {
        Context context = requireContext().getApplicationContext();
        SearchSuggestionsCmd command = new SearchSuggestionsCmd(context, getDataManager().getMailboxContext());
        command.execute(Locator.locate(context, RequestArbiter.class)).observe(Schedulers.mainThread(),
                new CompleteObserver<Object>() {
                    @Override
                    public void onComplete() {
                        people.addAll(command.getPeopleSuggestions());
                        recentSearches = command.getRecentSearches();
                        if (searchField != null && searchField.hasFocus()) {
                            updateSuggestions();
                        }
                    }
                });
    }

    /**
     * The text the search looks for in the field of its type; the free text otherwise.
     */
    private static String getSearchText(MailboxSearch search) {
        if (!TextUtils.isEmpty(search.getFrom())) {
            return search.getFrom();
        } else if (!TextUtils.isEmpty(search.getTo())) {
            return search.getTo();
        } else if (!TextUtils.isEmpty(search.getSubject())) {
            return search.getSubject();
        }
        return search.getSearchText() == null ? "" : search.getSearchText();
    }

    private static boolean isEmptySearch(MailboxSearch search) {
        return TextUtils.isEmpty(getSearchText(search)) && search.getMailBoxFolder() == null
                && search.getSearchCategory() == null && search.getTransactionCategory() == null;
    }

    /**
     * Builds the search of the given text in the field of the current type, keeping the folder of
     * the current search.
     */
    private MailboxSearch createSearch(String text) {
        MailboxSearch.Builder builder = new MailboxSearch.Builder().setMailBoxFolder(search.getMailBoxFolder());
        switch (searchType) {
            case FROM:
                builder.setFrom(text);
                break;
            case TO:
                builder.setTo(text);
                break;
            case SUBJECT:
                builder.setSubject(text);
                break;
            case TEXT:
            default:
                builder.setSearchText(text);
                break;
        }
        return builder.build();
    }

    /**
     * Runs the search of the given text: stores it among the recent searches, reports it and hands
     * it to the list. An empty text starts nothing.
     */
    private void startSearch(String text, QuerySource querySource) {
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        search = createSearch(text.trim());
        getDataManager().saveRecentSearch(new RecentMailboxSearch(search));
        MailItemTransactionCategory category = search.getTransactionCategory() != null
                ? search.getTransactionCategory() : search.getSearchCategory();
        searchAnalyticsHandler.trackSearchStarted(TextUtils.isEmpty(search.getSearchText()) ? text.trim() : search.getSearchText(),
                querySource.getAlias(), category == null ? null : category.name().toLowerCase(), true);
        searchController.startSearch(search, querySource);
        dismissSearch();
    }

    /**
     * The cancel button of the search toolbar leaves the search.
     */
    private void onSearchButtonClick(View view) {
        dismissSearch();
        getListener().onMailsClosed();
    }

    /**
     * The keyboard's search (or enter) key starts the search of the field's text.
     */
    private boolean onEditorAction(AutoCompleteTextView searchView, int actionId, @Nullable KeyEvent event) {
        boolean enterPressed = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_SEARCH || enterPressed) {
            startSearch(searchView.getText().toString(), QuerySource.USER);
            return true;
        }
        return false;
    }

    /**
     * A tap on the field shows the suggestions for its text; the touch itself goes on to the field.
     */
    private boolean onSearchInputTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            MailAppDependencies.analytics(getContext()).onClickSearchInput(ANALYTICS_FROM);
            handler.removeCallbacks(refreshSuggestionsRunnable);
            handler.post(refreshSuggestionsRunnable);
        }
        return false;
    }

    private void updateSuggestions() {
        AutoCompleteTextView field = searchField;
        if (field == null || suggestionsAdapter == null) {
            return;
        }
        final CharSequence query = field.getText();
        final boolean emptyQuery = TextUtils.isEmpty(query.toString().trim());
        suggestionsAdapter.getFilter().filter(query, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                // An empty field offers the newest searches.
                if (emptyQuery && recentSearchesAdapter != null && suggestionsAdapter != null) {
                    recentSearchesAdapter.setSearches(recentSearches);
                    suggestAnalytics.setRecentSearchesCount(recentSearches.size());
                    suggestionsAdapter.notifyDataSetChanged();
                }
                suggestAnalytics.onSuggestionsShown(query.toString());
                if (searchField != null && searchField.getWindowToken() != null && (!emptyQuery || !recentSearches.isEmpty())) {
                    searchField.showDropDown();
                }
            }
        });
    }

    private void dismissSearch() {
        if (searchField != null) {
            searchField.dismissDropDown();
            searchField.clearFocus();
        }
        if (getActivity() != null) {
            BaseToolbarActivity.hideKeyboard(getActivity());
        }
    }

    /**
     * The folder the search is limited to; null when it spans every folder.
     */
    @Nullable
    private Long getFilterFolderId() {
        MailBoxFolder folder = search == null ? null : search.getMailBoxFolder();
        return folder == null ? null : folder.getId();
    }

    public static void onSearchButtonClickFor(SearchMailsFragment fragment, View view) {
        fragment.onSearchButtonClick(view);
    }

    public static boolean onEditorActionFor(SearchMailsFragment fragment, AutoCompleteTextView searchView,
                                            TextView textView, int actionId, KeyEvent event) {
        return fragment.onEditorAction(searchView, actionId, event);
    }

    public static boolean onSearchInputTouchFor(SearchMailsFragment fragment, View view, MotionEvent event) {
        return fragment.onSearchInputTouch(view, event);
    }

    public static void refreshSuggestions(SearchMailsFragment fragment) {
        fragment.updateSuggestions();
    }

    public static void dismissSearchNow(SearchMailsFragment fragment) {
        fragment.dismissSearch();
    }

    @Nullable
    public static Long getFolderIdOf(SearchMailsFragment fragment) {
        return fragment.getFilterFolderId();
    }

    @Override
    protected BaseMessagesController<?> createController(@Nullable Bundle savedInstanceState) {
        EmptyStateDelegateFactory emptyStateDelegateFactory = Locator.locate(requireContext(), EmptyStateDelegateFactory.class);
        emptyStateDelegateFactory.setupPrototype(requireActivity());
        searchController = new SearchMessagesController(requireActivity(), this, getSwipeRefreshLayout(),
                new SearchControllerCallback(), this, this,
                new EditModeMailsSearchController(this, new SearchMailsFilterFolderProvider(this)),
                search.getMailBoxFolder(), search, this, getPaymentPlatesFactory(), emptyStateDelegateFactory,
                new SearchViewTypeFactoryCreator(), getAnalytics(), searchAnalyticsHandler, getGoToActionHandler(),
                getGoToActionTracker());
        searchController.getMailsAdapter().setItemActionsFactory(getActionsFactory());
        ((CommonMailListAdapter) searchController.getMailsAdapter()).setSelectionListener(this);
        return searchController;
    }

    @Override
    protected ToolbarManager getToolbarManager() {
        return toolbarManager;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mails_list;
    }

    @Override
    protected boolean supportsEditMode() {
        return true;
    }

    /**
     * The search toolbar shows the query field in place of a folder title.
     */
    @Override
    protected void updateToolbarTitle(@Nullable MailBoxFolder folder) {
    }

    @Override
    public String formatTitle(int count, int crossEditCount) {
        return searchController.formatSelectedCount(crossEditCount);
    }

    @Override
    protected AdLocation getAdLocation() {
        Long folderId = getFilterFolderId();
        return AdLocation.forFolder(folderId == null ? getFolderId() : folderId);
    }

    /**
     * The controller's select-all event (as in the folder list).
     */
    @Override
    public void showLoadingState() {
        getAdapter().selectAll();
    }

    /**
     * The controller's unselect-all event (as in the folder list).
     */
    @Override
    public void refreshList() {
        getAdapter().clearSelection();
    }

    /**
     * The controller has already put the decoration on the list; the search shows no tutorial
     * that would draw over it.
     */
    @Override
    public void addDecoration(@NonNull MailsDecoration mailsDecoration) {
    }

    /**
     * Search results have no bar of mass operations: every state keeps the app's bar.
     */
    @Override
    public void updateBottomBar(@NonNull BottomBarState bottomBarState) {
        LOG.d("updateBottomBar " + bottomBarState);
    }

    /**
     * Sets the found letters into the list and reports the first shown result, or the empty one.
     */
    private class SearchControllerCallback extends AbstractControllerCallback {
        @Override
        public void onHeadersChanged(@NonNull List<? extends MailListItem<?>> headers) {
            getAdapter().setMailItems(new ArrayList<MailListItem<?>>(headers));
            if (headers.isEmpty()) {
                searchAnalyticsHandler.trackEmptyResult();
            } else {
                searchAnalyticsHandler.trackFirstResultShown();
            }
            restoreEditState();
        }
    }

    /**
     * A picked recent search runs again with its type, a person searches the letters from the
     * address, and a suggestion searches its text.
     */
    private class SuggestionClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getItemAtPosition(position);
            String text;
            if (item instanceof RecentMailboxSearch) {
                MailAppDependencies.analytics(getContext()).searchRecentAction();
                searchType = ((RecentMailboxSearch) item).getSearchType();
                text = ((RecentMailboxSearch) item).getSearchText();
            } else if (item instanceof PeopleSearchSuggestion) {
                searchType = SearchType.FROM;
                text = ((PeopleSearchSuggestion) item).getEmail();
            } else if (item instanceof SearchSuggestion) {
                text = ((SearchSuggestion) item).getText();
            } else {
                return;
            }
            searchAnalyticsHandler.trackFilterSelected(searchType);
            if (searchField != null) {
                searchField.setText(text);
            }
            startSearch(text, QuerySource.USER);
        }
    }

    /**
     * Counts what one filtering of the suggestions offered and reports it once the list is shown;
     * the recent searches are reported as seen once per shown list.
     */
    private class SuggestAnalyticsImpl implements SuggestAnalytics {
        private int recentSearchesCount;
        private int suggestionsCount;
        private int peopleCount;
        private boolean recentReported;

        @Override
        public void onRecentSearchShown(int position, RecentMailboxSearch search) {
            if (!recentReported) {
                recentReported = true;
                MailAppDependencies.analytics(getContext()).searchRecentView();
            }
        }

        @Override
        public void setRecentSearchesCount(int count) {
            recentSearchesCount = count;
        }

        @Override
        public void setSuggestionsCount(int count) {
            suggestionsCount = count;
        }

        @Override
        public void setPeopleSuggestions(List<?> suggestions) {
            peopleCount = suggestions.size();
        }

        void onSuggestionsShown(String query) {
            recentReported = false;
            if (getContext() != null) {
                MailAppDependencies.analytics(getContext()).onShowSuggest(ANALYTICS_FROM,
                        recentSearchesCount + suggestionsCount + peopleCount, query);
            }
        }
    }
}
