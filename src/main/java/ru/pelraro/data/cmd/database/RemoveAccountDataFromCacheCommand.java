package ru.pelraro.data.cmd.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.data.cache.DoubledObjectCache;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Removes the cached objects of one account (the params are its login) from the data manager's
 * object cache: its folders, letters and threads under their generated ids, and its profile
 * under the login. The removals go on to the UI side's cache like any other.
 */
public class RemoveAccountDataFromCacheCommand extends Command<String, CommandStatus<Void>> {

    private final DoubledObjectCache objectCache;

    public RemoveAccountDataFromCacheCommand(DoubledObjectCache objectCache, String login) {
        super(login);
        this.objectCache = objectCache;
    }

    @Nullable
    @Override
    protected CommandStatus<Void> onExecute(ExecutorSelector selector) {
        String login = getParams();
        objectCache.lock();
        try {
            for (MailBoxFolder folder : objectCache.getAll(MailBoxFolder.class)) {
                if (login.equals(folder.getAccountName())) {
                    objectCache.remove(MailBoxFolder.class, folder.getGeneratedId());
                }
            }
            for (MailMessage message : objectCache.getAll(MailMessage.class)) {
                if (login.equals(message.getAccountName())) {
                    objectCache.remove(MailMessage.class, message.getGeneratedId());
                }
            }
            for (MailThread thread : objectCache.getAll(MailThread.class)) {
                if (login.equals(thread.getAccountName())) {
                    objectCache.remove(MailThread.class, thread.getGeneratedId());
                }
            }
            objectCache.remove(MailboxProfile.class, login);
        } finally {
            objectCache.unlock();
        }
        return new CommandStatus.OK<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }
}
