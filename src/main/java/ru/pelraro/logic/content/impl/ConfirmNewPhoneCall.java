/*
 * Deferred call holding a login. When run, it passes the login and the listener, cast to
 * ConfirmNewPhoneListener, to DefaultDataManagerImpl.confirmNewPhone.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

public final class ConfirmNewPhoneCall implements DataManager.Call {
    public final String login;

    public ConfirmNewPhoneCall(String login) {
        this.login = login;
    }

    @Override
    public final void call(Object listener) {
        DefaultDataManagerImpl.confirmNewPhone(this.login, (DataManager.ConfirmNewPhoneListener) listener);
    }
}
