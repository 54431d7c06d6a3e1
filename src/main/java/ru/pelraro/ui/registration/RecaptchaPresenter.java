/*
 * Contract for the reCAPTCHA step in registration: the presenter attaches to and detaches from a
 * view, starts validation for a login while reporting to flow analytics, and drives the view to
 * show or hide the challenge.
 */
package ru.pelraro.ui.registration;

import android.app.Activity;

import ru.pelraro.logic.content.Detachable;
import ru.pelraro.registration.RegFlowAnalytics;

public interface RecaptchaPresenter extends Detachable {
    @Override
    void onAttach(Object view);

    @Override
    void onDetach();

    @Override
    boolean isEmpty();

    void onStartRecaptchaValidation(Activity activity, String login, RegFlowAnalytics regFlowAnalytics);

    interface View {
        void showRecaptcha();

        void hideRecaptcha();
    }
}
