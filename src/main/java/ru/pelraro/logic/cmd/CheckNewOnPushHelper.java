/*
 * Supports a folder check on push: it builds the folder merge command and, when that command
 * succeeds, filters the merged folder list and stores it as the checker's containers.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeFoldersGetChanged;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.Command;

public class CheckNewOnPushHelper<T extends Identifier> {
    private final CheckNewInFolder<T> checker;
    private final Context context;
    private final String account;

    public CheckNewOnPushHelper(Context context, String account, CheckNewInFolder<T> checker) {
        this.context = context;
        this.account = account;
        this.checker = checker;
    }

    private static boolean areFoldersDifferent(MailBoxFolder folder1, MailBoxFolder folder2) {
        // Calls equals on the second folder, so that argument must be non-null; a null first
        // folder counts as different.
        return !folder2.equals(folder1);
    }

    public static boolean isFolderChanged(MailBoxFolder folder1, MailBoxFolder folder2) {
        return areFoldersDifferent(folder1, folder2);
    }

    private void filterOutFolder(List<MailBoxFolder> folders, final MailBoxFolder folder) {
        // CollectionUtils.filter edits the list in place, keeping only the folders for which the
        // FolderMatchPredicate built from the given folder returns true.
        CollectionUtils.filter(folders, new FolderMatchPredicate(folder));
    }

    private <V> boolean isMergeFoldersResponse(Command<?, V> cmd, V result) {
        return cmd instanceof MergeFoldersGetChanged
                && result != null
                && !((AsyncDbHandler.CommonResponse) result).hasException();
    }

    public MergeChunkToDb<? extends MergeChunkToDb.Params<MailBoxFolder>, ?, Integer> createMergeFoldersCommand(List<MailBoxFolder> folders) {
        return new MergeFoldersGetChanged(context, new MergeChunkToDb.Params<>(folders, account));
    }

    public <V> void onCommandExecuted(Command<?, V> cmd, V result) {
        if (isMergeFoldersResponse(cmd, result)) {
            // The merged list from the response is filtered against the checker's current
            // container before it replaces the checker's containers.
            List<MailBoxFolder> mailBoxFolders = ((AsyncDbHandler.CommonResponse) result).getList();
            filterOutFolder(mailBoxFolders, checker.getContainer());
            checker.setContainers(mailBoxFolders);
        }
    }
}
