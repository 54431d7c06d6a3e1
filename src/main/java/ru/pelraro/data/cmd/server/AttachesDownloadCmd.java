package ru.pelraro.data.cmd.server;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Loads the given attachments of one letter, one after another, over the mailbox's transport, and
 * copies each loaded file into the target where one is given (a folder, or a MediaStore collection such as the
 * Downloads). Progress is told per
 * attachment. The result is OK with the loaded files by attachment uri, or the status of the first
 * attachment that failed (the rest are not loaded then).
 */
@LogConfig(logLevel = Level.D, logTag = "AttachesDownloadCmd")
public class AttachesDownloadCmd extends CommandGroup {

    private static final Log LOG = Log.getLog(AttachesDownloadCmd.class);

    private final Context context;
    private final Uri target;
    private final ProgressListener<ProgressHolder> progressListener;
    private final Map<Command<?, ?>, AttachInformation> attachByCommand = new HashMap<>();
    private final Map<String, AttachRequest.Result> results = new HashMap<>();

    public AttachesDownloadCmd(Context context, MailboxContext mailboxContext, Collection<? extends AttachInformation> attaches,
                               String from, String msgId, @Nullable Uri target, @Nullable ProgressListener<ProgressHolder> progressListener) {
        this.context = context;
        this.target = target;
        this.progressListener = progressListener;
        for (AttachInformation attach : attaches) {
            Command<?, ?> load = mailboxContext.getTransport().createLoadAttachCommand(context, mailboxContext, from, msgId,
                    attach, progress -> notifyProgress(attach, progress));
            attachByCommand.put(load, attach);
            addCommand(load);
        }
        setResult(new CommandStatus.OK<>(results));
    }

    private void notifyProgress(AttachInformation attach, AttachRequest.ProgressData progress) {
        if (progressListener != null) {
            progressListener.updateProgress(new ProgressHolder(progress.getReceivedBytes(), attach.getFileSizeInBytes(), attach.getFullName()));
        }
    }

    public Map<String, AttachRequest.Result> getResults() {
        return results;
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        AttachInformation attach = attachByCommand.get(command);
        if (attach != null) {
            if (result instanceof CommandStatus.OK && ((CommandStatus.OK<?>) result).getData() instanceof AttachRequest.Result) {
                AttachRequest.Result loaded = (AttachRequest.Result) ((CommandStatus.OK<?>) result).getData();
                results.put(attach.getUri(), target != null ? copyToTarget(attach, loaded) : loaded);
            } else {
                // The first failed attachment gives the group's status and ends the group.
                setResult(result instanceof CommandStatus ? (CommandStatus<?>) result : new CommandStatus.ERROR<>());
                removeAllCommands();
            }
        }
        return result;
    }

    private AttachRequest.Result copyToTarget(AttachInformation attach, AttachRequest.Result loaded) {
        boolean collection = ContentResolver.SCHEME_CONTENT.equals(target.getScheme());
        File copy = new File(target.getPath(), new File(attach.getFullName()).getName());
        try (InputStream in = new FileInputStream(loaded.getFile());
             OutputStream out = collection ? openEntry(attach) : new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // A collection's entry is no file: the loaded one stays the result.
            return collection ? loaded : new AttachRequest.Result(copy, loaded.getContentLength());
        } catch (IOException e) {
            LOG.e("Unable to copy attach to " + copy, e);
            return loaded;
        }
    }

    /** A new entry of the target collection named after the attachment, opened for writing. */
    private OutputStream openEntry(AttachInformation attach) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, attach.getFullName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, attach.getContentType());
        Uri entry = context.getContentResolver().insert(target, values);
        OutputStream out = entry == null ? null : context.getContentResolver().openOutputStream(entry);
        if (out == null) {
            throw new IOException("No entry in " + target);
        }
        return out;
    }

    /**
     * How far the load of one attachment got: bytes received of its whole size.
     */
    public static class ProgressHolder {
        private final long progress;
        private final long total;
        private final String attachName;

        public ProgressHolder(long progress, long total, String attachName) {
            this.progress = progress;
            this.total = total;
            this.attachName = attachName;
        }

        public long getProgress() {
            return progress;
        }

        public long getTotal() {
            return total;
        }

        public String getAttachName() {
            return attachName;
        }
    }
}
