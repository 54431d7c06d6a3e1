/*
 * Stateless call that passes the listener, cast to ShareAppListener, to
 * ShareAppCompletion.notifyShareAppSuccess. One shared instance serves every caller.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

public final class ShareAppCall implements DataManager.Call {
    public static final ShareAppCall instance = new ShareAppCall();

    private ShareAppCall() {
    }

    @Override
    public final void call(Object listener) {
        ShareAppCompletion.notifyShareAppSuccess((DataManager.ShareAppListener) listener);
    }
}
