/*
 * Builds a zip archive of debug data as a chain of commands, where each finished stage queues the
 * next. The constructor queues creation of two temporary files: the archive named by
 * tempDirectoryName and a database dump file. onExecuteCommand then queues the dump. Once the dump
 * succeeds it collects files into zippableFiles and queues the zip, and after the zip finishes,
 * whatever its status, it queues deletion of the dump. Log files and the preferences go through
 * the log filter constraints; the other files are zipped as-is.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.MakeDatabaseDumpCommand;
import ru.pelraro.data.cmd.fs.CreateTemporaryFilesCommand;
import ru.pelraro.data.cmd.fs.DeleteFilesCommand;
import ru.pelraro.data.cmd.fs.DumpWriter;
import ru.pelraro.data.cmd.fs.MakeZipArchiveCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.analytics.logger.LogFilterSettings;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;

public class MakeDebugDataZipArchiveCmd extends CommandGroup {
    private final String tempDirectoryName;
    /**
     * Filled in one pass after the dump succeeds, in this order: dump, log files, configuration,
     * preferences. The zip command reads it.
     */
    private final List<DumpWriter.ZippableFile> zippableFiles;
    private final DirectoryRepository directoryRepository;
    private final Context context;
    /**
     * Each filtered file is given its own copy of this collection.
     */
    private final Collection<FilteringStrategy.Constraint> logFilterConstraints;
    /**
     * Both are set from the temp-files result and stay null until CreateTemporaryFilesCommand
     * succeeds, so every later stage depends on that step.
     */
    private File zipFile;
    private File dbDumpFile;


    MakeDebugDataZipArchiveCmd(Context context, String tempDirectoryName, LogFilterSettings logFilterSettings) {
        this.context = context;
        zippableFiles = new ArrayList<>();
        this.tempDirectoryName = tempDirectoryName;
        directoryRepository = DirectoryRepository.from(context);
        // The result map is keyed by these two names, which onTempFilesCreated uses to look the
        // files up.
        addCommand(new CreateTemporaryFilesCommand(context, Arrays.asList(tempDirectoryName, "db_dump.tsv")));
        logFilterConstraints = logFilterSettings.getConstraints();
    }

    public MakeDebugDataZipArchiveCmd(Context context, String tempDirectoryName) {
        this(context, tempDirectoryName, LogFilterSettings.getDefault());
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        // Each branch matches one stage. When the temp-files or dump stage fails, no branch runs,
        // so no later command is queued and no archive is built.
        if (command instanceof CreateTemporaryFilesCommand && result instanceof CommandStatus.OK) {
            onTempFilesCreated(result);
            setResult(result);
        } else if (command instanceof MakeDatabaseDumpCommand && DatabaseCommandBase.statusOK(result)) {
            addDbFile(result);
            addDirectoryFiles();
            addOmicronConfig();
            addSharedPrefsFile();
            addZipArchiveCommand();
            setResult(result);
        } else if (command instanceof MakeZipArchiveCommand) {
            deleteDbDump();
            setResult(result);
        }
        return result;
    }

    private <T> void onTempFilesCreated(T result) {
        final Map<String, File> resultData = ((CommandStatus.OK<Map<String, File>>) result).getData();
        zipFile = resultData.get(tempDirectoryName);
        dbDumpFile = resultData.get("db_dump.tsv");
        addCommand(new MakeDatabaseDumpCommand(context, dbDumpFile));
    }

    private void addZipArchiveCommand() {
        addCommand(new MakeZipArchiveCommand(context, new MakeZipArchiveCommand.Params(zippableFiles, zipFile)));
    }

    private String getConfigPath(ConfigurationType configurationType) {
        return directoryRepository.getConfigurationPath(configurationType.getFileName());
    }

    private void addAsIsFile(File file) {
        // Null or missing files are skipped, so an absent configuration or preferences file is
        // simply left out of the archive.
        if (file != null && file.exists()) {
            zippableFiles.add(new DumpWriter.AsIsFile(file));
        }
    }

    private void addFilteredFile(File file) {
        if (file != null && file.exists()) {
            zippableFiles.add(new DumpWriter.FilteredFile(file, new ArrayList<>(logFilterConstraints)));
        }
    }

    private void deleteDbDump() {
        addCommand(new DeleteFilesCommand(Collections.singletonList(dbDumpFile)));
    }
    
    private void addOmicronConfig() {
        addAsIsFile(new File(getConfigPath(ConfigurationType.OMICRON)));
    }

    private <T> void addDbFile(T obj) {
        // The dump command's response carries the written dump file as its object.
        addAsIsFile((File) ((AsyncDbHandler.CommonResponse) obj).getObj());
    }

    private void addDirectoryFiles() {
        for (File file : listDirectoryFiles()) {
            addFilteredFile(file);
        }
    }

    private void addSharedPrefsFile() {
        addFilteredFile(new File(getSharedPrefsPath(context)));
    }

    private File[] listDirectoryFiles() {
        Log.commit();
        try {
            // Creates the logs directory if it is absent. A null from listFiles or an IOException
            // both give an empty array, so the archive is still built without logs.
            final File[] files = FileUtils.createDirIfNotExists(directoryRepository.getLogsDirectory()).listFiles();
            return files == null ? new File[0] : files;
        } catch (IOException e) {
            return new File[0];
        }
    }

    @NonNull
    private String getSharedPrefsPath(Context context) {
        // Goes up from the files directory to the app's shared_prefs folder and picks the default
        // preferences file named after the package.
        return context.getFilesDir().getAbsolutePath()
                + "/../shared_prefs/"
                + context.getPackageName()
                + "_preferences.xml";
    }
}
