/*
 * Trims attachment storage on disk by running a fixed chain of sub-commands. It first removes the
 * account directories and then gathers every file under the attachment directories. It splits
 * those files into ".nomedia" markers and ordinary files, then cleans the ordinary files one
 * account at a time against that account's attachments in the database. The size limit and keep
 * count come from configuration when the command is built. If an account's database load fails,
 * the whole run is flagged as an error, but the remaining accounts and the .nomedia cleanup still
 * run.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadAllAttachesFromDbCmd;
import ru.pelraro.data.cmd.fs.AttachDirCondition;
import ru.pelraro.data.cmd.fs.CleanAttachesCmd;
import ru.pelraro.data.cmd.fs.CleanNoMediaFilesCmd;
import ru.pelraro.data.cmd.fs.CollectAllFilesOnDirectoriesRecursiveCmd;
import ru.pelraro.data.cmd.fs.RemoveAccountsDir;
import ru.pelraro.mailbox.cmd.CompositeCommand;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.serverapi.AuthInterceptor;
import ru.pelraro.util.DirectoryRepository;

public class ShrinkFilesCmd extends CompositeCommand<Result<Unit, Unit>> {

    private final Context context;
    private final Set<File> attachDirs;
    private final Set<File> accountsDirs;
    /**
     * Set when any account's attachment list cannot be loaded; it is only checked at the end of
     * runCommands, so one failure does not cut the run short.
     */
    private boolean failed = false;
    private final long maxSizeBytes;
    private final int keepCount;
    /**
     * Works as a queue that is drained front to back; the constructor copies the caller's names
     * into it, so removing names never touches the caller's list.
     */
    private final LinkedList<String> pendingNames = new LinkedList<>();

    public ShrinkFilesCmd(Context context, DirectoryRepository.ShrinkFilesData shrinkFilesData, List<String> pendingNamesList) {
        this.context = context;
        attachDirs = shrinkFilesData.getAttachDirs();
        accountsDirs = shrinkFilesData.getAccountsDirs();
        pendingNames.addAll(pendingNamesList);

        Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
        // Because 1024L is a long, the product is computed as a long: a 4096 MB limit becomes
        // 4294967296 bytes instead of overflowing int.
        maxSizeBytes = configuration.getShrinkConfig().getMaxSizeMb() * 1024L * 1024;
        keepCount = configuration.getShrinkConfig().getKeepCount();
    }

    /**
     * Only files named exactly ".nomedia" (case-sensitive) go to noMediaList; every other file
     * goes to fileList, and the input set is left unchanged.
     */
    private void partitionFiles(Set<File> files, Set<File> fileList, Set<File> noMediaList) {
        Iterator<File> iterator = files.iterator();
        while (iterator.hasNext()) {
            File next = iterator.next();
            if (next.getName().equals(".nomedia")) {
                noMediaList.add(next);
            } else {
                fileList.add(next);
            }
        }
    }

    private boolean hasPendingNames() {
        return pendingNames.size() > 0;
    }

    private void cleanAllAttaches(Set<File> files) throws AuthInterceptor.AuthError {
        // Each name is removed before it is cleaned, so every account is processed at most once
        // per run, even if cleaning throws partway through.
        while (hasPendingNames()) {
            String name = pendingNames.removeFirst();
            cleanAttachesForAccount(files, name);
        }
    }

    /**
     * The same full file set is handed to every account. The clean command's result is ignored;
     * only a failed database load marks the run as failed.
     */
    private void cleanAttachesForAccount(Set<File> files, String accountName) throws AuthInterceptor.AuthError {
        final AsyncDbHandler.CommonResponse response = executeCommand(
                new LoadAllAttachesFromDbCmd(context, accountName));
        if (response.isSuccess()) {
            List attachesList = (List) response.getObj();
            CleanAttachesCmd.Param param = new CleanAttachesCmd.Param(new AttachDirCondition(attachDirs), attachesList, files, accountName, maxSizeBytes, keepCount);
            executeCommand(new CleanAttachesCmd(context, param));
        } else {
            failed = true;
        }
    }

    private void cleanNoMediaFiles(Set<File> noMediaSet) throws AuthInterceptor.AuthError {
        CleanNoMediaFilesCmd.Param param = new CleanNoMediaFilesCmd.Param(new AttachDirCondition(attachDirs), noMediaSet);
        executeCommand(new CleanNoMediaFilesCmd(param));
    }

    @Override
    @NotNull
    protected Result<Unit, Unit> runCommands() throws AuthInterceptor.AuthError {
        // Its result is ignored, and it runs before collection so the removed directories cannot
        // add files to the set.
        executeCommand(new RemoveAccountsDir(accountsDirs));
        Set<File> files = executeCommand(new CollectAllFilesOnDirectoriesRecursiveCmd(attachDirs));
        // A null set means collection failed, so the command returns an error before any cleaning
        // starts.
        if (files == null) {
            return Result.error();
        }

        Set<File> fileSet = new HashSet<>();
        Set<File> noMediaSet = new HashSet<>();

        partitionFiles(files, fileSet, noMediaSet);

        // With no ordinary files the pending account names are never consumed, and no database
        // loads happen.
        if (fileSet.size() != 0) {
            cleanAllAttaches(fileSet);
        }

        if (noMediaSet.size() != 0) {
            cleanNoMediaFiles(noMediaSet);
        }
        // The .nomedia cleanup has already run at this point, so a failed account still lets
        // marker files be cleaned.
        if (failed) {
            return Result.error();
        }

        return Result.success();
    }
}
