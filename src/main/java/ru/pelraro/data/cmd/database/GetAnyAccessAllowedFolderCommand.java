/*
 * Picks one folder of an account whose access_type is 0. It reuses the folder query of
 * LoadFolders, adds one extra condition, and runs on the database executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class GetAnyAccessAllowedFolderCommand extends LoadFolders {

    public GetAnyAccessAllowedFolderCommand(Context context, String account) {
        super(context, account);
    }

    @Override
    protected Where<MailBoxFolder, Integer> customizeWhere(Where<MailBoxFolder, Integer> w) throws SQLException {
        // This condition is ANDed onto the where clause built by LoadFolders, so only folders with
        // access_type 0 remain.
        return w.and().eq("access_type", 0);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> buildResponse(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> res = super.buildResponse(dao);
        MailBoxFolder f = null;
        // A null or empty list gives a response holding null. Otherwise the response holds the
        // first folder in the order LoadFolders returns them.
        if (res.getList() != null && res.getList().size() > 0) {
            f = res.getList().get(0);
        }
        return new AsyncDbHandler.CommonResponse<>(f);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executors) {
        return executors.getExecutor("DATABASE");
    }
}
