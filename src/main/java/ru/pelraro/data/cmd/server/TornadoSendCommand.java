/*
 * Sends one letter as a command group that holds a single POST request, optionally followed by one
 * more command. onExecute first sleeps for the resolver's delay, then runs the group.
 * onExecuteCommand stores the send request's result as the group's result. When that result's
 * status is OK, it also adds the follow-up command to the group, after the request.
 * SendRequest.Params copies every value from the editable params when the command is built:
 * "action" fills the URL path, the other annotated fields become POST fields, and entries of
 * upload type DEFAULT become "file" parts. Bytes written while uploading are reported to the
 * params' progress listener.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.cmd.DelayResolver;
import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.ProgressOutputStream;
import ru.pelraro.network.ProgressUpdatable;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.requestbody.MultipartRequestBody;
import ru.pelraro.network.requestbody.RequestBody;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Sends a letter through the send API, or saves it as a draft, after the send delay; when the
 * server took it, the follow-up command (the reply or forward flag of the linked letter) runs.
 * The result is the status of the send request, whose data is the id the server gave the letter.
 */
@LogConfig(logLevel = Level.D, logTag = "TornadoSendCommand")
public class TornadoSendCommand extends CommandGroup {

    /**
     * What the server is asked to do with the letter: the last segment of the request's path.
     */
    public enum RequestStrategy {
        /**
         * Each action fills the "{action}" segment of SendRequest's path. For example, SAVE_DRAFT
         * posts to api/v1/messages/draft and SEND_LATER posts to api/v1/messages/send_later.
         */
        SEND_NEW("send"), SAVE_DRAFT("draft"), SEND_LATER("send_later");

        private final String action;

        RequestStrategy(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }

    /**
     * Read once per execution, before any request is made. A value of zero or less means no wait.
     */
    private final DelayResolver delay;
    /**
     * This is the only command added at construction. onExecuteCommand recognises it by identity,
     * not by equality.
     */
    private final SendRequest sendRequest;
    /**
     * Null means nothing follows the send. Otherwise it joins the group only after the send
     * request returns an OK status.
     */
    @Nullable
    private final Command<?, ?> afterSendCommand;

    /**
     * Params copies the letter's values and the progress listener here, in its own constructor.
     * Setters called on params after this point do not reach the request.
     */
    public TornadoSendCommand(Context context, MailboxContext mailboxContext, TornadoSendEditableParams params,
                              RequestStrategy requestStrategy, DelayResolver delay,
                              @Nullable Command<?, ?> afterSendCommand) {
        this.delay = delay;
        this.afterSendCommand = afterSendCommand;
        this.sendRequest = new SendRequest(context, new SendRequest.Params(params, requestStrategy),
                params.getProgressListener());
        addCommand(sendRequest);
    }

    @Nullable
    @Override
    protected Object onExecute(ExecutorSelector selector) throws JSONException {
        // The sleep blocks whichever executor thread runs the group for the whole delay.
        long delayMillis = delay.getDelayMillis();
        if (delayMillis > 0) {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                // Restoring the interrupt flag lets code further up the same thread still see the
                // interrupt. The group is cancelled, and super.onExecute is still called
                // afterwards.
                Thread.currentThread().interrupt();
                cancel();
            }
        }
        return super.onExecute(selector);
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        // Every command in the group passes through here, so the checks below pick out the send
        // request by reference.
        T result = super.onExecuteCommand(command, selector);
        if (command == sendRequest) {
            // The result is stored before any status check, so a failed send status is still the
            // group's result.
            setResult(result);
        }
        // The follow-up is added only after the send request, and only when its status is OK. An
        // error status leaves the group with just the request.
        if (command == sendRequest && afterSendCommand != null && NetworkCommand.statusOK(result)) {
            addCommand(afterSendCommand);
        }
        return result;
    }

    /**
     * A POST of one letter's fields whose written bytes go to the progress listener; the answer's
     * body holds the letter's "message_id".
     */
    abstract static class LetterRequest<P extends ServerCommandBaseParams> extends PostServerRequest<P, String> implements ProgressUpdatable {

        /**
         * When this is null, upload progress is never reported.
         */
        @Nullable
        private final ProgressListener<ProgressData> progressListener;

        LetterRequest(Context context, P params, @Nullable ProgressListener<ProgressData> progressListener) {
            super(context, params);
            this.progressListener = progressListener;
        }

        @Override
        public OutputStream wrapOutputStream(OutputStream outputStream) {
            // Bytes pass through the progress stream before reaching the stream from super's
            // wrapper. Every write is therefore counted before super's wrapping handles it.
            return new ProgressOutputStream(new ProgressOutputStream.ClosableConnection() {
                @Override
                public boolean isCancelled() {
                    return LetterRequest.this.isCancelled();
                }

                @Override
                public void disconnect() {
                    // Closing the connection through the progress stream cancels this request.
                    cancel();
                }
            }, this, super.wrapOutputStream(outputStream), -1);
        }

        @Override
        public void updateProgress(long chunkBytes, long writtenBytes, long totalBytes) {
            // Only the written and total byte counts go to the listener. The size of each chunk is
            // dropped, and the middle field of ProgressData is null.
            if (progressListener != null) {
                progressListener.updateProgress(new ProgressData(writtenBytes, null, totalBytes));
            }
        }

        @Override
        protected String onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
            try {
                // A non-JSON answer or a missing "body" becomes a PostExecuteException. A missing
                // "message_id" yields null rather than an error.
                return new JSONObject(response.getText()).getJSONObject("body").optString("message_id", null);
            } catch (JSONException e) {
                throw new PostExecuteException(e.getMessage(), e);
            }
        }
    }

    @LogConfig(logLevel = Level.D, logTag = "TornadoSendRequest")
    @UrlPath(pathSegments = {"api", "v1", "messages", "{action}"})
    static class SendRequest extends LetterRequest<SendRequest.Params> {

        SendRequest(Context context, Params params, @Nullable ProgressListener<ProgressData> progressListener) {
            super(context, params, progressListener);
        }

        /**
         * The files added on the phone go with the letter's fields in one multipart body, a
         * "file" part each; a picture with a size picked for it goes as a JPEG of that size.
         */
        @Override
        protected RequestBody onPrepareRequestBody() throws IOException {
            // The fields body built by super is used only when there are no files. With files, the
            // multipart body is rebuilt from getPostParams().
            RequestBody fields = super.onPrepareRequestBody();
            List<MultipartRequestBody.InputStreamPart> files = new ArrayList<>();
            // Every stream opened so far is kept in this list. If, say, the third file fails to
            // open, the first two are closed before the exception is rethrown.
            List<InputStream> opened = new ArrayList<>();
            try {
                for (MailAttacheEntry file : getParams().files) {
                    InputStream in = open(file);
                    opened.add(in);
                    files.add(new MultipartRequestBody.InputStreamPart("file", file.getDisplayName(), in));
                }
            } catch (IOException | RuntimeException e) {
                for (InputStream in : opened) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                throw e;
            }
            // For example, a letter with two DEFAULT entries sends its POST fields plus two "file"
            // parts, each named by the entry's display name.
            return files.isEmpty() ? fields : new MultipartRequestBody(getPostParams(), Collections.emptyList(), files);
        }

        // Opens one file for upload. A missing stream becomes a FileNotFoundException that names
        // the file. A scale factor of 1 or less returns the stream as it is.
        private InputStream open(MailAttacheEntry file) throws IOException {
            InputStream in = file.getInputStreamBlocking(getContext());
            if (in == null) {
                throw new FileNotFoundException("No file " + file.getDisplayName());
            }
            if (file.getScaleFactor() <= 1) {
                return in;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // BitmapFactory divides each side by the sample size. For example, a 4000x3000 picture
            // with factor 2 decodes at 2000x1500.
            options.inSampleSize = file.getScaleFactor();
            Bitmap picture;
            // Try-with-resources closes the source stream once decoding ends, whether decoding
            // succeeds or fails.
            try (InputStream original = in) {
                picture = BitmapFactory.decodeStream(original, null, options);
            }
            ByteArrayOutputStream scaled = new ByteArrayOutputStream();
            // The scaled picture is always re-encoded as JPEG at quality 100, whatever its source
            // format. The whole result is held in memory as a byte array.
            picture.compress(Bitmap.CompressFormat.JPEG, 100, scaled);
            // The pixel memory is released as soon as the compressed bytes exist, before the
            // upload starts.
            picture.recycle();
            return new ByteArrayInputStream(scaled.toByteArray());
        }

        // Each annotated field is sent according to its method: URL fields fill path placeholders,
        // and POST fields become form fields. The files list has no annotation, so only
        // onPrepareRequestBody reads it.
        static class Params extends ServerCommandEmailParams {

            @Param(method = HttpMethod.URL, name = "action")
            private final String action;
            @Param(method = HttpMethod.POST, name = "to")
            private final String to;
            @Param(method = HttpMethod.POST, name = "cc")
            private final String cc;
            @Param(method = HttpMethod.POST, name = "bcc")
            private final String bcc;
            @Param(method = HttpMethod.POST, name = "from")
            private final String from;
            @Param(method = HttpMethod.POST, name = "subject")
            private final String subject;
            @Param(method = HttpMethod.POST, name = "body_html")
            private final String bodyHtml;
            @Param(method = HttpMethod.POST, name = "body_text")
            private final String bodyText;
            @Param(method = HttpMethod.POST, name = "block_quote")
            private final String blockQuote;
            @Param(method = HttpMethod.POST, name = "priority")
            private final String priority;
            @Param(method = HttpMethod.POST, name = "reply_id")
            private final String reply;
            @Param(method = HttpMethod.POST, name = "forward_id")
            private final String forward;
            @Param(method = HttpMethod.POST, name = "draft_id")
            private final String draft;
            @Param(method = HttpMethod.POST, name = "send_date")
            private final String sendDate;
            @Param(method = HttpMethod.POST, name = "has_inline_attaches")
            private final String hasInlineAttaches;
            @Param(method = HttpMethod.POST, name = "attaches")
            private final String attaches;
            private final List<MailAttacheEntry> files;

            /**
             * The account info and folder state are taken from the letter itself, not passed in
             * separately.
             */
            Params(TornadoSendParams letter, RequestStrategy requestStrategy) {
                this(letter.getAccountInfo(), letter.getFolderState(), letter, requestStrategy);
            }

            private Params(AccountInfo accountInfo, FolderState folderState, TornadoSendParams letter,
                           RequestStrategy requestStrategy) {
                super(accountInfo, folderState);
                action = requestStrategy.getAction();
                to = letter.getTo();
                cc = letter.getCc();
                bcc = letter.getBcc();
                from = letter.getFrom();
                subject = letter.getSubject();
                bodyHtml = letter.getBodyHtml();
                bodyText = letter.getBodyText();
                blockQuote = letter.getBlockQuote();
                // The priority is sent as its number, so NORMAL becomes "3". A null priority would
                // fail at this line.
                priority = String.valueOf(letter.getPriority().getValue());
                reply = letter.getReply();
                forward = letter.getForward();
                draft = letter.getDraft();
                // No date means at once; the server takes seconds.
                sendDate = letter.getSendDate() > 0 ? String.valueOf(letter.getSendDate() / 1000) : null;
                // The flag is sent as the text "true" or "false".
                hasInlineAttaches = String.valueOf(letter.hasInlineAttaches());
                // When there is an editor, the part ids of its default upload entries go as one
                // JSON array. Without an editor, "attaches" is null.
                attaches = letter.getAttachmentsEditor() != null
                        ? toJson(letter.getAttachmentsEditor().getDefaultUploadEntries()) : null;
                // Without an editor the list is empty, so onPrepareRequestBody sends the plain
                // fields body.
                files = letter.getAttachmentsEditor() != null
                        ? letter.getAttachmentsEditor().getEntriesOfUploadType(UploadType.DEFAULT)
                        : Collections.<MailAttacheEntry>emptyList();
            }

            /** The part ids of the files the server keeps with the forwarded letter or the draft. */
            private static String toJson(List<MailAttacheEntry> kept) {
                // For example, two entries with part ids a and b give ["a","b"], and an empty list
                // gives "[]".
                JSONArray partIds = new JSONArray();
                for (MailAttacheEntry file : kept) {
                    partIds.put(file.getPartId());
                }
                return partIds.toString();
            }
        }
    }
}
