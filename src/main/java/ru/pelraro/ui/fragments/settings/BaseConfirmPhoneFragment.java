package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.RequestError;

/**
 * A step of changing the account's phone where the code sent to a number is typed in and checked by
 * the server. Each step names its check (checkCode, answered through a listener of type L), its
 * analytics label and what follows once the server accepts the code (onCodeConfirmed).
 */
public abstract class BaseConfirmPhoneFragment<L> extends BasePhoneFragment {

    private EditText codeView;
    private View confirmButton;
    private String phone;
    private int codeLength;

    private static class CheckCodeEvent<L> extends FragmentAccessEvent<BaseConfirmPhoneFragment<L>, L> {
        private static final long serialVersionUID = 4158721796380263521L;

        protected CheckCodeEvent(BaseConfirmPhoneFragment<L> fragment) {
            super(fragment);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            BaseConfirmPhoneFragment<L> fragment = getOwnerOrThrow();
            fragment.checkCode(getDataManagerOrThrow(), accessCallBackHolder, fragment.phone, fragment.getCode(), this);
            fragment.showProgress();
        }

        @NonNull
        @Override
        protected L getCallHandler(@NonNull final BaseConfirmPhoneFragment<L> fragment) {
            return fragment.createCheckCodeListener();
        }
    }

    /** Sends the typed code of the given phone to the server. */
    protected abstract void checkCode(DataManager dataManager, AccessCallBackHolder accessCallBackHolder,
            String phone, String code, DataManager.Callback<L> callback) throws AccessibilityException;

    /** The listener of checkCode's answer: a CheckCodeListener. */
    @NonNull
    protected abstract L createCheckCodeListener();

    protected abstract String getSendCodeAnalyticsLabel();

    /** The next step, once the server accepted the code. */
    protected abstract void onCodeConfirmed();

    protected String getPhone() {
        return phone;
    }

    /** The answer of the code check; the listeners of both steps have this form. */
    protected class CheckCodeListener implements DataManager.ConfirmNewPhoneListener, DataManager.CheckPhoneConfirmListener {
        @Override
        public void onRequestError(RequestError error) {
            hideProgress();
            if (isAdded()) {
                confirmButton.setEnabled(true);
                showRequestError(error);
            }
        }

        @Override
        public void onSuccess(String login) {
            hideProgress();
            if (isAdded()) {
                onCodeConfirmed();
            }
        }
    }

    private String getCode() {
        return codeView.getText().toString().trim();
    }

    private void submitCode() {
        if (checkNetworkOrShowError(R.string.no_internet_request_code)) {
            // Disabled until the answer comes, so the code is not sent twice.
            confirmButton.setEnabled(false);
            getAccessProcessor().dispatchAccessEvent(new CheckCodeEvent<>(this));
        }
        MailAppDependencies.analytics(getContext()).phoneNumberAction(getSendCodeAnalyticsLabel());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        phone = getArguments().getString("phone");
        codeLength = getArguments().getInt("code_length");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.confirm_phone_settings, container, false);
        loadAvatar(view);
        bindAccountInfo(view);
        ((TextView) view.findViewById(R.id.confirm_phone_description))
                .setText(getString(R.string.confirm_phone_code_sent, phone));
        confirmButton = view.findViewById(R.id.confirm_phone_button);
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(v -> submitCode());
        codeView = view.findViewById(R.id.code_edit_text);
        if (codeLength > 0) {
            codeView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        }
        codeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button waits for the whole code; without a known length any code will do.
                confirmButton.setEnabled(codeLength > 0 ? s.length() == codeLength : s.length() > 0);
            }
        });
        codeView.requestFocus();
        return view;
    }
}
