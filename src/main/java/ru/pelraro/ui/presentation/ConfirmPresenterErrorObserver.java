/*
 * Observes a DataChannel for OperationConfirmPresenterImpl. Each change value is cast to Result,
 * which throws ClassCastException for any other type, and is passed to dispatchSuccessResult.
 */
package ru.pelraro.ui.presentation;

import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.march.channel.DataChannel;

public final class ConfirmPresenterErrorObserver implements DataChannel.Observer {
    public final OperationConfirmPresenterImpl presenter;

    public ConfirmPresenterErrorObserver(OperationConfirmPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onChanged(Object result) {
        OperationConfirmPresenterImpl.dispatchSuccessResult(this.presenter, (Result) result);
    }
}
