/*
 * Downloads an attachment into its cache file and reports progress. getFile resolves the target
 * path once through AttachmentHelper and caches it. receive creates the parent directory before
 * the inherited receive, and each onProgress call is forwarded as ProgressData to the registered
 * listeners. isCorrupted reloads the attachment's content length from the database and compares it
 * with the file's size. contentLength and cachedFile are read and written under the object's lock.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.RawId;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachStatus;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;

@LogConfig(logLevel = Level.D, logTag = "AttachFileReceiver")
public class AttachFileReceiver extends AbstractFileReceiver implements ProgressObservable<AttachRequest.ProgressData> {

    private static final Log log = Log.getLog(AttachFileReceiver.class);

    private final Context context;
    private final String login;
    private final AttachRequest.Params params;
    /**
     * A copy-on-write list lets listeners be added or removed while notifyObservers iterates over
     * it.
     */
    private final List<ProgressListener<AttachRequest.ProgressData>> progressListeners = new CopyOnWriteArrayList<>();
    /**
     * Starts as the length from the request params, and isCorrupted may replace it with the value
     * stored in the database.
     */
    private long contentLength;
    private File cachedFile;

    public AttachFileReceiver(Context context, String login, AttachRequest.Params params) {
        this.params = params;
        this.context = context;
        this.login = login;
        contentLength = params.getAttach().getContentLength();
    }

    @Override
    protected void onProgress(long receivedBytes) {
        notifyObservers(new AttachRequest.ProgressData(receivedBytes));
    }

    @Override
    public void receive(InputStream in) throws IOException {
        // The directory has to exist before the inherited receive opens a FileOutputStream inside
        // it; otherwise opening the stream throws FileNotFoundException.
        FileUtils.createDirIfNotExists(getFile().getParentFile());
        super.receive(in);
    }

    @Override
    @NonNull
    public File getFile() {
        synchronized (this) {
            // The path is resolved on first use and then reused, so every later call returns the
            // same File.
            if (cachedFile == null) {
                cachedFile = resolveFile();
            }
            return cachedFile;
        }
    }

    public long getContentLength() {
        synchronized (this) {
            return contentLength;
        }
    }

    private File resolveFile() {
        return AttachmentHelper.findAttachFile(context, login, params.getMsgId(), params.getFrom(), params.getAttach());
    }

    public boolean isCorrupted() {
        // If the lookup throws, fails or finds no row, the length already held is kept for the
        // comparison.
        AsyncDbHandler.CommonResponse<Attach, Attach> response = null;
        boolean corrupted;
        AttachInformation attachInfo = params.getAttach();
        try {
            response = new GetActualAttachmentInfo(context, attachInfo)
                    .execute(ExecutorSelectors.getSelector()).getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            log.e("Error while was loading information about attachment from database\n" +
                    "Attachment parameters:\n" +
                    "\tFullname: " + attachInfo.getFullName() + "\n" +
                    "\t" + attachInfo.getContentType() + "\n" +
                    "\tFile size in bytes: " + attachInfo.getFileSizeInBytes() + "\n" +
                    "\tContent length from server: " + attachInfo.getContentLength() + "\n" +
                    "\tUri: " + attachInfo.getUri() + "\n" +
                    "\tIs unstable data: " + attachInfo.isUnstableData(), e);
        }
        if (response != null && response.isSuccess()) {
            Attach attach = response.getItem();
            if (attach != null) {
                // Written under the same lock that getContentLength takes.
                synchronized (this) {
                    contentLength = attach.getContentLength();
                }
            }
        }
        // Any size mismatch counts as corruption, whether the file is shorter or longer. For
        // example, a 1000-byte file against a stored length of 1024 is corrupted. A missing file
        // has length 0.
        corrupted = getFile().length() != contentLength;
        if (corrupted) {
            log.d("File corrupted: local loaded file size = " + getFile().length() + ", file size from server = " + contentLength);
        }
        return corrupted;
    }

    @Override
    public void addObserver(ProgressListener<AttachRequest.ProgressData> progressListener) {
        progressListeners.add(progressListener);
    }

    @Override
    public void removeObserver(ProgressListener<AttachRequest.ProgressData> progressListener) {
        progressListeners.remove(progressListener);
    }

    @Override
    public void notifyObservers(AttachRequest.ProgressData progressData) {
        for (ProgressListener<AttachRequest.ProgressData> listener : progressListeners) {
            // Null entries in the listener list are skipped.
            if (listener != null) {
                listener.updateProgress(progressData);
            }
        }
    }

    @Override
    public List<ProgressListener<AttachRequest.ProgressData>> getObservers() {
        // Returns the live list, so changes made through it affect later notifications.
        return progressListeners;
    }

    /**
     * Reads the current Attach row for the attachment from the database. It casts its params to
     * AttachStatus and RawId, so the AttachInformation it is given must implement both.
     */
    private static class GetActualAttachmentInfo extends DatabaseCommandBase<AttachInformation, Attach, Attach> {

        GetActualAttachmentInfo(Context context, AttachInformation params) {
            super(context, Attach.class, params);
        }

        @Override
        public AsyncDbHandler.CommonResponse<Attach, Attach> buildResponse(@NonNull Dao<Attach, Attach> dao) throws SQLException {
            Attach attach = queryAttach(dao, (AttachStatus) getParams());
            // Wraps the single matching row, or null when none matches, in a response with a count
            // of 1.
            return new AsyncDbHandler.CommonResponse<>(attach, 1);
        }

        private Attach queryAttach(Dao<Attach, Attach> dao, AttachStatus status) throws SQLException {
            return dao.queryBuilder().where().
                    eq(status.getIdColumn(), ((RawId) status).getGeneratedId()).queryForFirst();
        }
    }
}
