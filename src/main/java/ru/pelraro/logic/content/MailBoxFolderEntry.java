package ru.pelraro.logic.content;

import android.content.Context;

import ru.pelraro.data.entities.Identifier;

/**
 * A folder as lists and dialogs show it.
 */
public interface MailBoxFolderEntry extends HolderType, Identifier<Long> {

    String getName();

    /** The name to show. */
    default String getName(Context context) {
        return getName();
    }

    int getMessagesCount();

    int getUnreadMessagesCount();

    /** 0 for a top folder, one more for each parent above it. */
    int getNestingLevel();

    boolean hasParent();

    /** A folder behind a password: it is read only after the password was given. */
    boolean isAccessRestricted();

    boolean isArchive();

    FolderType getFolderType();
}
