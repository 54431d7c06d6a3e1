/*
 * Supplies translations from the server as a read-only TranslationsStorage. createCommand returns
 * a command that starts an RBTranslationsCommand on the same executor selector and waits for it.
 * It returns the command's Translations only when the network status is OK, and null otherwise.
 * save always throws IllegalStateException, so this storage can be read but never written.
 */
package ru.pelraro.config.translations;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ExecutionException;

import ru.pelraro.data.cmd.server.RBTranslationsCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;

public class RemoteTranslationsStorage implements TranslationsStorage {

    private Context context;

    public RemoteTranslationsStorage(Context context) {
        this.context = context;
    }

    @Override
    public Command<?, Translations> createCommand() {
        return new TranslationsCommand(context);
    }

    @Override
    public Command<?, Boolean> save(Translations data) {
        throw new IllegalStateException("not implemented");
    }

    private static class TranslationsCommand extends Command<Void, Translations> {

        private Context context;

        public TranslationsCommand(Context context) {
            // The command takes Void input, so it passes null params and keeps the context it
            // needs in its own field.
            super(null);
            this.context = context;
        }

        @Override
        @NonNull
        protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
            // Runs on the selector's default executor, as a composite command does: it waits
            // there for the network command it starts.
            return executorSelector.getDefaultExecutor();
        }

        @Nullable
        @Override
        protected Translations onExecute(ExecutorSelector executorSelector) {
            try {
                // getOrThrow blocks this command's thread until the network command finishes; an
                // interruption or a failure inside it is swallowed and leads to the null return
                // below.
                final CommandStatus<?> status = new RBTranslationsCommand(context)
                        .execute(executorSelector).getOrThrow();
                if (NetworkCommand.statusOK(status)) {
                    // The data of an OK status is cast directly to Translations, which is the type
                    // this command returns.
                    return (Translations) status.getData();
                }
            } catch (InterruptedException | ExecutionException ignored) {}
            return null;
        }
    }
}
