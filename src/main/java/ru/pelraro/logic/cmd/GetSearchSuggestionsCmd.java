/*
 * The typed query arrives as the command params. buildResponse normalizes it, reads at most 200
 * newest letters of the account whose subject index contains it, and counts their distinct
 * subjects into suggestions, which getSuggestions hands out once the command has run. The response
 * carries only the number of suggestions.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.SearchLocalCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.ui.fragments.mailbox.SearchSuggestion;

/**
 * Offers queries while the user types a search: the subjects of the account's stored letters
 * that contain the typed text, each once, its priority the number of newest letters carrying it.
 */
public class GetSearchSuggestionsCmd extends DatabaseCommandBase<String, MailMessage, Integer> {

    /**
     * Caps the letters scanned, so the counts of all suggestions together never exceed 200.
     */
    private static final long MAX_LETTERS = 200;

    private final String login;

    /**
     * Empty until the command runs, and it stays empty when the early return is taken.
     */
    private List<SearchSuggestion> suggestions = new ArrayList<>();

    public GetSearchSuggestionsCmd(Context context, MailboxContext mailboxContext, String query) {
        super(context, MailMessage.class, query);
        this.login = MailboxContextUtil.getLogin(mailboxContext);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> buildResponse(Dao<MailMessage, Integer> dao) throws SQLException {
        // Null params are treated as empty text; empty text or a null login returns a count of 0
        // without querying.
        String text = SearchLocalCommand.normalizeSearchText(getParams() == null ? "" : getParams()).trim();
        if (login == null || text.isEmpty()) {
            return new AsyncDbHandler.CommonResponse<>(0);
        }
        // Newest first by server date; the match is on the subject index, while the counting below
        // uses the subject itself.
        List<MailMessage> letters = dao.queryBuilder()
                .orderBy(MailMessage.COL_NAME_DATE_SERV, false)
                .limit(MAX_LETTERS)
                .where().eq(MailMessage.COL_NAME_ACCOUNT, new SelectArg(login))
                .and().like(MailMessage.COL_NAME_THEME_INDEX, new SelectArg("%" + text + "%"))
                .query();
        // LinkedHashMap keeps the order of first appearance, so the subject of the newest letter
        // comes first. Subjects A, B, A give A:2 then B:1.
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (MailMessage letter : letters) {
            String subject = letter.getSubject();
            // Blank subjects are skipped; the rest are compared exactly, so subjects differing in
            // case or spacing count apart.
            if (subject != null && !subject.trim().isEmpty()) {
                Integer count = counts.get(subject);
                counts.put(subject, count == null ? 1 : count + 1);
            }
        }
        List<SearchSuggestion> found = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            found.add(new SearchSuggestion(entry.getKey(), entry.getValue()));
        }
        suggestions = found;
        return new AsyncDbHandler.CommonResponse<>(found.size());
    }

    @NonNull
    public List<SearchSuggestion> getSuggestions() {
        return suggestions;
    }
}
