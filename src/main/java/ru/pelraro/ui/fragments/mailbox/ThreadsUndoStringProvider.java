/*
 * Produces the undo-bar texts for thread operations. Each text is a plural resource whose form is
 * picked from the stored count, so a count of 1 selects the singular wording and larger counts
 * select the locale's plural forms.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import com.my.mail.R;

class ThreadsUndoStringProvider implements UndoStringProvider {
    private static final long serialVersionUID = 8563672583554681068L;
    /**
     * Only selects the plural form: getQuantityString is called without format arguments, so the
     * number itself is not substituted into the text.
     */
    private int count;

    ThreadsUndoStringProvider(int count) {
        this.count = count;
    }

    @Override
    public String getDeletedMessages(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoThreadRemoved, count);
    }

    @Override
    public String getArchiveMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoThreadArchived, count);
    }

    @Override
    public String getSpamMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoThreadSpam, count);
    }

    @Override
    public String getUnspamMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoThreadUnspam, count);
    }

    @Override
    public String getFlagMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoThreadFlag, count);
    }

    @Override
    public String getUnflagMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoThreadUnflag, count);
    }

    @Override
    public String getUnreadMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoThreadUnread, count);
    }

    @Override
    public String getReadMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoThreadRead, count);
    }

    @Override
    public String getMoveToFolderMessage(Context context, String folderName) {
        return String.format(context.getResources().getQuantityString(R.plurals.undoThreadMovedToFolder, count), folderName);
    }

    @Override
    public String getMoveToTrashMessage(Context context) {
        return context.getResources().getQuantityString(R.plurals.undoThreadMovedToTrash, count);
    }
}
