/*
 * Turns a parsed mailbox search into conditions on the local cache index. Each visitor callback
 * adds its conditions to one shared IndexQuery.Builder, and the free-text callbacks first break
 * their input into terms with splitTerms. onVisitComplete must come last. It adds the account
 * restriction, and when no callback chose a folder it also excludes the spam and trash folders,
 * which depends on the folder field that onSearchFolder sets. The caller then reads the finished
 * builder through getQueryBuilder.
 */
package ru.pelraro.logic.cmd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import ru.pelraro.data.cache.CacheIndexField;
import ru.pelraro.data.cache.IndexQuery;
import ru.pelraro.data.cmd.database.SearchLocalCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.MailItemTransactionCategory;

public class IndexMailboxSearchVisitor implements MailboxSearch.Visitor {
    private static Pattern whitespacePattern = Pattern.compile("[\\s]");
    /**
     * The pattern is used with find(), so only the matched address part of a term is kept and
     * brackets or punctuation around it are dropped. The uppercase ranges never matter here
     * because terms are lowercased before matching.
     */
    private static Pattern emailPattern = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+");
    private final String login;
    private final IndexQuery.Builder queryBuilder = new IndexQuery.Builder();
    /**
     * Only onSearchFolder sets this. Null means the search spans all folders, and onVisitComplete
     * reads it to decide whether to add the folder exclusions.
     */
    @Nullable
    private MailBoxFolder folder;

    public IndexMailboxSearchVisitor(String login) {
        this.login = login;
    }

    // Splits the query into lowercase terms, keeping e-mail addresses whole.
    private List<String> splitTerms(String search) {
        List<String> splited = new ArrayList<>();
        // Each single whitespace character is a separator, so "a  b" gives "a", "", "b", and
        // leading whitespace gives an empty first element. Trailing empty elements are dropped by
        // split.
        String[] termStrings = whitespacePattern.split(search.toLowerCase());
        for (int i = 0; i < termStrings.length; i++) {
            Matcher m = emailPattern.matcher(termStrings[i]);
            if (m.find()) {
                splited.add(m.group());
            } else {
                // The normalized term is split on whitespace again, so one input term can produce
                // several index terms.
                String[] splited1 = whitespacePattern.split(SearchLocalCommand.normalizeSearchText(termStrings[i]));
                for (int k = 0; k < splited1.length; k++) {
                    splited.add(splited1[k]);
                }
            }
        }
        return splited;
    }

    /**
     * Returns the live builder rather than a copy, so read it after onVisitComplete to get the
     * account and folder conditions.
     */
    public IndexQuery.Builder getQueryBuilder() {
        return queryBuilder;
    }

    @Override
    public void onSearchBetweenDates(MailboxSearch.SearchBeginDate startDate, MailboxSearch.SearchEndDate endDate) {
        Date date = endDate.getDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The end date is moved one day ahead so that the whole end day is included
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        Date newEndDate = calendar.getTime();
        // For example, an end date at midnight on day N becomes midnight on day N+1. Calendar uses
        // the default time zone, so the shift is one local calendar day.
        queryBuilder.between(CacheIndexField.DATE, startDate.getDate(), newEndDate);
    }

    @Override
    public void onSearchCategory(MailItemTransactionCategory category) {
        // OFFICIAL is queried as FEES. onSearchTransactionCategory passes its category through
        // without this mapping.
        if (category == MailItemTransactionCategory.OFFICIAL) {
            queryBuilder.eq(CacheIndexField.TRANSACTION_CATEGORY, MailItemTransactionCategory.FEES);
        } else {
            queryBuilder.eq(CacheIndexField.TRANSACTION_CATEGORY, category);
        }
    }

    @Override
    public void onSearchFlagged() {
        queryBuilder.eq(CacheIndexField.FLAGGED, true);
    }

    @Override
    public void onSearchFolder(MailBoxFolder folder) {
        this.folder = folder;
        queryBuilder.eq(CacheIndexField.FOLDER_ID, folder.getId());
    }

    @Override
    public void onSearchFrom(String from) {
        List<String> terms = splitTerms(from);
        // Each term becomes its own eq condition on FROM, and an empty term list adds nothing.
        // onSearchSubject and onSearchTo follow the same pattern.
        for (String term : terms) {
            queryBuilder.eq(CacheIndexField.FROM, term);
        }
    }

    @Override
    public void onSearchSubject(String subject) {
        List<String> terms = splitTerms(subject);
        for (String term : terms) {
            queryBuilder.eq(CacheIndexField.SUBJECT, term);
        }
    }

    @Override
    public void onSearchText(String text) {
        List<String> terms = splitTerms(text);
        for (String term : terms) {
            // Unlike the field-specific callbacks, each term is added as an orMatch on five
            // fields, so one term can hit sender, recipient, subject, snippet or search text.
            queryBuilder
                    .orMatch(CacheIndexField.FROM, term)
                    .orMatch(CacheIndexField.TO, term)
                    .orMatch(CacheIndexField.SUBJECT, term)
                    .orMatch(CacheIndexField.SNIPPET, term)
                    .orMatch(CacheIndexField.SEARCH_TEXT, term);
        }
    }

    @Override
    public void onSearchTo(String to) {
        List<String> terms = splitTerms(to);
        for (String term : terms) {
            queryBuilder.eq(CacheIndexField.TO, term);
        }
    }

    @Override
    public void onSearchTransactionCategory(MailItemTransactionCategory category) {
        queryBuilder.eq(CacheIndexField.TRANSACTION_CATEGORY, category);
    }

    @Override
    public void onSearchUnread() {
        queryBuilder.eq(CacheIndexField.UNREAD, true);
    }

    @Override
    public void onSearchWithAttachments() {
        queryBuilder.eq(CacheIndexField.HAS_ATTACH, true);
    }

    @Override
    public void onVisitComplete() {
        // The account condition is added on every completion, so results stay limited to this
        // login whatever the other callbacks added.
        queryBuilder
                .eq(CacheIndexField.ACCOUNT_NAME, login);
        // Without a selected folder, folder 950 and the trash folder are excluded
        if (folder == null) {
            queryBuilder
                    .notEq(CacheIndexField.FOLDER_ID, MailBoxFolder.FOLDER_ID_SPAM)
                    .notEq(CacheIndexField.FOLDER_ID, MailBoxFolder.trashFolderId());
        }
    }
}
