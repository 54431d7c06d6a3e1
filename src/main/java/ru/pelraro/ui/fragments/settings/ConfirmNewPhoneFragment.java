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
 * The last step of changing the account's phone: the code sent to the new number. Once the server
 * accepts it, the new number is the account's (onNewPhoneConfirmed).
 */
public class ConfirmNewPhoneFragment extends BasePhoneFragment {

    private EditText codeView;
    private View confirmButton;
    private String phone;
    private int codeLength;

    private static class CheckCodeEvent extends FragmentAccessEvent<ConfirmNewPhoneFragment, DataManager.ConfirmNewPhoneListener> {
        private static final long serialVersionUID = 4158721796380263522L;

        protected CheckCodeEvent(ConfirmNewPhoneFragment fragment) {
            super(fragment);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            ConfirmNewPhoneFragment fragment = getOwnerOrThrow();
            getDataManagerOrThrow().confirmNewPhone(accessCallBackHolder, fragment.getLogin(), fragment.phone,
                    fragment.getCode(), this);
            fragment.showProgress();
        }

        @NonNull
        @Override
        protected DataManager.ConfirmNewPhoneListener getCallHandler(@NonNull final ConfirmNewPhoneFragment fragment) {
            return new DataManager.ConfirmNewPhoneListener() {
                @Override
                public void onRequestError(RequestError error) {
                    fragment.hideProgress();
                    if (fragment.isAdded()) {
                        fragment.confirmButton.setEnabled(true);
                        fragment.showRequestError(error);
                    }
                }

                @Override
                public void onSuccess(String login) {
                    fragment.hideProgress();
                    if (fragment.isAdded()) {
                        fragment.getPhoneSettingsInterface().onNewPhoneConfirmed(fragment.phone);
                    }
                }
            };
        }
    }

    private String getCode() {
        return codeView.getText().toString().trim();
    }

    private void submitCode() {
        if (checkNetworkOrShowError(R.string.no_internet_request_code)) {
            // Disabled until the answer comes, so the code is not sent twice.
            confirmButton.setEnabled(false);
            getAccessProcessor().dispatchAccessEvent(new CheckCodeEvent(this));
        }
        MailAppDependencies.analytics(getContext()).phoneNumberAction("ConfirmNew_SendCode");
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
