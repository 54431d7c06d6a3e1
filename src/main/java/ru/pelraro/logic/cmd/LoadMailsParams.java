/*
 * Holds an immutable parameter set for a server command that loads one page of mails from a
 * container whose id type is generic. Most constructors funnel into the nine-argument one. That
 * constructor builds the base account info and folder state from the mailbox context and takes the
 * account login from the context's profile. The origin-plus-paging constructor is the exception:
 * it copies every field from another instance and replaces only offset and limit. Equality and
 * hashing combine the base class's values with all own fields except the mailbox context.
 */
package ru.pelraro.logic.cmd;

import java.util.Objects;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.serverapi.ServerCommandBaseParams;

public class LoadMailsParams<T> extends ServerCommandBaseParams {
    /**
     * Compared with Objects.equals, so null is allowed and the equals of T decides whether two
     * containers match.
     */
    private final T mContainerId;
    private final int mOffset;
    private final int mLimit;
    private final String mAccount;
    /**
     * Defaults to 1 in every constructor that does not take it explicitly.
     */
    private final long mLastModified;
    private final boolean mForceRefreshMessages;
    private final boolean mUserKnown;
    private final boolean mResetNewEmailCounter;
    /**
     * Kept for getMailboxContext, but left out of equals, hashCode and toString.
     */
    private final MailboxContext mMailboxContext;


    /**
     * Copies the context, container, offset, limit and lastModified from origin, but goes through
     * the six-argument constructor. As a result, the three flags fall back to false and the
     * account is read again from the context's profile. Use the offset/limit variant to keep the
     * flags.
     */
    public LoadMailsParams(LoadMailsParams<T> origin, DataManager dataManager) {
        this(origin.getMailboxContext(), dataManager, origin.getContainerId(), origin.getOffset(), origin.getLimit(), origin.getLastModified());
    }

    /**
     * Keeps every field of origin, including the flags and account, and replaces only offset and
     * limit. The base part is rebuilt with the given data manager. For example, moving from offset
     * 0 limit 50 to the next page passes 50 and 50.
     */
    public LoadMailsParams(LoadMailsParams<T> origin, DataManager dataManager, int offset, int limit) {
        super(
                MailboxContextUtil.createAccountInfoWithManager(origin.getMailboxContext(), dataManager),
                MailboxContextUtil.toFolderState(origin.getMailboxContext())
        );
        mContainerId = origin.mContainerId;
        mOffset = offset;
        mLimit = limit;
        mAccount = origin.mAccount;
        mLastModified = origin.mLastModified;
        mForceRefreshMessages = origin.mForceRefreshMessages;
        mUserKnown = origin.mUserKnown;
        mResetNewEmailCounter = origin.mResetNewEmailCounter;
        mMailboxContext = origin.getMailboxContext();
    }

    public LoadMailsParams(MailboxContext mailboxContext, DataManager dataManager, T containerId, int offset, int limit) {
        // For example, (ctx, dm, id, 0, 50) yields lastModified 1 with all three flags false.
        this(mailboxContext, dataManager, containerId, offset, limit, 1L);
    }

    public LoadMailsParams(MailboxContext mailboxContext, DataManager dataManager, T containerId, int offset, int limit, long lastModified) {
        this(mailboxContext, dataManager, containerId, offset, limit, lastModified, false, false, false);
    }

    public LoadMailsParams(MailboxContext mailboxCtx, DataManager dataManager, final T containerId, final int offset, final int limit, long lastModified, boolean forceRefreshMessages, boolean userKnown, boolean resetNewEmailCounter) {
        super(
                MailboxContextUtil.createAccountInfoWithManager(mailboxCtx, dataManager),
                MailboxContextUtil.toFolderState(mailboxCtx)
        );
        mContainerId = containerId;
        mOffset = offset;
        mLimit = limit;
        // Requires the context to have a profile. The login read here is what equals compares and
        // what getAccount returns.
        mAccount = mailboxCtx.getProfile().getLogin();
        mLastModified = lastModified;
        mForceRefreshMessages = forceRefreshMessages;
        mUserKnown = userKnown;
        mResetNewEmailCounter = resetNewEmailCounter;
        mMailboxContext = mailboxCtx;
    }

    public LoadMailsParams(MailboxContext mailboxContext, DataManager dataManager, T containerId, int offset, int limit, boolean forceRefreshMessages) {
        this(mailboxContext, dataManager, containerId, offset, limit, 1L, forceRefreshMessages, false, false);
    }


    public LoadMailsParams(MailboxContext mailboxContext, DataManager dataManager, T containerId, int offset, int limit, boolean userKnown, boolean resetNewEmailCounter) {
        this(mailboxContext, dataManager, containerId, offset, limit, 1L, false, userKnown, resetNewEmailCounter);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The base class's equality is checked before any own field, so matching own fields alone
        // never make two instances equal.
        if (!super.equals(o)) return false;
        LoadMailsParams<?> that = (LoadMailsParams<?>) o;
        return mOffset == that.mOffset &&
                mLimit == that.mLimit &&
                mLastModified == that.mLastModified &&
                mForceRefreshMessages == that.mForceRefreshMessages &&
                mUserKnown == that.mUserKnown &&
                mResetNewEmailCounter == that.mResetNewEmailCounter &&
                Objects.equals(mContainerId, that.mContainerId) &&
                Objects.equals(mAccount, that.mAccount);
    }

    public String getAccount() {
        return mAccount;
    }

    public T getContainerId() {
        return mContainerId;
    }

    public long getLastModified() {
        return mLastModified;
    }

    public int getLimit() {
        return mLimit;
    }

    public MailboxContext getMailboxContext() {
        return mMailboxContext;
    }

    public int getOffset() {
        return mOffset;
    }

    @Override
    public int hashCode() {
        // Combines super.hashCode with exactly the fields that equals compares, so equal objects
        // always get equal hashes.
        return Objects.hash(super.hashCode(), mContainerId, mOffset, mLimit, mAccount, mLastModified, mForceRefreshMessages, mUserKnown, mResetNewEmailCounter);
    }

    public boolean isForceRefreshMessages() {
        return mForceRefreshMessages;
    }

    public boolean isUserKnown() {
        return mUserKnown;
    }

    public boolean shouldResetNewEmailsCounter() {
        return mResetNewEmailCounter;
    }

    @Override
    public String toString() {
        return "LoadMailsParams{" +
                "mContainerId=" + mContainerId +
                ", mOffset=" + mOffset +
                ", mLimit=" + mLimit +
                ", mAccount='" + mAccount + '\'' +
                ", mLastModified=" + mLastModified +
                ", mForceRefreshMessages=" + mForceRefreshMessages +
                ", mUserKnown=" + mUserKnown +
                ", mResetNewEmailCounter=" + mResetNewEmailCounter +
                '}';
    }
}
