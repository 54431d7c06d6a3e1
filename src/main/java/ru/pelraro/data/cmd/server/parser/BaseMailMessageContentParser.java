/*
 * Shared helpers for parsers that build a MailMessageContent. Subclasses run the trimming methods
 * on body text and call applyFirstAttachLink after attach links are set on the content. The only
 * state is the static logger.
 */
package ru.pelraro.data.cmd.server.parser;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.I, logTag = "BaseMailMessageContentParser")
abstract public class BaseMailMessageContentParser extends JSONParser<MailMessageContent> {

	private static final Log log = Log.getLog(BaseMailMessageContentParser.class);

	private String extractGroupId(String link) {
		Pattern p = Pattern.compile("/([a-zA-Z0-9]+)/");
		Matcher matcher = p.matcher(link);
		if (matcher.find()) {
			String result = matcher.group(0);
			return result.substring(1, result.length() - 1);
		} else {
			return null;
		}
	}

	/**
	 * Strips leading newlines and spaces but not tabs, e.g. "\n  hi" becomes "hi". A body made
	 * only of those characters, such as "\n \n", is returned unchanged, because the substring is
	 * taken only once a non-blank character is found. Null and empty input pass through.
	 */
	protected static String trimLeadingWhitespace(String body) {
		if (body != null) {
			if (body.length() > 0) {
				if (body.charAt(0) == '\n' || body.charAt(0) == ' ') {
					// trim "\n" and spaces if they at the start
					int i = 0, length = body.length();

					for (; i < length; i++) {
						if ((body.charAt(i) != '\n') && (body.charAt(i) != ' '))
							break;
					}

					if (i < length) {
						body = body.substring(i);
					}
				}
			}
		}
		return body;
	}

	/**
	 * Removes leading and trailing newlines and tabs but not spaces, e.g. "\n\tText\n" gives
	 * "Text". Input made only of such characters returns the original rather than an empty string.
	 * Any failure, including a null input, is logged and also yields the original.
	 */
	protected String trimBodyOffsets(String original) {
		String converted = original;
		try {
			int i = 0;
			while ((i < converted.length()) && ((converted.charAt(i) == '\n') || (converted.charAt(i) == '\t'))) {
				i++;
			}
			converted = converted.substring(i);
			if (converted.equals("")) {
				return original;
			}
			i = converted.length() - 1;

			while (i >= 0 && (converted.charAt(i) == '\n' || converted.charAt(i) == '\t')) {
				i--;
			}
			converted = converted.substring(0, i + 1);
		} catch (Throwable throw_e) {
			log.e("cannot delete offset from converted body:", throw_e);
			converted = original;
		}
		return converted;
	}

	/**
	 * Copies the group id and due date from the first link in iteration order onto the content, so
	 * it must run after the links are set. With no links the content is left unchanged.
	 */
	protected void applyFirstAttachLink(MailMessageContent content) {
		Collection<AttachLink> collection = content.getAttachLinksList();
		if (!collection.isEmpty()) {
			// take info from first link
			AttachLink link = collection.iterator().next();
			content.setAttachLinkGroupId(extractGroupId(link.getDownloadLink()));
			content.setAttachLinkDueDate(link.getDueDate());
		}
	}
}
