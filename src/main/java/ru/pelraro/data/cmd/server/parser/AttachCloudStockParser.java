/*
 * Builds an AttachCloudStock from a JSON object whose "type" is "cloud_stock", reading its fields
 * directly instead of through a factory. parse copies the id, name, content type, size and nested
 * download link, then links the attach to the message content fixed at construction and sets its
 * prefetch path from AttachmentHelper.
 */
package ru.pelraro.data.cmd.server.parser;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.utils.JsonUtils;

public class AttachCloudStockParser extends JSONParser<AttachCloudStock> {

	private final Context context;
	private final MailMessageContent messageContent;

	public AttachCloudStockParser(Context context, MailMessageContent messageContent) {
		this.context = context;
		this.messageContent = messageContent;
	}

	@Override
	protected boolean canParse(JSONObject jsonObject) {
		// Objects lacking "type" default to "attach" and so never match.
		return JsonUtils.getString(jsonObject, "type", "attach").equals("cloud_stock");
	}

	@Override
	public AttachCloudStock parse(JSONObject data) throws JSONException {
		final AttachCloudStock attach = new AttachCloudStock();
		attach.setFileId(JsonUtils.getString(data, "id", null));
		attach.setName(JsonUtils.getString(data, "name", null));
		attach.setContentType(JsonUtils.getString(data, "content_type", null));
		attach.setSize(JsonUtils.getLong(data, "size", 0L));
		// getJSONObject throws JSONException when "href" is absent or not an object, so the whole
		// attach fails to parse; only "download" inside it is optional.
		attach.setDownloadLink(JsonUtils.getString(data.getJSONObject("href"), "download", null));
		attach.setMessageContent(messageContent);
		attach.setPrefetchPath(AttachmentHelper.getMessageAttachPath(context, messageContent, attach));
		return attach;
	}
}
