/*
 * Holds an immutable, serializable snapshot of a mailbox profile together with its display data:
 * full name, unread count, the authorization flag and the parent/child flags. equals and hashCode
 * compare the profile by login, theme, order number, type and transport type rather than by object
 * identity, and also compare full name, unread count, the authorization flag and emptiness. The
 * child and parent flags and the bound parent account name are left out of equality, so two
 * wrappers that differ only in those are equal.
 */
package ru.pelraro.ui.fragments.adapter;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.entities.MailboxProfile;

public class ProfileWrapper implements Serializable {
    private static final long serialVersionUID = 6642722047157217067L;

    private final MailboxProfile mProfile;
    private final String mFullName;
    private final long mUnreadCounter;
    private final boolean mIsAuthorized;
    private final boolean mIsChild;
    private final boolean mIsParent;
    private final String mBoundedParentAccountName;

    public ProfileWrapper(MailboxProfile profile, String fullName, long unreadCounter,
                          boolean isAuthorized, boolean isChild, boolean isParent, String boundedParentAccountName) {
        mProfile = profile;
        mFullName = fullName;
        mUnreadCounter = unreadCounter;
        mIsAuthorized = isAuthorized;
        mIsChild = isChild;
        mIsParent = isParent;
        mBoundedParentAccountName = boundedParentAccountName;
    }

    /**
     * Returns a placeholder with an empty login, so isEmptyProfile() is true for it. It is marked
     * authorized and has zero unread mails.
     */
    public static ProfileWrapper empty() {
        return new ProfileWrapper(new MailboxProfile(""), "", 0L, true, false, false, "");
    }

    public String getBoundedParentAccountName() {
        return mBoundedParentAccountName;
    }

    public String getFullName() {
        return mFullName;
    }

    public String getLogin() {
        return mProfile.getLogin();
    }

    public MailboxProfile getProfile() {
        return mProfile;
    }

    public long getUnreadCounter() {
        return mUnreadCounter;
    }

    public boolean isAuthorized() {
        return mIsAuthorized;
    }

    public boolean isChild() {
        return mIsChild;
    }
    public boolean isParent() {
        return mIsParent;
    }

    /**
     * TextUtils.isEmpty treats a null login and an empty login the same way.
     */
    public boolean isEmptyProfile() {
        return TextUtils.isEmpty(getLogin());
    }

    /**
     * Hashes the same fields that equals compares, so equal wrappers produce equal hash codes.
     * Objects.hash boxes the primitive values.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                mProfile.getLogin(),
                mProfile.getTheme(),
                mProfile.getOrderNumber(),
                mProfile.getType(),
                mProfile.getTransportType(),
                mFullName,
                mUnreadCounter,
                mIsAuthorized,
                isEmptyProfile());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ProfileWrapper)) {
            return false;
        }

        ProfileWrapper pw = (ProfileWrapper) obj;
        MailboxProfile profile = mProfile;
        MailboxProfile pwProfile = pw.mProfile;
        // TextUtils.equals compares the string fields null-safely, so two null logins count as
        // equal.
        return TextUtils.equals(profile.getLogin(), pwProfile.getLogin())
                && profile.getOrderNumber() == pwProfile.getOrderNumber()
                && profile.getType() == pwProfile.getType()
                && TextUtils.equals(profile.getTheme(), pwProfile.getTheme())
                && profile.getTransportType() == pwProfile.getTransportType()
                && TextUtils.equals(mFullName, pw.mFullName)
                && mUnreadCounter == pw.mUnreadCounter
                && mIsAuthorized == pw.mIsAuthorized
                && isEmptyProfile() == pw.isEmptyProfile();
    }

    @Override
    public String toString() {
        // Uses identity hash codes, so two wrappers that are equal still print differently. The
        // login is not printed.
        return "ProfileWrapper"
                + '@'
                + System.identityHashCode(this)
                + "{profile="
                + "MailboxProfile"
                + '@'
                + System.identityHashCode(mProfile)
                + ", orderNumber="
                + mProfile.getOrderNumber()
                + ", type="
                + mProfile.getType()
                + ", transportType="
                + mProfile.getTransportType()
                + ", mFullName="
                + mFullName
                + ", mUnreadCounter="
                + mUnreadCounter
                + ", mIsAuthorized="
                + mIsAuthorized
                + ", mIsEmptyProfile="
                + isEmptyProfile()
                + "}";
    }
}
