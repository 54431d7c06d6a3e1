/*
 * Runs a single SelectMTRCommand for a thread id and folder as a command group, and keeps the
 * representation it found so callers can read it afterwards through getLastRepresentation.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SelectMTRCmd extends CommandGroup {
    private MailThreadRepresentation lastRepresentation;


    public SelectMTRCmd(Context context, String threadId, long folderId) {
        addCommand(new SelectMTRCommand(context, new SelectMTRCommand.Params(threadId, folderId)));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> cmd,
                                     ExecutorSelector selector) throws JSONException {
        // The command runs first and its type is checked after that; any other command type then
        // throws IllegalStateException. The result is cast to CommonResponse, and its item, which
        // is null when nothing matched, is stored.
        T res = super.onExecuteCommand(cmd, selector);
        if(!(cmd instanceof SelectMTRCommand)) {
            throw new IllegalStateException("use only for SelectMTRCommand");
        }
        lastRepresentation = (MailThreadRepresentation) ((AsyncDbHandler.CommonResponse) res).getItem();
        return res;
    }

    /**
     * Returns null until the command has run.
     */
    public MailThreadRepresentation getLastRepresentation() {
        return lastRepresentation;
    }

}
