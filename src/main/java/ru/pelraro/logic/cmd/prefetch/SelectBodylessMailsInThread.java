/*
 * Narrows the inherited thread message query to messages whose has_content flag is false, keeping
 * every condition the parent adds.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.SelectMessagesInThreadDbCmd;
import ru.pelraro.data.entities.MailMessage;

public class SelectBodylessMailsInThread extends SelectMessagesInThreadDbCmd {

    public SelectBodylessMailsInThread(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected void applyThreadFilter(Where<MailMessage, String> where) throws SQLException {
        // The parent's conditions are applied first, so the has_content test is joined to them
        // with AND.
        super.applyThreadFilter(where);
        where.and().eq("has_content", Boolean.FALSE);
    }
}
