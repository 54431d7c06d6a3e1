package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Checks that a folder can be read in the mailbox context: a password protected folder needs its
 * login (password) given in that context first.
 */
public class FolderAccess extends ContextualAccess {

    public FolderAccess(MailboxContext mailboxContext) {
        super(mailboxContext);
    }

    public void checkFolderAccess(MailBoxFolder folder) throws FolderAccessException {
        if (folder.isAccessRestricted() && getMailboxContext().getFolderLogin(folder.getId()) == null) {
            throw new FolderAccessException(folder);
        }
    }

    public static class FolderAccessException extends AccessibilityException {

        private static final long serialVersionUID = -2520616860434950342L;
        private final MailBoxFolder folder;

        public FolderAccessException(MailBoxFolder folder) {
            super("folder " + folder.getId() + " needs a login");
            this.folder = folder;
        }

        public MailBoxFolder getFolder() {
            return folder;
        }
    }
}
