package ru.pelraro.logic.content.impl;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Gives the analytics value of a mailbox's "deny personal data processing" choice ("true" or
 * "false"); with no mailbox there is nothing to report and the evaluator aborts.
 */
public class DenyPersonalDataProcessingEvaluator implements LogEvaluator<MailboxProfile> {

    private boolean aborted;

    @Override
    public String evaluate(MailboxProfile mailbox) {
        if (mailbox == null) {
            aborted = true;
            return null;
        }
        return String.valueOf(mailbox.isDenyPersonalDataProcessing());
    }

    @Override
    public boolean abort() {
        return aborted;
    }
}
