package ru.pelraro.data.cmd.server.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.Property;
import ru.pelraro.logic.content.MailPriority;
import ru.pelraro.utils.JsonUtils;

/**
 * Reads the threads of a thread status answer into the account's threads. A thread holds "id",
 * "length" (its letters), "priority" (the header code 1, 3 or 5), "last_modified", "snooze" and
 * "delivery_date" (seconds), "has_smart_reply", and under "folders" one representation per folder
 * it has letters in: "folder", "subject", "snippet", "date" (seconds), "from" and "to" (objects
 * with "name" and "email"), "unread", "flagged", "attach", "replied", "forwarded", the counts
 * "length", "unread_count" and "flagged_count", "last_message_id", "meta" (the payment entries
 * that the letter's plates show) and "tags" (its labels, read while coloured tags are on). Whether
 * a thread has smart replies is read only while smart replies are on; otherwise it stays undefined
 * and the stored value is kept.
 */
public class ThreadParser {

    private final String login;
    private final boolean smartRepliesEnabled;
    private final ColoredTagsParser tagsParser;

    public ThreadParser(String login, boolean smartRepliesEnabled, boolean coloredTagsOn) {
        this.login = login;
        this.smartRepliesEnabled = smartRepliesEnabled;
        this.tagsParser = new ColoredTagsParser(coloredTagsOn);
    }

    public List<MailThread> parse(JSONArray threads) throws JSONException {
        List<MailThread> result = new ArrayList<>(threads.length());
        for (int i = 0; i < threads.length(); i++) {
            result.add(parseThread(threads.getJSONObject(i)));
        }
        return result;
    }

    private MailThread parseThread(JSONObject json) throws JSONException {
        MailThread thread = new MailThread();
        thread.setAccountName(login);
        thread.setId(json.getString("id"));
        thread.setMessagesCount(json.optInt("length"));
        thread.setPriority(new MailPriority.Parser().fromPriorityCode(json.optInt("priority", 3)));
        thread.setLastModified(JsonUtils.getLong(json, "last_modified", 0L));
        thread.setSnoozeDate(JsonUtils.getLong(json, "snooze", 0L) * 1000L);
        thread.setDeliveryDate(JsonUtils.getLong(json, "delivery_date", 0L) * 1000L);
        if (smartRepliesEnabled && json.has("has_smart_reply")) {
            thread.setHasSmartReply(json.getBoolean("has_smart_reply") ? Property.SET : Property.UNSET);
        }
        List<MailThreadRepresentation> representations = new ArrayList<>();
        JSONArray folders = json.optJSONArray("folders");
        for (int i = 0; folders != null && i < folders.length(); i++) {
            MailThreadRepresentation representation = parseRepresentation(folders.getJSONObject(i));
            representation.setMailThread(thread);
            representations.add(representation);
        }
        thread.setMailThreadRepresentations(representations);
        return thread;
    }

    private MailThreadRepresentation parseRepresentation(JSONObject json) throws JSONException {
        MailThreadRepresentation representation = new MailThreadRepresentation();
        representation.setFolderId(json.getLong("folder"));
        representation.setSubject(JsonUtils.getString(json, "subject", ""));
        representation.setSnippet(JsonUtils.getString(json, "snippet", ""));
        representation.setDate(new Date(JsonUtils.getLong(json, "date", 0L) * 1000L));
        representation.setFrom(formatAddresses(json, "from"));
        representation.setTo(formatAddresses(json, "to"));
        representation.setUnread(json.optBoolean("unread"));
        representation.setFlagged(json.optBoolean("flagged"));
        representation.setHasAttach(json.optBoolean("attach"));
        representation.setReplied(json.optBoolean("replied"));
        representation.setForwarded(json.optBoolean("forwarded"));
        representation.setMessagesCount(json.optInt("length"));
        representation.setUnreadCount(json.optInt("unread_count"));
        representation.setFlaggedCount(json.optInt("flagged_count"));
        representation.setLastMessageId(JsonUtils.getString(json, "last_message_id", null));
        representation.setMailPaymentsMeta(Commons.paymentsMetaOf(json));
        representation.setLabels(tagsParser.parse(json, representation));
        return representation;
    }

    private static String formatAddresses(JSONObject json, String key) throws JSONException {
        JSONArray addresses = json.optJSONArray(key);
        return addresses == null ? "" : Commons.formatJsonAddresses(addresses);
    }
}
