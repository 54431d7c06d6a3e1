package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * The letters check run on a push: folders are merged through the push helper, so the folders
 * that changed (other than this one) become this check's containers.
 */
public class CheckNewEmailsOnPush extends CheckNewEmails {
    private final CheckNewOnPushHelper<MailMessage> pushHelper;

    public CheckNewEmailsOnPush(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
        super(context, params, requestInitiator);
        pushHelper = new CheckNewOnPushHelper<>(context, params.getAccount(), this);
    }

    @Override
    MergeChunkToDb<? extends MergeChunkToDb.Params<MailBoxFolder>, ?, Integer> createMergeChunkCommand(List<MailBoxFolder> items) {
        return pushHelper.createMergeFoldersCommand(items);
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        final T result = super.onExecuteCommand(command, selector);
        pushHelper.onCommandExecuted(command, result);
        return result;
    }
}
