/*
 * Holds the first PIN across recreation by writing it as a string into the fragment arguments and
 * reading it back in onCreate. When the view is created it posts a delayed runnable carrying this
 * fragment. onDelayedRun then opens the confirm step again with that same first PIN.
 */
package ru.pelraro.pin;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Shown when the repeated PIN did not match the first one: the message stays a moment, then the
 * confirm step opens again with the first PIN kept.
 */
@LogConfig(logLevel = Level.D, logTag = "SetPinConfirmErrorFragment")
public class SetPinConfirmErrorFragment extends PinFragmentBase {

    /**
     * One second, counted on the view's message queue from onViewCreated.
     */
    private static final long ERROR_SHOW_MS = 1000;

    private PinCode firstPinCode;

    public static SetPinConfirmErrorFragment newInstance(PinCode firstPinCode) {
        SetPinConfirmErrorFragment fragment = new SetPinConfirmErrorFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate.
        args.putString("extra_entered_first_pin_code", firstPinCode.getPin());
        fragment.setArguments(args);
        return fragment;
    }

    public static void onDelayedRun(SetPinConfirmErrorFragment fragment) {
        // The delayed run can come after the user has already left this screen; when the fragment
        // is detached nothing is replaced.
        if (fragment.isAdded()) {
            fragment.replaceFragment(SetPinConfirmFragment.newInstance(fragment.firstPinCode));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstPinCode = new PinCode(requireArguments().getString("extra_entered_first_pin_code"));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setTitle(R.string.set_pin_confirm_error);
        // Shows four entry slots.
        setPinLength(4);
        view.postDelayed(new SetPinConfirmErrorRunnable(this), ERROR_SHOW_MS);
    }

    /**
     * Entry waits for the confirm step.
     */
    @Override
    public void submitPin(PinCode pinCode) {
    }

    @Override
    public String getFragmentTag() {
        return "SET_PIN_CONFIRM_ERROR_FRAGMENT";
    }
}
