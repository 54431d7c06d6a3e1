package ru.pelraro.data.cmd.fs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

/**
 * Writes the files, in their order, into one zip archive; the result is the archive, or an error
 * when writing failed (the partial archive then stays).
 */
public class MakeZipArchiveCommand extends Command<MakeZipArchiveCommand.Params, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(MakeZipArchiveCommand.class);

    private final Context context;

    public MakeZipArchiveCommand(Context context, Params params) {
        super(params);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Nullable
    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        try {
            return new CommandStatus.OK<>(new DumpWriter().zip(getParams().getZipFile(), getParams().getFiles()));
        } catch (IOException e) {
            LOG.e("Unable to write zip archive", e);
            return new CommandStatus.ERROR<>(e);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

    public static class Params {
        private final List<DumpWriter.ZippableFile> files;
        private final File zipFile;

        public Params(List<DumpWriter.ZippableFile> files, File zipFile) {
            this.files = files;
            this.zipFile = zipFile;
        }

        public List<DumpWriter.ZippableFile> getFiles() {
            return files;
        }

        public File getZipFile() {
            return zipFile;
        }
    }
}
