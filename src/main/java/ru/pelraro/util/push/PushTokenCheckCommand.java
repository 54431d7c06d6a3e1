package ru.pelraro.util.push;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.push.component.PushComponent;

/**
 * Asks each registered push transport's service for its current token and takes it when it is not
 * the stored one (the service may renew tokens without telling the app).
 */
public class PushTokenCheckCommand extends Command<Void, CommandStatus<?>> {

    private final Context context;

    public PushTokenCheckCommand(Context context) {
        super(null);
        this.context = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        for (PushMessagesTransport transport : PushComponent.from(context).getPushMessagesTransports()) {
            if (transport.isRegistered()) {
                transport.refreshTokenIfChanged();
            }
        }
        return new CommandStatus.OK<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // The push services give their tokens over the network.
        return selector.getExecutor("NETWORK");
    }
}
