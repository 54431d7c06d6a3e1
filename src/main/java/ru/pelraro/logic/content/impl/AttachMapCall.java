/*
 * Deferred call holding a Map. When run, it passes the map and the listener, cast to
 * LoadAttachListener, to DefaultDataManagerImpl.onLoadAttachCommand.
 */
package ru.pelraro.logic.content.impl;

import java.util.Map;

import ru.pelraro.logic.content.DataManager;

public final class AttachMapCall implements DataManager.Call {
    public final Map map;

    public AttachMapCall(Map map) {
        this.map = map;
    }

    @Override
    public final void call(Object listener) {
        DefaultDataManagerImpl.onLoadAttachCommand(this.map, (DataManager.LoadAttachListener) listener);
    }
}
