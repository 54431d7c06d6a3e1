package ru.pelraro.data.cmd.database;

import androidx.annotation.Nullable;

import org.json.JSONException;

import java.util.HashSet;
import java.util.Set;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Which senders of the edited threads and letters are in the address book: runs the lookup for
 * the threads and the one for the letters (either may be absent) and gives, like each of them, a
 * response holding the set of addresses found, here the union of both. A lookup that failed adds
 * nothing.
 */
public class GetEmailsInAddressbookComposite extends CommandGroup {

    private final Set<String> emails = new HashSet<>();

    public GetEmailsInAddressbookComposite(Params params) {
        if (params.getThreadsCommand() != null) {
            addCommand(params.getThreadsCommand());
        }
        if (params.getMailsCommand() != null) {
            addCommand(params.getMailsCommand());
        }
        setResult(new AsyncDbHandler.CommonResponse<>((Object) new HashSet<String>()));
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (result instanceof AsyncDbHandler.CommonResponse && !((AsyncDbHandler.CommonResponse<?, ?>) result).hasException()) {
            Object found = ((AsyncDbHandler.CommonResponse<?, ?>) result).getObj();
            if (found instanceof Set) {
                emails.addAll((Set<String>) found);
            }
            setResult(new AsyncDbHandler.CommonResponse<>((Object) new HashSet<>(emails)));
        }
        return result;
    }

    public static class Params {
        @Nullable
        private final GetEmailsInAddressbookBase<?> threadsCommand;
        @Nullable
        private final GetEmailsInAddressbookBase<?> mailsCommand;

        public Params(@Nullable GetEmailsInAddressbookBase<?> threadsCommand, @Nullable GetEmailsInAddressbookBase<?> mailsCommand) {
            this.threadsCommand = threadsCommand;
            this.mailsCommand = mailsCommand;
        }

        @Nullable
        public GetEmailsInAddressbookBase<?> getThreadsCommand() {
            return threadsCommand;
        }

        @Nullable
        public GetEmailsInAddressbookBase<?> getMailsCommand() {
            return mailsCommand;
        }
    }
}
