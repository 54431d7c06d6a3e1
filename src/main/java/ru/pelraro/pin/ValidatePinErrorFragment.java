package ru.pelraro.pin;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * PIN entry that opens with the wrong-PIN message as its title; after a moment the usual entry
 * title comes back. The PIN is checked as on ValidatePinFragment.
 */
@LogConfig(logLevel = Level.D, logTag = "ValidatePinErrorFragment")
public class ValidatePinErrorFragment extends ValidatePinFragment {

    private static final long ERROR_SHOW_MS = 1000;

    public static void onDelayedRun(ValidatePinErrorFragment fragment) {
        fragment.setTitle(R.string.validate_pin_title);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.pin_check_error);
        view.postDelayed(new ValidatePinErrorRunnable(this), ERROR_SHOW_MS);
    }

    @Override
    public String getFragmentTag() {
        return "VALIDATE_PIN_ERROR_FRAGMENT";
    }
}
