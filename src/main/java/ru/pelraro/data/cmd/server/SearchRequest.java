/*
 * Runs a mail search against the server one page at a time and turns the answer into a
 * SearchResult. Params visits the MailboxSearch once, in its constructor, and copies each
 * criterion it holds into a query field, leaving the others null; offset, limit and mode are
 * primitives and so always have a value. The answer's headers are read by HeaderParser, which
 * SmartStatusRequest also uses for the letters of a folder's status answer.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.parser.ColoredTagsParser;
import ru.pelraro.data.cmd.server.parser.JSONParser;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.cmd.SearchResult;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailPriority;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.utils.JsonUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks the server for one page of the letters that match a search. The answer's "body" holds the
 * number of letters found in all ("total") and the page's letter headers ("messages": "id",
 * "folder", "subject", "date" in seconds, "from" and "to" as arrays of objects with "name" and
 * "email", "snippet", "unread", "flagged", "meta": the payment entries of the letter's plates, "tags": its labels).
 */
@LogConfig(logLevel = Level.D, logTag = "SearchRequest")
@UrlPath(pathSegments = {"api", "v1", "messages", "search"})
public class SearchRequest extends GetServerRequest<SearchRequest.Params, SearchResult> {

    public SearchRequest(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected SearchResult onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // A missing "body", "messages" or "total" throws JSONException, which becomes a
            // PostExecuteException below, so a partial answer yields no result at all.
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            // The colored-tags switch is read from the configuration once per answer and fixed in
            // the parser for all of the page's letters.
            List<MailMessage> messages = new HeaderParser(getLogin(),
                    ConfigurationRepository.from(getContext()).getConfiguration().isColoredTagsEnabled()).parseArray(body.getJSONArray("messages"));
            // The result carries the params' search next to the page's letters and the overall
            // "total", which can be larger than the page.
            return new SearchResult(messages, getParams().search, body.getInt("total"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    // Reads one letter header; package-private and static so that SmartStatusRequest can build one
    // per answer for its "letter" items. Only "id" and "folder" are required; among the other
    // fields, absent ones take defaults such as empty text, false, 0, priority code 3 or null
    // addresses.
    static class HeaderParser extends JSONParser<MailMessage> {

        private final String login;
        private final ColoredTagsParser tagsParser;

        HeaderParser(String login, boolean coloredTagsOn) {
            this.login = login;
            // The tags parser is built once per header parser and reused for every letter it
            // reads.
            this.tagsParser = new ColoredTagsParser(coloredTagsOn);
        }

        @Override
        public MailMessage parse(JSONObject data) throws JSONException {
            MailMessage message = new MailMessage();
            // getString and getLong throw on an absent key, so a header without an id or a folder
            // fails the whole page.
            message.setId(data.getString("id"));
            message.setAccountName(login);
            message.setFolderId(data.getLong("folder"));
            message.setSubject(JsonUtils.getString(data, "subject", ""));
            // "date" comes in seconds
            message.setDate(new Date(JsonUtils.getLong(data, "date", 0L) * 1000L));
            // Each address list is null when its key is absent or not an array; otherwise Commons
            // formats the array of name-and-email objects.
            message.setFrom(formatAddresses(data, "from"));
            message.setTo(formatAddresses(data, "to"));
            message.setSnippet(JsonUtils.getString(data, "snippet", ""));
            // optBoolean gives false for an absent flag, so a header without "unread" reads as
            // already read.
            message.setUnread(data.optBoolean("unread"));
            message.setFlagged(data.optBoolean("flagged"));
            // The header code 1, 3 or 5, as ThreadParser reads a thread's (the list's rows show it)
            message.setPriority(new MailPriority.Parser().fromPriorityCode(data.optInt("priority", 3)));
            message.setMailPaymentsMeta(ru.pelraro.data.cmd.server.parser.Commons.paymentsMetaOf(data));
            // The time the letter is reminded of, in seconds as ThreadParser reads a thread's (0 for none)
            message.setSnoozeDate(JsonUtils.getLong(data, "snooze", 0L) * 1000L);
            // Labels are read last: the tags parser gets the filled message as well as the JSON.
            message.setLabels(tagsParser.parse(data, message));
            return message;
        }

        private static String formatAddresses(JSONObject data, String key) throws JSONException {
            JSONArray addresses = data.optJSONArray(key);
            return addresses == null ? null : ru.pelraro.data.cmd.server.parser.Commons.formatJsonAddresses(addresses);
        }
    }

    /**
     * The criteria of the search that are set become the query's parameters (dates in seconds,
     * categories by their lower-case names, as MailItemTransactionCategory.from reads them); the
     * page is the offset and the limit.
     */
    public static class Params extends ServerCommandEmailParams implements MailboxSearch.Visitor {

        /**
         * Kept unchanged so that the search result can hand it back with the page.
         */
        private final MailboxSearch search;

        /**
         * Criterion fields are written only by the visitor callbacks below; a field whose callback
         * never runs stays null.
         */
        @Param(name = "q", method = HttpMethod.GET)
        private String text;

        @Param(name = "from", method = HttpMethod.GET)
        private String from;

        @Param(name = "to", method = HttpMethod.GET)
        private String to;

        @Param(name = "subject", method = HttpMethod.GET)
        private String subject;

        @Param(name = "folder", method = HttpMethod.GET)
        private Long folder;

        /**
         * unread, flagged and attach are 1 when the search asks for them and null otherwise, never
         * 0.
         */
        @Param(name = "unread", method = HttpMethod.GET)
        private Integer unread;

        @Param(name = "flagged", method = HttpMethod.GET)
        private Integer flagged;

        @Param(name = "attach", method = HttpMethod.GET)
        private Integer withAttachments;

        @Param(name = "date_from", method = HttpMethod.GET)
        private Long dateFrom;

        @Param(name = "date_to", method = HttpMethod.GET)
        private Long dateTo;

        @Param(name = "category", method = HttpMethod.GET)
        private String category;

        @Param(name = "transaction_category", method = HttpMethod.GET)
        private String transactionCategory;

        /**
         * offset and limit are primitives, so every request has a value for them, 0 included.
         */
        @Param(name = "offset", method = HttpMethod.GET)
        private final int offset;

        @Param(name = "limit", method = HttpMethod.GET)
        private final int limit;

        @Param(name = "mode", method = HttpMethod.GET)
        private final int searchMode;

        public Params(AccountInfo accountInfo, FolderState folderState, MailboxSearch search, int offset, int limit,
                      int loadedCount, int searchMode) {
            super(accountInfo, folderState);
            this.search = search;
            this.offset = offset;
            this.limit = limit;
            this.searchMode = searchMode;
            // Visiting runs last, after the page fields are set; a null search throws here. The
            // callbacks the search triggers fill the criterion fields.
            search.acceptVisitor(this);
        }

        /**
         * Example: a begin of 1,500 ms gives 1 and an end whose last millisecond is 86,399,999
         * gives 86,399; integer division drops the milliseconds.
         */
        @Override
        public void onSearchBetweenDates(MailboxSearch.SearchBeginDate begin, MailboxSearch.SearchEndDate end) {
            // in seconds, the end's last second included
            dateFrom = begin.getDate().getTime() / 1000L;
            dateTo = end.getLastDateMillisecondTime().getTime() / 1000L;
        }

        @Override
        public void onSearchCategory(MailItemTransactionCategory category) {
            // Locale.ROOT keeps the lower-casing the same whatever the device's locale, so a
            // locale with other case rules, such as Turkish, cannot change the names.
            this.category = category.name().toLowerCase(Locale.ROOT);
        }

        @Override
        public void onSearchFlagged() {
            flagged = 1;
        }

        @Override
        public void onSearchFolder(MailBoxFolder folder) {
            this.folder = folder.getId();
        }

        @Override
        public void onSearchFrom(String from) {
            this.from = from;
        }

        @Override
        public void onSearchSubject(String subject) {
            this.subject = subject;
        }

        @Override
        public void onSearchText(String text) {
            this.text = text;
        }

        @Override
        public void onSearchTo(String to) {
            this.to = to;
        }

        @Override
        public void onSearchTransactionCategory(MailItemTransactionCategory category) {
            transactionCategory = category.name().toLowerCase(Locale.ROOT);
        }

        @Override
        public void onSearchUnread() {
            unread = 1;
        }

        @Override
        public void onSearchWithAttachments() {
            withAttachments = 1;
        }

        /**
         * Nothing is left to do when the visit ends: each callback has already written its field.
         */
        @Override
        public void onVisitComplete() {
        }
    }
}
