package ru.pelraro.data.cmd.database.karma;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.karma.KarmaWhitelist;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Puts a sender on the account's karma whitelist, so its deletions no longer make it an
 * irritating sender. The response carries the stored entry.
 */
public class WhitelistSenderCommand extends DatabaseCommandBase<KarmaWhitelist, KarmaWhitelist, String> {

    public WhitelistSenderCommand(Context context, String account, String sender) {
        super(context, KarmaWhitelist.class, new KarmaWhitelist(sender, account));
    }

    @Override
    public AsyncDbHandler.CommonResponse<KarmaWhitelist, String> buildResponse(Dao<KarmaWhitelist, String> dao)
            throws SQLException {
        KarmaWhitelist entry = getParams();
        return new AsyncDbHandler.CommonResponse<>(entry, dao.create(entry));
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executors) {
        return executors.getExecutor("DATABASE");
    }
}
