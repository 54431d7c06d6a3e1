/*
 * Wraps a MailboxProfile as a commons-collections Predicate so collection utilities can test each
 * Account through SplashScreenActivity.matchesProfile; an element that is not an Account fails the
 * cast.
 */
package ru.pelraro.mailapp;

import android.accounts.Account;

import org.apache.commons.collections4.Predicate;

import ru.pelraro.data.entities.MailboxProfile;

public final class MailboxAccountPredicate implements Predicate {
    public final MailboxProfile profile;

    public MailboxAccountPredicate(MailboxProfile profile) {
        this.profile = profile;
    }

    @Override
    public final boolean evaluate(Object account) {
        return SplashScreenActivity.matchesProfile(this.profile, (Account) account);
    }
}
