/*
 * Builds a message content whose formatted HTML body is filled in by chaining database commands
 * inside one group. The constructor queues the first step, and onExecuteCommand reacts as each
 * step finishes. If the given content has no HTML body, that body is loaded first and the
 * format-and-update step is queued after the load succeeds. The content field is shared between
 * the steps and is swapped for the loaded copy, so the formatted body lands on the object that is
 * returned.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.text.TextUtils;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class FormatHtmlBodyCmd extends CommandGroup {

    private final Context context;
    private MailMessageContent content;

    public FormatHtmlBodyCmd(Context context, MailMessageContent content, String account) {
        this.context = context;
        this.content = content;
        // A null or empty HTML body means the stored body has to be selected before it can be
        // formatted.
        if (TextUtils.isEmpty(content.getBodyHTML())) {
            addCommand(new SelectMailContent(context, new SelectMailContent.Params(content.getId(), account, SelectMailContent.ContentType.HTML)));
        } else {
            addCommand(new FormatAndUpdateMailMessageBodyColumnCommand(context, this.content));
        }
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executors) throws JSONException {
        T result = super.onExecuteCommand(command, executors);
        // If the load returns no item, or an item without an HTML body, no follow-up command is
        // added and no result is set.
        if (command instanceof SelectMailContent && result != null) {
            MailMessageContent msgContent = (MailMessageContent) ((AsyncDbHandler.CommonResponse<?, ?>) result).getItem();
            if (msgContent != null && msgContent.getBodyHTML() != null) {
                this.content = msgContent;
                addCommand(new FormatAndUpdateMailMessageBodyColumnCommand(context, msgContent));
            }
        } else if (command instanceof FormatAndUpdateMailMessageBodyColumnCommand && result != null) {
            // The format command returns the formatted string in the response's obj slot, not in
            // its item slot.
            String formattedBody = (String) ((AsyncDbHandler.CommonResponse<?, ?>) result).getObj();
            content.setFormattedBody(formattedBody);
            setResult(new CommandStatus.OK<>(content));
        }
        return result;

    }
}
