package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;

import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.CheckFilterExisting;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

/**
 * First looks in the stored filters of the account for one that already sorts letters from any
 * of the new filter's senders (the filter being edited does not count); when one does, the
 * commands queued after the check (the server request of the subclass) are dropped and the group
 * ends with an error carrying those senders. Otherwise the group ends with the status of the
 * server request.
 */
public class CheckFilterExistingCmd extends CommandGroup {

    protected final Context context;

    public CheckFilterExistingCmd(Context context, MailboxContext mailboxContext, FilterParameters parameters) {
        this(context, mailboxContext, parameters, null);
    }

    public CheckFilterExistingCmd(Context context, MailboxContext mailboxContext, FilterParameters parameters, @Nullable String filterId) {
        this.context = context;
        addCommand(new CheckFilterExisting(context,
                new CheckFilterExisting.Params(MailboxContextUtil.getLogin(mailboxContext), parameters, filterId)));
    }

    @Override
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (command instanceof CheckFilterExisting && result instanceof AsyncDbHandler.CommonResponse) {
            Object sendersWithFilter = ((AsyncDbHandler.CommonResponse<?, ?>) result).getObj();
            if (sendersWithFilter instanceof List && !((List<?>) sendersWithFilter).isEmpty()) {
                removeAllCommands();
                setResult(new CommandStatus.ERROR<>(sendersWithFilter));
            }
        } else if (!(command instanceof CheckFilterExisting) && getResult() == null) {
            // The server request's status is the group's.
            setResult(result);
        }
        return result;
    }
}
