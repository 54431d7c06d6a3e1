/*
 * Screen where the user types a new phone number and requests a confirmation code for it. The
 * submit button and the keyboard action are active only while the editor reports a valid number.
 * Submitting rejects a number equal to the stored one, requires a network connection, disables the
 * button and dispatches RequestChangePhoneEvent. That event calls changeAccountDetails with the
 * login, the registration token from the arguments and the normalized number. On success the
 * host's PhoneSettingsInterface is asked to show the code-confirmation step; on failure the
 * request error is shown.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.registration.ui.PhoneTextLengthChanged;
import ru.pelraro.ui.BackgroundFromNetworkSetter;
import ru.pelraro.ui.fragments.view.RegPhoneEditor;
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.PhoneUtils;

@LogConfig(logTag = "ChangePhoneFragment", logLevel = Level.D)
public class ChangePhoneFragment extends BasePhoneFragment {
    private View changePhoneButton;
    /**
     * Button and keyboard submits share submitPhoneChange.
     */
    private View.OnClickListener changeButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            submitPhoneChange();
        }
    };
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // 0, 6 and 5 are EditorInfo's UNSPECIFIED, DONE and NEXT actions. Any other action
            // returns false so that the default handling still runs.
            if (actionId != 0 && actionId != 6 && actionId != 5) {
                return false;
            }
            submitPhoneChange();
            return true;
        }
    };
    private RegPhoneEditor phoneEditor;
    /**
     * Enables the button and attaches the keyboard listener only for a valid number, so the
     * keyboard cannot submit an invalid one either.
     */
    private PhoneTextLengthChanged phoneLengthListener = new PhoneTextLengthChanged() {
        @Override
        public void onPhoneValidationChanged(boolean isValid) {
            changePhoneButton.setEnabled(isValid);
            phoneEditor.setOnEditorActionListener(isValid ? editorActionListener : null);
        }
    };
    /**
     * Read from the "reg_token_check" argument in onCreate, sent with the change request and
     * passed on to the confirmation step.
     */
    private String regToken;

    /**
     * Performs the phone change through the access-event mechanism. The owner fragment and the
     * data manager are resolved at execution time, and an AccessibilityException is thrown if
     * either is unavailable.
     */
    private static class RequestChangePhoneEvent extends FragmentAccessEvent<ChangePhoneFragment, DataManager.AccountActionListener> {
        private static final long serialVersionUID = 7265114342663981031L;

        protected RequestChangePhoneEvent(ChangePhoneFragment changePhoneFragment) {
            super(changePhoneFragment);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            DataManager dataManagerOrThrow = getDataManagerOrThrow();
            ChangePhoneFragment ownerOrThrow = getOwnerOrThrow();
            dataManagerOrThrow.changeAccountDetails(accessCallBackHolder, ownerOrThrow.getLogin(), ownerOrThrow.getRegToken(), PhoneUtils.normalizePhoneNumber(ownerOrThrow.getNewPhoneNumber()), this);
            // The dialog is shown after the request is issued. Both callbacks hide it.
            ownerOrThrow.showProgress();
        }

        @Override
        @NonNull
        protected DataManager.AccountActionListener getCallHandler(@NonNull final ChangePhoneFragment changePhoneFragment) {
            return new DataManager.AccountActionListener() {
                @Override
                public void onAccountActionResult(String regToken, int codeLength, int waitSeconds) {
                    changePhoneFragment.hideProgress();
                    if (changePhoneFragment.isAdded()) {
                        changePhoneFragment.changePhoneButton.setEnabled(true);
                        // Passes both the token this screen started with and the new token from
                        // the response, together with the code length, the wait time in seconds
                        // and the new number.
                        changePhoneFragment.getPhoneSettingsInterface().showNewPhoneConfirm(changePhoneFragment.regToken, regToken, codeLength, waitSeconds, changePhoneFragment.getNewPhoneNumber());
                    }
                }

                @Override
                public void onAccountActionError(RequestError requestError) {
                    changePhoneFragment.hideProgress();
                    if (changePhoneFragment.isAdded()) {
                        changePhoneFragment.changePhoneButton.setEnabled(true);
                        changePhoneFragment.showRequestError(requestError);
                    }
                }
            };
        }
    }

    /**
     * Normalized so that the same-number check and the request use one format.
     */
    private String getNewPhoneNumber() {
        return PhoneUtils.normalizePhoneNumber(this.phoneEditor.getPhoneNumber());
    }

    /**
     * The analytics action is logged for every attempt, including rejected same-number and offline
     * ones.
     */
    private void submitPhoneChange() {
        if (getNewPhoneNumber().equals(AccountPhoneSettingsActivity.getPhoneNumber(getActivity(), getLogin()))) {
            AppReporter.from(getContext()).createBuilder().withMessageRes(R.string.change_phone_phone_same).show();
        } else if (checkNetworkOrShowError(R.string.no_internet_request_code)) {
            this.changePhoneButton.setEnabled(false);
            getAccessProcessor().dispatchAccessEvent(new RequestChangePhoneEvent(this));
        }
        MailAppDependencies.analytics(getContext()).phoneNumberAction("ConfirmNew_RequestCode");
    }

    public String getRegToken() {
        return this.regToken;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.regToken = getArguments().getString("reg_token_check");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.change_phone_settings, null);
        loadAvatar(view);
        bindAccountInfo(view);
        this.changePhoneButton = view.findViewById(R.id.change_phone_button);
        // Disabled until the validation listener reports a valid number.
        this.changePhoneButton.setEnabled(false);
        this.changePhoneButton.setOnClickListener(this.changeButtonClickListener);
        this.phoneEditor = (RegPhoneEditor) view.findViewById(R.id.phone);
        this.phoneEditor.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.drawable.ic_login_phone), null, null, null);
        this.phoneEditor.setPhoneValidationListener(this.phoneLengthListener);
        this.phoneEditor.requestFocus();
        BackgroundFromNetworkSetter.create(getActivity(), (ImageView) view.findViewById(R.id.picture_background), R.color.bg_placeholder).apply();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((InputMethodManager) getActivity().getSystemService("input_method")).showSoftInput(this.phoneEditor, 1);
    }
}
