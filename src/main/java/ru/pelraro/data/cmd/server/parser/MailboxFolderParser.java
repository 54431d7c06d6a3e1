package ru.pelraro.data.cmd.server.parser;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.FolderType;
import ru.pelraro.util.FolderMatcher;
import ru.pelraro.utils.JsonUtils;

/**
 * Reads the folders of the account from the "folders" array of a server answer, in the order of
 * the folder list (the position is the folder's index). Each entry holds the folder's "id",
 * "name", "type" (a FolderType name: inbox, sent, drafts, trash, spam, archive, child_trash;
 * anything else is a usual folder), "parent" (-1 at the top), the counters "messages_total",
 * "messages_unread", "threads_total", "threads_unread", and for shared folders "owner" and
 * "shared" (none, take, give, hide). The folders whose id the matcher knows are the system ones.
 */
public class MailboxFolderParser extends JSONParser<MailBoxFolder> {

    private final FolderMatcher folderMatcher;
    private final String login;
    private int index;

    public MailboxFolderParser(FolderMatcher folderMatcher, String login) {
        this.folderMatcher = folderMatcher;
        this.login = login;
    }

    public List<MailBoxFolder> parse(JSONArray folders) throws JSONException {
        index = 0;
        return parseArray(folders);
    }

    @Override
    public MailBoxFolder parse(JSONObject data) throws JSONException {
        long id = data.getLong("id");
        MailBoxFolder folder = new MailBoxFolder(data.getString("name"), id);
        folder.setAccountName(login);
        folder.setIndex(index++);
        folder.setType(toFolderType(JsonUtils.getString(data, "type", "")).getType());
        folder.setParentId(data.optLong("parent", -1L));
        folder.setFullName(JsonUtils.getString(data, "full_name", folder.getName()));
        folder.setMessagesCount(data.optInt("messages_total"));
        folder.setUnreadCount(data.optInt("messages_unread"));
        folder.setThreadsCount(data.optInt("threads_total"));
        folder.setUnreadThreadsCount(data.optInt("threads_unread"));
        folder.setOwner(JsonUtils.getString(data, "owner", null));
        folder.setShareType(JsonUtils.getString(data, "shared", null));
        folder.setAccessRestricted(data.optBoolean("access_restricted"));
        folder.setCollectorId(data.optLong("collector_id"));
        folder.setSystem(folderMatcher.matches(id));
        return folder;
    }

    private static FolderType toFolderType(String type) {
        try {
            return FolderType.valueOf(type.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return FolderType.USUAL;
        }
    }
}
