/*
 * Success counterpart of HeaderEventErrorCall. It carries a CheckNewBase.ResultCheckNewHolder and
 * passes it, with the HeaderEventListener, to CompositeLoadEntitiesCallback.notifyResultListener.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.cmd.CheckNewBase;
import ru.pelraro.logic.content.DataManager;

public final class HeaderEventHolderCall implements DataManager.Call {
    public final CheckNewBase.ResultCheckNewHolder resultCheckNewHolder;

    public HeaderEventHolderCall(CheckNewBase.ResultCheckNewHolder resultCheckNewHolder) {
        this.resultCheckNewHolder = resultCheckNewHolder;
    }

    @Override
    public final void call(Object listener) {
        CompositeLoadEntitiesCallback.notifyResultListener(this.resultCheckNewHolder, (DataManager.HeaderEventListener) listener);
    }
}
