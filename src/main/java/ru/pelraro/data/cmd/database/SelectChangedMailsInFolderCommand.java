/*
 * Extends the changed-letters selection of its base command with one condition on the folder id.
 * The base builds the query from the account, folder state and change indexes. This class appends
 * the folder test, and its Params adds the folder and the direction to equality.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.serverapi.FolderState;

/**
 * Selects the account's letters with any of the given local change bits, narrowed to the letters
 * that are in one folder now, or to those that are outside it.
 */
public class SelectChangedMailsInFolderCommand extends SelectChangedMailsCommand {

    public SelectChangedMailsInFolderCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected void applyExtraFilters(Where<MailMessage, Integer> qb) throws SQLException {
        // The cast needs the command to be built with this class's Params, which the constructor's
        // parameter type ensures.
        Params params = (Params) getParams();
        // With inFolder true, letters whose folder id equals folderId are kept; with false,
        // letters in every other folder are kept.
        if (params.inFolder) {
            qb.and().eq(MailMessage.COL_NAME_FOLDER_ID, params.folderId);
        } else {
            qb.and().ne(MailMessage.COL_NAME_FOLDER_ID, params.folderId);
        }
    }

    public static class Params extends SelectChangedMailsCommand.Params {

        private final long folderId;
        private final boolean inFolder;

        public Params(@NotNull AccountInfo account, @Nullable FolderState state, long folderId, boolean inFolder,
                      final int... changesIndexes) {
            super(account, state, changesIndexes);
            this.folderId = folderId;
            this.inFolder = inFolder;
        }

        /**
         * Both fields join the base equality, so two selections that differ only in folder or in
         * direction are not equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            Params params = (Params) o;

            return folderId == params.folderId && inFolder == params.inFolder;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + Long.hashCode(folderId);
            result = 31 * result + (inFolder ? 1 : 0);
            return result;
        }
    }
}
