/*
 * Loads mailbox profiles whose settings_synced column equals the boolean parameter. It then drops
 * accounts whose login lacks the httpOnlyEta feature, and those that
 * MailboxProfile.filterUnauthorized removes.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class SelectAccountWithSyncedStatus extends DatabaseCommandBase<Boolean, MailboxProfile, String> {

    public SelectAccountWithSyncedStatus(Context context, @NonNull Boolean isSyncedParam) {
        super(context, MailboxProfile.class, isSyncedParam);
    }

    private void removeUnauthorizedAccounts(List<MailboxProfile> accounts) {
        CommonDataManager dataManager = CommonDataManager.getInstance(getContext());
        // Iterates over a copy, so removing from accounts during the loop does not throw
        // ConcurrentModificationException.
        for (MailboxProfile account : new ArrayList<>(accounts)) {
            if (!dataManager.checkFeatureForLogin(account.getLogin(), MailFeature.httpOnlyEta)) {
                accounts.remove(account);
            }
        }
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> buildResponse(Dao<MailboxProfile, String> dao) throws SQLException {
        List<MailboxProfile> result = dao.queryBuilder().where()
                .eq("settings_synced", getParams()).query();
        // Copies the query result into a list that the two filters below can remove from.
        List<MailboxProfile> items = new LinkedList<>(result);
        removeUnauthorizedAccounts(items);
        MailboxProfile.filterUnauthorized(getContext(), items);
        // The response holds only the profiles left after both filters.
        return new AsyncDbHandler.CommonResponse<>(items);
    }
}
