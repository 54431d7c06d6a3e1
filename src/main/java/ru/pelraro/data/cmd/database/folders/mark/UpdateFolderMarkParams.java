/*
 * Turns a list of meta threads or of folders into the folder ids to mark and pairs them with the
 * mark operation. Each factory keeps input order and adds one id per element.
 */
package ru.pelraro.data.cmd.database.folders.mark;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MarkOperation;

/**
 * Marking every letter of whole folders (the folders the meta threads stand for) with one mark
 * operation.
 */
public class UpdateFolderMarkParams {

    private final List<Long> folderIds;
    private final MarkOperation operation;

    private UpdateFolderMarkParams(List<Long> folderIds, MarkOperation operation) {
        this.folderIds = folderIds;
        this.operation = operation;
    }

    /**
     * Each meta thread adds its folder id. Two threads of one folder put that id in twice, and an
     * empty list gives no ids.
     */
    public static UpdateFolderMarkParams of(List<MetaThread> threads, MarkOperation operation) {
        List<Long> folderIds = new ArrayList<>();
        for (MetaThread thread : threads) {
            folderIds.add(thread.getFolderId());
        }
        return new UpdateFolderMarkParams(folderIds, operation);
    }

    /**
     * Marking whole folders chosen as folders (the folder editor).
     */
    public static UpdateFolderMarkParams ofFolders(List<MailBoxFolder> folders, MarkOperation operation) {
        List<Long> folderIds = new ArrayList<>();
        for (MailBoxFolder folder : folders) {
            folderIds.add(folder.getId());
        }
        return new UpdateFolderMarkParams(folderIds, operation);
    }

    /**
     * Returns the list the factory built, not a copy, so later changes made through it show in
     * these params.
     */
    public List<Long> getFolderIds() {
        return folderIds;
    }

    public MarkOperation getOperation() {
        return operation;
    }
}
