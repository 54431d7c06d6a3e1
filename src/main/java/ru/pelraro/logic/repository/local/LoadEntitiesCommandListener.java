/*
 * A command-completion callback that carries a load id and a listener. When the command finishes,
 * it forwards both together with the command to CommonReferencesLocalRepository.onCommandDone.
 */
package ru.pelraro.logic.repository.local;

import ru.pelraro.logic.repository.LoadEntitiesListener;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public final class LoadEntitiesCommandListener implements OnCommandCompleted {
    public final long loadId;
    public final LoadEntitiesListener listener;

    public LoadEntitiesCommandListener(long loadId, LoadEntitiesListener listener) {
        this.loadId = loadId;
        this.listener = listener;
    }

    @Override
    public final void onCompleted(Command command) {
        CommonReferencesLocalRepository.onCommandDone(loadId, listener, command);
    }
}
