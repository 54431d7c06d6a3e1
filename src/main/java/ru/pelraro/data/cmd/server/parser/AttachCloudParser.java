/*
 * Turns a JSON attachment object whose "type" is "cloud" into an AttachCloud. canParse accepts the
 * object, a PlainAttachFactory builds the entity from the JSON, and parse then links it to the
 * message content given at construction and asks AttachmentHelper for a local prefetch path. One
 * instance uses the same context and message content for every object it parses.
 */
package ru.pelraro.data.cmd.server.parser;

import android.content.Context;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.utils.JsonUtils;

public class AttachCloudParser extends JSONParser<AttachCloud> {
	private final PlainAttachFactory<AttachCloud> cloudFactory;
	private final MailMessageContent messageContent;
	private final Context context;

	public AttachCloudParser(Context context, @NonNull MailMessageContent messageContent) {
		this.context = context;
		this.messageContent = messageContent;
		cloudFactory = new PlainAttachFactory.AttachCloudFactory();
	}

	@Override
	protected boolean canParse(JSONObject data) {
		// A missing "type" reads as "attach", so objects without the field are rejected here.
		return JsonUtils.getString(data, "type", "attach").equals("cloud");
	}

	@Override
	public AttachCloud parse(JSONObject data) throws JSONException {
		final AttachCloud attach = cloudFactory.create(data);
		attach.setMessageContent(messageContent);
		// The prefetch path is derived from the attach the factory built, so it can only be set
		// after create.
		attach.setPrefetchPath(AttachmentHelper.getMessageAttachPath(context, messageContent, attach));
		return attach;
	}
}
