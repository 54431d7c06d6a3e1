package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import java.io.Serializable;

/**
 * The texts of the undo snackbar after an action on selected letters or threads. Travels in
 * dialog arguments, so it is Serializable.
 */
public interface UndoStringProvider extends Serializable {

    String getArchiveMessage(Context context);

    String getDeletedMessages(Context context);

    String getFlagMessage(Context context);

    String getMoveToFolderMessage(Context context, String folderName);

    String getMoveToTrashMessage(Context context);

    String getReadMessage(Context context);

    String getSpamMessage(Context context);

    String getUnflagMessage(Context context);

    String getUnreadMessage(Context context);

    String getUnspamMessage(Context context);
}
