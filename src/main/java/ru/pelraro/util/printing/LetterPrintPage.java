package ru.pelraro.util.printing;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * The page a letter is printed from: the print logo, the subject, the sender, the recipients and
 * the date above the letter's formatted body. The logo is asked for as "print_logo.png", the name
 * the printing web view client serves from the assets.
 */
final class LetterPrintPage {

    static final String BASE_URL = "file:///android_asset/";

    private LetterPrintPage() {
    }

    @NonNull
    static String build(@NonNull Context context, @NonNull MailMessageContent content) {
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        page.append("<img src=\"print_logo.png\"/>");
        page.append("<h2>").append(escape(subjectOf(context, content.getSubject()))).append("</h2>");
        appendRow(page, context.getString(R.string.mailbox_from), content.getFrom());
        appendRow(page, context.getString(R.string.mailbox_to), content.getTo());
        if (!TextUtils.isEmpty(content.getCc())) {
            appendRow(page, context.getString(R.string.mailbox_cc), content.getCc());
        }
        page.append("<p>").append(escape(DateUtils.formatDateTime(context, content.getSendDate(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR))).append("</p><hr/>");
        String body = content.getFormattedBodyHtml();
        page.append(body != null ? body : "");
        return page.append("</body></html>").toString();
    }

    /**
     * The job and file name of a letter: its subject, or the empty-subject text when it has none.
     */
    @NonNull
    static String subjectOf(@NonNull Context context, String subject) {
        return TextUtils.isEmpty(subject) ? context.getString(R.string.mailbox_mailmessage_empty_subject) : subject;
    }

    private static void appendRow(StringBuilder page, String label, String value) {
        page.append("<p><b>").append(escape(label)).append("</b> ").append(escape(value != null ? value : "")).append("</p>");
    }

    private static String escape(String text) {
        return TextUtils.htmlEncode(text);
    }
}
