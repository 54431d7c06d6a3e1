/*
 * Implements Transport by building a server API command for each request. Most factories derive
 * the account info and folder state from the MailboxContext through MailboxContextUtil, using the
 * app's CommonDataManager. The check-new command instead takes the load params and the initiator,
 * and the sync and suggestion commands get the mailbox context itself. The class keeps no state,
 * so each call builds new command objects.
 */
package ru.pelraro.data.transport;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.server.FoldersRequest;
import ru.pelraro.data.cmd.server.LoadAttachCommand;
import ru.pelraro.data.cmd.server.PingCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.SearchRequest;
import ru.pelraro.data.cmd.server.SmartStatusRequest;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.cmd.GetSearchSuggestionsCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.MarkMailsCmd;
import ru.pelraro.logic.cmd.MarkNoSpamRequest;
import ru.pelraro.logic.cmd.SyncFoldersWithMoveFlagCommand;
import ru.pelraro.logic.cmd.SyncMarkSpamRequest;
import ru.pelraro.logic.cmd.SyncMovedThreadsCmd;
import ru.pelraro.logic.cmd.SyncUnsubscribeMessageRequest;
import ru.pelraro.logic.cmd.sync.SyncPendingActionsCommandGroup;
import ru.pelraro.logic.cmd.sync.threads.SyncMarkedThreadsCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * The transport of mailboxes served over the mail API (the default): every command is an
 * authorized HTTP request of the account.
 */
public class HttpTransportComposite implements Transport {

    /**
     * Shared by ping and folders: the account info built with the data manager, plus the context's
     * folder state. Search and attachment loading build the same two values inline into their own
     * params.
     */
    private static ServerCommandEmailParams emailParams(Context context, MailboxContext mailboxContext) {
        return new ServerCommandEmailParams(
                MailboxContextUtil.createAccountInfoWithManager(mailboxContext, CommonDataManager.from(context)),
                MailboxContextUtil.toFolderState(mailboxContext));
    }

    @Override
    public Command<?, ?> createPingCommand(Context context, MailboxContext mailboxContext) {
        return new PingCommand(context, emailParams(context, mailboxContext));
    }

    @Override
    public Command<?, ?> createFoldersRequest(Context context, MailboxContext mailboxContext) {
        return new FoldersRequest(context, emailParams(context, mailboxContext));
    }

    @Override
    public Command<?, ?> createSearchCommand(Context context, MailboxContext mailboxContext, int offset, int limit,
                                             int loadedCount, int searchMode, MailboxSearch search) {
        // offset and limit pick the page; loadedCount and searchMode pass into the request params
        // unchanged.
        return new SearchRequest(context, new SearchRequest.Params(
                MailboxContextUtil.createAccountInfoWithManager(mailboxContext, CommonDataManager.from(context)),
                MailboxContextUtil.toFolderState(mailboxContext), search, offset, limit, loadedCount, searchMode));
    }

    @Override
    public Command<?, ?> createCheckNewCommand(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
        // Built from the load params, the data manager and the initiator; no MailboxContext is
        // involved.
        return new SmartStatusRequest(context, new SmartStatusRequest.Params(context, params, CommonDataManager.from(context), initiator));
    }

    /**
     * The pending actions first, then the changes made offline, in the order of SyncMailItemsCommand's
     * command classes: thread moves and marks, letter marks, spam and no-spam marks, unsubscriptions
     * and letter moves.
     */
    @Override
    public Collection<Command<?, ?>> createSyncCommands(Context context, MailboxContext mailboxContext,
                                                        ExecutorSelector executionContext) {
        // A new list on every call, so a caller that changes it affects no other call.
        List<Command<?, ?>> commands = new ArrayList<>();
        commands.add(new SyncPendingActionsCommandGroup(context, mailboxContext));
        commands.add(new SyncMovedThreadsCmd(context, mailboxContext));
        commands.add(new SyncMarkedThreadsCmd(context, mailboxContext));
        commands.add(new MarkMailsCmd(context, mailboxContext));
        commands.add(new SyncMarkSpamRequest(context, mailboxContext, false));
        commands.add(new MarkNoSpamRequest(context, mailboxContext, false));
        commands.add(new SyncUnsubscribeMessageRequest(context, mailboxContext, false));
        commands.add(new SyncFoldersWithMoveFlagCommand(context, mailboxContext));
        return commands;
    }

    @Override
    public Command<?, ?> createLoadAttachCommand(Context context, MailboxContext mailboxContext, String from, String msgId,
                                                 AttachInformation attach, ProgressListener<AttachRequest.ProgressData> progressListener) {
        // from and msgId together name the letter the attachment belongs to. The progress listener
        // goes to the command next to the params.
        return new LoadAttachCommand(context, new LoadAttachCommand.Params(
                MailboxContextUtil.createAccountInfoWithManager(mailboxContext, CommonDataManager.from(context)),
                MailboxContextUtil.toFolderState(mailboxContext), from, msgId, attach), progressListener);
    }

    @Override
    public GetSearchSuggestionsCmd createGetSearchSuggestionsCmd(Context context, MailboxContext mailboxContext, String query) {
        // Unlike the other factories, this one returns the concrete command type, built straight
        // from the mailbox context.
        return new GetSearchSuggestionsCmd(context, mailboxContext, query);
    }
}
