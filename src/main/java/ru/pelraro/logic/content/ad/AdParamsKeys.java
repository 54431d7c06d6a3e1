package ru.pelraro.logic.content.ad;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * The account data that ad requests may carry, with the account manager user data key that holds
 * each: the birth date (for the age) and the gender.
 */
public enum AdParamsKeys {
    AGE(MailboxProfile.ACCOUNT_BIRTHDATE),
    GENDER(MailboxProfile.ACCOUNT_GENDER);

    private final String userDataKey;

    AdParamsKeys(String userDataKey) {
        this.userDataKey = userDataKey;
    }

    public String userData() {
        return userDataKey;
    }
}
