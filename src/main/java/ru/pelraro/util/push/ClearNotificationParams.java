/*
 * An immutable description of one clear request, assembled through the nested Builder. The account
 * is fixed when the builder is made. Message ids, thread and folder stay null unless set, and
 * rebuilding the remaining notifications is on unless turned off. The private constructor only
 * copies builder fields, so instances come solely from build().
 */
package ru.pelraro.util.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Which notifications of one account to clear: by message ids, by thread or by folder; with none
 * of these set, all of the account's notifications.
 */
public class ClearNotificationParams {

    private final String mProfileId;
    private final List<String> mMessageIds;
    private final String mThreadId;
    private final Long mFolderId;
    private final boolean mUpdateNotifications;

    private ClearNotificationParams(Builder builder) {
        mProfileId = builder.mProfileId;
        mMessageIds = builder.mMessageIds;
        mThreadId = builder.mThreadId;
        mFolderId = builder.mFolderId;
        mUpdateNotifications = builder.mUpdateNotifications;
    }

    /**
     * Whether the notifications that are left are rebuilt once these are cleared.
     */
    public boolean shouldUpdateNotifications() {
        return mUpdateNotifications;
    }

    @Nullable
    public String getProfileId() {
        return mProfileId;
    }

    @Nullable
    public List<String> getMessageIds() {
        return mMessageIds;
    }

    @Nullable
    public String getThreadId() {
        return mThreadId;
    }

    @Nullable
    public Long getFolderId() {
        return mFolderId;
    }

    public static class Builder {

        private final String mProfileId;
        private List<String> mMessageIds;
        private String mThreadId;
        private Long mFolderId;
        /**
         * Defaults to true, so a caller opts out with dontUpdateNotifications rather than opting
         * in.
         */
        private boolean mUpdateNotifications = true;

        /**
         * The profile id may be null, and it is the one field the builder cannot change
         * afterwards.
         */
        public Builder(@Nullable String profileId) {
            mProfileId = profileId;
        }

        public Builder setMessageIds(@NonNull List<String> messageIds) {
            mMessageIds = messageIds;
            return this;
        }

        public Builder setThreadId(@NonNull String threadId) {
            mThreadId = threadId;
            return this;
        }

        public Builder setFolderId(@NonNull Long folderId) {
            mFolderId = folderId;
            return this;
        }

        public Builder dontUpdateNotifications() {
            mUpdateNotifications = false;
            return this;
        }

        /**
         * Each call snapshots the builder's current fields into a new params, so one builder can
         * yield several: for example, one with a thread id, and a later one that also carries a
         * folder.
         */
        public ClearNotificationParams build() {
            return new ClearNotificationParams(this);
        }
    }
}
