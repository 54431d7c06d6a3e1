/*
 * Receives values from the pin presenter's state channel, casts each one to PinInteractor.State
 * and passes it to SetPinConfirmFragment.forwardPinState; a value of any other type makes the cast
 * throw ClassCastException.
 */
package ru.pelraro.pin;

import ru.pelraro.march.channel.DataChannel;
import ru.pelraro.pin.interactor.PinInteractor;

public final class SetPinConfirmStateObserver implements DataChannel.Observer {
    public final SetPinConfirmFragment fragment;

    public SetPinConfirmStateObserver(SetPinConfirmFragment setPinConfirmFragment) {
        this.fragment = setPinConfirmFragment;
    }

    @Override // ru.pelraro.march.channel.DataChannel.Observer
    public final void onChanged(Object t) {
        SetPinConfirmFragment.forwardPinState(this.fragment, (PinInteractor.State) t);
    }
}
