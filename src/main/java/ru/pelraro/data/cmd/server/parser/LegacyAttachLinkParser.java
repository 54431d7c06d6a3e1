/*
 * Builds an AttachLink from one legacy attach-link object. The file id and static file are
 * cleared, while the name, extension, size, download link and due date come from the JSON, with
 * null or 0 when absent. Each link is then tied to the message content and given a prefetch path.
 */
package ru.pelraro.data.cmd.server.parser;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.utils.JsonUtils;

public class LegacyAttachLinkParser extends JSONParser<AttachLink> {
	private final Context context;
	private MailMessageContent messageContent;

	public LegacyAttachLinkParser(Context context, MailMessageContent messageContent) {
		this.context = context;
		this.messageContent = messageContent;
	}

	@Override
	public AttachLink parse(JSONObject data) throws JSONException {
		final AttachLink attach = new AttachLink();
		attach.setFileId(null);
		attach.setStaticFile(null);
		attach.setName(JsonUtils.getString(data, "name", null));
		attach.setContentType(JsonUtils.getString(data, "ext", null));
		attach.setSize(JsonUtils.getLong(data, "size", 0L));
		attach.setDownloadLink(JsonUtils.getString(data, "downloadlink", null));
		// The due date is kept as the raw string; applyFirstAttachLink later copies it from the
		// first link onto the message content.
		attach.setDueDate(JsonUtils.getString(data, "duedate", null));
		attach.setMessageContent(messageContent);
		attach.setPrefetchPath(AttachmentHelper.getMessageAttachPath(context, messageContent, attach));
		return attach;
	}
}
