package ru.pelraro.logic.cmd;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion;

/**
 * What a finished search-suggestions command holds: the people the server suggested and the
 * recent searches.
 */
public interface SearchSuggestionsCmdResolver {

    @NonNull
    List<PeopleSearchSuggestion> getPeopleSuggestions();

    @NonNull
    List<RecentMailboxSearch> getRecentSearches();
}
