package ru.pelraro.ui.fragments.mailbox;

import java.util.List;

import ru.pelraro.data.entities.RecentMailboxSearch;

/**
 * The mail search screen. Only its search types are written so far: the recent searches are
 * stored with them (by constant name) and the letter and contact screens open a search by one.
 */
public class SearchMailsFragment {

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
}
