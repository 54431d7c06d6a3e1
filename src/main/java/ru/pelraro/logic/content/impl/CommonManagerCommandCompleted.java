/*
 * Completion hook that binds a CommonDataManager instance to a callback. Because
 * dispatchAddressesResult is static, the stored manager is passed to it explicitly as the first
 * argument, followed by the callback and the finished Command.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public final class CommonManagerCommandCompleted implements OnCommandCompleted {
    public final CommonDataManager commonDataManager;
    public final DataManager.Callback callback;

    public CommonManagerCommandCompleted(CommonDataManager commonDataManager, DataManager.Callback callback) {
        this.commonDataManager = commonDataManager;
        this.callback = callback;
    }

    @Override
    public final void onCompleted(Command cmd) {
        CommonDataManager.dispatchAddressesResult(this.commonDataManager, this.callback, cmd);
    }
}
