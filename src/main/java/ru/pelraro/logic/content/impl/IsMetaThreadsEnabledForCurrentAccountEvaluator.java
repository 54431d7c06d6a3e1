package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.logic.content.MailboxContext;

/**
 * Whether the current mailbox gathers its letters into meta threads, as IsMetaThreadsEnabledEvaluator
 * gives it for that mailbox; the input is not read. Aborts when there is no current mailbox.
 */
public class IsMetaThreadsEnabledForCurrentAccountEvaluator implements LogEvaluator<Void> {

    private final Context context;
    private final IsMetaThreadsEnabledEvaluator evaluator;

    public IsMetaThreadsEnabledForCurrentAccountEvaluator(Context context) {
        this.context = context;
        this.evaluator = new IsMetaThreadsEnabledEvaluator(context);
    }

    @Override
    public String evaluate(Void input) {
        MailboxContext current = CommonDataManager.from(context).getCurrentContext();
        return evaluator.evaluate(current == null ? null : current.getProfile());
    }

    @Override
    public boolean abort() {
        return evaluator.abort();
    }
}
