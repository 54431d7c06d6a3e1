/*
 * Parses JSON attachment objects of "type" "link" into AttachLink entities through
 * PlainAttachFactory.AttachLinkFactory. Each result is then bound to the message content passed in
 * and given a local prefetch path via AttachmentHelper, and one instance shares that context and
 * content across every object it parses.
 */
package ru.pelraro.data.cmd.server.parser;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.utils.JsonUtils;

public class AttachLinkParser extends JSONParser<AttachLink> {
	private final PlainAttachFactory.AttachLinkFactory linkFactory;
	private final MailMessageContent messageContent;
	private final Context context;

	public AttachLinkParser(Context context, MailMessageContent messageContent) {
		this.context = context;
		this.messageContent = messageContent;
		linkFactory = new PlainAttachFactory.AttachLinkFactory();
	}

	@Override
	protected boolean canParse(JSONObject data) {
		// The default "attach" keeps objects without a "type" field out of this parser.
		return JsonUtils.getString(data, "type", "attach").equals("link");
	}

	@Override
	public AttachLink parse(JSONObject data) throws JSONException {
		AttachLink attach = linkFactory.create(data);
		attach.setMessageContent(messageContent);
		attach.setPrefetchPath(AttachmentHelper.getMessageAttachPath(context, messageContent, attach));
		return attach;
	}
}
