/*
 * Push variant of the smart folder check: folder merges go through MergeFoldersGetChanged from
 * CheckNewOnPushHelper. Each executed command's result is also passed to the helper, which
 * replaces the containers with the filtered folder list that the merge returns.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class CheckNewSmartOnPush extends CheckNewSmart {
    private final CheckNewOnPushHelper<?> pushHelper;

    public CheckNewSmartOnPush(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
        super(context, params, requestInitiator);
        pushHelper = new CheckNewOnPushHelper<>(context, params.getAccount(), this);
    }

    @Override
    MergeChunkToDb<? extends MergeChunkToDb.Params<MailBoxFolder>, ?, Integer> createMergeChunkCommand(List<MailBoxFolder> items) {
        return pushHelper.createMergeFoldersCommand(items);
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector runAs) throws JSONException {
        final T result = super.onExecuteCommand(command, runAs);
        // The helper sees each result only after all of the parent's handling for it.
        pushHelper.onCommandExecuted(command, result);
        return result;
    }
}
