/*
 * Turns one entry of the legacy "Attachments" array into an Attach. parse reads the part id, file
 * name, size and content type, and buildDownloadUrl assembles an HTTPS download URL on the
 * attachment host from the name and part id. The account name, host and message id given at
 * construction are shared by every attach this instance parses and also feed the local prefetch
 * path.
 */
package ru.pelraro.data.cmd.server.parser;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.utils.JsonUtils;
import ru.pelraro.utils.StringEscapeUtils;

public class LegacyAttachParser extends JSONParser<Attach> {
	private final MailMessageContent messageContent;
	private final String accountName;
	private final String host;
	private final Context context;
	private final String messageId;

	public LegacyAttachParser(Context context, MailMessageContent messageContent, String accountName, String host, String messageId) {
		this.messageContent = messageContent;
		this.accountName = accountName;
		this.host = host;
		this.context = context;
		this.messageId = messageId;
	}

	public static String buildDownloadUrl(String host, String attachName, String attachId) {
		if (TextUtils.isEmpty(host) || TextUtils.isEmpty(attachName) || TextUtils.isEmpty(attachId)) {
			return null;
		}
		Uri.Builder uriBuilder = new Uri.Builder();
		try {
			return uriBuilder
					.scheme("https")
					.authority(host)
					.appendEncodedPath(URLEncoder.encode(attachName, "utf-8").replace("+", "%20"))
					.appendQueryParameter("id", attachId)
					.appendQueryParameter("mode", "attachment")
					.appendQueryParameter("notype", "1")
					.build()
					.toString();
		} catch (UnsupportedEncodingException unsuported) {
			unsuported.printStackTrace();
		}
		return null;
	}

	@Override
	public Attach parse(JSONObject data) throws JSONException {
		final Attach attach = new Attach();
		attach.setId(data.getString("PartID"));
		attach.setFileId(JsonUtils.getString(data, "FileId", null));
		// getString throws if "FileName" is missing; an empty name falls back to the "Subject"
		// field.
		String attachName = data.getString("FileName");

		if (attachName.equals("")) {
			attachName = data.getString("Subject");
		}

		if (attachName != null) {
			// Header escaping is undone before the name is stored and before it is put into the
			// URL.
			attachName = StringEscapeUtils.unescapeHeader(attachName);
		}

		attach.setAttachName(attachName);

			// Prefers "OriginalBodyLen". If that is 0 or absent, "FileSize" is parsed as text, and
			// a non-numeric value is printed and leaves the length at 0.
			long attachBodyLength = JsonUtils.getLong(data, "OriginalBodyLen", 0L);
			if (attachBodyLength == 0) {
				try {
					attachBodyLength = Long.parseLong(JsonUtils.getString(data, "FileSize", "0"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

		attach.setAttachBodyLength(attachBodyLength);
		attach.setAttachContentType(data.getString("ContentType"));

		// Thumbnails are shown only when "ShowThumbnail" is present, non-null and equal to 1.
		attach.setShowThumbnails(!data.isNull("ShowThumbnail") && data.getInt("ShowThumbnail") == 1);
		attach.setMessageContent(messageContent);
		attach.setAccountName(accountName);
		// An empty host, name or part id yields a null link, e.g. when the message has no
		// "AttachmentHost".
		attach.setDownloadLink(buildDownloadUrl(host, attachName, attach.getPartId()));
		attach.setPrefetchPath(AttachmentHelper.getAttachPath(context, accountName, messageId, accountName, attach));

		return attach;
	}
}
