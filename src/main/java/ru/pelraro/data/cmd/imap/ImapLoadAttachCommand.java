/*
 * Once the parent's connect step succeeds, prepareCommands queues a single LoadPart, and
 * onExecuteCommand makes its outcome the group's result. LoadPart turns the letter id into a
 * folder name and UID, opens that folder read-only, searches the letter's MIME tree for the part
 * whose file name matches, and streams it to disk in 8 KB chunks. It is an inner class so it can
 * reach the group's progress listener, context and login. The folder is released whether the load
 * succeeds or throws.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import androidx.annotation.Nullable;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;

import org.json.JSONException;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.util.DirectoryRepository;

/**
 * Loads one attachment of an IMAP letter into the same file as the HTTP transport (the account's
 * attaches/folder/letter id/file name): the letter is found by its UID in its folder (the app id
 * of the letter names both), and the attachment is its part with the attachment's file
 * name. The listener hears how many bytes were written. The result is OK with the file, ERROR when
 * the letter or the part is gone.
 */
class ImapLoadAttachCommand extends ImapCommandGroup {

    private final AttachRequest.Params params;
    /**
     * May be null, in which case the bytes are written with no progress reports.
     */
    @Nullable
    private final ProgressListener<AttachRequest.ProgressData> progressListener;

    ImapLoadAttachCommand(Context context, ImapActivationStateProvider activationStateProvider, MailboxContext mailboxContext,
                          AttachRequest.Params params, @Nullable ProgressListener<AttachRequest.ProgressData> progressListener) {
        super(context, activationStateProvider, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        this.params = params;
        this.progressListener = progressListener;
    }

    @Override
    protected void prepareCommands(IMAPStore store) {
        super.prepareCommands(store);
        // Reached only after a successful connect, so LoadPart always receives a connected store.
        addCommand(new LoadPart(params, store));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector executorSelector) throws JSONException {
        T result = super.onExecuteCommand(cmd, executorSelector);
        // Connect failures are already set by the parent; here the LoadPart outcome becomes the
        // group's answer.
        if (cmd instanceof LoadPart) {
            setResult(result);
        }
        return result;
    }

    private class LoadPart extends ImapCommand<AttachRequest.Params, AttachRequest.Result> {

        LoadPart(AttachRequest.Params params, IMAPStore store) {
            super(params, store);
        }

        @Override
        protected AttachRequest.Result executeWithStore(IMAPStore store) throws MessagingException, IOException, CancelledException {
            // The id string yields both the folder name and the UID, since a UID only identifies a
            // letter within its folder.
            ImapMessageId id = getValuesConverter().parseMessageId(getParams().getMsgId());
            IMAPFolder folder = (IMAPFolder) store.getFolder(id.getFolderName());
            try {
                // Read-only is enough because the part is only read; the finally block releases
                // the folder even when the lookup or the write throws.
                folder.open(Folder.READ_ONLY);
                Message message = folder.getMessageByUID(id.getUid());
                // A UID no longer in the folder gives a null message, which is treated the same as
                // a missing attachment.
                Part part = message == null ? null : findPart(message, getParams().getAttach().getFullName());
                if (part == null) {
                    throw new MessagingException("No attachment " + getParams().getAttach().getFullName() + " in the letter");
                }
                return save(part);
            } finally {
                releaseFolder(folder);
            }
        }

        private AttachRequest.Result save(Part part) throws MessagingException, IOException, CancelledException {
            File dir = DirectoryRepository.from(getContext()).getMessageDirectory(ImapLoadAttachCommand.this.getLogin(), getParams().getFrom(), getParams().getMsgId());
            // Only the last path component of the attachment name is kept, so "docs/report.pdf" is
            // saved as report.pdf inside the letter's directory.
            File file = new File(dir, new File(getParams().getAttach().getFullName()).getName());
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            long written = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = part.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Cancellation is checked before each chunk is written, so it takes effect
                    // between chunks; try-with-resources still closes both streams.
                    checkCancelled();
                    out.write(buffer, 0, read);
                    written += read;
                    if (progressListener != null) {
                        // The listener gets the running total, not the chunk size: a 20000-byte
                        // part read in full 8192-byte chunks reports 8192, 16384 and then 20000.
                        progressListener.updateProgress(new AttachRequest.ProgressData(written));
                    }
                }
            }
            return new AttachRequest.Result(file, written);
        }

        @Nullable
        private Part findPart(Part part, String fileName) throws MessagingException, IOException {
            // Multipart bodies are searched depth first in their stored order, so when names
            // repeat, the first matching leaf wins.
            if (part.isMimeType("multipart/*")) {
                Multipart multipart = (Multipart) part.getContent();
                for (int i = 0; i < multipart.getCount(); i++) {
                    Part found = findPart(multipart.getBodyPart(i), fileName);
                    if (found != null) {
                        return found;
                    }
                }
                return null;
            }
            // A leaf matches only on an exact, case-sensitive file name; a null wanted name never
            // matches.
            return fileName != null && fileName.equals(part.getFileName()) ? part : null;
        }
    }
}
