package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.cmd.AddFilterCmd;
import ru.pelraro.logic.content.DataManager;

/**
 * Keeps the command and the string together so both reach the CreateFilterListener in one call.
 */
public final class AddFilterCall implements DataManager.Call {
    public final AddFilterCmd addFilterCmd;
    public final String str;

    public AddFilterCall(AddFilterCmd addFilterCmd, String str) {
        this.addFilterCmd = addFilterCmd;
        this.str = str;
    }

    @Override
    public final void call(Object obj) {
        DefaultDataManagerImpl.onCreateFilterCommand(this.addFilterCmd, this.str, (DataManager.CreateFilterListener) obj);
    }
}
