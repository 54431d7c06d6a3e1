package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Builds the HTML body of a new letter from the text the user typed and, for a reply or a forward,
 * the letter it quotes. The constant's name is kept in the sending parameters, so a saved draft is
 * built again the same way ({@link #get(String)}).
 * <ul>
 * <li>a new letter, a removed quote and a quote already moved into the text: the typed text only;</li>
 * <li>a reply or a forward with its quote in the screen's web view: the typed text, then the quote's
 * header, the quoted letter's body and the list of its attachments that are only mentioned.</li>
 * </ul>
 */
public enum HtmlBodyFactory {
    NEW_MAIL_FRAGMENT(HeaderFactory.NONE, false),
    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REPLY(HeaderFactory.REPLY, true),
    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_FORWARD(HeaderFactory.FORWARD, true),
    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EDIT_REPLY(HeaderFactory.REPLY, false),
    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EDIT_DEFAULT(HeaderFactory.FORWARD, false),
    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_DELETE(HeaderFactory.NONE, false),
    /**
     * A name that is missing or unknown: nothing but the typed text.
     */
    STUB(HeaderFactory.NONE, false);

    private final HeaderFactory headerFactory;
    private final boolean appendsQuote;

    HtmlBodyFactory(HeaderFactory headerFactory, boolean appendsQuote) {
        this.headerFactory = headerFactory;
        this.appendsQuote = appendsQuote;
    }

    public static HtmlBodyFactory get(@Nullable String name) {
        for (HtmlBodyFactory factory : values()) {
            if (factory.name().equals(name)) {
                return factory;
            }
        }
        return STUB;
    }

    public static AttachMetadata emptyAttachMetadata(Context context) {
        return AttachMetadata.createDefault();
    }

    public HeaderFactory getHeaderFactory() {
        return headerFactory;
    }

    /**
     * The quoted letter's attachments in the form kept in the sending parameters.
     */
    public String getAttachMetadata(Context context, MessageContentEntity linked) {
        return headerFactory.createAttachInfo(context, linked);
    }

    /**
     * @param login         the sending account
     * @param locale        the locale the quote's date is written in
     * @param linked        the quoted letter (an empty one for a new letter)
     * @param inBlockQuote  true for the letter that is sent, whose quote goes into a blockquote
     *                      as mail clients show it; false for the screen's own web view, which
     *                      shows the quote as the letter's content
     */
    public String getBodyHtml(Context context, BodyPlain bodyPlain, String login, Locale locale,
                              MessageContentEntity linked, AttachMetadata linkedAttachMetadata,
                              boolean inBlockQuote) {
        StringBuilder html = new StringBuilder("<div>").append(bodyPlain.toHtml()).append("</div>");
        if (!appendsQuote) {
            return html.toString();
        }
        html.append("<br><div>")
                .append(headerFactory.createHeader(context, HeaderFormatter.HTML, linked, locale))
                .append("</div>");
        html.append(inBlockQuote ? "<blockquote>" : "<div>")
                .append(linkedBodyHtml(linked));
        if (!linkedAttachMetadata.isEmpty()) {
            html.append("<br>").append(linkedAttachMetadata.toHtml());
        }
        html.append(inBlockQuote ? "</blockquote>" : "</div>");
        return html.toString();
    }

    /**
     * The quote moved into the editable text: the typed text, the quote's header, the quoted
     * letter's plain body and the attachments it mentions.
     */
    public String toEditableBody(Context context, MessageContentEntity linked, String bodyText,
                                 AttachMetadata linkedAttachMetadata) {
        if (headerFactory == HeaderFactory.NONE) {
            return bodyText;
        }
        StringBuilder text = new StringBuilder(bodyText)
                .append("\n\n")
                .append(headerFactory.createHeader(context, HeaderFormatter.EDIT_TEXT, linked))
                .append("\n\n")
                .append(linked.getBodyPlain() == null ? "" : linked.getBodyPlain());
        if (!linkedAttachMetadata.isEmpty()) {
            text.append("\n\n").append(linkedAttachMetadata.toText());
        }
        return text.toString();
    }

    private static String linkedBodyHtml(MessageContentEntity linked) {
        if (!TextUtils.isEmpty(linked.getBodyHTML())) {
            return linked.getBodyHTML();
        }
        return BodyPlain.from(linked.getBodyPlain()).toHtml();
    }

    /**
     * The text the user typed, written into HTML with its line breaks kept.
     */
    public static final class BodyPlain {
        private final String text;

        private BodyPlain(@Nullable String text) {
            this.text = text == null ? "" : text;
        }

        public static BodyPlain from(@Nullable String text) {
            return new BodyPlain(text);
        }

        public static BodyPlain fromText(@Nullable CharSequence text) {
            return new BodyPlain(text == null ? null : text.toString());
        }

        public static BodyPlain empty() {
            return new BodyPlain("");
        }

        public String toHtml() {
            return TextUtils.htmlEncode(text).replace("\r\n", "\n").replace("\n", "<br>");
        }
    }

    /**
     * The lines that list a quoted letter's attachments. The sending parameters keep them joined
     * by {@code <br>} ({@link #toString()}); the editable text shows them one per line. Both
     * readers take either form.
     */
    public static final class AttachMetadata {
        private static final String STORED_SEPARATOR = "<br>";
        private final List<String> lines;

        private AttachMetadata(List<String> lines) {
            this.lines = Collections.unmodifiableList(lines);
        }

        public static AttachMetadata createDefault() {
            return new AttachMetadata(new ArrayList<String>());
        }

        public static AttachMetadata from(@Nullable String stored) {
            return split(stored);
        }

        public static AttachMetadata fromString(@Nullable String text) {
            return split(text);
        }

        public static AttachMetadata from(FullAttachInfo info) {
            return new AttachMetadata(new ArrayList<>(info.getLines()));
        }

        private static AttachMetadata split(@Nullable String value) {
            if (TextUtils.isEmpty(value)) {
                return createDefault();
            }
            List<String> lines = new ArrayList<>();
            for (String line : Arrays.asList(value.split("<br>|\r?\n"))) {
                if (!line.trim().isEmpty()) {
                    lines.add(line);
                }
            }
            return new AttachMetadata(lines);
        }

        public boolean isEmpty() {
            return lines.isEmpty();
        }

        String toHtml() {
            return HeaderFormatter.HTML.join(lines);
        }

        String toText() {
            return HeaderFormatter.EDIT_TEXT.join(lines);
        }

        @Override
        public String toString() {
            return TextUtils.join(STORED_SEPARATOR, lines);
        }
    }
}
