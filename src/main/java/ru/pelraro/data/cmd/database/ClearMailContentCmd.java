/*
 * Clears all tables of the database helper that OrmContentProvider returns for the content
 * authority string, by calling SqliteHelper.clearTables. The DAO and the params passed in are not
 * used.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.sqlitehelper.SqliteHelper;

public class ClearMailContentCmd extends DatabaseCommandBase<Void, MailboxProfile, Integer> {
    public ClearMailContentCmd(Context context, Void params) {
        super(context, MailboxProfile.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, Integer> buildResponse(Dao<MailboxProfile, Integer> aDao) throws SQLException {
        ((SqliteHelper) OrmContentProvider.getDataBaseHelper(getContext(), "com.my.mailbox.content")).clearTables();
        // The count is always 1, whether or not any rows existed.
        return new AsyncDbHandler.CommonResponse<>(1);
    }
}
