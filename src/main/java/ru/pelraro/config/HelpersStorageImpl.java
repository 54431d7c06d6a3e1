/*
 * Sends helper reads and updates to HelpersRepositoryImpl for the mailbox context that
 * CommonDataManager reports as current. getMailboxContext reads that context again on every call,
 * so a change of current mailbox takes effect without creating a new instance.
 */
package ru.pelraro.config;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.helpers.Helper;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;

public class HelpersStorageImpl implements HelpersStorage {

    private final Context context;

    public HelpersStorageImpl(Context context) {
        this.context = context;
    }

    private MailboxContext getMailboxContext() {
        // Nothing is cached here, so each getHelper or updateHelper call looks up the current
        // context anew.
        return CommonDataManager.getInstance(context).getCurrentContext();
    }

    @Override
    public Helper getHelper(int amount) {
        return HelpersRepositoryImpl.from(context).getHelper(getMailboxContext(), amount);
    }

    @Override
    public void updateHelper(HelperUpdateTransaction helperUpdateTransaction) {
        HelpersRepositoryImpl.from(context).updateHelper(getMailboxContext(), helperUpdateTransaction);
    }
}
