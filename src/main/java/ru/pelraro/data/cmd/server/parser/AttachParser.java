package ru.pelraro.data.cmd.server.parser;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.utils.JsonUtils;

/**
 * Parses the letter's own files, the entries whose "type" is "attach" (the default), as the letter
 * answer lists them ("id", "name", "content_type", "size", "href": {"download"}); each is tied to
 * the message and its account and given a local prefetch path.
 */
public class AttachParser extends JSONParser<Attach> {
	private final MailMessageContent messageContent;
	private final Context context;

	public AttachParser(Context context, MailMessageContent messageContent) {
		this.context = context;
		this.messageContent = messageContent;
	}

	@Override
	protected boolean canParse(JSONObject data) {
		return JsonUtils.getString(data, "type", "attach").equals("attach");
	}

	@Override
	public Attach parse(JSONObject data) throws JSONException {
		Attach attach = new Attach();
		attach.setId(data.getString("id"));
		attach.setAttachName(JsonUtils.getString(data, "name", null));
		attach.setAttachContentType(JsonUtils.getString(data, "content_type", null));
		attach.setAttachBodyLength(JsonUtils.getLong(data, "size", 0L));
		attach.setDownloadLink(JsonUtils.getString(data.optJSONObject("href"), "download", null));
		attach.setMessageContent(messageContent);
		attach.setAccountName(messageContent.getAccount());
		attach.setPrefetchPath(AttachmentHelper.getMessageAttachPath(context, messageContent, attach));
		return attach;
	}
}
