package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.HtmlFormatter;

/**
 * Formats the letter's HTML body for showing (HtmlFormatter) and stores it in the content's
 * formatted body column; the response's object is the formatted body.
 */
public class FormatAndUpdateMailMessageBodyColumnCommand extends DatabaseCommandBase<MailMessageContent, MailMessageContent, Integer> {

    /** Read here, on the caller's thread, before the work moves to the database executor. */
    private final HtmlFormatter formatter;

    public FormatAndUpdateMailMessageBodyColumnCommand(Context context, MailMessageContent content) {
        super(context, MailMessageContent.class, content);
        formatter = new HtmlFormatter(context, new HtmlFormatter.FormatterParams(context));
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessageContent, Integer> buildResponse(Dao<MailMessageContent, Integer> dao)
            throws SQLException {
        MailMessageContent content = getParams();
        String formattedBody = formatter.format(content.getBodyHTML()).getHtml();
        UpdateBuilder<MailMessageContent, Integer> update = dao.updateBuilder();
        update.updateColumnValue(SelectMailContent.ContentType.FORMATTED_HTML.getColumnName(), new SelectArg(formattedBody))
                .where().eq("_id", new SelectArg(content.getId())).and().eq("account", new SelectArg(content.getAccount()));
        update.update();
        return new AsyncDbHandler.CommonResponse<>((Object) formattedBody);
    }
}
