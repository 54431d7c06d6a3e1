package ru.pelraro.logic.content;

import android.accounts.Account;
import android.text.TextUtils;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AccountType;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Builds a mail account's cloud info from the cloud values its account data keeps (written when the
 * user data is refreshed). Numbers that are missing or unreadable count as 0 and mark the info as
 * an error; the account data keeps no shared-space value, so it is 0.
 */
public class CloudInfoCreator {

    public UserMailCloudInfo create(Account account, AccountManagerWrapper accountManager) {
        String exists = accountManager.getUserData(account, MailboxProfile.ACCOUNT_KEY_IS_CLOUD_EXISTS);
        boolean stateUnknown = TextUtils.isEmpty(exists);
        boolean hasAccount = Boolean.parseBoolean(exists);
        boolean blocked = Boolean.parseBoolean(accountManager.getUserData(account, MailboxProfile.ACCOUNT_KEY_IS_CLOUD_BLOCKED));
        boolean disabled = Boolean.parseBoolean(accountManager.getUserData(account, MailboxProfile.ACCOUNT_KEY_IS_CLOUD_FROZEN));
        boolean expired = Boolean.parseBoolean(accountManager.getUserData(account, MailboxProfile.ACCOUNT_KEY_IS_CLOUD_OVER_QUOTA));
        AccountType accountType = AccountType.from(accountManager.getUserData(account, MailboxProfile.ACCOUNT_KEY_CLOUD_ACCOUNT_TYPE));
        Long total = parse(accountManager.getUserData(account, MailboxProfile.ACCOUNT_KEY_CLOUD_TOTAL_BYTES));
        Long used = parse(accountManager.getUserData(account, MailboxProfile.ACCOUNT_KEY_CLOUD_USED_BYTES));
        Long usedByMail = parse(accountManager.getUserData(account, MailboxProfile.ACCOUNT_KEY_CLOUD_USED_MAIL_BYTES));
        boolean error = total == null || used == null || usedByMail == null;
        return new UserMailCloudInfo(hasAccount, stateUnknown, blocked, disabled, expired, error, accountType,
                total == null ? 0L : total, used == null ? 0L : used, 0L, usedByMail == null ? 0L : usedByMail);
    }

    private static Long parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
