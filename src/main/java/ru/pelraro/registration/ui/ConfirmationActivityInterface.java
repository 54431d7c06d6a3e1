package ru.pelraro.registration.ui;

import ru.pelraro.registration.RegFlowAnalytics;

/**
 * The activity that takes a newly registered account from its sign-up fragments and adds it.
 */
public interface ConfirmationActivityInterface {

    /**
     * @param type the name of the account's {@code Authenticator.Type}
     */
    void onAccountRegistered(SignupConfirmDelegate.RegistrationResult result, AccountData data, String type,
                             RegFlowAnalytics analytics);
}
