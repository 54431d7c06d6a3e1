/*
 * Parses a folder status answer into one BatchSmartStatusCommand.Result for a single folder.
 * parseResponse builds the folder list and its grants from the same "folders" array, then sorts
 * every item by its "type" into the full list, the meta threads and the mail items, reusing
 * SearchRequest.HeaderParser for letters and ThreadParser for threads. Params fixes the query: the
 * account's thread setting read at construction, the last-modified time for the first page only,
 * and a refresh flag for manual requests. Any JSONException is logged and turned into a
 * PostExecuteException.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.parser.GrantsParser;
import ru.pelraro.data.cmd.server.parser.MailboxFolderParser;
import ru.pelraro.data.cmd.server.parser.ThreadParser;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.glasha.domain.models.business.FolderGrants;
import ru.pelraro.glasha.domain.models.db.UserGrantsDbDto;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailPriority;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.FolderMatcherImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The mail API's check for new items of one folder (the HTTP transport's check-new command),
 * answered with a {@link BatchSmartStatusCommand.Result}. With threads on for the account the
 * folder's list holds threads and letters, else letters only. The answer's body holds "folders"
 * (as the folders request reads them, with their grants), "items" (objects of "type" "letter",
 * read as the search answer's letters are, "thread", read as the thread status answer's threads
 * are, or "meta_thread", an Inbox category), "meta_threads_enabled" (the account's smart sort) and
 * "counters_only"; "last_modified" is at the top level.
 */
@LogConfig(logLevel = Level.D, logTag = "SmartStatusRequest")
@UrlPath(pathSegments = { "api", "v1", "m", "folders", "status" })
public class SmartStatusRequest extends RequestWithImapActivation<SmartStatusRequest.Params, BatchSmartStatusCommand.Result<Object>> {

    private static final Log log = Log.getLog(SmartStatusRequest.class);

    public SmartStatusRequest(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected BatchSmartStatusCommand.Result<Object> parseResponse(JSONObject response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = response.getJSONObject("body");
            String login = getParams().getLogin();
            JSONArray foldersJson = body.getJSONArray("folders");
            // The same folders array feeds both the folder parser and the grants parser, so
            // folders and grants come from one answer.
            List<MailBoxFolder> folders = new MailboxFolderParser(new FolderMatcherImpl(getContext()), login).parse(foldersJson);
            List<FolderGrants> grants = GrantsParser.parse(foldersJson, login);
            // Both switches are read from the configuration once per answer; smart replies go only
            // to the thread parser, colored tags to both parsers.
            boolean smartReplies = ConfigurationRepository.from(getContext()).getConfiguration().isSmartRepliesEnabled();
            boolean tags = ConfigurationRepository.from(getContext()).getConfiguration().isColoredTagsEnabled();
            SearchRequest.HeaderParser letterParser = new SearchRequest.HeaderParser(login, tags);
            ThreadParser threadParser = new ThreadParser(login, smartReplies, tags);

            List<MailListItem<?>> listItems = new ArrayList<>();
            List<MetaThread> metaThreads = new ArrayList<>();
            List<Object> mailItems = new ArrayList<>();
            JSONArray items = body.optJSONArray("items");
            // A missing "items" array yields empty lists rather than an error; the loop condition
            // handles the null.
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // optString gives an empty string for an absent "type", so an item with no type,
                // or an unknown one, is read as a letter.
                if ("meta_thread".equals(item.optString("type"))) {
                    MetaThread metaThread = parseMetaThread(item, login);
                    listItems.add(metaThread);
                    metaThreads.add(metaThread);
                } else if ("thread".equals(item.optString("type"))) {
                    // The thread parser reads arrays, so the item is wrapped in a one-element
                    // array and the first parsed item is taken.
                    MailListItem<?> thread = threadParser.parse(new JSONArray().put(item)).get(0);
                    listItems.add(thread);
                    // Example with threads on and items [letter, thread, meta_thread]: the list
                    // gets all three, the mail items only the thread, the meta threads one. With
                    // threads off, the mail items get only the letter.
                    if (getParams().threads) {
                        mailItems.add(thread);
                    }
                } else {
                    MailMessage letter = letterParser.parse(item);
                    listItems.add(letter);
                    if (!getParams().threads) {
                        mailItems.add(letter);
                    }
                }
            }
            BatchSmartStatusCommand.Result.FoldersContent<Object> content = new BatchSmartStatusCommand.Result.FoldersContent<>(listItems, mailItems, metaThreads, body.optBoolean("meta_threads_enabled"));
            // With threads on, the result's items are a copy of the whole list, meta threads and
            // letters included; with threads off they are the letters alone.
            Collection<Object> resultItems = getParams().threads ? new ArrayList<Object>(listItems) : mailItems;
            // The map holds just the requested folder; a missing top-level "last_modified" throws
            // and fails the answer.
            return new BatchSmartStatusCommand.Result<>(Collections.singletonMap(getParams().folderId, content), resultItems, folders, grants, null,
                    response.getLong("last_modified"), body.optBoolean("counters_only"));
        } catch (JSONException e) {
            log.e(e.toString());
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    /**
     * A meta thread (an Inbox category): "id", "folder", "category", "name", "length", "new", "unread",
     * "date" (seconds), "priority" (as a letter's), "last_message_id", "last_domains" and "last_senders".
     */
    private static MetaThread parseMetaThread(JSONObject json, String login) throws JSONException {
        // Only "id" and "folder" are required; other absent fields become empty text, 0 or, for
        // priority, code 3.
        MetaThread metaThread = new MetaThread();
        metaThread.setId(json.getLong("id"));
        metaThread.setAccount(login);
        metaThread.setFolderId(json.getLong("folder"));
        metaThread.setCategory(json.optString("category"));
        metaThread.setFolderName(json.optString("name"));
        metaThread.setMessagesCount(json.optInt("length"));
        metaThread.setNewEmailsCount(json.optInt("new"));
        metaThread.setUnreadCount(json.optLong("unread"));
        metaThread.setDate(json.optLong("date"));
        metaThread.setPriority(new MailPriority.Parser().fromPriorityCode(json.optInt("priority", 3)));
        metaThread.setServerLastMessageId(json.optString("last_message_id"));
        List<String> domains = new ArrayList<>();
        JSONArray domainsJson = json.optJSONArray("last_domains");
        // An absent "last_domains" gives an empty list.
        for (int j = 0; domainsJson != null && j < domainsJson.length(); j++) {
            domains.add(domainsJson.getString(j));
        }
        metaThread.setLastDomains(domains);
        JSONArray senders = json.optJSONArray("last_senders");
        // An absent "last_senders" is passed as the text "[]", so the deserializer always gets an
        // array.
        metaThread.setLastSenders(MetaThread.deserializeLastSenders(senders == null ? "[]" : senders.toString()));
        return metaThread;
    }

    /** One folder's page; the threads flag follows the account's thread setting. */
    public static class Params extends ServerCommandEmailParams {

        /**
         * The folder id also keys the result's single-entry map.
         */
        @Param(name = "folder")
        final long folderId;

        @Param(name = "offset")
        private final int offset;

        @Param(name = "limit")
        private final int limit;

        @Param(getterName = "getLastModified", name = "last_modified", useGetter = true)
        private final long lastModified;

        /**
         * Package-private so that parseResponse reads the same thread flag the query was built
         * with.
         */
        @Param(getterName = "getThreadsQueryValue", name = "threads", useGetter = true)
        final boolean threads;

        @Param(getterName = "getRefreshMailBoxQueryValue", name = "refresh_mailbox", useGetter = true, method = HttpMethod.GET)
        private static final int PARAM_VALUE_REFRESH_MAILBOX = 1;

        private final RequestInitiator requestInitiator;

        public Params(Context context, @NotNull LoadMailsParams<Long> params, @NotNull DataManager dataManager,
                      @Nullable RequestInitiator requestInitiator) {
            super(MailboxContextUtil.createAccountInfoWithManager(params.getMailboxContext(), dataManager),
                    MailboxContextUtil.toFolderState(params.getMailboxContext()));
            folderId = params.getContainerId();
            offset = params.getOffset();
            limit = params.getLimit();
            lastModified = params.getLastModified();
            // Read once here, so a change to the thread setting affects only params built
            // afterwards.
            threads = ThreadPreferenceActivity.isThreadsEnabledForLogin(context, MailboxContextUtil.getLogin(params.getMailboxContext()));
            this.requestInitiator = requestInitiator;
        }

        /** Only the first page is asked relative to the known modification time. */
        public long getLastModified() {
            // Example: lastModified 500 with offset 0 sends 500; any later page, say offset 50,
            // sends 1.
            return offset == 0 ? lastModified : 1L;
        }

        public int getThreadsQueryValue() {
            return threads ? 1 : 0;
        }

        /**
         * Calling equals on MANUAL keeps a null initiator from throwing; it yields null, as does
         * every initiator other than MANUAL.
         */
        public Integer getRefreshMailBoxQueryValue() {
            return RequestInitiator.MANUAL.equals(requestInitiator) ? PARAM_VALUE_REFRESH_MAILBOX : null;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Params are equal only when their classes match exactly and the base params are
            // equal, and then only if the page fields below match.
            if (o == null || getClass() != o.getClass() || !super.equals(o)) {
                return false;
            }
            Params other = (Params) o;
            return folderId == other.folderId && offset == other.offset && limit == other.limit
                    && lastModified == other.lastModified && threads == other.threads;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            // Each long is folded into an int by xoring its high and low halves; for example a
            // folder id of 2^32 contributes 1.
            result = 31 * result + (int) (folderId ^ (folderId >>> 32));
            result = 31 * result + offset;
            result = 31 * result + limit;
            result = 31 * result + (int) (lastModified ^ (lastModified >>> 32));
            return 31 * result + (threads ? 1 : 0);
        }
    }
}
