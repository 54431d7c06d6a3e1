package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import ru.pelraro.ui.auth.SmsLoginFragment;
import ru.pelraro.ui.registration.RegistrationPhoneActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * The phone sign-up of the phone sign-up screen (its R.id.fragment): the SMS-code phone login,
 * which reads the phone to register from the screen's intent and creates the account. Once the
 * account is added the screen ends with its authorization result, and so does Back from then on.
 */
@LogConfig(logLevel = Level.D, logTag = "RegistrationMyComFragment")
public class RegistrationMyComFragment extends SmsLoginFragment {

    private boolean accountAdded;

    /** The screen's layout holds this fragment, which so comes with no arguments of its own. */
    public RegistrationMyComFragment() {
        setArguments(new Bundle());
    }

    public void onAccountAdded() {
        accountAdded = true;
        ((RegistrationPhoneActivity) requireActivity()).finishWithResult();
    }

    public boolean shouldFinishOnBack() {
        return accountAdded;
    }
}
