/*
 * Deletes all push filter records of one mailbox, whose login is the params string, and resets the
 * "push_filtration_folder_screen" flag in the default shared preferences to false. The response is
 * the number of deleted rows.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.logic.pushfilters.PushFilterEntity;

public class CleanPushFolderFiltersInfo extends DatabaseCommandBase<String, PushFilterEntity, Integer> {

    public CleanPushFolderFiltersInfo(Context context, String mailBox) {
        super(context, PushFilterEntity.class, mailBox);
    }

    @Override
    public AsyncDbHandler.CommonResponse<PushFilterEntity, Integer> buildResponse(Dao<PushFilterEntity, Integer> aDao) throws SQLException {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        // apply writes the flag asynchronously, and it runs before the delete, so the flag is
        // reset even if the delete then throws.
        editor.putBoolean("push_filtration_folder_screen", false).apply();
        DeleteBuilder<PushFilterEntity, Integer> builder = aDao.deleteBuilder();
        builder.where().eq("account", getParams());
        int result = builder.delete();
        return new AsyncDbHandler.CommonResponse<>(result);
    }
}
