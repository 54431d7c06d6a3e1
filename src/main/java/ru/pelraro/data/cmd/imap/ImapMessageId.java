package ru.pelraro.data.cmd.imap;

/**
 * A letter on an IMAP server: the folder's name, the app's id of that folder, and the letter's UID
 * in it. Two ids are equal when all three parts are.
 */
public class ImapMessageId {

    private final String folderName;

    private final long folderId;

    private final long uid;

    public ImapMessageId(String folderName, long folderId, long uid) {
        this.folderName = folderName;
        this.folderId = folderId;
        this.uid = uid;
    }

    public String getFolderName() {
        return folderName;
    }

    public long getFolderId() {
        return folderId;
    }

    public long getUid() {
        return uid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImapMessageId)) return false;
        ImapMessageId that = (ImapMessageId) o;
        return folderId == that.folderId && uid == that.uid
                && (folderName != null ? folderName.equals(that.folderName) : that.folderName == null);
    }

    @Override
    public int hashCode() {
        int result = folderName != null ? folderName.hashCode() : 0;
        result = 31 * result + (int) (folderId ^ (folderId >>> 32));
        return 31 * result + (int) (uid ^ (uid >>> 32));
    }
}
