/*
 * Runs a fixed series of storage-cleanup steps for the mail app when the configuration allows it,
 * and otherwise reports the decline to analytics. The steps are: database shrink, per-account file
 * cleanup, downloads folder wipe, image parameter cleanup, web storage and WebView folder removal,
 * and eviction in three loop preferences. The series ends with a search cache re-initialization.
 * Most steps run as their own Commands through the located RequestArbiter and are awaited with
 * getOrThrow, so the whole run blocks the executing thread. Mailbox logins are read once, after
 * the database shrink, and the file and image steps share that list.
 */
package ru.pelraro.logic.shrink.service;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.webkit.WebStorage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import kotlin.io.FilesKt;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.ShrinkDbCmd;
import ru.pelraro.data.cmd.fs.CleanFolderCmd;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.cmd.CleanupKeepingImageParamsForAccountsRemain;
import ru.pelraro.logic.cmd.ShrinkDatabase;
import ru.pelraro.logic.cmd.ShrinkFilesCmd;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.shrink.TransferImpl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.portal.kit.search.offline.SearchCacheController;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.LoopSharedPreferences;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SdkUtils;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;

@LogConfig(logLevel = Level.D, logTag = "ShrinkCommand")
public class ShrinkCommand extends Command<Void, CommandStatus<?>> {

    private static final Log log = Log.getLog(ShrinkCommand.class);
    /**
     * Used for every repository, service and locator lookup, and for the web and data directory
     * access in the steps below.
     */
    private final Context context;

    public ShrinkCommand(Context context) {
        // The command takes no input (Void parameter type), so no parameters are passed up.
        super(null);
        this.context = context;
    }

    @Override
    @Nullable
    protected CommandStatus<?> onExecute(ExecutorSelector executorSelector) {
        // The availability flag is read again on each execution, so a configuration change takes
        // effect on the next run.
        if (isShrinkEnabled()) {
            runShrink();
        } else {
            logShrinkDeclined();
        }
        // OK is returned both after a full run and after a decline. A failure in the database,
        // file or image step escapes as a RuntimeException instead of a status.
        return new CommandStatus.OK<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getDefaultExecutor();
    }

    private boolean isShrinkEnabled() {
        return ConfigurationRepository.from(context).getConfiguration().getShrinkAvailabilityConfig().isEnabled();
    }

    /**
     * Steps run in a fixed order. An interrupt or ExecutionException in shrinkDb, shrinkFiles or
     * shrinkImageParams is rethrown unchecked, so it skips every later step. The other steps
     * catch every Exception and only log it, so the sequence goes on.
     */
    private void runShrink() {
        shrinkDb();
        // Read after the database shrink and its profile invalidation, so the list comes from the
        // database state that shrink leaves behind.
        List<String> logins = getMailboxLogins();
        shrinkFiles(logins);
        shrinkDownloads();
        shrinkImageParams(logins);
        shrinkWebStorage();
        shrinkLoopPreferences();
        // The WebView folder step needs Context.getDataDir, so it is skipped where SdkUtils
        // reports that call as unsupported.
        if (SdkUtils.isDataDirSupported()) {
            shrinkWebViewFolders();
        }
        // Runs last so the search cache is rebuilt over whatever data the earlier steps left.
        reinitSearchCache();
    }

    private void shrinkDb() {
        log.i("Shrink db started");
        RequestArbiter requestArbiter = Locator.locate(context, RequestArbiter.class);
        Command<?, ?> shrinkDbCommand = createShrinkDbCommand(context);
        try {
            // Blocks until the database shrink ends. An interrupt restores the interrupt flag and,
            // like an execution failure, is rethrown unchecked and aborts runShrink.
            shrinkDbCommand.execute(requestArbiter).getOrThrow();
            // Observers of the mailbox profile URI are notified only after the shrink completed
            // without throwing.
            CommonDataManager.getInstance(context).postResourceInvalidated(MailboxProfile.getContentUri());
        } catch (InterruptedException e) {
            log.w("Shrink db interrupted", e);
            // Restoring the flag lets code further up the stack still see that the thread was
            // interrupted.
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } finally {
            log.i("Shrink db finished");
        }
    }

    private void shrinkFiles(List<String> logins) {
        DirectoryRepository directoryRepository = DirectoryRepository.from(context);
        // The directory data is resolved for the given logins before the start is logged and
        // before the command runs.
        DirectoryRepository.ShrinkFilesData shrinkFilesData = directoryRepository.getShrinkFilesData(logins);
        log.i("Shrink files started");
        try {
            Result result = new ShrinkFilesCmd(context, shrinkFilesData, logins).execute(Locator.locate(context, RequestArbiter.class)).getOrThrow();
            log.i("Shrink finished with result " + result);
        } catch (InterruptedException e) {
            log.w("Shrink files interrupted", e);
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } finally {
            log.i("Shrink files finished");
        }
    }

    private void shrinkDownloads() {
        log.i("Shrink downloads folder started");
        try {
            File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // getExternalFilesDir returns null when shared storage is unavailable. The step is
            // then skipped, and the finally block still logs completion.
            if (downloadDir == null) {
                log.i("Downloads folder is null");
                return;
            }
            CommandStatus<?> result = new CleanFolderCmd(downloadDir).execute(Locator.locate(context, RequestArbiter.class)).getOrThrow();
            log.i("Shrink downloads folder finished with result " + result);
        } catch (Exception e) {
            log.w("Shrink downloads folder interrupted", e);
        } finally {
            log.i("Shrink downloads folder finished");
        }
    }

    private void shrinkImageParams(List<String> logins) {
        log.i("Shrink image params db started");
        try {
            RequestArbiter requestArbiter = Locator.locate(context, RequestArbiter.class);
            // Image parameters for accounts outside the login list are cleaned up first. Then each
            // remaining account's image loader runs its own shrink command, one after another.
            new CleanupKeepingImageParamsForAccountsRemain(context, logins).execute(requestArbiter).getOrThrow();
            ImageLoaderRepository imageLoaderRepository = Locator.from(context).locate(ImageLoaderRepository.class);
            // With no logins, only the cleanup above runs.
            for (String login : logins) {
                imageLoaderRepository.getImageLoader(login).createShrinkCommand(context).execute(requestArbiter).getOrThrow();
            }
        } catch (InterruptedException e) {
            log.w("Shrink image params db interrupted", e);
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } finally {
            log.i("Shrink image params db finished");
        }
    }

    private void shrinkLoopPreferences() {
        log.i("Shrinking loop shared preferences has started");
        try {
            LoopSharedPreferences ptrInfo = LoopSharedPreferences.getMailPhishingPlate(context);
            LoopSharedPreferences impressions = LoopSharedPreferences.getMailsListPlates(context);
            LoopSharedPreferences counters = LoopSharedPreferences.getMailFetchedPushes(context);

            // All three evictions share one try block, so an exception in one skips the ones after
            // it.
            ptrInfo.evictOldest();
            impressions.evictOldest();
            counters.evictOldest();
        } catch (Exception exc) {
            log.e("Shrinking loop shared preferences has failed!", exc);
        } finally {
            log.i("Shrinking loop shared preferences has finished");
        }
    }

    private void shrinkWebStorage() {
        log.i("Shrink web storage started");
        try {
            // Clears everything the WebView WebStorage API manages for this app. Any failure is
            // logged and the sequence continues.
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            log.e("Shrinking web storage failed!", e);
        } finally {
            log.i("Shrink web storage finished");
        }
    }

    @RequiresApi
    private void shrinkWebViewFolders() {
        log.i("Shrinking web view folders started");
        try {
            // listFiles returns null when the path cannot be listed. In that case there is nothing
            // to delete.
            File[] filesDir = context.getDataDir().listFiles();
            if (filesDir == null) {
                return;
            }

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningAppProcesses may return null, which is handled by using an empty PID list.
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            List<String> pids;
            if (processes != null) {
                // PIDs are kept as strings so they can be compared with folder name suffixes in
                // isNotExcludedFile.
                pids = processes
                        .stream()
                        // Find application process
                        .filter(it -> ShrinkCommand.this.isOwnProcess(it))
                        // And get its PID
                        .map(ShrinkCommand::formatPid)
                        .collect(Collectors.toList());
            } else {
                pids = Collections.emptyList();
            }

            Arrays.stream(filesDir)
                    // Get web view folders
                    .filter(it -> isWebViewDirectory(it))
                    // Skip folders still used by running processes
                    .filter(it -> isNotExcludedFile(pids, it))
                    .forEach(ShrinkCommand::deleteFile);
        } catch (Exception exc) {
            log.e("Shrinking webView folders has failed!", exc);
        } finally {
            log.i("Shrinking web view folders has finished");
        }
    }

    private boolean isOwnProcess(ActivityManager.RunningAppProcessInfo it) {
        // Substring matching also catches secondary processes. For example, package "a.b" matches
        // both "a.b" and "a.b:remote".
        return it.processName.contains(context.getApplicationContext().getPackageName());
    }

    private static String formatPid(ActivityManager.RunningAppProcessInfo process) {
        return Integer.toString(process.pid);
    }

    private static boolean isWebViewDirectory(File file) {
        // Any entry whose name contains the marker counts as a WebView folder, whether it is a
        // file or a directory.
        return file.getName().contains("main_webview_directory");
    }

    private static boolean isNotExcludedFile(List<String> excludedNames, File file) {
        for (String excludedName : excludedNames) {
            // Example: with pids ["1234"], "app_main_webview_directory_1234" is kept, while
            // "app_main_webview_directory_99" is deleted.
            if (file.getName().endsWith(excludedName)) {
                return false;
            }
        }
        // With an empty PID list every file is allowed through, so all WebView folders are
        // deleted.
        return true;
    }

    private static void deleteFile(File file) {
        // The boolean result of deleteRecursively is ignored, so a partial deletion goes
        // unreported.
        FilesKt.deleteRecursively(file);
    }

    private void reinitSearchCache() {
        log.i("Reinit search cache after shrink");
        SearchCacheController.initCache(context);
    }

    private void logShrinkDeclined() {
        MailAppDependencies.analytics(context).logShrinkDeclined();
        log.i("Shrink start declined. Prohibited by configuration.");
    }

    private Command<?, ?> createShrinkDbCommand(Context context) {
        // The helper registered under this content authority is cast to SqliteHelper, which
        // ShrinkDbCmd.Params requires.
        SqliteHelper databaseHelper = (SqliteHelper) OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content");
        ConfigurationRepository configurationRepository = ConfigurationRepository.from(context);
        // Messages older than this many days are the shrink target. It is converted below, for
        // example 30 days becomes 2,592,000,000 ms.
        int maxMessageAge = configurationRepository.getConfiguration().getShrinkConfig().getMaxMessageAgeDays();
        TimeProvider timeProvider = TimeUtils.Time.getTimeProvider(context);
        // The transfer gets every table class plus the time provider and the age limit, which it
        // uses to decide which rows the database shrink handles.
        TransferImpl transfer = new TransferImpl(SqliteHelper.getTableClasses(), new TransferImpl.TransferParams(timeProvider, TimeUnit.DAYS.toMillis(maxMessageAge)), this.context);
        ShrinkDbCmd.Params params = new ShrinkDbCmd.Params(databaseHelper, transfer);
        return new ShrinkDatabase(context, params);
    }

    private List<String> getMailboxLogins() {
        List<String> logins = new ArrayList<>();
        // Logins keep the order returned by getMailboxProfileList, and duplicates are not removed.
        for (MailboxProfile profile : CommonDataManager.getInstance(context).getMailboxProfileList()) {
            logins.add(profile.getLogin());
        }
        return logins;
    }
}
