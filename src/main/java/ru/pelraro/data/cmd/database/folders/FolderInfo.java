package ru.pelraro.data.cmd.database.folders;

/**
 * A folder of an account and the id of a message in it: the folder's messages after that id are
 * the ones a folder update changes.
 */
public class FolderInfo {

    private final long folderId;

    private final String messageId;

    public FolderInfo(long folderId, String messageId) {
        this.folderId = folderId;
        this.messageId = messageId;
    }

    public long getFolderId() {
        return folderId;
    }

    public String getMessageId() {
        return messageId;
    }
}
