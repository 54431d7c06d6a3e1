package ru.pelraro.data.cmd;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Tells the server, once per start of the app, that a session of the app began with the current
 * account signed in; the answer carries nothing the app reads.
 */
@LogConfig(logLevel = Level.D, logTag = "VerifyAppSessionCommand")
@UrlPath(pathSegments = {"api", "v1", "session", "verify"})
public class VerifyAppSessionCommand extends GetServerRequest<ServerCommandEmailParams, EmptyResult> {

    public VerifyAppSessionCommand(Context context) {
        this(context, CommonDataManager.getInstance(context).getCurrentContext());
    }

    private VerifyAppSessionCommand(Context context, MailboxContext mailboxContext) {
        super(context, new ServerCommandEmailParams(MailboxContextUtil.createAccountInfoWithContext(mailboxContext, context),
                MailboxContextUtil.toFolderState(mailboxContext)));
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }
}
