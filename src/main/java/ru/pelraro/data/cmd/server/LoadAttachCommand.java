/*
 * Downloads one attachment with a GET and saves the raw bytes to disk. isStringResponse and
 * getResponseProcessor make the base request keep the body as bytes and judge only the status
 * code. onPostExecuteRequest then builds the target path from the attach params, writes the file,
 * reports the size to the optional listener and returns the file with that size. Params carries
 * the query ids plus the attach params the path is built from.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Loads one attachment of a letter over HTTP into a local file: the letter's directory under the
 * account's attachments (DirectoryRepository), named as the attachment. The listener hears the
 * byte count once the file is written.
 */
@LogConfig(logLevel = Level.D, logTag = "LoadAttachCommand")
@UrlPath(pathSegments = {"api", "v1", "messages", "attach"})
public class LoadAttachCommand extends GetServerRequest<LoadAttachCommand.Params, AttachRequest.Result> implements AttachRequest {

    // May be null; no progress is reported then.
    private final ProgressListener<AttachRequest.ProgressData> progressListener;

    public LoadAttachCommand(Context context, Params params, ProgressListener<AttachRequest.ProgressData> progressListener) {
        super(context, params);
        this.progressListener = progressListener;
    }

    @Override
    protected boolean isStringResponse() {
        // Marks the answer as binary, so the response keeps its bytes for getBody below.
        return false;
    }

    /**
     * The answer is the file itself, not a JSON status: only the HTTP code is judged, and the
     * body is left undecoded (decoding it as text would empty it).
     */
    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response, ServerApi serverApi,
                                                     NetworkCommand<Params, AttachRequest.Result>.NetworkCommandBaseDelegate delegate) {
        return new ResponseProcessor(response, delegate) {
            @Override
            public CommandStatus<?> process() {
                // Only status 200 counts as success; any other code, including 204 or 206, goes to
                // onError.
                return getResponse().getStatusCode() == 200
                        ? getDelegate().onResponseOk(getResponse()) : getDelegate().onError(getResponse());
            }
        };
    }

    @Override
    protected AttachRequest.Result onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        AttachRequest.Params attachParams = getParams().getAttachParams();
        // The directory is keyed by login, sender and message id, so the same attachment name in
        // two letters lands in two separate places.
        File dir = DirectoryRepository.from(getContext()).getMessageDirectory(getParams().getLogin(), attachParams.getFrom(), attachParams.getMsgId());
        // Only the last path part of the attachment's full name is used: a name like
        // "docs/report.pdf" is saved as "report.pdf" directly inside dir.
        File file = new File(dir, new File(attachParams.getAttach().getFullName()).getName());
        byte[] body = response.getBody();
        try {
            // mkdirs also returns false when the directory already exists, so checking isDirectory
            // first keeps an existing folder from failing the write.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Unable to create " + dir);
            }
            // An existing file of the same name is overwritten. Try-with-resources closes the
            // stream even when the write fails.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(body);
            }
        } catch (IOException e) {
            // A folder or write failure ends the command with a PostExecuteException, and the
            // listener then hears nothing.
            throw new NetworkCommand.PostExecuteException(e);
        }
        if (progressListener != null) {
            // Progress is reported once, after the whole file is written, with the full byte
            // count; nothing is reported during the download.
            progressListener.updateProgress(new AttachRequest.ProgressData(body.length));
        }
        return new AttachRequest.Result(file, body.length);
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(name = "id", method = HttpMethod.GET)
        private final String msgId;

        @Param(name = "attach_id", method = HttpMethod.GET)
        private final String attachId;

        private final AttachRequest.Params attachParams;

        /**
         * The server knows an attachment by its id; an attachment kind without one (a link) is asked
         * for without it.
         */
        public Params(AccountInfo accountInfo, FolderState folderState, String from, String msgId, AttachInformation attach) {
            super(accountInfo, folderState);
            this.msgId = msgId;
            // An Identifier attachment with id 42 is asked for with attach_id "42"; any other kind
            // leaves attach_id null.
            this.attachId = attach instanceof Identifier ? String.valueOf(((Identifier<?>) attach).getId()) : null;
            // The sender and message id kept here later name the directory the file is written to.
            this.attachParams = new AttachRequest.Params(attach, msgId, from);
        }

        public AttachRequest.Params getAttachParams() {
            return attachParams;
        }

        public AttachInformation getAttach() {
            return attachParams.getAttach();
        }

        public String getMsgId() {
            return msgId;
        }

        public String getFrom() {
            return attachParams.getFrom();
        }
    }
}
