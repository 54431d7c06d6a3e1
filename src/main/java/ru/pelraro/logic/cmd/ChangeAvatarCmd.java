/*
 * Changes a mailbox's avatar by uploading the image at filePath. On success it runs the image
 * loader's refresh command for the account's login and then deletes the temporary file. The steps
 * run in order inside runCommands, each waiting for the previous one's status. On an error whose
 * data is a ChangeAvatarError, that error is kept in avatarError; in every case the upload status
 * is returned as the result.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.cmd.server.RemoveTempFile;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.ChangeAvatarError;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthInterceptor;
import ru.pelraro.serverapi.AuthorizedCompositeCommand;
import ru.pelraro.utils.Locator;

public class ChangeAvatarCmd extends AuthorizedCompositeCommand {

    private String filePath;
    private MailboxContext mailboxContext;
    /**
     * Passed into the upload command so it can report its progress.
     */
    private ProgressListener<ChangeAvatarCommand.ProgressData> progressListener;
    private ChangeAvatarError avatarError;

    public ChangeAvatarCmd(Context context, MailboxContext mailboxContext, String filePath,
                           ProgressListener<ChangeAvatarCommand.ProgressData> progressListener) {
        super(context, MailboxContextUtil.getLogin(mailboxContext));
        this.mailboxContext = mailboxContext;
        this.filePath = filePath;
        this.progressListener = progressListener;
    }

    private void setAvatarError(ChangeAvatarError avatarError) {
        this.avatarError = avatarError;
    }

    @NonNull
    @Override
    protected Object runCommands() throws AuthInterceptor.AuthError {
        ChangeAvatarCommand.Params params = new ChangeAvatarCommand.Params(filePath,
                MailboxContextUtil.createAccountInfoWithManager(mailboxContext, CommonDataManager.getInstance(mCommandContext)),
                MailboxContextUtil.toFolderState(mailboxContext));
        CommandStatus<?> status = executeSubCommand(new ChangeAvatarCommand(mCommandContext, params, progressListener));
        // Refresh and temp-file removal happen only after a successful upload; on failure the file
        // at filePath is left in place.
        if (NetworkCommand.statusOK(status)) {
            String login = getLogin();
            executeSubCommand(Locator.from(mCommandContext).locate(ImageLoaderRepository.class).getImageLoader(login).createRefreshCommand(mCommandContext));
            executeSubCommand(new RemoveTempFile(filePath));
        } else if (status instanceof CommandStatus.ERROR) {
            CommandStatus.ERROR error = (CommandStatus.ERROR) status;
            // Error data of any other type is ignored, and avatarError keeps its previous value.
            if (error.getData() instanceof ChangeAvatarError) {
                setAvatarError((ChangeAvatarError) error.getData());
            }
        }
        return status;
    }
}
