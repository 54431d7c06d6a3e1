/*
 * Supplies sender addresses for the contact check from messages picked by their ids within the
 * account in the params. It runs on the database executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class GetEmailsInAddressbookByMailIds extends GetEmailsInAddressbookBase<GetEmailsInAddressbookBase.Params> {

    public GetEmailsInAddressbookByMailIds(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Set<String> selectSenderEmails(Dao<MailMessage, Integer> dao, String... ids) throws SQLException {
        Set<String> emails = new HashSet<>();
        // Only messages of the params' account whose _id is among the ids are read. A message with
        // a null From adds null to the set, through getSenderEmail.
        for (MailMessage message : dao.queryBuilder().where()
                .eq("account", getParams().getAccount())
                .and()
                .in("_id", ids)
                .query()) {
            emails.add(getSenderEmail(message));
        }
        return emails;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executors) {
        return executors.getExecutor("DATABASE");
    }
}
