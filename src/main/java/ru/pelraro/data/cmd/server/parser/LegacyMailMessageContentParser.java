/*
 * Builds a MailMessageContent from one legacy message JSON object. parse fills the reply fields,
 * addresses, subject and body, then the account, id, neighbour message ids and date, and handles
 * attachments last. Attachment parsing wraps the same content in one parser per attach kind. The
 * link group id and due date are then derived from the first parsed link.
 */
package ru.pelraro.data.cmd.server.parser;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.JsonUtils;
import ru.pelraro.utils.StringEscapeUtils;

@LogConfig(logLevel = Level.I, logTag = "LegacyMailMessageContentParser")
public class LegacyMailMessageContentParser extends BaseMailMessageContentParser {

	private static final Log log = Log.getLog(MailMessageContent.class);
	private Context context;
	private String accountName;

	public LegacyMailMessageContentParser(Context context, String accountName) {
		this.context = context;
		this.accountName = accountName;
	}

	/**
	 * A JSONException from any array stops the remaining attach kinds. It is logged, the content
	 * keeps whatever lists were set before the failure, and the message itself still parses.
	 */
	private void parseAttachments(JSONObject data, MailMessageContent content) {
		try {
			final String attachmentHost = JsonUtils.getString(data, "AttachmentHost", null);
			final JSONParser<Attach> attachParser = new LegacyAttachParser(context, content, accountName, attachmentHost, content.getId());
			final JSONParser<AttachLink> linkParser = new LegacyAttachLinkParser(context, content);
			final JSONParser<AttachCloud> cloudParser = new LegacyAttachCloudParser(context, content);

			// Each array is optional; a missing key leaves that list on the content untouched.
			final JSONArray attachmentsArray = JsonUtils.getJsonArray(data, "Attachments");
			if (attachmentsArray != null) {
				content.setAttachments(attachParser.parseArray(attachmentsArray));
			}

			final JSONArray attachLinksArray = JsonUtils.getJsonArray(data, "Attachlinks");
			if (attachLinksArray != null) {
				content.setAttachLinks(linkParser.parseArray(attachLinksArray));
			}

			final JSONArray attachCloudsArray = JsonUtils.getJsonArray(data, "Attachlinks_cloud");
			if (attachCloudsArray != null) {
				content.setAttachmentsCloud(cloudParser.parseArray(attachCloudsArray));
			}

			applyFirstAttachLink(content);

		} catch (JSONException e) {
			log.e("Cannot parse attachments", e);
		}
	}

	/**
	 * The HTML body is stored as received. Only the converted plain body is trimmed, first of
	 * surrounding newlines and tabs, then of leading newlines and spaces, e.g. "\n\t \nHi\n"
	 * becomes " \nHi" and then "Hi".
	 */
	private void parseBody(JSONObject data, MailMessageContent content) {
		content.setBodyHTML(JsonUtils.getString(data, "let_body", ""));
		String body = JsonUtils.getString(data, "let_body_converted", "");
		if (body != null) {
			body = trimBodyOffsets(body);
		}
		body = trimLeadingWhitespace(body);
		content.setBodyPlain(body);
	}

	private void parseAddresses(JSONObject data, MailMessageContent content) {
		content.setTo(StringEscapeUtils.unescapeHeader(JsonUtils.getString(data, "To", null)));
		content.setFrom(StringEscapeUtils.unescapeHeader(JsonUtils.getString(data, "From", null)));
		content.setCC(StringEscapeUtils.unescapeHeader(JsonUtils.getString(data, "Cc", null)));
		content.setFromFull(StringEscapeUtils.unescapeHeader(JsonUtils.getString(data, "FromFull", null)));
	}

	private void parseReplyFields(JSONObject data, MailMessageContent content) {
		content.mReplyAllTo = StringEscapeUtils.unescapeHeader(JsonUtils.getString(data, "ReplyAllTo", null));
		content.setReplyAllCC(StringEscapeUtils.unescapeHeader(JsonUtils.getString(data, "ReplyAllCC", null)));
		content.setReplyTo(StringEscapeUtils.unescapeHeader(JsonUtils.getString(data, "ReplyTo", null)));
	}

	private void parseSubject(JSONObject data, MailMessageContent content) {
		content.setSubject(StringEscapeUtils.unescapeHeader(JsonUtils.getString(data, "Subject", null)));

		MailMessageContent.checkSubjectMaxLength(content);
	}

	@Override
	public MailMessageContent parse(JSONObject data) throws JSONException {
		final MailMessageContent content = new MailMessageContent();
		parseReplyFields(data, content);
		parseAddresses(data, content);
		parseSubject(data, content);
		parseBody(data, content);
		// The account name given at construction is stored on every content this parser produces.
		content.setAccount(accountName);
		content.setId(JsonUtils.getString(data, "Id", null));
		content.mNextMessageId = JsonUtils.getString(data, "NextId", null);
		content.mPrevMessageId = JsonUtils.getString(data, "PrevId", null);
		// DateFull comes in seconds
		content.setFullDate(JsonUtils.getLong(data, "DateFull", 0L) * 1000L);
		// This must follow setId, because LegacyAttachParser is given content.getId() for the
		// prefetch path.
		parseAttachments(data, content);
		return content;
	}
}
