/*
 * Narrows the inherited thread message query to messages whose has_attach flag is true, joined
 * with AND after the parent's conditions.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.SelectMessagesInThreadDbCmd;
import ru.pelraro.data.entities.MailMessage;

public class SelectMailWithAttachmentInThread extends SelectMessagesInThreadDbCmd {
    public SelectMailWithAttachmentInThread(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected void applyThreadFilter(Where<MailMessage, String> where) throws SQLException {
        super.applyThreadFilter(where);
        where.and().eq("has_attach", Boolean.TRUE);
    }
}
