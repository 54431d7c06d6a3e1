package ru.pelraro.data.cmd.server;

import java.util.Collection;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Checks that a folder list from the server is whole before it replaces the stored one: every
 * mailbox has its inbox, and a mailbox signed in with a saved password also has its sent, drafts
 * and trash folders. Which folders a signed-in mailbox must have is a guess.
 */
public class SurelyFoldersChecker {

    private static final long[] LOGIN_FOLDERS = {
            MailBoxFolder.FOLDER_ID_SENT, MailBoxFolder.FOLDER_ID_DRAFTS, MailBoxFolder.FOLDER_ID_TRASH
    };

    private final Collection<MailBoxFolder> folders;
    private final boolean login;
    private String errorMessage;

    public SurelyFoldersChecker(Collection<MailBoxFolder> folders, boolean login) {
        this.folders = folders;
        this.login = login;
    }

    public boolean check() {
        if (!contains(MailBoxFolder.FOLDER_ID_INBOX)) {
            errorMessage = "No inbox among " + folders.size() + " folders";
            return false;
        }
        if (login) {
            for (long id : LOGIN_FOLDERS) {
                if (!contains(id)) {
                    errorMessage = "No folder " + id + " among " + folders.size() + " folders";
                    return false;
                }
            }
        }
        errorMessage = null;
        return true;
    }

    /** Why the last check failed; null after a passed check. */
    public String getErrorMessage() {
        return errorMessage;
    }

    private boolean contains(long folderId) {
        for (MailBoxFolder folder : folders) {
            if (folder.getId() != null && folder.getId() == folderId) {
                return true;
            }
        }
        return false;
    }
}
