/*
 * Second step of setting a PIN: the user re-enters the code, and it is compared with the first
 * code carried in the fragment arguments under extra_entered_first_pin_code. On a match, the code
 * is saved through pinPresenter(). SetPinConfirmStateObserver is subscribed to the state channel
 * before the save, so a state update leads to finishPinSetup, which hides progress and finishes
 * with success. On a mismatch, the error is reported and SetPinConfirmErrorFragment is shown with
 * the first code. The first code is written to saved state and read back in onViewCreated, and one
 * second after the view is created a runnable starts PinTimer.
 */
package ru.pelraro.pin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import ru.pelraro.pin.interactor.PinInteractor;
import ru.pelraro.uikit.reporter.ErrorReporter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SetPinConfirmFragment")
@AndroidEntryPoint
public class SetPinConfirmFragment extends Hilt_SetPinConfirmFragment {

    /**
     * Set from the arguments in onCreate and replaced from saved state in restorePinCode;
     * submitPin and onSaveInstanceState both read it, so it has to be set before either runs.
     */
    private PinCode firstPinCode;

    @Inject
    public ErrorReporter errorReporter;

    // Entry points used by the state observer and delayed runnable classes
    public static void forwardPinState(SetPinConfirmFragment fragment, PinInteractor.State state) {
        fragment.onPinStateChanged(state);
    }

    public static void forwardDelayedRun(SetPinConfirmFragment fragment) {
        fragment.notifyDelayedRun();
    }

    private void notifyDelayedRun() {
        PinTimer.start();
    }

    private void onPinStateChanged(PinInteractor.State state) {
        finishPinSetup();
    }

    public static PinFragmentBase newInstance(PinCode pinCode) {
        SetPinConfirmFragment fragment = new SetPinConfirmFragment();
        Bundle args = new Bundle();
        args.putString("extra_entered_first_pin_code", pinCode.getPin());
        fragment.setArguments(args);
        return fragment;
    }

    private void finishPinSetup() {
        showProgress(false);
        super.finishWithSuccess();
    }

    private void submitPinCode(PinCode pinCode) {
        // The observer is registered before savePin is called; any state it receives ends setup,
        // whatever that state's value is.
        pinPresenter().getStateChannel().observe(new SetPinConfirmStateObserver(this));
        pinPresenter().savePin(pinCode);
        showProgress(true);
    }

    @Override
    public void submitPin(PinCode pinCode) {
        if (firstPinCode.equals(pinCode)) {
            submitPinCode(pinCode);
        } else {
            errorReporter.report();
            showFragment(SetPinConfirmErrorFragment.newInstance(firstPinCode));
        }
    }

    protected void restorePinCode(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            final String firstPinCodeString = savedInstanceState.getString("extra_entered_first_pin_code");
            firstPinCode = new PinCode(firstPinCodeString);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            final String firstPinCodeString = getArguments().getString("extra_entered_first_pin_code");
            // A missing or empty string leaves firstPinCode unset.
            if (!TextUtils.isEmpty(firstPinCodeString)) {
                firstPinCode = new PinCode(firstPinCodeString);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("extra_entered_first_pin_code", firstPinCode.getPin());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setTitle(R.string.set_pin_confirm_title);
        setPinLength(4);
        restorePinCode(savedInstanceState);
        view.postDelayed(new SetPinConfirmRunnable(this), 1000);
    }

    @Override
    public String getFragmentTag() {
        return "SET_PIN_CONFIRM_FRAGMENT";
    }
}
