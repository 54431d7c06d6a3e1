/*
 * Gathers data for the search suggestion UI: people suggestions from the server and recent
 * searches from the local database. The constructor queues both commands. onExecuteCommand then
 * captures each result as it arrives into the two lists that the resolver getters return. Each
 * list starts empty and is replaced only when its command's result is accepted.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.server.SearchPeopleCommand;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion;
import ru.pelraro.utils.Retranslator;

public class SearchSuggestionsCmd extends AuthorizedCommandImpl implements SearchSuggestionsCmdResolver {

    private List<PeopleSearchSuggestion> suggestions = new ArrayList<>();
    private List<RecentMailboxSearch> recentSearches = new ArrayList<>();

    public SearchSuggestionsCmd(Context context, MailboxContext mailboxContext) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        AccountInfo info = new AccountInfo(getLogin(), CommonDataManager.getInstance(context));
        addCommand(new SearchPeopleCommand(context, new ServerCommandEmailParams(info, getFolderState())));
        // A null filter makes the recent searches query return its latest entries unfiltered.
        addCommand(new SelectRecentSearchesCommand(context, null));
    }

    /**
     * Runs after each people search result, so every suggestion carries a lower-cased key for
     * matching.
     */
    private void updateSuggestionKeys() {
        for (PeopleSearchSuggestion suggestion : suggestions) {
            suggestion.setSearchKey(buildSearchKey(suggestion.getName(), suggestion.getEmail()));
        }
    }

    /**
     * The key joins the name and the email, then their retranslated forms, and lower-cases the
     * whole string. For example, name "Ann" and mail "A@x" start the key with "anna@x", followed
     * by the retranslated parts.
     */
    private String buildSearchKey(String suggestionName, String suggestionMail) {
        return new StringBuilder(suggestionName)
                .append(suggestionMail)
                .append(Retranslator.getInstance().retranslate(suggestionName))
                .append(Retranslator.getInstance().retranslate(suggestionMail))
                .toString().toLowerCase();
    }

    @Override
    @NonNull
    public List<PeopleSearchSuggestion> getPeopleSuggestions() {
        return suggestions;
    }

    @Override
    @SuppressWarnings("unchecked")
    @CheckForNull
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        final T result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof SearchPeopleCommand && NetworkCommand.statusOK(result)) {
            CommandStatus peopleSearchResult = (CommandStatus) result;
            SearchPeopleCommand.Result searchResult = ((SearchPeopleCommand) command).getOkData(peopleSearchResult);
            // The suggestions are copied into a new list, and their keys are then rewritten on the
            // same element objects.
            suggestions = new ArrayList<>(searchResult.getSuggestions());
            updateSuggestionKeys();
        } else if (command instanceof SelectRecentSearchesCommand && result instanceof AsyncDbHandler.CommonResponse) {
            recentSearches = ((AsyncDbHandler.CommonResponse) result).getList();
        }
        return result;
    }

    @Override
    @NonNull
    public List<RecentMailboxSearch> getRecentSearches() {
        return recentSearches;
    }
}
