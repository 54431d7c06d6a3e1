/*
 * Checks that the mailbox context's profile can be used for authorised access and throws
 * AuthAccessException when it cannot. The check has three steps: the profile must be present, the
 * account manager must accept it, and the account's user data must not hold the unauthorized
 * marker.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.content.Context;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;

public class AuthAccess extends ContextualAccess {
    private AccountManagerWrapper accountManager;

    public AuthAccess(Context context, MailboxContext mailboxContext) {
        super(mailboxContext);
        this.accountManager = Authenticator.getAccountManagerWrapper(context);
    }

    /**
     * Checks run in order and stop at the first failure. Only the null-profile case throws without
     * a login.
     */
    public void checkAuthAccess() throws AuthAccessException {
        MailboxProfile profile = getMailboxContext().getProfile();
        if (profile == null) {
            throw new AuthAccessException("profile is null");
        }
        if (!profile.isValid(accountManager)) {
            throw new AuthAccessException("profile invalid: login " + profile.getLogin(), profile.getLogin());
        }
        // Builds the Account from the profile login and the app's account type, so that its user
        // data can be read.
        Account account = new Account(profile.getLogin(), "com.my.mail");
        if ("value_unauthorized".equals(accountManager.getUserData(account, "key_unauthorized"))) {
            throw new AuthAccessException("profile " + profile.getLogin() + " is unauthorized", profile.getLogin());
        }
    }

    /**
     * Carries the failing login when one is known, for handlers that need to know which account
     * was denied.
     */
    public static class AuthAccessException extends AccessibilityException {

        private static final long serialVersionUID = 5862038210848064675L;
        @Nullable
        private final String mLogin;

        public AuthAccessException(String detailMessage) {
            super(detailMessage);
            mLogin = null;
        }

        public AuthAccessException(String detailMessage, String login) {
            super(detailMessage);
            mLogin = login;
        }

        @Nullable
        public String getLogin() {
            return mLogin;
        }
    }
}
