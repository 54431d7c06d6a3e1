/*
 * Shows a numeric code field and an OK button; a non-empty trimmed code is passed to the base
 * class's startAuthenticate together with the login and account type from the arguments. The base
 * class's auth callbacks are extended to report success, failure and error to Analytics tagged
 * with the extra_from source, alongside the view, click and close events.
 */
package ru.pelraro.auth.webview;

import android.accounts.AccountManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.Authenticator;

/**
 * Sign-in by a one-time code (START_CODE_AUTH): the code sent to the login's owner is typed in
 * place of the password and goes to the sign-in worker like one. The arguments are the bundle of
 * the START_CODE_AUTH message (authAccount, mailru_accountType, extra_from).
 */
@AndroidEntryPoint
public class MailCodeAuthFragment extends Hilt_MailCodeAuthFragment {

    @Inject
    Analytics analytics;

    @Nullable
    private EditText codeField;

    /**
     * Missing arguments or a missing key read as "", so no caller sees null.
     */
    private String getArgument(String key) {
        String value = getArguments() == null ? null : getArguments().getString(key);
        return value == null ? "" : value;
    }

    private String getSource() {
        return getArgument("extra_from");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Hilt has injected analytics by now; the view event is sent only on a fresh create, not
        // when the fragment is restored with saved state.
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            analytics.oneTimeCodeView();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        codeField = new EditText(requireContext());
        // Brings up a digit keyboard, but the text is read as a string, so leading zeros are kept.
        codeField.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(codeField);
        Button submit = new Button(requireContext());
        submit.setText(android.R.string.ok);
        submit.setOnClickListener(v -> onSubmitClick());
        layout.addView(submit);
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showKeyboard(codeField);
    }

    private void onSubmitClick() {
        // Empty or whitespace-only input is ignored with no feedback and no analytics event.
        String code = codeField == null ? "" : codeField.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        analytics.oneTimeCodeClick();
        // The code is passed where a password would go. An empty mailru_accountType falls back to
        // the string of Type.DEFAULT; any other value must be the exact name of a Type constant,
        // or valueOf throws IllegalArgumentException.
        startAuthenticate(getArgument(AccountManager.KEY_ACCOUNT_NAME), code,
                Authenticator.Type.valueOf(TextUtils.isEmpty(getArgument("mailru_accountType"))
                        ? Authenticator.Type.DEFAULT.toString() : getArgument("mailru_accountType")));
    }

    @Override
    protected void onAuthSucceeded2(Bundle arg) {
        super.onAuthSucceeded2(arg);
        // Counted only after the base class has handled the result.
        analytics.oneTimeCodeSuccess(getSource());
    }

    @Override
    protected void onAuthFailed() {
        super.onAuthFailed();
        analytics.oneTimeCodeFail(getSource());
    }

    @Override
    protected void onAuthError(String errorMessage, int errorCode) {
        super.onAuthError(errorMessage, errorCode);
        analytics.oneTimeCodeError(getSource());
    }

    @Override
    protected void onAuthDismissed() {
        // Unlike the other callbacks this one does not call the base method, so only the close
        // event is recorded.
        analytics.oneTimeCodeClose();
    }
}
