package ru.pelraro.data.cmd.database;

import android.text.Html;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;

/**
 * Makes a letter's header snippet from its loaded body: the plain text (or the HTML's text when
 * the letter has no plain part), with runs of white space made one space, cut to the limit, and
 * stores it in the header row.
 */
public class FromContentToHeaderSnippetConverter {

    private final Dao<MailMessage, Integer> dao;
    private final MailMessageContent content;
    private final int limit;

    public FromContentToHeaderSnippetConverter(Dao<MailMessage, Integer> dao, MailMessageContent content, int limit) {
        this.dao = dao;
        this.content = content;
        this.limit = limit;
    }

    /** A body with no text leaves the header as it is. */
    public void convert(MailMessage message) throws SQLException {
        String text = content.getBodyPlain();
        if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(content.getBodyHTML())) {
            text = Html.fromHtml(content.getBodyHTML()).toString();
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String snippet = text.replaceAll("\\s+", " ").trim();
        if (snippet.length() > limit) {
            snippet = snippet.substring(0, limit);
        }
        message.setSnippet(snippet);
        dao.update(message);
    }
}
