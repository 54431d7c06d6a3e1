/*
 * The group starts with one SelectMailContent, and onExecuteCommand reacts to each result. Only
 * the first successful selection decides what follows; the loaded flag lets the selections queued
 * later pass without starting the flow again. The server path queues insert, format and a fresh
 * selection in that order.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.text.TextUtils;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.FormatHtmlBodyCmd;
import ru.pelraro.data.cmd.database.InsertMailContentCmd;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.MessageContentRequest;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Loads the content of the letter being read: from the database, and when the letter has none
 * stored, from the server, which is stored with its HTML body formatted and read back as asked.
 * A stored content whose formatted body is asked for and missing (as the body prefetch stores it)
 * gets it formatted first. The result is the last selection's response.
 */
@LogConfig(logLevel = Level.D, logTag = "LoadMailMessageContentCmd")
public class LoadMailMessageContentCmd extends AuthorizedCommandImpl {

    private final MailboxContext mailboxContext;
    private final SelectMailContent.Params params;
    /**
     * Set on the first successful selection; later selections only pass through.
     */
    private boolean loaded;

    public LoadMailMessageContentCmd(Context context, MailboxContext mailboxContext, SelectMailContent.Params params) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        this.mailboxContext = mailboxContext;
        this.params = params;
        addCommand(new SelectMailContent(context, params));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (command instanceof SelectMailContent && !loaded && DatabaseCommandBase.statusOK(result)) {
            loaded = true;
            MailMessageContent content = (MailMessageContent) ((AsyncDbHandler.CommonResponse<?, ?>) result).getItem();
            // No content is stored, so it is requested from the server by the letter's item id
            // with the folder state.
            if (content == null) {
                addCommand(new MessageContentRequest(getContext(), new MessageContentRequest.Params(
                        MailboxContextUtil.createAccountInfoWithManager(mailboxContext, CommonDataManager.from(getContext())),
                        getFolderState(), params.getItemId())));
            } else if (params.getContentTypes().contains(SelectMailContent.ContentType.FORMATTED_HTML)
                    && TextUtils.isEmpty(content.getFormattedBodyHtml())) {
                // Formatting is queued before the re-selection, so the second read comes after the
                // body is formatted.
                addCommand(new FormatHtmlBodyCmd(getContext(), content, getLogin()));
                addCommand(new SelectMailContent(getContext(), params));
            }
        } else if (command instanceof MessageContentRequest && NetworkCommand.statusOK(result)) {
            MailMessageContent content = ((CommandStatus.OK<MailMessageContent>) result).getData();
            // The content is inserted before it is formatted and selected again, so both later
            // steps run after it is stored.
            addCommand(new InsertMailContentCmd(getContext(), content));
            addCommand(new FormatHtmlBodyCmd(getContext(), content, getLogin()));
            addCommand(new SelectMailContent(getContext(), params));
        }
        return result;
    }
}
