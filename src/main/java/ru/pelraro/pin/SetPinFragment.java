/*
 * First step of setting a PIN: it shows the set-pin title with a four-digit length, and once a
 * code is submitted it opens SetPinConfirmFragment with that code as the value the second entry
 * must match.
 */
package ru.pelraro.pin;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SetPinFragment")
public class SetPinFragment extends PinFragmentBase {
    @Override
    public void submitPin(PinCode pinCode) {
        showFragment(SetPinConfirmFragment.newInstance(pinCode));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setTitle(R.string.set_pin_title);
        setPinLength(4);
    }

    @Override
    public String getFragmentTag() {
        return "SET_PIN_FRAGMENT";
    }
}
