/*
 * Loads a contact avatar into memory, first from the server preview command and then, when the
 * server reply is not flagged as an avatar and contact access is granted, from the device address
 * book. The preview is authorized with the account's mailbox context when the parameters name an
 * account, and sent without a cookie when they don't. Both sources are buffered in
 * ByteArrayOutputStreams and copied into one wrapper whose input stream becomes the Result. Expiry
 * data from the source that was used is kept in instance fields, so getExpiredDate is meaningful
 * only after loadImage on the same instance has succeeded.
 */
package ru.pelraro.imageloader.downloader;

import android.content.Context;

import com.bumptech.glide.load.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadAvatarFromLocalAdressbookCommand;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.imageloader.cmd.LoadPreviewCommandWithoutCookie;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.streams.AbstractByteArrayOutputStreamWrapper;

@LogConfig(logLevel = Level.D, logTag = "AvatarDownloader")
public class AvatarDownloader implements ImageDownloader {
    private static final Log log = Log.getLog(AvatarDownloader.class);

    /**
     * Set by loadImage from the address book result or from the web result; getExpiredDate throws
     * while it is still null, and each later load overwrites it.
     */
    private Date expiredDate = null;
    /**
     * Etag of the last web preview used; written only on the web path of loadImage.
     */
    private String loadedTag = null;
    /**
     * Max-age of the last web preview used; written on the same path as loadedTag.
     */
    private long expiredTimeout = 0;

    /**
     * Returns false only when writeTo throws; failures while closing are printed and do not change
     * the result. All three streams are closed in finally whether or not the copy worked.
     */
    private boolean applyLocalAddressbookAvatar(AbstractByteArrayOutputStreamWrapper streamWrapper, ByteArrayOutputStream previewStream, ByteArrayOutputStream addressbookStream) {
        log.d("Apply avatar from address book");
        try {
            addressbookStream.writeTo(streamWrapper);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Null checks let callers pass a stream that was never created; each close is guarded
            // on its own so one failure does not skip the others.
            if (previewStream != null) {
                try {
                    previewStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (addressbookStream != null) {
                try {
                    addressbookStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (streamWrapper != null) {
                try {
                    streamWrapper.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same copy-then-close pattern as the address book path, but logs the copy error before
     * returning false.
     */
    private boolean applyWebAvatar(OutputStream streamWrapper, ByteArrayOutputStream previewStream) {
        try {
            previewStream.writeTo(streamWrapper);
            return true;
        } catch (IOException e) {
            log.e("Apply avatar from web error", e);
            return false;
        } finally {
            if (previewStream != null) {
                try {
                    previewStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (streamWrapper != null) {
                try {
                    streamWrapper.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps the given context when its login equals the account in the parameters, or when
     * MailboxProfile.isUnauthorized reports true for that account. Otherwise it builds a
     * BaseMailboxContext from the stored profile: with the current login "a" and parameters naming
     * an authorized account "b", the command runs in b's context.
     */
    private MailboxContext resolveMailboxContext(Context context, MailboxContext mailboxContext, ImageParameters data) {
        if (!mailboxContext.getProfile().getLogin().equals(data.getAccount()) && !MailboxProfile.isUnauthorized(data.getAccount(), Authenticator.getAccountManager(context))) {
            MailboxProfile mailboxProfile = CommonDataManager.from(context).findMailboxProfile(data.getAccount());
            mailboxContext = new BaseMailboxContext(mailboxProfile);
        }
        return mailboxContext;
    }

    /**
     * A fresh buffer per load, so results of one call are never mixed with another.
     */
    private AbstractByteArrayOutputStreamWrapper.Default createWrapper() {
        return new AbstractByteArrayOutputStreamWrapper.Default(new ByteArrayOutputStream());
    }

    @Override
    public DataSource getDataSource() {
        // Reported as REMOTE even when the bytes came from the address book.
        return DataSource.REMOTE;
    }

    @Override
    public Result loadImage(ImageParameters data, Context context, int targetDimension, int width) {
        MailApplication app = (MailApplication) context.getApplicationContext();
        ByteArrayOutputStream previewStream = new ByteArrayOutputStream();
        // loadPreview returns null when interrupted; a null status is not an instance of
        // NOT_MODIFIED, so success then rests on statusOK alone.
        CommandStatus<?> status = loadPreview(data, context, previewStream, app.getMailboxContext());
        log.d("Download result: " + (status == null ? "null" : status.getClass().getSimpleName()));
        // NOT_MODIFIED is treated like OK, so the status data is cast to LoadPreviewCommand.Result
        // in both cases.
        boolean success = NetworkCommand.statusOK(status) || status instanceof CommandStatus.NOT_MODIFIED;
        final AbstractByteArrayOutputStreamWrapper.Default streamWrapper = createWrapper();
        if (success) {
            final LoadPreviewCommand.Result result = (LoadPreviewCommand.Result) status.getData();
            // The address book is consulted only when both conditions hold; otherwise the web
            // bytes are used as they are.
            if (!result.isAvatar() && Permission.READ_CONTACTS.isGranted(context)) {
                log.d("Not avatar loaded from web");
                // Separate buffer so the web preview stays available if the address book copy
                // fails.
                ByteArrayOutputStream pipe = new ByteArrayOutputStream();
                CommandStatus<?> addressbookStatus = loadLocalAddressbookAvatar(context, pipe, data);
                if (NetworkCommand.statusOK(addressbookStatus)) {
                    LoadAvatarFromLocalAdressbookCommand.Result addressbookResult = (LoadAvatarFromLocalAdressbookCommand.Result) ((CommandStatus.OK) addressbookStatus).getData();
                    success = applyLocalAddressbookAvatar(streamWrapper, previewStream, pipe);
                    if (success) {
                        log.d("Avatar from local addressbook applied");
                        // Only the expiry date is taken from the address book; the stored etag and
                        // max-age keep their values from an earlier web load.
                        expiredDate = addressbookResult.getDate();
                        return new Result(success, streamWrapper.toInputStream());
                    } else {
                        log.w("Avatar from local addressbook was not applied");
                    }
                } else {
                    log.w("Load avatar from local provider failed: " + addressbookStatus);
                }

            }
            // Caching data is recorded before the copy, so it is kept even if applyWebAvatar then
            // returns false.
            expiredTimeout = result.getMaxAge();
            loadedTag = result.getEtag();
            expiredDate = result.getExpiredDate();
            success = applyWebAvatar(streamWrapper, previewStream);
            log.d("Avatar from web applied");
        }
        // Reached when the preview failed or the web copy ran; with success false the wrapper
        // holds nothing written by this call.
        return new Result(success, streamWrapper.toInputStream());
    }

    /**
     * Runs the address book command through the RequestArbiter and blocks on getOrThrow.
     * Interruption yields null; an execution failure is rethrown unchecked.
     */
    private CommandStatus<?> loadLocalAddressbookAvatar(Context context, ByteArrayOutputStream pipe, final ImageParameters data) {
        Command cmd = new LoadAvatarFromLocalAdressbookCommand(pipe, context, data);
        final RequestArbiter requestArbiter = Locator.from(context).locate(RequestArbiter.class);
        try {
            return (CommandStatus<?>) cmd.execute(requestArbiter).getOrThrow();
        } catch (InterruptedException e) {
            return null;
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Chooses between an authorized, account-specific preview command and a cookie-less one, and
     * blocks until the command finishes. The preview bytes are written into previewStream.
     */
    private CommandStatus<?> loadPreview(final ImageParameters data, Context context, ByteArrayOutputStream previewStream, MailboxContext mailboxContext) {
        log.d("Params : " + data);
        log.d("Params Current Acc: " + data.getAccount());
        log.d("Params Avatar Email: " + data.getAvatarEmail());

        CommandStatus<?> status;
        final RequestArbiter requestArbiter = Locator.from(context).locate(RequestArbiter.class);
        try {
            if(data.getAccount() != null) {
                MailboxContext newContext = resolveMailboxContext(context, mailboxContext, data);
                Command command = newContext.getCommandFactory().createLoadPreviewCommand(context, newContext, data, previewStream);

                // Authorization uses the login and folder state of the resolved context, not the
                // application's current one.
                command = AuthorizedCommandImpl.authorize(
                    context,
                    MailboxContextUtil.getLogin(newContext),
                    MailboxContextUtil.toFolderState(newContext),
                    command);

                status = (CommandStatus<?>) command.execute(requestArbiter).getOrThrow();
                log.d("LoadPreviewCommand executed: " + status);
            } else {
                // Without an account, the URL, etag and max-age come straight from the parameters,
                // and account info is built from the application's context. The socket timeout is
                // read from settings.
                Command command = new LoadPreviewCommandWithoutCookie(previewStream, context, new LoadPreviewCommand.Params(
                    data.getUrl(),
                    data.getEtag(),
                    data.getMaxAge(),
                    MailboxContextUtil.createAccountInfoWithManager(mailboxContext, CommonDataManager.from(context)),
                    MailboxContextUtil.toFolderState(mailboxContext)
                ), BaseSettingsActivity.getSocketTimeout(context));

                status = (CommandStatus<?>) command.execute(requestArbiter).getOrThrow();
                log.d("LoadPreviewCommand without cookie executed: " + status);
            }
        } catch (InterruptedException e) {
            log.w("Interrupted , data = " + data);
            // Interruption returns null instead of throwing, which loadImage treats as a failed
            // load.
            return null;
        } catch (ExecutionException e) {
            log.e("Failed while loading avatar, data = " + data, e);
            throw new RuntimeException(e);
        }
        return status;
    }

    @Override
    public Date getExpiredDate() {
        // Guards callers that ask before any load has set a date.
        if (expiredDate == null) {
            throw new IllegalStateException("run getExpiredDate() if load status == ok");
        }
        // Returns a clone, so callers cannot change the stored date.
        return (Date) expiredDate.clone();
    }
}
