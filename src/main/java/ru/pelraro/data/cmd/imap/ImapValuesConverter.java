package ru.pelraro.data.cmd.imap;

/**
 * Turns the app's values into what the IMAP server takes and back, for the commands of one
 * session (each IMAP command keeps one, made when first asked for).
 */
public class ImapValuesConverter {

    /**
     * The letter that an app message id names: "folderId:uid:folderName" (the folder's name last,
     * since it may hold the separator itself).
     */
    public ImapMessageId parseMessageId(String messageId) {
        String[] parts = messageId.split(":", 3);
        if (parts.length < 3) {
            throw new IllegalArgumentException("Not an IMAP message id: " + messageId);
        }
        return new ImapMessageId(parts[2], Long.parseLong(parts[0]), Long.parseLong(parts[1]));
    }
}
