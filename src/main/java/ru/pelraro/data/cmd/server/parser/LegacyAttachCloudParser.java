/*
 * Maps one cloud attachment object from the legacy message JSON onto an AttachCloud. It reads the
 * name, the extension as content type and the exact size, then links the attach to the message
 * content and sets its prefetch path. It has no type check of its own; the caller chooses which
 * array to feed it.
 */
package ru.pelraro.data.cmd.server.parser;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.utils.JsonUtils;

public class LegacyAttachCloudParser extends JSONParser<AttachCloud> {
	private final Context context;
	private MailMessageContent messageContent;

	public LegacyAttachCloudParser(Context context, MailMessageContent messageContent) {
		this.context = context;
		this.messageContent = messageContent;
	}

	@Override
	public AttachCloud parse(JSONObject data) throws JSONException {
		final AttachCloud attach = new AttachCloud();
		attach.setName(JsonUtils.getString(data, "name", null));
		attach.setContentType(JsonUtils.getString(data, "ext", null));
		attach.setSize(JsonUtils.getLong(data, "size_exact", 0L));
		final String link = JsonUtils.getString(data, "downloadlink", null);
		// A leading "/public/" (8 characters) is cut off, so "/public/Ab/f" is stored as "Ab/f";
		// other links and null are kept as they are.
		attach.setDownloadLink(link != null && link.startsWith("/public/") ? link.substring(8) : link);
		attach.setMessageContent(messageContent);
		attach.setPrefetchPath(AttachmentHelper.getMessageAttachPath(context, messageContent, attach));
		return attach;
	}
}
