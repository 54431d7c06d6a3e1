package ru.pelraro.ui.dialogs;

import androidx.annotation.Nullable;

import ru.pelraro.ui.RequestCode;

/**
 * An action on letters together with the request codes that carry it for a single mail, a thread
 * and a mixed selection, so a dialog result tells both what was done and to what.
 */
public enum EntityAction {
    MOVE(RequestCode.MOVE_MAIL, RequestCode.MOVE_THREAD, RequestCode.MOVE_COMMON),
    SPAM(RequestCode.SPAM_MAIL, RequestCode.SPAM_THREAD, RequestCode.SPAM_COMMON),
    UNSPAM(RequestCode.UNSPAM_MAIL, RequestCode.UNSPAM_THREAD, RequestCode.UNSPAM_COMMON),
    REMOVE(RequestCode.REMOVE_MAIL, RequestCode.REMOVE_THREAD, RequestCode.REMOVE_COMMON),
    REMOVE_FROM_TRASH(RequestCode.REMOVE_FROM_TRASH_MAIL, RequestCode.REMOVE_FROM_TRASH_THREAD,
            RequestCode.REMOVE_FROM_TRASH_COMMON),
    ARCHIVE(RequestCode.ARCHIVE_MAIL, RequestCode.ARCHIVE_THREAD, RequestCode.ARCHIVE_COMMON),
    UNSUBSCRIBE(RequestCode.UNSUBSCRIBE_MAIL, RequestCode.UNSUBSCRIBE_THREAD, RequestCode.UNSUBSCRIBE_COMMON);

    public enum Entity {
        MAIL,
        THREAD,
        COMMON
    }

    private final RequestCode mMailCode;
    private final RequestCode mThreadCode;
    private final RequestCode mCommonCode;

    EntityAction(RequestCode mailCode, RequestCode threadCode, RequestCode commonCode) {
        mMailCode = mailCode;
        mThreadCode = threadCode;
        mCommonCode = commonCode;
    }

    public RequestCode getCode(Entity entity) {
        switch (entity) {
            case MAIL:
                return mMailCode;
            case THREAD:
                return mThreadCode;
            default:
                return mCommonCode;
        }
    }

    /**
     * The action a request code carries, or null when the code is not an action's.
     */
    @Nullable
    public static EntityAction from(RequestCode code) {
        // The spam confirmation's operation reports under MARK_SPAM, the read screen's move to
        // the trash, deletion from the trash and archiving under their dialogs' codes.
        if (code == RequestCode.MARK_SPAM) {
            return SPAM;
        }
        if (code == RequestCode.REMOVE_DIALOG) {
            return REMOVE;
        }
        if (code == RequestCode.REMOVE_FROM_TRASH_DIALOG) {
            return REMOVE_FROM_TRASH;
        }
        if (code == RequestCode.ARCHIVE_MAIL_DIALOG) {
            return ARCHIVE;
        }
        for (EntityAction action : values()) {
            if (action.mMailCode == code || action.mThreadCode == code || action.mCommonCode == code) {
                return action;
            }
        }
        return null;
    }

    /**
     * Whom a request code's action is on, or null when the code is not an action's.
     */
    @Nullable
    public static Entity getEntity(RequestCode code) {
        for (EntityAction action : values()) {
            if (action.mMailCode == code) {
                return Entity.MAIL;
            }
            if (action.mThreadCode == code) {
                return Entity.THREAD;
            }
            if (action.mCommonCode == code) {
                return Entity.COMMON;
            }
        }
        return null;
    }
}
