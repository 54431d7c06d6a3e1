/*
 * Shows the account's masked phone number along with the avatar and account details, and lets the
 * user request a code that confirms the current number before changing it. A tap on the change
 * button checks the network, disables the button and dispatches a RequestPhoneCodeEvent through
 * the access processor. That event calls DataManager.executeAccountRequest for the fragment's
 * login and shows progress. The listener from getCallHandler hides progress and then, only while
 * the fragment is still added, re-enables the button. It either shows the request error or passes
 * login, action and result code to the phone settings interface. The phone text is refreshed on
 * every resume.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.ui.BackgroundFromNetworkSetter;
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AccountPhoneFragment")
public class AccountPhoneFragment extends BasePhoneFragment {
    /**
     * Set in onCreateView and read by the click handler and both callbacks, so those paths need
     * the view to have been created first.
     */
    private View changePhoneButton;

    private View.OnClickListener changePhoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onChangePhoneClicked();
        }
    };

    /**
     * Returns early when checkNetworkOrShowError reports no network, which leaves the button
     * enabled and sends nothing. Otherwise it dispatches one code request and logs the analytics
     * action.
     */
    private void onChangePhoneClicked() {
        if (!checkNetworkOrShowError(R.string.no_internet_request_code)) {
            return;
        }
        changePhoneButton.setEnabled(false);
        // The button stays disabled until a result arrives, so repeated taps cannot queue
        // duplicate code requests.
        getAccessProcessor().dispatchAccessEvent(new RequestPhoneCodeEvent(this));
        MailAppDependencies.analytics(getContext()).phoneNumberAction("ConfirmOld_RequestCode");
    }

    /**
     * Looks up the phone TextView in the given view and fills it with getMaskedPhone's text.
     * onResume passes getView(), so this has to run after the view exists.
     */
    protected void updatePhoneText(View view) {
        TextView phone = (TextView) view.findViewById(R.id.phone);
        phone.setText(getMaskedPhone());
    }

    /**
     * Reads the stored number for this fragment's login through AccountPhoneSettingsActivity,
     * using the hosting activity.
     */
    @Override
    protected String getPhone() {
        return AccountPhoneSettingsActivity.getPhoneNumber(getActivity(), getLogin());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.account_phone_settings, null);
        loadAvatar(view);
        bindAccountInfo(view);
        changePhoneButton = view.findViewById(R.id.change_phone_button);
        changePhoneButton.setOnClickListener(changePhoneClickListener);
        // Loads a network background into picture_background, with bg_placeholder as the
        // placeholder color.
        BackgroundFromNetworkSetter.create(getActivity(), (ImageView) view.findViewById(R.id.picture_background),
                R.color.bg_placeholder).apply();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the text reflects whatever getPhone returns at that moment.
        updatePhoneText(getView());
    }

    /**
     * Static nested class, so its only link to the fragment is the owner passed to super and
     * fetched again with getOwnerOrThrow.
     */
    private static class RequestPhoneCodeEvent extends FragmentAccessEvent<AccountPhoneFragment, DataManager.AccountActionListener> {
        private static final long serialVersionUID = 7265814342663981031L;

        protected RequestPhoneCodeEvent(AccountPhoneFragment tAccountPhoneFragment) {
            super(tAccountPhoneFragment);
        }

        @Override
        public void access(AccessCallBackHolder callbackHolder) throws AccessibilityException {
            // If either lookup throws, access stops before the request is made and before progress
            // is shown.
            AccountPhoneFragment fragment = getOwnerOrThrow();
            DataManager manager = getDataManagerOrThrow();
            // The code request goes through executeAccountRequest with this event as its listener;
            // the outcome arrives through getCallHandler.
            manager.executeAccountRequest(callbackHolder, fragment.getLogin(), this);
            // Progress is shown after the request has been started, and both callbacks hide it
            // again.
            fragment.showProgress();
        }

        @NonNull
        @Override
        protected DataManager.AccountActionListener getCallHandler(@NonNull final AccountPhoneFragment fragment) {
            return new DataManager.AccountActionListener() {

                @Override
                public void onAccountActionError(RequestError error) {
                    // Progress is hidden before the isAdded check, so it is cleared even for a
                    // detached fragment. The button and error display are touched only while the
                    // fragment is added.
                    fragment.hideProgress();
                    if (!fragment.isAdded()) {
                        return;
                    }
                    fragment.changePhoneButton.setEnabled(true);
                    fragment.showRequestError(error);
                }

                @Override
                public void onAccountActionResult(String login, int action, int resultCode) {
                    fragment.hideProgress();

                    if (!fragment.isAdded()) {
                        return;
                    }
                    // Re-enabled after the added check, since the view may be gone otherwise.
                    fragment.changePhoneButton.setEnabled(true);
                    // Hands the login, action and result code to the host's phone settings
                    // interface through showConfirmPhone.
                    fragment.getPhoneSettingsInterface()
                            .showConfirmPhone(login, action, resultCode);
                }
            };
        }
    }
}
