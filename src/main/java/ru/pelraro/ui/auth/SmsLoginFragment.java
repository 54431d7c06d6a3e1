/*
 * Phone-number login screen. The user enters a phone, requests an SMS code or later a call, then
 * types the code, which is sent for authentication. Each request goes out through
 * sendAuthenticateMessage with type SMS and the phone in the extra bundle. Replies come back
 * through onMessageHandle and UIAhthVisitor; a code-sent reply stores the code length, wait time
 * and normalized phone, then switches the view from the phone step to the code step. In the code
 * step the code is submitted automatically once it reaches the expected length, and a counter
 * offers a call and then a support link. The code step's values are saved and restored when the
 * fragment is recreated.
 */
package ru.pelraro.ui.auth;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AuthUtil;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseMessageVisitor;
import ru.pelraro.auth.LoginScreenFragment;
import ru.pelraro.auth.Message;
import ru.pelraro.logic.navigation.restoreauth.PhoneAuthParams;
import ru.pelraro.logic.navigation.restoreauth.SessionRestoreHelper;
import ru.pelraro.registration.ui.PhoneTextLengthChanged;
import ru.pelraro.registration.validator.PhoneNumberValidator;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.ui.fragments.view.CounterTextView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ContextResourceProvider;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.PhoneUtils;
import ru.pelraro.widget.PhoneEditor;

@LogConfig(logLevel = Level.D, logTag = "SmsLoginFragment")
public class SmsLoginFragment extends MailLoginScreenFragment {

    private static final Log LOG = Log.getLog(SmsLoginFragment.class);

    private PhoneEditor phoneEditor;
    private View requestCodeButton;
    private View requestCodeLayout;
    private View passwordLayout;
    private View requestCallView;
    private View supportView;
    private CounterTextView counterTextView;
    /**
     * Holds the phone editor's last reported validity, which controls whether the request-code
     * button is enabled.
     */
    private PhoneEnable phoneEnable;
    /**
     * Expected code length from the last code-sent reply; 0 turns off both the auto-submit and the
     * length check.
     */
    private int smsCodeLength;
    /**
     * Seconds the code-step counter runs before it offers a call.
     */
    private int smsCodeWaitSeconds;
    /**
     * Normalized phone from the code-sent reply; the code is submitted with this value, not with
     * the editor text.
     */
    private String sentPhone;
    /**
     * Set by a call request so that the next code-sent reply starts the call counter instead of
     * opening code input.
     */
    private boolean callRequested;
    /**
     * Keeps the auto-submit from firing again while the text stays at the expected length.
     */
    private boolean codeAutoSubmitted;

    /**
     * Runs after fillPhoneFromAccount, so a non-empty REGISTER_NEW_MYCOM_ACCOUNT extra overwrites
     * an account phone already in the editor.
     */
    private void fillPhoneFromIntent() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            String phone = intent.getStringExtra("REGISTER_NEW_MYCOM_ACCOUNT");
            if (!TextUtils.isEmpty(phone)) {
                phoneEditor.setText(phone);
            }
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        // Only state saved while the code step was visible is restored; otherwise the screen stays
        // at the phone step.
        if (savedInstanceState != null && savedInstanceState.getBoolean("code_input", false)) {
            // showCodeInput is called after the saved wait time is restored, so the counter
            // starts with the saved value.
            smsCodeLength = savedInstanceState.getInt("sms_code_length", 0);
            smsCodeWaitSeconds = savedInstanceState.getInt("sms_code_wait", 0);
            sentPhone = savedInstanceState.getString("sms_code_phone");
            showCodeInput();
        }
    }

    /**
     * Sends the entered code as the password with a null account name, paired with sentPhone, so
     * it matches the number the code was sent to.
     */
    private void submitCode() {
        LOG.d("sendLoginRequest()");

        Bundle extraBundle = new Bundle();
        extraBundle.putString("sms_phone", sentPhone);
        sendAuthenticateMessage(null, getEnteredCode(), Authenticator.Type.SMS, extraBundle);
        MailAppDependencies.analytics(getContext()).loginMyComAction("SubmitCode");
    }

    /**
     * Sends the same SMS message as submitCode but with a null password and the phone taken from
     * the editor; the reply comes back later through UIAhthVisitor.
     */
    private void sendSmsRequest() {
        LOG.d("sendSmsRequest()");
        errorDelegate.hideError();
        Bundle extraBundle = new Bundle();
        extraBundle.putString("sms_phone", getPhone());
        sendAuthenticateMessage(null, null, Authenticator.Type.SMS, extraBundle);
        MailAppDependencies.analytics(getContext()).loginMyComAction("RequestCode");
    }

    /** The code's submit button: the same id as the sign-in button of the base login screen. */
    private View findSubmitView(View view) {
        return view.findViewById(R.id.Z0);
    }

    private void setSubmitView(View submitView) {
        // Manual submit goes through the same network and length checks as auto-submit.
        submitView.setOnClickListener(v -> onLoginRequested());
    }

    private void setupClickListeners(View view) {
        view.findViewById(R.id.request_call_button).setOnClickListener(new RequestCallClickListener());
        view.findViewById(R.id.support_button).setOnClickListener(new SupportClickListener());

        requestCodeButton = view.findViewById(R.id.request_code);
        // Only this button is null-checked; the call and support buttons are expected in the
        // layout.
        if (requestCodeButton != null) {
            requestCodeButton.setOnClickListener(new RequestCodeClickListener());
        }
    }

    private void setupPasswordField(View view) {
        // The code is typed into the inherited password field.
        passwordField = (EditText) view.findViewById(R.id.password);
        getPasswordView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String passText = s.toString();
                // submit automatically once the code reaches the expected length
                if (smsCodeLength != 0 && passText.length() == smsCodeLength && !codeAutoSubmitted) {
                    // The flag is set before onLoginRequested runs, and any change that does not
                    // match clears it. For example, with length 6 the sixth character submits
                    // once; an edit after that resets the flag, so reaching 6 characters again
                    // submits again.
                    codeAutoSubmitted = true;
                    onLoginRequested();
                } else {
                    codeAutoSubmitted = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // do nothing
            }
        });
    }

    private void setupPhoneField(View view) {
        phoneEditor = (PhoneEditor) view.findViewById(R.id.phone);
        Drawable phoneIcon = getContext().getDrawable(R.drawable.ic_login_phone);
        phoneEditor.setCompoundDrawablesWithIntrinsicBounds(phoneIcon, null, null, null);
        // The listener is kept in phoneEnable so its validity can be read later.
        phoneEditor.setPhoneValidationListener(phoneEnable = new PhoneEnable());
    }

    /**
     * Runs after an acknowledged call request: it hides the call option, counts down 60 seconds,
     * then replaces the counter with the support view.
     */
    private void showCallRequestCounter() {
        requestCallView.setVisibility(View.GONE);
        counterTextView.setVisibility(View.VISIBLE);
        counterTextView.setLabelText(getString(R.string.request_call_timeout));
        counterTextView.startCounter(60);
        counterTextView.setCounterCompleteListener(new CounterTextView.CounterCompleteListener() {
            @Override
            public void onComplete() {
                counterTextView.setVisibility(View.GONE);
                supportView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void updateRequestCodeEnabled() {
        // Enabled only while the phone editor last reported a valid number; false until the first
        // report.
        requestCodeButton.setEnabled(phoneEnable.valid);
    }

    /**
     * Switches to the code step: focuses the code field, counts down smsCodeWaitSeconds and then
     * shows the call option. The phone editor is disabled so the number can't be edited while a
     * sent code is pending.
     */
    private void showCodeInput() {
        getPasswordView().requestFocus();
        counterTextView.setVisibility(View.VISIBLE);
        counterTextView.setLabelText(getString(R.string.sms_code_timeout));
        counterTextView.startCounter(smsCodeWaitSeconds);
        counterTextView.setCounterCompleteListener(new CounterTextView.CounterCompleteListener() {
            @Override
            public void onComplete() {
                requestCallView.setVisibility(View.VISIBLE);
                counterTextView.setVisibility(View.GONE);
            }
        });
        passwordLayout.setVisibility(View.VISIBLE);
        requestCodeLayout.setVisibility(View.GONE);
        phoneEditor.setEnabled(false);
    }

    private String getEnteredCode() {
        // Lowercased and trimmed, so surrounding spaces do not count toward the length check.
        return ("" + getPasswordView().getText()).toLowerCase().trim();
    }

    private void requestCall() {
        LOG.d("requestCall()");
        errorDelegate.hideError();
        Bundle extraBundle = new Bundle();
        extraBundle.putString("sms_phone", getPhone());
        extraBundle.putBoolean("request_call", true);
        // Set before the message is sent, so the reply is routed to the call counter.
        callRequested = true;
        sendAuthenticateMessage(null, null, Authenticator.Type.SMS, extraBundle);
    }

    /**
     * On a validation error the cursor goes to the end of the number and the validator's message
     * is shown; otherwise a call is requested. validateAndRequestCode differs only in sending an
     * SMS request.
     */
    private void validateAndRequestCall() {
        UserDataValidator.Result validationResult = new PhoneNumberValidator(ContextResourceProvider.fromContext(getActivity())).getValidationResult(getPhone()
        );
        if (validationResult.isError()) {
            phoneEditor.requestFocus();
            phoneEditor.setSelection(("" + phoneEditor.getText()).length());
            showInputError(validationResult.getErrorMessage(ContextResourceProvider.fromContext(getActivity())));
        } else {
            requestCall();
        }
    }

    private void validateAndRequestCode() {
        UserDataValidator.Result validationResult = new PhoneNumberValidator(ContextResourceProvider.fromContext(getActivity())).getValidationResult(getPhone()
        );
        if (validationResult.isError()) {
            phoneEditor.requestFocus();
            phoneEditor.setSelection(("" + phoneEditor.getText()).length());
            showInputError(validationResult.getErrorMessage(ContextResourceProvider.fromContext(getActivity())));
        } else {
            sendSmsRequest();
        }
    }

    private void onLoginRequested() {
        LOG.d("requestLoginClick()");
        // Checked first, so with no network neither the length check nor the request runs.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showErrorToast(getString(R.string.sms_auth_error_no_network), true);
            return;
        }

        // A length mismatch clears the field and shows an error without contacting the server;
        // with length 0, the length check is skipped.
        if (smsCodeLength > 0 && getEnteredCode().length() != smsCodeLength) {
            // For example, with an expected length of 6 and "12345" entered, the field is cleared
            // and the invalid-code toast is shown.
            getPasswordView().setText("");
            getPasswordView().requestFocus();
            showErrorToast(getString(R.string.invalid_code), true);
        } else {
            submitCode();
        }
    }

    private void fillPhoneFromAccount() {
        // Reads phone_number user data from the com.my.mail account named by the extra login,
        // formats it, fills the editor and at once requests an SMS code, so a known account skips
        // the manual request step.
        if (!TextUtils.isEmpty(getExtraLogin())) {
            String phoneFromAccount = PhoneUtils.formatPhone(Authenticator.getAccountManager(getActivity())
                    .getUserData(new Account(getExtraLogin(), "com.my.mail"), "phone_number"));
            LOG.d("Try to use phone from account manager: " + phoneFromAccount);
            if (!TextUtils.isEmpty(phoneFromAccount)) {
                phoneEditor.setText(phoneFromAccount);
                sendSmsRequest();
            }
        }
    }

    @Override
    public void onAuthSucceeded(Bundle userData) {
        super.onAuthSucceeded(userData);
        MailAppDependencies.analytics(getContext()).loginMyComAction("Register");

    }

    @Override
    public void showAuthFailedMessage() {
        // Clearing the code also resets the auto-submit flag, since the empty text fails the
        // length match in the watcher.
        showInputError(getString(R.string.sms_auth_invalid_code));
        getPasswordView().setText("");
        MailAppDependencies.analytics(getContext()).loginMyComErrorInvalidCode();
    }

    @Override
    protected void requestInputFocus() {
        showKeyboard(phoneEditor);
    }

    @Override
    protected void restoreSession(@NotNull Context context) {
        // The restore uses the raw editor text, not the normalized sentPhone.
        boolean isPhoneAuth = AuthUtil.isPhoneAuth(context);
        PhoneAuthParams phoneAuthParams = new PhoneAuthParams(phoneEditor.getText().toString(), isPhoneAuth);
        new SessionRestoreHelper(context).scheduleRestore(phoneAuthParams);
    }

    @Override
    protected void fillViewFromExtras() {
        LOG.d("Fill view from extra login: " + getExtraLogin());
        fillPhoneFromAccount();
        fillPhoneFromIntent();
    }

    @Override
    protected String getDomain() {
        // Fixed domain for this screen, whatever the entered text.
        return "my.com";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sms_authorization, container, false);
        // errorDelegate must be set before any request handler calls hideError.
        errorDelegate = getErrorDelegate(view);

        setupPasswordField(view);
        setupPhoneField(view);
        setSubmitView(findSubmitView(view));
        requestCodeLayout = view.findViewById(R.id.request_code_layout);
        passwordLayout = view.findViewById(R.id.password_layout);
        requestCallView = view.findViewById(R.id.request_call);
        supportView = view.findViewById(R.id.support);
        counterTextView = (CounterTextView) view.findViewById(R.id.info_counter_label);
        setupClickListeners(view);
        if (getServiceResources().showLogo()) {
            LoginScreenFragment.setLogo(view, getServiceResources().getLogoResourceId());
        }
        // Runs on every creation, recreation included, before the saved code step is restored.
        fillViewFromExtras();
        restoreState(savedInstanceState);
        MailAppDependencies.analytics(getContext()).loginMyComView();
        return view;
    }

    @Override
    public void onMessageHandle(Message msg) {
        // Base handling runs first; the visitor then handles error and code-sent messages, and
        // other ids get BaseMessageVisitor's behaviour.
        super.onMessageHandle(msg);
        msg.dispatch(new UIAhthVisitor());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The code step counts as active when its layout is visible; restoreState reads these four
        // keys back.
        outState.putBoolean("code_input", passwordLayout.getVisibility() == View.VISIBLE);
        outState.putInt("sms_code_length", smsCodeLength);
        outState.putInt("sms_code_wait", smsCodeWaitSeconds);
        outState.putString("sms_code_phone", sentPhone);
    }

    @Override
    protected String getAnalyticsName() {
        return "LoginMycom";
    }

    public String getPhone() {
        return phoneEditor.getPhoneNumber();
    }

    public void handleError(Bundle bundle) {
        int errorCode = bundle.getInt("errorCode");
        int errorMessage = bundle.getInt("errorMessage");

        // Error code 28 is handled as a code-sent reply: the bundle's size, wait and phone are
        // applied and the screen advances. The error toast is still shown afterwards. Any other
        // code stops the progress and puts the cursor at the end of the phone number. errorMessage
        // is a string resource id.
        if (errorCode == 28) {
            handleCodeSent(bundle);
        } else {
            dismissProgress();
            phoneEditor.requestFocus();
            phoneEditor.setSelection(("" + phoneEditor.getText()).length());
        }
        showErrorToast(getString(errorMessage), true);
    }

    public void handleCodeSent(Bundle bundle) {
        // Missing int keys read as 0, which turns off the code-length checks.
        dismissProgress();
        smsCodeLength = bundle.getInt("sms_code_size");
        smsCodeWaitSeconds = bundle.getInt("sms_code_wait");
        sentPhone = bundle.getString("normalized_phone");

        // The call flag is cleared here, so only the reply right after a call request shows the
        // call counter; every other reply opens code input.
        if (callRequested) {
            callRequested = false;
            showCallRequestCounter();
        } else {
            showCodeInput();
        }
    }

    private class SupportClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.support_url)));
            startActivity(intent);
        }
    }

    private class RequestCallClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            validateAndRequestCall();
        }
    }

    private class RequestCodeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            validateAndRequestCode();
        }
    }

    /**
     * Routes error and code-sent messages from onMessageHandle to the handlers above.
     */
    private class UIAhthVisitor extends BaseMessageVisitor {

        @Override
        public void visitError(Message msg) {
            handleError(msg.getBundle());
        }

        @Override
        public void visitCodeSent(Message msg) {
            handleCodeSent(msg.getBundle());
        }
    }

    /**
     * Validation listener registered on the phone editor.
     */
    private class PhoneEnable implements PhoneTextLengthChanged {

        private boolean valid;

        @Override
        public void onPhoneValidationChanged(boolean valid) {
            this.valid = valid;
            updateRequestCodeEnabled();
        }
    }

}
