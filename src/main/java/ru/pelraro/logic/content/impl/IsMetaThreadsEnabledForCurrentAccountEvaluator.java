package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * {@link IsMetaThreadsEnabledEvaluator} for the mailbox that is open now; the value it is given is
 * ignored. With no open mailbox the evaluator aborts.
 */
public class IsMetaThreadsEnabledForCurrentAccountEvaluator implements LogEvaluator<Object> {

    private final Context context;
    private final IsMetaThreadsEnabledEvaluator evaluator;

    public IsMetaThreadsEnabledForCurrentAccountEvaluator(Context context) {
        this.context = context;
        this.evaluator = new IsMetaThreadsEnabledEvaluator(context);
    }

    @Override
    public String evaluate(Object ignored) {
        MailboxProfile profile = CommonDataManager.from(context).getMailboxContext().getProfile();
        return evaluator.evaluate(profile);
    }

    @Override
    public boolean abort() {
        return evaluator.abort();
    }
}
