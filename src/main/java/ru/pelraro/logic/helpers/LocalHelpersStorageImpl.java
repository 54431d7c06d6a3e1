/*
 * Stores all helpers for all logins as one JSON file named helpers in the app's files directory.
 * Loading reads the file through LocalFileReader, parses it with HelperSerializer and reports the
 * file size to analytics. Writing is left to an UpdateHelpersOnDiskCommand that callers execute.
 */
package ru.pelraro.logic.helpers;

import android.content.Context;
import android.util.SparseArray;

import java.io.File;
import java.util.Map;

import org.json.JSONException;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.analytics.TimerEvaluator;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "LocalHelpersStorageImpl")
public class LocalHelpersStorageImpl implements LocalHelpersStorage {

    private static final Log log = Log.getLog(LocalHelpersStorageImpl.class);
    private final String helpersFilePath;
    private final MailAppAnalytics analytics;

    public LocalHelpersStorageImpl(Context context) {
        helpersFilePath = context.getFilesDir().getAbsolutePath() + File.separator + "helpers";
        analytics = MailAppDependencies.analytics(context);
    }

    private Map<String, SparseArray<Helper>> parseHelpers(String rawHelpers) {
        try {
            return HelperSerializer.parseHelpersJson(rawHelpers);
        } catch (JSONException e) {
            // Malformed JSON yields null instead of an exception.
            return null;
        }
    }

    private void reportFileSize(Long len) {
        // The evaluator turns the byte length into the string value sent to analytics.
        TimerEvaluator evaluator = new TimerEvaluator(100);
        String size = evaluator.evaluate(len);
        analytics.sendHelpersFileSize(size);
    }

    @Override
    public Command<?, Boolean> createUpdateCommand(Map<String, SparseArray<Helper>> helpersByLogin) {
        // Only creates the command; nothing is written until the caller executes it.
        return new UpdateHelpersOnDiskCommand(helpersByLogin, helpersFilePath);
    }

    @Override
    public Map<String, SparseArray<Helper>> loadFromDisk() {
        try {
            // reads at most 40 KiB of the helpers file
            return new LocalFileReader<>(this::parseHelpers, this::reportFileSize)
                    .read(helpersFilePath, 40960L);
        } catch(Exception e) {
            // Any failure while reading or parsing is logged, and null is returned instead of
            // throwing.
            log.e("Unable to load local helpers info", e);
            return null;
        }
    }
}
