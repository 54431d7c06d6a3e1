/*
 * Answers MailList's isQaEnabled query with MailsAbstractFragment.isFragmentNotInEditMode for the
 * stored fragment, so the answer is recomputed on every call.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.fragments.MailList;

public final class MailsAbstractQaEnableProvider implements MailList.QaEnableInfo {
    public final MailsAbstractFragment fragment;

    public MailsAbstractQaEnableProvider(MailsAbstractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean isQaEnabled() {
        return MailsAbstractFragment.isFragmentNotInEditMode(this.fragment);
    }
}
