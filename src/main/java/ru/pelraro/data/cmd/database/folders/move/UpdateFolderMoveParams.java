/*
 * Collects the folder ids to move, from meta threads or from folders, in input order with one id
 * per element, and pairs them with the destination folder's id.
 */
package ru.pelraro.data.cmd.database.folders.move;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;

/**
 * Moving whole folders (the folders the meta threads stand for) into one destination folder.
 */
public class UpdateFolderMoveParams {

    private final List<Long> folderIds;
    private final long destinationFolderId;

    private UpdateFolderMoveParams(List<Long> folderIds, long destinationFolderId) {
        this.folderIds = folderIds;
        this.destinationFolderId = destinationFolderId;
    }

    /**
     * Each thread adds its folder id, with no check against the destination id. Duplicates are
     * kept, and an empty list gives no ids.
     */
    public static UpdateFolderMoveParams of(List<MetaThread> threads, long destinationFolderId) {
        List<Long> folderIds = new ArrayList<>();
        for (MetaThread thread : threads) {
            folderIds.add(thread.getFolderId());
        }
        return new UpdateFolderMoveParams(folderIds, destinationFolderId);
    }

    /**
     * Moving whole folders chosen as folders (the folder editor).
     */
    public static UpdateFolderMoveParams ofFolders(List<MailBoxFolder> folders, long destinationFolderId) {
        List<Long> folderIds = new ArrayList<>();
        for (MailBoxFolder folder : folders) {
            folderIds.add(folder.getId());
        }
        return new UpdateFolderMoveParams(folderIds, destinationFolderId);
    }

    /**
     * Returns the list the factory built, not a copy.
     */
    public List<Long> getFolderIds() {
        return folderIds;
    }

    public long getDestinationFolderId() {
        return destinationFolderId;
    }
}
