package ru.pelraro.logic.content;

import ru.pelraro.auth.AccountType;

/**
 * The cloud account of a mail account as its account data describes it: its state (present,
 * unknown, blocked, disabled, expired), its type, and its quota in bytes (the total, the space the
 * user's files take, the space shared with the user and the extra space used besides).
 */
public final class UserMailCloudInfo {

    private final boolean mHasAccount;
    private final boolean mStateUnknown;
    private final boolean mBlocked;
    private final boolean mDisabled;
    private final boolean mExpired;
    private boolean mError;
    private final AccountType mAccountType;
    private final long mTotalSpace;
    private final long mUsedSpace;
    private final long mSharedSpace;
    private final long mAdditionalUsedSpace;

    public UserMailCloudInfo(boolean hasAccount, boolean stateUnknown, boolean blocked, boolean disabled, boolean expired,
            boolean error, AccountType accountType, long totalSpace, long usedSpace, long sharedSpace, long additionalUsedSpace) {
        mHasAccount = hasAccount;
        mStateUnknown = stateUnknown;
        mBlocked = blocked;
        mDisabled = disabled;
        mExpired = expired;
        mError = error;
        mAccountType = accountType;
        mTotalSpace = totalSpace;
        mUsedSpace = usedSpace;
        mSharedSpace = sharedSpace;
        mAdditionalUsedSpace = additionalUsedSpace;
    }

    public boolean hasAccount() {
        return mHasAccount;
    }

    public boolean isStateUnknown() {
        return mStateUnknown;
    }

    /** No cloud account stands behind the mail account. */
    public boolean isEmpty() {
        return !mHasAccount;
    }

    /** The cloud state is not known yet (still being asked for). */
    public boolean isLoading() {
        return mStateUnknown;
    }

    public boolean isBlocked() {
        return mBlocked;
    }

    public boolean isDisabled() {
        return mDisabled;
    }

    public boolean isExpired() {
        return mExpired;
    }

    public boolean isError() {
        return mError;
    }

    public void setError(boolean error) {
        mError = error;
    }

    public AccountType getAccountType() {
        return mAccountType;
    }

    public long getTotalSpace() {
        return mTotalSpace;
    }

    public long getUsedSpace() {
        return mUsedSpace;
    }

    public long getSharedSpace() {
        return mSharedSpace;
    }

    public long getAdditionalUsedSpace() {
        return mAdditionalUsedSpace;
    }
}
