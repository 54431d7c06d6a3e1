package ru.pelraro.ui.auth;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.auth.Authenticator;

/**
 * Sign-in in two steps: the login first, then the password (or a code by SMS) on a screen of its
 * own. The presenter decides which step shows; the view lays it out.
 */
public interface TwoStepAuthPresenter extends AnalyticsDelegate {

    /**
     * The field that gets the focus and the keyboard.
     */
    enum FocusedField {
        LOGIN,
        PASSWORD
    }

    interface View {

        /**
         * The steps of the sign-in; each has a screen state in the view.
         */
        enum Step {
            LOGIN,
            PASSWORD,
            PASSWORD_WITHOUT_RESTORE,
            PASSWORD_WITH_SMS,
            PASSWORD_WITH_SMS_REVERSED
        }

        /**
         * The look of the sign-in screen, with the layout the view inflates for it.
         */
        enum Theme {
            DEFAULT(R.layout.two_step_login_fragment),
            UNIVERSAL_WINDOW(R.layout.two_step_login_fragment);

            @LayoutRes
            private final int layoutId;

            Theme(@LayoutRes int layoutId) {
                this.layoutId = layoutId;
            }

            @LayoutRes
            public int getLayoutId() {
                return layoutId;
            }
        }

        /**
         * Shows the step for this login; the password steps show the login above the field.
         */
        void showStep(String login, Step step);

        void showLogin(String login);

        void showCodeAuth(String mail);

        void showProgress();

        void hideProgress();

        void showCompanyNetworkError(Step to);

        void showBindError(Step to);

        void showInvalidSmsEmailError(Step step);

        /**
         * The login's domain can't be used here, as when binding an email of an outside service.
         */
        void showDomainError(Step step);

        void focusField(FocusedField field);

        /**
         * Opens the password recovery for the login (may be empty).
         */
        void openRestorePasswordPage(String login);

        void dismiss();
    }

    /**
     * Starts the flows that lead away from the two-step screen.
     */
    interface LoginFlowInitiator {
        void onMyComRequired();

        void startRegistration();

        void startRegistrationWithParams(Bundle params);

        void startLogin();

        void onOAuthSelectedWithoutPassword(Authenticator.Type type);
    }

    View.Theme getTheme();

    /**
     * The login to add (may be null) and the screen's arguments choose the first step.
     */
    void init(@Nullable String addAccountLogin, @Nullable Bundle arguments);

    void onAttach(View view);

    void onDetach();

    void onRestoreState(@Nullable Bundle savedState);

    void onSaveState(Bundle outState);

    void onResume();

    /**
     * The login typed so far is kept for the next start of the screen.
     */
    void onPause(String login);

    void onLoginEntered(String login);

    void onSignInClicked();

    void onSignInWithSmsClicked();

    void onUserClicked();

    void onCreateAccountClicked();

    void onRestorePasswordClicked(String login);

    void onAuthFailed();

    void onBackPressed();

    void onHomePressed();

    void startSocialBind(String socialBindType);
}
