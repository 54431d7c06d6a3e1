package ru.pelraro.ui.presentation;

import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.march.channel.DataChannel;

/**
 * Casts every channel value to Result and passes it on as the success result.
 */
public final class ConfirmPresenterErrorObserver implements DataChannel.Observer {
    public final OperationConfirmPresenterImpl presenter;

    public ConfirmPresenterErrorObserver(OperationConfirmPresenterImpl presenterImpl) {
        this.presenter = presenterImpl;
    }

    @Override
    public final void onChanged(Object obj) {
        OperationConfirmPresenterImpl.dispatchSuccessResult(this.presenter, (Result) obj);
    }
}
