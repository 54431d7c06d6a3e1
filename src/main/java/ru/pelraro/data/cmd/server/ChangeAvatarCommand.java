/*
 * Uploads an avatar image from the path in Params as a multipart POST and reports the bytes
 * written to an optional listener. onPrepareRequestBody builds the body. wrapOutputStream wraps
 * the connection's stream in a ProgressOutputStream whose writes reach updateProgress, which
 * passes the written and total bytes on as ProgressData. Cancellation works both ways: the
 * progress stream checks this command's isCancelled and can call cancel through disconnect. A
 * successful answer carries nothing, and bad requests are mapped to ChangeAvatarError values.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.content.ChangeAvatarError;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ProgressOutputStream;
import ru.pelraro.network.ProgressUpdatable;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.requestbody.MultipartRequestBody;
import ru.pelraro.network.requestbody.RequestBody;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Uploads a new avatar picture as a multipart "avatar" file part, telling the progress listener
 * how many bytes went out. A picture the server refuses ends as an ERROR carrying the
 * ChangeAvatarError named by the answer's "error".
 */
@LogConfig(logLevel = Level.D, logTag = "ChangeAvatarCommand")
@UrlPath(pathSegments = {"api", "v1", "user", "avatar", "upload"})
public class ChangeAvatarCommand extends PostServerRequest<ChangeAvatarCommand.Params, EmptyResult>
        implements ProgressUpdatable {

    private final ProgressListener<ProgressData> progressListener;

    public ChangeAvatarCommand(Context context, Params params, ProgressListener<ProgressData> progressListener) {
        super(context, params);
        this.progressListener = progressListener;
    }

    @Override
    protected RequestBody onPrepareRequestBody() throws IOException {
        // The same path is read again in wrapOutputStream, so the file sent and the total size
        // reported refer to one file.
        File file = new File(getParams().getFilePath());
        try {
            // If the file is missing, the FileInputStream constructor fails here, and the failure
            // is rethrown below as an IOException naming the file.
            MultipartRequestBody.InputStreamPart part =
                    new MultipartRequestBody.InputStreamPart("avatar", file.getName(), new FileInputStream(file));
            // The form fields from getPostParams() travel together with the single "avatar" file
            // part.
            return new MultipartRequestBody(getPostParams(), Collections.emptyList(), Collections.singletonList(part));
        } catch (FileNotFoundException e) {
            throw new IOException("No avatar file " + file, e);
        }
    }

    @Override
    public OutputStream wrapOutputStream(OutputStream outputStream) {
        // The total is the file's length on disk; for example, a 204800-byte picture reports
        // totalBytes 204800. File.length() gives 0 for a missing file.
        return new ProgressOutputStream(new ProgressOutputStream.ClosableConnection() {
            @Override
            public boolean isCancelled() {
                // The qualified call is needed because an unqualified isCancelled here would call
                // this anonymous class's own method recursively.
                return ChangeAvatarCommand.this.isCancelled();
            }

            @Override
            public void disconnect() {
                // The progress stream ends the upload by cancelling this whole command.
                cancel();
            }
        }, this, super.wrapOutputStream(outputStream), new File(getParams().getFilePath()).length());
    }

    @Override
    public void updateProgress(long chunkBytes, long writtenBytes, long totalBytes) {
        // The listener is optional; when it is null, progress is simply not reported. Only the
        // written and total byte counts are passed on.
        if (progressListener != null) {
            progressListener.updateProgress(new ProgressData(writtenBytes, totalBytes));
        }
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    @Override
    protected ServerCommandBase<Params, EmptyResult>.ServerCommandBaseDelegate getCustomDelegate() {
        return new TornadoDelegate() {
            @Override
            public CommandStatus<?> onBadRequest(JSONObject body) {
                // The reason may sit nested under "body" or at the top level of the answer. When
                // no "error" is present, no constant matches and the fallback below applies.
                JSONObject reason = body.optJSONObject("body");
                String error = (reason != null ? reason : body).optString("error");
                for (ChangeAvatarError avatarError : ChangeAvatarError.values()) {
                    // The comparison ignores case, so a lowercase error in the answer still
                    // matches the enum constant of the same name.
                    if (avatarError.name().equalsIgnoreCase(error)) {
                        return new CommandStatus.ERROR<>(avatarError);
                    }
                }
                // Any unrecognised reason still ends as an ERROR, so the caller always gets a
                // ChangeAvatarError.
                return new CommandStatus.ERROR<>(ChangeAvatarError.UNKNOWN_ERROR);
            }
        };
    }

    public static class Params extends ServerCommandEmailParams {

        private final String filePath;

        public Params(String filePath, AccountInfo accountInfo, FolderState folderState) {
            super(accountInfo, folderState);
            this.filePath = filePath;
        }

        public String getFilePath() {
            return filePath;
        }
    }

    /**
     * Bytes of the picture sent so far, of its whole size.
     */
    public static class ProgressData {
        private final long progress;
        private final long totalSize;

        public ProgressData(long progress, long totalSize) {
            this.progress = progress;
            this.totalSize = totalSize;
        }

        public long getProgress() {
            return progress;
        }

        public long getTotalSize() {
            return totalSize;
        }
    }
}
