/*
 * Finds messages in one folder whose has_content flag is false, taken from the 20 newest messages
 * of the profile's login.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;

class SelectMailsWithoutContentInFolderFromDb extends SelectMailHeadersCmd {

    private final long folderId;

    SelectMailsWithoutContentInFolderFromDb(Context context, MailboxContext mailboxContext, long folderId) {
        // The window of 20 limits the candidates. Fewer than 20 rows come back whenever some of
        // the newest messages have content or sit in other folders.
        super(context, new Params(mailboxContext.getProfile().getLogin(), 20l));
        this.folderId = folderId;
    }

    @Override
    protected void applyFilter(Where<MailMessage, Integer> filterWhere) throws SQLException {
        filterWhere.eq("has_content", Boolean.FALSE)
                .and().eq("mFolder", folderId);
    }
}
