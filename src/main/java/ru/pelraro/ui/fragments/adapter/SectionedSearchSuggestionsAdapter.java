/*
 * Shows search suggestions in three sections that the getters expect at fixed indices: recent
 * searches at 0, people at 1 and simple suggestions at 2. The getters cast each section's adapter
 * to its type, so the sections must be added in that order before any filtering or
 * notifyDataSetChanged call. The Filter's performFiltering runs off the UI thread. It blocks on
 * two commands, one for suggestions from the mailbox transport and one for recent searches, and
 * also matches people from the stored list. It then packs the three lists into FilterResults. On
 * the UI thread, publishResults hands each list to its section adapter, updates the analytics
 * counts and refreshes the list.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.logic.cmd.GetSearchSuggestionsCmd;
import ru.pelraro.logic.cmd.SelectRecentSearchesCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion;
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;
import ru.pelraro.ui.fragments.mailbox.SearchSuggestion;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class SectionedSearchSuggestionsAdapter extends SectionedListAdapter implements Filterable {

    private static final Log log = Log.getLog(SectionedSearchSuggestionsAdapter.class);

    /**
     * Sorts by descending priority: priorities 1, 5 and 3 come out as 5, 3, 1. Collections.sort is
     * stable, so equal priorities keep their order from the command.
     */
    static final Comparator<SearchSuggestion> suggestionComparator = new Comparator<SearchSuggestion>() {
        @Override
        public int compare(SearchSuggestion suggestion, SearchSuggestion suggestion2) {
            if (suggestion.getPriority() < suggestion2.getPriority()) {
                return 1;
            } else if (suggestion.getPriority() > suggestion2.getPriority()) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Source list searched by findMatchingPeople; setPeopleSuggestions replaces it only while it
     * is null.
     */
    private List<PeopleSearchSuggestion> peopleSuggestions;

    private final Context context;
    private final MailboxContext mailboxContext;
    private final Filter filter;
    private final SearchMailsFragment.SuggestAnalytics analytics;

    public SectionedSearchSuggestionsAdapter(Context context, List<PeopleSearchSuggestion> suggestions,
                                             MailboxContext requestMailboxContext, SearchMailsFragment.SuggestAnalytics analytics) {
        super(context);
        this.context = context;
        this.mailboxContext = requestMailboxContext;
        this.peopleSuggestions = suggestions;
        this.filter = new ArrayFilter();
        this.analytics = analytics;
    }

    /**
     * Returns at most 5 people whose search key contains the filter text, using a case-sensitive
     * contains against the already lowercased filter. It stops scanning once 5 are collected, and
     * it returns an empty list for a null source or an empty filter.
     */
    private List<PeopleSearchSuggestion> findMatchingPeople(String filterString) {
        List<PeopleSearchSuggestion> result = new ArrayList<PeopleSearchSuggestion>();
        if (peopleSuggestions == null || TextUtils.isEmpty(filterString)) {
            return result;
        }
        for (PeopleSearchSuggestion suggestion : peopleSuggestions ) {
            if (suggestion.getSearchKey().contains(filterString) && result.size() < 5) {
                result.add(suggestion);
            } else if (result.size() >= 5) {
                return result;
            }
        }
        return result;
    }

    /**
     * The index getters cast without checks, so a section at the wrong index throws
     * ClassCastException.
     */
    private PeopleSearchSuggestionsAdapter getPeopleAdapter() {
        return (PeopleSearchSuggestionsAdapter) sections.get(1).adapter;
    }

    private RecentSearchesAdapter getRecentAdapter() {
        return (RecentSearchesAdapter) sections.get(0).adapter;
    }

    private SimpleSearchSuggestionsAdapter getSimpleAdapter() {
        return (SimpleSearchSuggestionsAdapter) sections.get(2).adapter;
    }

    @Override
    protected View getHeaderView(String caption, int index, View convertView, ViewGroup parent) {
        // A non-null convertView is reused as is, which works because header rows have their own
        // view type, so a recycled view is already a header layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_suggest_header, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text);
        textView.setText(caption);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * The three children are notified first, then the base. Any registered observer is also
     * attached to each child, so it hears one change per child plus one from this adapter.
     */
    @Override
    public void notifyDataSetChanged() {
        getSimpleAdapter().notifyDataSetChanged();
        getPeopleAdapter().notifyDataSetChanged();
        getRecentAdapter().notifyDataSetChanged();
        super.notifyDataSetChanged();
    }

    /**
     * Returns the people adapter's current list, which is the filtered one and not the stored
     * source list.
     */
    public List<PeopleSearchSuggestion> getPeopleSuggestions() {
        return ((PeopleSearchSuggestionsAdapter) sections.get(1).adapter).getSuggestions();
    }

    public void setPeopleSuggestions(List<PeopleSearchSuggestion> suggestions) {
        if (peopleSuggestions == null) {
            peopleSuggestions = suggestions;
        }
        getPeopleAdapter().setSuggestions(suggestions);
    }

    private class ArrayFilter extends Filter {

        private FilterResults emptyResults() {
            return buildResults(new ArrayList<PeopleSearchSuggestion>(), new ArrayList<SearchSuggestion>(), new ArrayList<RecentMailboxSearch>());
        }

        /**
         * The list order (recent, people, local) is the contract that publishResults reads by
         * index; count leaves out the recent searches.
         */
        private FilterResults buildResults(List<PeopleSearchSuggestion> peopleSuggestions, List<SearchSuggestion> localSuggestions, List<RecentMailboxSearch> recentSuggestions) {
            List<Object> result = new ArrayList<Object>();
            result.add(recentSuggestions);
            result.add(peopleSuggestions);
            result.add(localSuggestions);

            FilterResults results = new FilterResults();
            results.values = result;
            results.count = peopleSuggestions.size() + localSuggestions.size();
            return results;
        }

        @Override
        protected FilterResults performFiltering(final CharSequence constraint) {
            if (constraint == null) {
                return emptyResults();
            }

            // The constraint is lowercased and trimmed, so whitespace-only input gives empty
            // results, like a null constraint does.
            String newFilterText = constraint.toString().toLowerCase().trim();
            if (TextUtils.isEmpty(newFilterText.toString())) {
                return emptyResults();
            }

            Context applicationContext = context.getApplicationContext();
            // Both commands are waited on with getOrThrow. A failure is only logged, and the code
            // goes on to read whatever suggestions or result the command holds.
            GetSearchSuggestionsCmd getSuggestionCommand = mailboxContext.getTransport().createGetSearchSuggestionsCmd(applicationContext, mailboxContext, newFilterText.toString());
            try {
                getSuggestionCommand.execute(Locator.locate(applicationContext, RequestArbiter.class)).getOrThrow();
            } catch (InterruptedException | ExecutionException e) {
                log.i("Unable to execute GetSearchSuggestions command", e);
            }
            List<SearchSuggestion> localSuggestions = getSuggestionCommand.getSuggestions();
            Command<String, AsyncDbHandler.CommonResponse<RecentMailboxSearch, Integer>> selectRecentCommand = new SelectRecentSearchesCommand(getContext(), TextUtils.isEmpty(newFilterText) ? null : newFilterText.toString());
            try {
                selectRecentCommand.execute(Locator.locate(getContext(), RequestArbiter.class)).getOrThrow();
            } catch (ExecutionException | InterruptedException e) {
                log.i("Unable to execute SelectRecentSearchesCommand command", e);
            }
            // If the result status is not OK, an empty list is used, so publishResults never
            // receives a null recent list.
            List<RecentMailboxSearch> recentSearches = DatabaseCommandBase.statusOK(selectRecentCommand.getResult()) ? selectRecentCommand.getResult().getList() : new ArrayList<RecentMailboxSearch>();

            if (!localSuggestions.isEmpty()) {
                Collections.sort(localSuggestions, suggestionComparator);
            }

            return buildResults(findMatchingPeople(newFilterText.toString()), localSuggestions, recentSearches);
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The size check passes for emptyResults too, since it always holds three lists, so an
            // empty query clears all three sections; the refresh runs in every case.
            List<Object> suggestion = (List<Object>) results.values;
            if (suggestion != null && suggestion.size() > 1) {
                List<RecentMailboxSearch> recentSearches = (List<RecentMailboxSearch>) suggestion.get(0);
                List<PeopleSearchSuggestion> peopleSuggestions = (List<PeopleSearchSuggestion>) suggestion.get(1);
                List<SearchSuggestion> localSuggestions = (List<SearchSuggestion>) suggestion.get(2);

                getRecentAdapter().setSearches(recentSearches);
                // Goes through setPeopleSuggestions, so if the source field was still null, this
                // filtered list becomes the source for later matches.
                setPeopleSuggestions(peopleSuggestions);
                getSimpleAdapter().setSuggestions(localSuggestions);

                // The analytics get counts and people from the same lists that were just shown.
                analytics.setRecentSearchesCount(recentSearches.size());
                analytics.setSuggestionsCount(localSuggestions.size());
                analytics.setPeopleSuggestions(peopleSuggestions);
            }
            notifyDataSetChanged();
        }
    }
}
