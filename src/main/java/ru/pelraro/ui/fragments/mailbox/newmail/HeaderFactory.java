package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.my.mail.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * The header put above a quoted letter: one "date, sender wrote:" line for a reply, the original
 * addresses, date and subject for a forward, nothing when no letter is quoted.
 */
public enum HeaderFactory {
    REPLY {
        @Override
        List<String> headerLines(Context context, MessageContentEntity content, Locale locale) {
            List<String> lines = new ArrayList<>();
            lines.add(context.getString(R.string.mailbox_reply_quote_header, formatDate(content, locale),
                    orEmpty(content.getFromFull())));
            return lines;
        }

        @Override
        public String createAttachInfo(Context context, MessageContentEntity content) {
            // A reply does not carry the letter's attachments, so nothing is listed.
            return "";
        }
    },
    FORWARD {
        @Override
        List<String> headerLines(Context context, MessageContentEntity content, Locale locale) {
            List<String> lines = new ArrayList<>();
            lines.add(context.getString(R.string.mailbox_forward_quote_header));
            addLine(context, lines, R.string.mailbox_quote_from, content.getFromFull());
            addLine(context, lines, R.string.mailbox_quote_to, content.getTo());
            addLine(context, lines, R.string.mailbox_quote_cc, content.getCc());
            addLine(context, lines, R.string.mailbox_quote_date, formatDate(content, locale));
            addLine(context, lines, R.string.mailbox_quote_subject, content.getSubject());
            return lines;
        }

        @Override
        public String createAttachInfo(Context context, MessageContentEntity content) {
            // Only a loaded letter knows its attachments; a letter rebuilt from saved sending
            // parameters keeps its list in the saved metadata instead.
            if (!(content instanceof MailMessageContent)) {
                return "";
            }
            FullAttachInfo info = FullAttachInfo.from(context, (MailMessageContent) content)
                    .withInlineAttaches()
                    .withLinkedAttaches()
                    .build();
            return HtmlBodyFactory.AttachMetadata.from(info).toString();
        }
    },
    NONE {
        @Override
        List<String> headerLines(Context context, MessageContentEntity content, Locale locale) {
            return new ArrayList<>();
        }

        @Override
        public String createAttachInfo(Context context, MessageContentEntity content) {
            return "";
        }
    };

    abstract List<String> headerLines(Context context, MessageContentEntity content, Locale locale);

    /**
     * The attachments of the quoted letter that the new letter lists in its text, in the form kept
     * in the sending parameters (see {@link HtmlBodyFactory.AttachMetadata#from(String)}).
     */
    public abstract String createAttachInfo(Context context, MessageContentEntity content);

    public String createHeader(Context context, HeaderFormatter formatter, MessageContentEntity content) {
        return createHeader(context, formatter, content, context.getResources().getConfiguration().locale);
    }

    String createHeader(Context context, HeaderFormatter formatter, MessageContentEntity content, Locale locale) {
        return formatter.join(headerLines(context, content, locale));
    }

    private static void addLine(Context context, List<String> lines, @StringRes int format, String value) {
        if (!TextUtils.isEmpty(value)) {
            lines.add(context.getString(format, value));
        }
    }

    private static String formatDate(MessageContentEntity content, Locale locale) {
        return DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, locale)
                .format(new Date(content.getFullDate()));
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
