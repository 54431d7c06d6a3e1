package ru.pelraro.util.push.remote_exec;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * The commands a remote command push may run in the app. The push names its command as the
 * component class of its intent; only the commands listed here run, any other name is refused.
 */
public final class RemoteExecution {

    private static final Map<String, RemoteCommand> COMMANDS = new HashMap<>();

    static {
        COMMANDS.put(ChangeTransportRemoteCommand.class.getName(), new ChangeTransportRemoteCommand());
    }

    private RemoteExecution() {
    }

    /**
     * Runs the command the intent names; false when it names none of the known commands.
     */
    public static boolean execute(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        RemoteCommand command = component == null ? null : COMMANDS.get(component.getClassName());
        if (command == null) {
            return false;
        }
        command.execute(context, intent);
        return true;
    }

    interface RemoteCommand {
        void execute(Context context, Intent messageData);
    }
}
