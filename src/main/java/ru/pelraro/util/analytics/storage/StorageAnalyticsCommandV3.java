/*
 * Collects storage statistics for the app and sends them to analytics, running on the "FILE_IO"
 * executor because it walks directories. onExecute first logs the storage tree and then the
 * free-space map, and always returns OK. The tree comes from TreeConstructor, which reads the
 * internal data directory and the external cache directories and trims the result to three levels.
 * TreeRepresentator then turns it into two string maps, using the configured tracked paths and
 * StorageEvaluator's size buckets.
 */
package ru.pelraro.util.analytics.storage;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "StorageAnalyticsCommandV3")
public class StorageAnalyticsCommandV3 extends Command<Void, CommandStatus<?>> {

    private static final Log log = Log.getLog(StorageAnalyticsCommandV3.class);

    private final Context context;

    public StorageAnalyticsCommandV3(Context context) {
        // Void is the command's parameter type, so null is the only value that can be passed.
        super(null);
        this.context = context;
    }


    private Map<String, String> getFreeSpaceInfo() {
        return new StorageStateEvaluator(context).evaluateFreeSpace();
    }

    /**
     * Builds paths such as "root>caches>X" and "root>data>X", matching the names TreeConstructor
     * gives its nodes: "root", "caches", "data" and "files_only" for loose files. For example,
     * cache paths ["a"] become "root>caches>a" and "root>caches>files_only". The configured lists
     * are copied first so that adding "files_only" does not change them.
     */
    private List<String> getTrackedPaths() {
        List<String> trackedPaths = new ArrayList<>();
        Configuration config = ConfigurationRepository.from(context).getConfiguration();
        Configuration.AdditionalAppSizeTrackingConfig appDetailedSizeConfig = config.getAdditionalAppSizeTrackingConfig();
        List<String> appDetailedSizeCachePaths = new ArrayList<>(appDetailedSizeConfig.getCachePaths());
        appDetailedSizeCachePaths.add("files_only");
        List<String> appDetailedDataPaths = new ArrayList<>(appDetailedSizeConfig.getDataPaths());
        appDetailedDataPaths.add("files_only");
        for (String path : appDetailedSizeCachePaths) {
            trackedPaths.add("root>caches>" + path);
        }
        for (String path : appDetailedDataPaths) {
            trackedPaths.add("root>data>" + path);
        }
        return trackedPaths;
    }

    private void logStorageTree(MailAppAnalytics analytics) {
        // Starts as a pair of nulls, so when there is no data directory both analytics calls still
        // run, each with an empty map.
        Pair<Map<String, String>, Map<String, String>> trees = new Pair<Map<String, String>, Map<String, String>>(null, null);
        File dataDir = ContextCompat.getDataDir(context);
        if (dataDir != null) {
            // A limit of 3 keeps root, then data/caches, then their direct children, which is
            // exactly the depth the tracked paths address.
            Node root = TreeConstructor.buildTree(dataDir, context.getExternalCacheDirs(), 3);
            List<String> paths = getTrackedPaths();
            trees = TreeRepresentator.represent(root, paths, new StorageEvaluator());
        }
        analytics.logStorageInfo(trees.first != null ? trees.first : new HashMap<String, String>());
        analytics.logStorageInfoOther(trees.second != null ? trees.second : new HashMap<String, String>());
    }

    @Nullable
    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector executorsPool) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(context);
        logStorageTree(analytics);
        analytics.logFreeSpaceInfo(getFreeSpaceInfo());
        return new CommandStatus.OK<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector cmdsExecutorsSelector) {
        return cmdsExecutorsSelector.getExecutor("FILE_IO");
    }

}
