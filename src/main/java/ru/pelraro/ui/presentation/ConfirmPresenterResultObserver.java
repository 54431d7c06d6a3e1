package ru.pelraro.ui.presentation;

import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.march.channel.DataChannel;

/**
 * Casts every channel value to Result and passes it on as the names result.
 */
public final class ConfirmPresenterResultObserver implements DataChannel.Observer {
    public final OperationConfirmPresenterImpl presenter;

    public ConfirmPresenterResultObserver(OperationConfirmPresenterImpl presenterImpl) {
        this.presenter = presenterImpl;
    }

    @Override
    public final void onChanged(Object obj) {
        OperationConfirmPresenterImpl.dispatchNamesResult(this.presenter, (Result) obj);
    }
}
