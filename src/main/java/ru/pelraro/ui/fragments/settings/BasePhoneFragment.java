/*
 * Shared base for the phone-number settings fragments. The host activity must implement
 * PhoneSettingsInterface, which onAttach checks and onDetach clears. The account login comes from
 * the activity's "account_login" intent extra and the current phone from the "phone" fragment
 * argument. Helpers fill the account header (avatar, email, full name from account-manager user
 * data), mask the phone, show a single loading dialog and report errors, with phone-number errors
 * also sent to analytics.
 */
package ru.pelraro.ui.fragments.settings;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.PhoneSettingsInterface;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.widget.PhoneEditor;

public class BasePhoneFragment extends AbstractAccessFragment {
    private DataManager dataManager;
    /**
     * Non-null only between onAttach and onDetach. Callbacks that can arrive later should check
     * isAdded before using it.
     */
    private PhoneSettingsInterface phoneSettingsInterface;
    /**
     * Non-null only while a dialog from showProgress is in use. hideProgress resets it.
     */
    protected ProgressDialog progressDialog;

    /**
     * If both name parts are empty, the result is empty and bindAccountInfo hides the name view.
     * A missing part counts as empty.
     */
    private String getFullName(String login) {
        // The account type must match the one under which the account-manager user data was
        // stored.
        Account account = new Account(login, "com.my.mail");
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(requireContext().getApplicationContext());
        String firstName = accountManager.getUserData(account, "account_key_first_name");
        String lastName = accountManager.getUserData(account, "account_key_last_name");
        // For example, first name F and no last name gives "F " and then "F" after trim.
        return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }

    /**
     * Callers use the result as a gate: true means go ahead, and false means the given message has
     * already been shown.
     */
    protected boolean checkNetworkOrShowError(int messageRes) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            return true;
        }
        AbstractErrorReporter.from(getContext()).createBuilder().withMessageRes(messageRes).show();
        return false;
    }

    public PhoneSettingsInterface getPhoneSettingsInterface() {
        return this.phoneSettingsInterface;
    }

    /**
     * A null or empty phone falls back to PhoneEditor's placeholder, masked over its full length.
     */
    protected String getMaskedPhone() {
        if (TextUtils.isEmpty(getPhone())) {
            String placeholder = PhoneEditor.getPhonePlaceholder();
            return PhoneEditor.maskPhone(placeholder, placeholder.length(), '*');
        }
        return PhoneEditor.maskPhone(getPhone(), 4, '*');
    }

    protected void showRequestError(RequestError requestError) {
        // Uses the error's label as the message and its name as the analytics value.
        showPhoneNumberError(requestError.getLabelRes(), requestError.getName());
    }

    protected void loadAvatar(View view) {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(requireContext().getApplicationContext());
        String login = getLogin();
        Account account = new Account(login, "com.my.mail");
        // The first name is passed with the avatar request, alongside the image view and activity.
        Locator.from(getActivity()).locate(ImageLoaderRepository.class).getImageLoader(login).loadAvatar((ImageView) view.findViewById(R.id.account_avatar), accountManager.getUserData(account, "account_key_first_name"), getActivity(), null);
    }

    protected void bindAccountInfo(View view) {
        ((TextView) view.findViewById(R.id.account_email)).setText(getLogin());
        // Some layouts have no name view, hence the null check.
        TextView textView = (TextView) view.findViewById(R.id.account_name);
        if (textView != null) {
            String fullName = getFullName(getLogin());
            if (TextUtils.isEmpty(fullName)) {
                // 8 is View.GONE, so an account without a name takes no space. 0 below is
                // View.VISIBLE.
                textView.setVisibility(8);
            } else {
                textView.setText(fullName);
                textView.setVisibility(0);
            }
        }
    }

    public void showPhoneNumberError(int messageRes, String errorName) {
        AbstractErrorReporter.from(getContext()).createBuilder().withMessageRes(messageRes).show();
        MailAppDependencies.analytics(getContext()).phoneNumberError(errorName);
    }

    protected String getLogin() {
        // Needs an attached activity whose intent carries "account_login".
        return getActivity().getIntent().getStringExtra("account_login");
    }

    protected String getPhone() {
        return getArguments().getString("phone");
    }

    protected void showProgress() {
        // Replaces the field with a new dialog. Pair each call with hideProgress.
        this.progressDialog = ProgressDialog.create(getActivity(), null, getString(R.string.loading));
        this.progressDialog.show();
    }

    protected void hideProgress() {
        // Safe to call repeatedly: once dismissed, the field is null and later calls do nothing.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity is checked against PhoneSettingsInterface when the fragment attaches.
        this.phoneSettingsInterface = CastUtils.checkedCastTo(requireActivity(), PhoneSettingsInterface.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.phoneSettingsInterface = null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.dataManager = CommonDataManager.getInstance(getActivity());
    }
}
