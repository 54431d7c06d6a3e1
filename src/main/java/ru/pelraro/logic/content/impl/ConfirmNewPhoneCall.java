package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

/**
 * Hands the captured string to a ConfirmNewPhoneListener through confirmNewPhone.
 */
public final class ConfirmNewPhoneCall implements DataManager.Call {
    public final String str;

    public ConfirmNewPhoneCall(String str) {
        this.str = str;
    }

    @Override
    public final void call(Object obj) {
        DefaultDataManagerImpl.confirmNewPhone(this.str, (DataManager.ConfirmNewPhoneListener) obj);
    }
}
