package ru.pelraro.mailapp;

import android.accounts.Account;

import org.apache.commons.collections4.Predicate;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Tells whether a system account belongs to the captured profile: the account's name is the
 * profile's login.
 */
public final class ScrollToAccountRunnable implements Predicate<Account> {
    private final MailboxProfile profile;

    public ScrollToAccountRunnable(MailboxProfile mailboxProfile) {
        this.profile = mailboxProfile;
    }

    @Override
    public boolean evaluate(Account account) {
        return account.name.equals(profile.getLogin());
    }
}
