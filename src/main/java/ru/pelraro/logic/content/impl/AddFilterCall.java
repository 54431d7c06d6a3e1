/*
 * Deferred call that carries an AddFilterCmd and a login, then hands both, with the listener cast
 * to CreateFilterListener, to DefaultDataManagerImpl.onCreateFilterCommand.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.cmd.AddFilterCmd;
import ru.pelraro.logic.content.DataManager;

public final class AddFilterCall implements DataManager.Call {
    public final AddFilterCmd addFilterCmd;
    public final String login;

    public AddFilterCall(AddFilterCmd addFilterCmd, String login) {
        this.addFilterCmd = addFilterCmd;
        this.login = login;
    }

    @Override
    public final void call(Object listener) {
        // A listener of any other type fails this cast with ClassCastException.
        DefaultDataManagerImpl.onCreateFilterCommand(this.addFilterCmd, this.login, (DataManager.CreateFilterListener) listener);
    }
}
