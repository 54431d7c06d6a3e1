/*
 * Runs a redirect as a command group that holds a single request. That request extends the letter
 * request base of TornadoSendCommand and gets its progress listener from the send params. It posts
 * the params' redirect value as the letter id and their to value as the recipients, along with the
 * account info and folder state those params already carry.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Redirects a received letter, unchanged, to the params' recipients; the result is the id the
 * server gave the redirected letter.
 */
@LogConfig(logLevel = Level.D, logTag = "TornadoRedirectCommand")
public class TornadoRedirectCommand extends CommandGroup {

    public TornadoRedirectCommand(Context context, MailboxContext mailboxContext, TornadoSendParams params) {
        // Only this one command is added to the group, and the params' progress listener is handed
        // to it.
        addCommand(new RedirectRequest(context, new RedirectRequest.Params(params), params.getProgressListener()));
    }

    @LogConfig(logLevel = Level.D, logTag = "TornadoRedirectRequest")
    @UrlPath(pathSegments = {"api", "v1", "messages", "redirect"})
    static class RedirectRequest extends TornadoSendCommand.LetterRequest<RedirectRequest.Params> {

        RedirectRequest(Context context, Params params, @Nullable ProgressListener<ProgressData> progressListener) {
            super(context, params, progressListener);
        }

        static class Params extends ServerCommandEmailParams {

            @Param(method = HttpMethod.POST, name = "id")
            private final String id;
            @Param(method = HttpMethod.POST, name = "to")
            private final String to;

            Params(TornadoSendParams letter) {
                // Takes the account info and folder state the send params already hold, so no
                // mailbox lookup happens here.
                this(letter.getAccountInfo(), letter.getFolderState(), letter);
            }

            private Params(AccountInfo accountInfo, FolderState folderState, TornadoSendParams letter) {
                super(accountInfo, folderState);
                // Of the send params' fields, only the redirect value and the recipients string
                // are posted by this class, each unchanged.
                id = letter.getRedirect();
                to = letter.getTo();
            }
        }
    }
}
