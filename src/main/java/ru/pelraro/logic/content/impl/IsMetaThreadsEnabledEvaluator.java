package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Gives the analytics value of whether a mailbox gathers its letters into meta threads, read from
 * the account data the helpers setting writes ("true" or "false"); with no mailbox or login the
 * evaluator aborts.
 */
public class IsMetaThreadsEnabledEvaluator implements LogEvaluator<MailboxProfile> {

    private static final String KEY_META_THREADS = "account_key_meta_threads";

    private final Context context;
    private boolean aborted;

    public IsMetaThreadsEnabledEvaluator(Context context) {
        this.context = context;
    }

    @Override
    public String evaluate(MailboxProfile mailbox) {
        if (mailbox == null || mailbox.getLogin() == null) {
            aborted = true;
            return null;
        }
        String value = Authenticator.getAccountManagerWrapper(context)
                .getUserData(new Account(mailbox.getLogin(), "com.my.mail"), KEY_META_THREADS);
        return String.valueOf(Boolean.parseBoolean(value));
    }

    @Override
    public boolean abort() {
        return aborted;
    }
}
