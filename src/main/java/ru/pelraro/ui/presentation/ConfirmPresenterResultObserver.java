/*
 * Observes a DataChannel for OperationConfirmPresenterImpl. Each change value is cast to Result,
 * which throws ClassCastException for any other type, and is passed to dispatchNamesResult.
 */
package ru.pelraro.ui.presentation;

import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.march.channel.DataChannel;

public final class ConfirmPresenterResultObserver implements DataChannel.Observer {
    public final OperationConfirmPresenterImpl presenter;

    public ConfirmPresenterResultObserver(OperationConfirmPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onChanged(Object result) {
        OperationConfirmPresenterImpl.dispatchNamesResult(this.presenter, (Result) result);
    }
}
