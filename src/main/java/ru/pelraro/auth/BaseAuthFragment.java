/*
 * Base login fragment that turns authentication messages into UI: a progress dialog, toasts and
 * error notifications to the host activity. Outgoing requests are packed into a bundle and sent as
 * an AUTHENTICATE message to the callback captured in onAttach, so the host must implement
 * AuthMessageCallback. Incoming messages pass through UIAuthVisitor to overridable onAuth* hooks.
 * Those hooks update mAuthSucceeded, and all except the success hook show or dismiss the progress
 * dialog. mStopped tracks whether the fragment is between onStop and the next onStart.
 */
package ru.pelraro.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.request.ProgressStep;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.registration.ui.CustomProgress;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "BaseAuthFragment")
public abstract class BaseAuthFragment extends Fragment implements AuthMessageCallback {

    private static final Log LOG = Log.getLog(LoginScreenFragment.class);

    /**
     * Null before onAttach and after onDetach, which is also what getAuthCallback returns during
     * those periods.
     */
    private AuthMessageCallback mCallback;
    private CustomProgress mProgress;
    private boolean mStopped = false;
    /**
     * True only after onAuthSucceeded2; every start, error, cancel and failure hook resets it to
     * false.
     */
    private boolean mAuthSucceeded = false;

    public static class DefaultLoginChecker implements LoginChecker {

        @Override
        public boolean isAccountLoggedIn(Context context, String email) {
            // Always false, so with this checker an account is never treated as already logged in.
            return false;
        }
    }

    public interface LoginChecker {
        boolean isAccountLoggedIn(Context context, String email);
    }

    protected String getScreenName() {
        return "Login";
    }

    /**
     * Canceling the progress dialog only logs and calls onAuthDismissed, which does nothing in
     * this class.
     */
    private void onCancelDialog(DialogInterface dialog) {
        LOG.d("Auth cancelled");
        onAuthDismissed();
    }


    public interface ErrorDisplay {

        /**
         * Уведомляю ErrorDisplay, что есть ошибка
         */
        void onError();

    }

    protected void showKeyboard(View input) {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethod.SHOW_EXPLICIT);
    }

    public boolean isAuthSucceeded() {
        return mAuthSucceeded;
    }

    protected boolean isOauthType(String currentType) {
        // Only OAUTH and OUTLOOK_OAUTH match; the other OAuth-style types return false, and a null
        // type also returns false because equals(null) is false.
        return Authenticator.Type.OAUTH.toString().equals(currentType) || Authenticator.Type.OUTLOOK_OAUTH.toString().equals(currentType);
    }

    protected void checkAuthIntent() {
        String type = getActivity().getIntent().getStringExtra(
                "mailru_accountType");
        // Only an OAuth-style type from the intent triggers authentication, using the login extra
        // (possibly null) and a null password.
        if (isOauthType(type)) {
            startAuthenticateByType(type, getActivity().getIntent().getStringExtra("add_account_login"));
        }
    }

    public void startAuthenticate(String authAccount, String password, Authenticator.Type type) {
        sendAuthenticateMessage(authAccount, password, type, null);
    }

    protected void startAuthenticateByType(String type, String login) {
        startAuthenticate(login, null, Authenticator.Type.valueOf(type));
    }

    protected void notifyErrorDisplay() {
        // The host is notified only if it implements ErrorDisplay, and it is notified for plain
        // messages as well as errors.
        if (getActivity() instanceof ErrorDisplay) {
            ((ErrorDisplay) getActivity()).onError();
        }
    }

    protected void showToast(String message, boolean isError) {
        // A toast appears only for errors. For example, showMessage passes false, so
        // showPasswordsForAppsMessage notifies the ErrorDisplay but shows no toast.
        if (isError) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showErrorMessage(String message) {
        notifyErrorDisplay();
        showToast(message, true);
    }

    protected void showMessage(String message) {
        notifyErrorDisplay();
        showToast(message, false);
    }

    protected void onAuthError(String errorMessage, int errorCode) {
        mAuthSucceeded = false;
        LOG.d("onAuthError()");
        dismissProgress();
        // A null message falls back to a string resource, so the user always sees some error text.
        if (errorMessage != null) {
            showErrorMessage(errorMessage);
        } else {
            showErrorMessage(getResources().getString(R.string.l1));
        }
    }

    protected void onAuthCancelled() {
        mAuthSucceeded = false;
        LOG.d("onAuthCancelled()");
        dismissProgress();
    }

    protected void onAuthFailed() {
        mAuthSucceeded = false;
        LOG.d("onAuthFailed()");
        dismissProgress();
        showAuthFailedMessage();
    }

    protected void onAuthFailedPasswordsForApps() {
        mAuthSucceeded = false;
        LOG.d("onAuthFailedPasswordsForApps()");
        dismissProgress();
        showPasswordsForAppsMessage();
    }

    protected void onAuthSucceeded2(Bundle arg) {
        mAuthSucceeded = true;
        LOG.d("onAuthSucceeded()");
    }

    protected void onAuthStarted(ProgressObservable<ProgressStep> progress) {
        mAuthSucceeded = false;
        LOG.d("onAuthStarted()");
        showProgress(progress);
    }

    protected void onAuthDismissed() {
        //do nothing
    }

    public void showAuthFailedMessage() {
        showErrorMessage(getResources().getString(R.string.a1));
    }

    public void showPasswordsForAppsMessage() {
        final String url = getResources().getString(R.string.R0);
        showMessage(getResources().getString(R.string.g1, url));
    }

    protected void showProgress(ProgressObservable<ProgressStep> progress) {
        // The dialog is created once and reused. Each call with a non-null progress adds another
        // observer, so repeated starts attach several listeners to the same dialog.
        if (mProgress == null) {
            mProgress = new CustomProgress(getActivity());

            mProgress.getTextView().setText(R.string.w1);
            mProgress.setOnCancelListener(dialog -> onCancelDialog(dialog));
        }
        if (progress != null) {
            progress.addObserver(new CustomProgress.Listener(mProgress));
        }
        mProgress.show();
    }

    public void dismissProgress() {
        // The field is copied to a local, and the dialog is dismissed only when it exists and is
        // showing, so calling this with no dialog is harmless.
        Dialog progress = mProgress;
        if (progress != null && progress.isShowing()) {
            mProgress.dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement AuthMessageCallback, or this cast throws
        // ClassCastException.
        mCallback = (AuthMessageCallback) context;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        final FragmentActivity activity = getActivity();
        // When the host reports no animation running, a zero-duration animation makes the fragment
        // transition effectively instant; other hosts get the default animation.
        if (activity instanceof AnimationStateProvider && !((AnimationStateProvider) activity).isAnimationRunning()) {
            Animation animation = new Animation() {
            };
            animation.setDuration(0);
            return animation;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void onMessageHandle(Message message) {
        message.dispatch(new UIAuthVisitor());
    }

    @Override
    public void onStart() {
        super.onStart();
        mStopped = false;
    }

    @Override
    public void onStop() {
        // The progress dialog is dismissed before the fragment stops, and mStopped becomes true
        // only after super.onStop returns.
        dismissProgress();
        super.onStop();
        mStopped = true;
    }

    protected void sendAuthenticateMessage(String authAccount, String password, Authenticator.Type type, Bundle extraArguments) {
        Bundle bundle = new Bundle();
        bundle.putString("authAccount", authAccount);
        bundle.putString("password", password);
        // The type must be non-null because toString is called on it. These keys must match the
        // ones read by the activity's AuthUIVisitor.
        bundle.putString("mailru_accountType", type.toString());
        bundle.putBundle("extra_bundle", extraArguments);
        getAuthCallback().onMessageHandle(new Message(Message.Id.AUTHENTICATE, bundle));
    }

    protected String getLoginHint() {
        if (getArguments() != null) {
            String loginHint = getArguments().getString("oauth2_login_hint");
            // Returns an empty string, never null, when there are no arguments or no hint.
            return loginHint == null ? "" : loginHint;
        }
        return "";
    }

    public boolean isStopped() {
        return mStopped;
    }

    private class UIAuthVisitor extends BaseMessageVisitor {

        @Override
        public void onAuthError(Message message) {
            final Bundle bundle = message.getBundle();
            // Stays -1 when the bundle is missing or has no error code.
            int errorCode = -1;
            if (bundle != null) {
                errorCode = bundle.getInt("errorCode", -1);
            }
            BaseAuthFragment.this.onAuthError((String) message.getExtra(), errorCode);
        }

        @Override
        public void onAuthStarted(Message message) {
            // A null extra is passed through, and showProgress then shows the dialog without
            // adding an observer.
            BaseAuthFragment.this.onAuthStarted((ProgressObservable<ProgressStep>) message.getExtra());
        }

        @Override
        public void onAuthSucceeded(Message message) {
            BaseAuthFragment.this.onAuthSucceeded2(message.getBundle());
        }

        @Override
        public void onAuthCancelled(Message message) {
            BaseAuthFragment.this.onAuthCancelled();
        }

        @Override
        public void onAuthFailed(Message message) {
            final Bundle bundle = message.getBundle();
            // An additional code of 24 takes the passwords-for-apps path; a missing bundle or any
            // other value takes the generic failure path.
            if (bundle != null && bundle.getInt("error_code_additional", 0) == 24) {
                BaseAuthFragment.this.onAuthFailedPasswordsForApps();
            } else {
                BaseAuthFragment.this.onAuthFailed();
            }
        }
    }

    protected AuthMessageCallback getAuthCallback() {
        return mCallback;
    }

}
