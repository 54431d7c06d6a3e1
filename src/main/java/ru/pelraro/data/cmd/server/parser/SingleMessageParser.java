package ru.pelraro.data.cmd.server.parser;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.utils.JsonUtils;

/**
 * Reads one letter of a mail API answer into its content. T is the form of the answer's part that
 * holds the letter: the letter object itself, or an array whose entry at {@code position} is the
 * letter. A letter holds "id", "subject", "date" (seconds), the address arrays "from", "to",
 * "cc", "reply_to" (objects with "name" and "email"), "body" with its "html" and "text", and the
 * ids of the letters before and after it in its folder ("prev_id", "next_id"), if any, and its
 * files ("attaches": {"list"}, read by AttachParser for the account), and "can_unsubscribe" when
 * its sender's mailing list can be left, and the plate asking whether its category is right
 * ("user_feedback_plate", the plate's type; "user_feedback_category", the category asked about). When
 * {@code trimBody} is set, the plain text loses its leading and trailing newlines, tabs and spaces.
 */
public class SingleMessageParser<T> extends BaseMailMessageContentParser {

	private final Context context;
	private final String account;
	private final int position;
	private final boolean trimBody;

	public SingleMessageParser(int position, boolean trimBody) {
		this(null, null, position, trimBody);
	}

	public SingleMessageParser(Context context, String account, int position, boolean trimBody) {
		this.context = context;
		this.account = account;
		this.position = position;
		this.trimBody = trimBody;
	}

	public MailMessageContent parseLetter(T holder) throws JSONException {
		JSONObject letter = holder instanceof JSONArray
				? ((JSONArray) holder).getJSONObject(position) : (JSONObject) holder;
		return parse(letter);
	}

	@Override
	public MailMessageContent parse(JSONObject data) throws JSONException {
		MailMessageContent content = new MailMessageContent();
		content.setId(data.getString("id"));
		content.setSubject(JsonUtils.getString(data, "subject", ""));
		MailMessageContent.checkSubjectMaxLength(content);
		// "date" comes in seconds
		content.setFullDate(JsonUtils.getLong(data, "date", 0L) * 1000L);
		String from = formatAddresses(data, "from");
		content.setFrom(from);
		content.setFromFull(from);
		content.setTo(formatAddresses(data, "to"));
		content.setCC(formatAddresses(data, "cc"));
		content.setReplyTo(formatAddresses(data, "reply_to"));
		content.mReplyAllTo = formatAddresses(data, "reply_all_to");
		content.setReplyAllCC(formatAddresses(data, "reply_all_cc"));
		content.mPrevMessageId = JsonUtils.getString(data, "prev_id", null);
		content.mNextMessageId = JsonUtils.getString(data, "next_id", null);
		JSONObject body = data.optJSONObject("body");
		content.setBodyHTML(JsonUtils.getString(body, "html", ""));
		String plain = JsonUtils.getString(body, "text", "");
		content.setBodyPlain(trimBody ? trimLeadingWhitespace(trimBodyOffsets(plain)) : plain);
		content.setAccount(account);
		content.setCanUnsubscribe(data.optBoolean("can_unsubscribe"));
		content.setUserFeedbackPlate(data.optInt("user_feedback_plate"));
		content.setUserFeedbackCategory(JsonUtils.getString(data, "user_feedback_category", null));
		JSONArray attaches = JsonUtils.getJsonArray(data.optJSONObject("attaches"), "list");
		if (attaches != null) {
			content.setAttachments(new AttachParser(context, content).parseArray(attaches));
		}
		return content;
	}

	private static String formatAddresses(JSONObject data, String key) throws JSONException {
		JSONArray addresses = data.optJSONArray(key);
		return addresses == null ? null : Commons.formatJsonAddresses(addresses);
	}
}
