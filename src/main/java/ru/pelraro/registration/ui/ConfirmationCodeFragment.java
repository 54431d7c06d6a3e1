/*
 * Two blocks share this screen: the phone block shows until the account data holds a sign-up id,
 * and the code block shows after it. requestCode fills that id from the server's reply, and
 * changePhone clears it. Server requests run as commands whose completion is observed on the main
 * thread. The code and phone-token checks go through a SignupConfirmDelegateImpl, which answers
 * through the ConfirmResultReceiver methods. Errors end in processErrors, showServerErrors or
 * showFailErrors, and the last two are shared with the question screen.
 */
package ru.pelraro.registration.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.auth.Analytics;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.registration.RegFlowAnalytics;
import ru.pelraro.registration.request.RegCodeCmd;
import ru.pelraro.registration.request.RegServerIdRequest;

/**
 * Confirms a sign-up by a code sent to the phone: the phone is entered (the one of the account
 * data is offered), the server starts the sign-up and sends the code, and the code entered is
 * checked with the sign-up's id; a phone that the sign-in already confirmed signs up with its
 * token instead. The user may ask for the code again, change the phone, or confirm by the
 * captcha question instead.
 */
@AndroidEntryPoint
public class ConfirmationCodeFragment extends Hilt_ConfirmationCodeFragment implements SignupConfirmDelegate.ConfirmResultReceiver {

    /**
     * Names this flow when a registered account is handed on; its only own behaviour is the
     * toString text.
     */
    private static final RegFlowAnalytics FLOW = new RegFlowAnalytics() {
        @NonNull
        @Override
        public String toString() {
            return "PhoneCode";
        }
    };

    @Inject
    Analytics analytics;

    /**
     * Created in onCreate with this fragment as its receiver, so its answers arrive at
     * onAccountRegistered and the two onRegistrationFail methods.
     */
    private SignupConfirmDelegate confirmDelegate;
    /**
     * Only one of the two blocks is visible at a time; showCodeBlock chooses which.
     */
    private View phoneBlock;
    private View codeBlock;
    private EditText phoneField;
    private EditText codeField;

    @Override
    protected String getAction() {
        return ConfirmationActivity.ACTION_CODE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireContext is usable here because onCreate runs while the fragment is attached.
        confirmDelegate = new SignupConfirmDelegateImpl(this, requireContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirmation_code_fragment, container, false);
        phoneBlock = view.findViewById(R.id.phone_block);
        codeBlock = view.findViewById(R.id.code_block);
        phoneField = view.findViewById(R.id.phone);
        codeField = view.findViewById(R.id.code);
        // A phone already in the account data is offered as the default; null data or an empty
        // phone leaves the field blank.
        if (mAccountData != null && !TextUtils.isEmpty(mAccountData.getPhone())) {
            phoneField.setText(mAccountData.getPhone());
        }
        // request_code and resend_code both call requestCode, so asking again starts a new sign-up
        // and replaces the stored id.
        view.findViewById(R.id.request_code).setOnClickListener(new ConfirmationCodeClickListener(this));
        view.findViewById(R.id.confirm_code).setOnClickListener(new ConfirmationCodeSecondClickListener(this));
        view.findViewById(R.id.resend_code).setOnClickListener(new ConfirmationCodeThirdClickListener(this));
        view.findViewById(R.id.use_question).setOnClickListener(new ConfirmationCodeFourthClickListener(this));
        view.findViewById(R.id.change_phone).setOnClickListener(new ConfirmationCodeFifthClickListener(this));
        phoneField.setOnEditorActionListener(new ConfirmationCodeEditorActionListener(this));
        codeField.setOnEditorActionListener(new ConfirmationCodeSecondEditorActionListener(this));
        // With a sign-up id already in the account data, the code was sent earlier, so the code
        // block opens at once; otherwise the phone must be entered first.
        showCodeBlock(mAccountData != null && !TextUtils.isEmpty(mAccountData.getId()));
        return view;
    }

    private void showCodeBlock(boolean codeSent) {
        phoneBlock.setVisibility(codeSent ? View.GONE : View.VISIBLE);
        codeBlock.setVisibility(codeSent ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts the sign-up with the phone entered; the server sends the code to it.
     */
    private void requestCode() {
        String phone = phoneField.getText().toString().trim();
        // An empty phone stops here with a field error, and no request is made.
        if (TextUtils.isEmpty(phone)) {
            phoneField.setError(getString(ErrorStatus.REQUIRED.getErrorMsg()));
            return;
        }
        removeErrors();
        // A phone token belongs to the phone it was issued for. If the stored phone A has a token
        // and the user types B, the token is cleared and RegCodeCmd runs for B; retyping A keeps
        // the token and takes the token path below.
        if (!phone.equals(mAccountData.getPhone())) {
            mAccountData.setPhoneToken(null);
        }
        mAccountData.setPhone(phone);
        if (!TextUtils.isEmpty(mAccountData.getPhoneToken())) {
            // The phone that the sign-in confirmed by its code: its token makes the mailbox, no second code.
            analytics.registrationCheckCode();
            startProgress();
            confirmDelegate.onStartRegPhoneTokenConfirm(mAccountData);
            return;
        }
        analytics.registrationRequestCode();
        startProgress();
        final Command cmd = new RegCodeCmd(requireContext().getApplicationContext(), mAccountData);
        // The command runs on the selected executor, and its completion is delivered on the main
        // thread, where views may be touched.
        cmd.execute(ExecutorSelectors.getSelector()).observe(Schedulers.mainThread(), new CompleteObserver<CommandStatus<?>>() {
            @Override
            public void onComplete() {
                // The reply can arrive after the fragment has left its activity; views and
                // getString are then not usable, so the result is dropped.
                if (!isAdded()) {
                    return;
                }
                stopProgress();
                CommandStatus<?> status = (CommandStatus<?>) cmd.getResult();
                if (status instanceof CommandStatus.OK) {
                    // The returned reg token becomes the sign-up id that confirmCode later checks
                    // the code against.
                    mAccountData.setId(((RegServerIdRequest.TokenResponse) status.getData()).getRegToken());
                    // The code field is emptied before the code block is shown, and a posted
                    // runnable then handles the field.
                    codeField.setText("");
                    showCodeBlock(true);
                    codeField.post(new ConfirmationCodeRunnable(ConfirmationCodeFragment.this));
                } else {
                    analytics.registrationError();
                    // errorsOf gives null when the failure carries no error list.
                    processErrors(errorsOf(status));
                }
            }
        });
    }

    /**
     * Checks the code entered with the sign-up started by requestCode.
     */
    private void confirmCode() {
        String code = codeField.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            codeField.setError(getString(ErrorStatus.REQUIRED.getErrorMsg()));
            return;
        }
        removeErrors();
        analytics.registrationCheckCode();
        startProgress();
        // The delegate checks the code against the id held in mAccountData and answers through the
        // ConfirmResultReceiver methods.
        confirmDelegate.onStartRegTokenConfirm(mAccountData, code);
    }

    /**
     * Another phone: the sign-up started for the old one is dropped.
     */
    private void changePhone() {
        // Without an id, the screen counts as having sent no code, so the next requestCode starts
        // a new sign-up.
        mAccountData.setId(null);
        showCodeBlock(false);
        // Posted so that the focus request runs after the visibility change above has been
        // handled.
        phoneField.post(new FocusRequestRunnable(phoneField));
    }

    /**
     * Back to the registration screen, which starts the captcha question next time.
     */
    private void useQuestion() {
        // No errors are passed; only the data and the next step go back.
        getRegChooserResultReceiver().onChooseQuestionError(Collections.<ErrorValue>emptyList(), mAccountData,
                ConfirmationActivity.ACTION_QUESTION);
    }

    /**
     * True for the keyboard's Done or Go action, or for an Enter key press; an Enter release is
     * ignored so one keystroke does not act twice. The question screen uses this too.
     */
    static boolean isDone(int actionId, @Nullable KeyEvent event) {
        return actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    static List<ErrorValue> errorsOf(@Nullable CommandStatus<?> status) {
        if (status instanceof CommandStatus.ERROR && status.getData() instanceof List) {
            return (List<ErrorValue>) status.getData();
        }
        return null;
    }

    @Override
    protected void showResErrors(List<ErrorValue> errors) {
        showServerErrors(this, errors);
    }

    /**
     * Shows each of the server's errors by its message (both confirmation screens).
     */
    static void showServerErrors(ConfirmationBaseFragment fragment, List<ErrorValue> errors) {
        for (ErrorValue error : errors) {
            fragment.addError(fragment.getString(error.getErr().getErrorMsg()));
        }
        fragment.showErrors();
    }

    @Override
    public void onAccountRegistered(SignupConfirmDelegate.RegistrationResult result) {
        analytics.registrationSuccess();
        onAccountRegistered(result, mAccountData, FLOW);
    }

    @Override
    public void onRegistrationFail(@Nullable List<String> errors) {
        stopProgress();
        analytics.registrationError();
        showFailErrors(this, errors);
    }

    /**
     * The errors of a failed sign-up come as the server's ErrorValues or as messages (both
     * confirmation screens): messages are shown as they are, ErrorValues go to processErrors.
     */
    static void showFailErrors(ConfirmationBaseFragment fragment, @Nullable List<String> errors) {
        List<ErrorValue> values = new ArrayList<>();
        // Earlier errors are cleared first, so only this failure's errors remain.
        fragment.removeErrors();
        if (errors != null) {
            for (Object error : errors) {
                if (error instanceof ErrorValue) {
                    values.add((ErrorValue) error);
                } else {
                    fragment.addError(String.valueOf(error));
                }
            }
        }
        // Worked cases: ["Bad code"] adds that message and, with no ErrorValues, shows it at once;
        // null or an empty list reaches processErrors with an empty list; a list holding
        // ErrorValues passes them to processErrors after any plain messages were added.
        if (values.isEmpty() && errors != null && !errors.isEmpty()) {
            fragment.showErrors();
        } else {
            fragment.processErrors(values);
        }
    }

    @Override
    public void onRegistrationFail(int errorMessage) {
        stopProgress();
        analytics.registrationError();
        removeErrors();
        addError(getString(errorMessage));
        showErrors();
    }

    /**
     * Each static on...Click method backs one listener class and forwards to the matching private
     * action; the View argument is not used.
     */
    static void onCodeClick(ConfirmationCodeFragment fragment, View view) {
        fragment.requestCode();
    }

    static void onCodeSecondClick(ConfirmationCodeFragment fragment, View view) {
        fragment.confirmCode();
    }

    /**
     * Resend makes the same request as the first code, with whatever phone is in the field now.
     */
    static void onCodeThirdClick(ConfirmationCodeFragment fragment, View view) {
        fragment.requestCode();
    }

    static void onCodeFourthClick(ConfirmationCodeFragment fragment, View view) {
        fragment.useQuestion();
    }

    static void onCodeFifthClick(ConfirmationCodeFragment fragment, View view) {
        fragment.changePhone();
    }

    /**
     * Returning true consumes the editor action; any other action falls through to the default
     * handling.
     */
    static boolean onCodeEditorAction(ConfirmationCodeFragment fragment, TextView textView, int actionId, KeyEvent event) {
        if (isDone(actionId, event)) {
            fragment.requestCode();
            return true;
        }
        return false;
    }

    static boolean onCodeSecondEditorAction(ConfirmationCodeFragment fragment, TextView textView, int actionId, KeyEvent event) {
        if (isDone(actionId, event)) {
            fragment.confirmCode();
            return true;
        }
        return false;
    }

    /**
     * The code field of a code asked for again: the same as the first.
     */
    static boolean onCodeThirdEditorAction(ConfirmationCodeFragment fragment, TextView textView, int actionId, KeyEvent event) {
        return onCodeSecondEditorAction(fragment, textView, actionId, event);
    }

    /**
     * Posted once the code is sent: the code field takes the focus.
     */
    static void runCodeAction(ConfirmationCodeFragment fragment) {
        // codeField stays unset until onCreateView has run; before that, the call does nothing.
        if (fragment.codeField != null) {
            fragment.codeField.requestFocus();
        }
    }
}
