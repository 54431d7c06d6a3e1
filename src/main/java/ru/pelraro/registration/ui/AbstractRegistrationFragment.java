/*
 * Base sign-up screen that collects a first name, a surname and a mailbox login, checks them
 * locally, asks the server for address suggestions and hands off to a confirmation screen. Views
 * are bound in onCreateView, listeners are attached in initUIListeners, and one AccountData
 * instance is rebuilt from the fields by getAccountData whenever a command or the saved state
 * needs it. Next runs through onNextButtonClicked, local validation in isAccountDataValid and then
 * the subclass's processNextButtonClicked; errors from the confirmation screen return through
 * onActivityResult into showResErrors and processError. All messages collect in one RegErrorsView
 * that edits and focus changes hide, while counters and sticky flags record what went wrong for
 * subclasses and analytics.
 */
package ru.pelraro.registration.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.request.util.AccountInfoUtilsKt;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.registration.request.CheckEmailCmd;
import ru.pelraro.registration.request.GetAltEmailByNameCmd;
import ru.pelraro.registration.validator.EmailValidator;
import ru.pelraro.registration.validator.NameValidator;
import ru.pelraro.registration.validator.SurnameValidator;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.AccessibilityUtils;
import ru.pelraro.utils.ColorUtil;
import ru.pelraro.utils.ContextResourceProvider;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.ResourceProvider;
import ru.pelraro.widget.DisableBrowserMovementMethod;
import ru.pelraro.widget.RegCheckAutoCompleteTextView;
import ru.pelraro.widget.RegErrorsView;
import ru.pelraro.widget.RegErrorsViewInterface;
import ru.pelraro.widget.RegViewInterface;

/**
 * Hilt injects the analytics field; subclasses supply the domain and the action taken once local
 * checks pass, and may override the hooks that return null here (sex, birthday, password).
 */
@AndroidEntryPoint
public abstract class AbstractRegistrationFragment extends Hilt_AbstractRegistrationFragment implements ValueChecker.CheckResultListener<String> {

    private static final Log LOG = Log.getLog(AbstractRegistrationFragment.class);

    /**
     * Used both as the field label in built error messages and as the error key that
     * showErrorExistEmail matches.
     */
    public static final String E_MAIL = "e-mail";
    /**
     * Extra key for the serialized AccountData, written by putExtrasInConfirmationIntent and read
     * back from a cancelled confirmation result.
     */
    public static final String ACCOUNT_DATA = "account_data";
    public static final String ERRORS_LIST = "errors_list";
    public static final String CONFIRMATION_ACTION = "confirmation_action";
    /**
     * Request code that onActivityResult matches; results with any other code are ignored.
     */
    public static final int REQUEST_CONFIRM = 211;

    private static final String EXTRA_ACCOUNT_DATA = "extra_account_data";

    /**
     * Most suggestions shown at once; a longer list is cut to this many plus a show-more row.
     */
    private static final int SHOW_EMAILS = 3;

    /**
     * mEmailRegView, mEmailCheck and mEmailTextView all refer to the one view with id email_edit,
     * seen through different interfaces.
     */
    protected RegViewInterface mEmailRegView;
    private RegViewInterface mFirstNameRegView;
    private RegViewInterface mSecondNameRegView;
    private ProgressDialog mRequestDialog;
    private Button mNextButton;
    private CheckBox mUserAgreementCheckBox;
    private EditText mFirstNameEditText;
    private EditText mSecondNameEditText;
    protected Checkable mEmailCheck;
    private Checkable mFirstNameCheck;
    private Checkable mSecondNameCheck;
    private RegErrorsView mErrors;
    private RegCheckAutoCompleteTextView mEmailTextView;
    private ScrollView mScrollView;
    private AccountData mAccountData;
    /**
     * Set when the server reports the typed address as taken and cleared by any edit of the email
     * field; isAccountDataValid adds a message for it but does not fail on it.
     */
    protected boolean mIsEmailExist = false;
    private int mServerErrorsCount = 0;
    private boolean mHasEmailAlreadyExistsErrors = false;
    private int mNextButtonClicksCount = 0;
    private int mLocalErrorsCount = 0;
    /**
     * mHasNameErrors and mHasSecondNameErrors are only ever set to true, so they record whether a
     * local check has failed at any time on this screen.
     */
    private boolean mHasNameErrors = false;
    private boolean mHasSecondNameErrors = false;
    /**
     * Result of reportWeakPassError, sent with every Next click to analytics.
     */
    protected boolean mIsWeakPassError;
    private RegistrationAccessibilityDelegate registrationAccessabilityDelegate = new RegistrationAccessibilityDelegate();
    /**
     * Full address of the last picked suggestion; the empty string means none has been picked.
     */
    private String mLastClickedSuggestedEmail = "";

    @Inject
    Analytics analytics;

    protected boolean isSuggestedEmailClicked() {
        return !TextUtils.isEmpty(mLastClickedSuggestedEmail);
    }

    protected boolean isSuggestedEmailUsed() {
        String email = getLogin() + "@" + getDomain();
        return email.equals(mLastClickedSuggestedEmail);
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_registration;
    }

    protected abstract String getDomain();

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == REQUEST_CONFIRM) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
                // Replaces the held instance; getAccountData later refreshes it from the field
                // contents rather than creating a new one.
                mAccountData = (AccountData) data.getSerializableExtra(AbstractRegistrationFragment.ACCOUNT_DATA);
                ArrayList<ErrorValue> errors = (ArrayList<ErrorValue>) data.getSerializableExtra(AbstractRegistrationFragment.ERRORS_LIST);
                if (errors != null) {
                    showResErrors(errors);
                    // Runs after showResErrors so the weak-password flag reflects the errors just
                    // shown.
                    reportWeakPassError(errors);
                }
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);

        // The confirmation checkbox is optional in the layout; when present its checked and
        // unchecked images are swapped through a state list.
        CheckBox checkBoxConfirmation = (CheckBox) view.findViewById(R.id.confirmation_checkbox);
        if (checkBoxConfirmation != null) {
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_checked},
                    getContext().getDrawable(R.drawable.checkbox_checked));
            states.addState(new int[]{-android.R.attr.state_checked},
                    getContext().getDrawable(R.drawable.checkbox_unchecked));

            checkBoxConfirmation.setButtonDrawable(states);
        }

        mFirstNameRegView = getFirstNameRegView(view);
        mFirstNameEditText = (EditText) view.findViewById(R.id.first_name_edit);
        // The same edit views are also taken as Checkable so validators can be attached to them.
        mFirstNameCheck = view.findViewById(R.id.first_name_edit);
        mSecondNameRegView = getSurNameRegView(view);
        mSecondNameEditText = (EditText) view.findViewById(R.id.second_name_edit);
        mSecondNameCheck = view.findViewById(R.id.second_name_edit);
        mEmailTextView = view.findViewById(R.id.email_edit);
        mEmailRegView = view.findViewById(R.id.email_edit);
        mEmailCheck = view.findViewById(R.id.email_edit);
        mErrors = (RegErrorsView) view.findViewById(R.id.registration_errors);
        mScrollView = (ScrollView) view.findViewById(R.id.registration_scroll);
        mUserAgreementCheckBox = view.findViewById(R.id.user_agreement_checkbox);
        TextView licenseTextView = view.findViewById(R.id.user_agreement_text);
        licenseTextView.setMovementMethod(DisableBrowserMovementMethod.getInstance());
        // The agreement URL and the link colour are passed as format arguments to the HTML string,
        // and the movement method handles taps on the resulting links.
        licenseTextView.setText(Html.fromHtml(getResources().getString(getLicenseTextResId(), getAgreementUrl(),
                ColorUtil.getColorString(getContext(), R.color.agreement_link_color))));
        mNextButton = (Button) view.findViewById(R.id.next_button);
        // Listeners are attached before the saved account data is restored, so fields must already
        // be bound here.
        initUIListeners();
        if (savedInstanceState != null) {
            mAccountData = (AccountData) savedInstanceState.getSerializable(EXTRA_ACCOUNT_DATA);
        }
        registrationAccessabilityDelegate.setEditTextHints(mFirstNameEditText, mSecondNameEditText, mEmailTextView);
        return view;
    }

    @Override
    public void onValueValidationError(final String text) {
        // The validators created in initUIListeners are given this fragment as their result
        // listener; messages they report are queued in the error container.
        addError(text);
    }

    @StringRes
    protected int getLicenseTextResId() {
        return R.string.registration_license_text;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Calling getAccountData here refreshes the held instance from the current fields before
        // it is saved.
        outState.putSerializable(EXTRA_ACCOUNT_DATA, getAccountData());
        super.onSaveInstanceState(outState);
    }

    /**
     * Name edits only hide the error container, email edits also reset the already-exists state,
     * and each field gets its own validator that reports back to this fragment.
     */
    private void initUIListeners() {
        ResourceProvider resourceProvider = ContextResourceProvider.fromContext(getActivity());
        mFirstNameEditText.addTextChangedListener(mNamesWatcher);
        mFirstNameCheck.setValueChecker(new ValueChecker<>(new NameValidator(resourceProvider), this));
        mSecondNameEditText.addTextChangedListener(mNamesWatcher);
        mSecondNameCheck.setValueChecker(new ValueChecker<>(new SurnameValidator(resourceProvider), this));
        mEmailTextView.addTextChangedListener(mEmailWatcher);
        mEmailTextView.setOnFocusChangeListener(mFocusEmailChange);
        mEmailCheck.setValueChecker(new ValueChecker<>(new EmailValidator(resourceProvider), this));
        mUserAgreementCheckBox.setOnCheckedChangeListener(mCheckListener);

        // The Next handler is chosen once per view: a click listener when an accessibility service
        // is active, so accessibility click actions reach it, otherwise a touch listener; both end
        // in onNextButtonClicked.
        if (AccessibilityUtils.isAccessibilityServiceActive(requireContext())) {
            mNextButton.setOnClickListener(new AbstractRegistrationClickListener(this));
        } else {
            mNextButton.setOnTouchListener(mOnClickNext);
        }

        // Runs after the email focus listener is set so subclasses overriding initFocusListeners
        // see all fields bound.
        initFocusListeners();
    }

    private final TextWatcher mEmailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // Any edit, including setText from a picked suggestion or from show-more, clears the
            // already-exists state and hides the error marks for the email field.
            setEmailExists(false);
            hideErrorContainer();
            mEmailRegView.setErrorVisible(false);
        }

        @Override
        public void afterTextChanged(final Editable s) {
        }
    };

    private final TextWatcher mNamesWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            hideErrorContainer();
        }

        @Override
        public void afterTextChanged(final Editable s) {

        }
    };

    private final View.OnTouchListener mOnClickNext = new AbstractRegistrationTouchListener(this);

    static void onNextButtonClick(AbstractRegistrationFragment fragment, View v) {
        fragment.onNextButtonClicked();
    }

    /**
     * Both lift and cancel fire the Next action, after a posted focus request on the button;
     * returning true consumes every touch, so the button's own click handling never runs.
     */
    static boolean onNextButtonTouch(AbstractRegistrationFragment fragment, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.post(v::requestFocus);
                fragment.onNextButtonClicked();
        }
        return true;
    }

    /**
     * The Next button is enabled only while the agreement box is checked, and each change is
     * reported to analytics.
     */
    private final CompoundButton.OnCheckedChangeListener mCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mNextButton.setEnabled(isChecked);
            analytics.registrationUserAgreement(isChecked);
        }
    };

    private final View.OnFocusChangeListener mFocusEmailChange = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(final View v, final boolean hasFocus) {
            // Gaining focus on an enabled email field starts a suggestion request; focus in either
            // state hides the email error mark and the error container.
            if (hasFocus) {
                if (v.isEnabled()) {
                    getEmailSuggests();
                }
            }
            if (hasFocus) {
                mEmailRegView.setErrorVisible(false);
                hideErrorContainer();
            }
        }

    };

    private class EmailsSuggestClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            onEmailSuggestClicked(parent.getAdapter().getItem(position).toString());
        }
    }

    /**
     * Used when the list was cut to SHOW_EMAILS entries plus a trailing show-more row; it keeps
     * the full list for that row.
     */
    private class EmailsSuggestShowMoreListener implements AdapterView.OnItemClickListener {
        private final List<String> mAllEmails;

        private EmailsSuggestShowMoreListener(final List<String> allEmails) {
            mAllEmails = allEmails;
        }

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // The last row is always the show-more entry added by showAltEmails; for five
            // suggestions the adapter has four rows and position 3 opens all five.
            if (position == parent.getAdapter().getCount() - 1) {
                onShowMoreClicked(mAllEmails);
            } else {
                onEmailSuggestClicked(parent.getAdapter().getItem(position).toString());
            }
        }
    }

    protected void onEmailSuggestClicked(String item) {
        String[] parts = item.split("@");
        mEmailTextView.setText(parts[0]);
        mEmailTextView.setSelection(parts[0].length()); // set cursor in end of string
        mLastClickedSuggestedEmail = item;
    }

    /**
     * Every press is counted, even when the agreement is unchecked and the screen only scrolls
     * down; the weak-password flag is sent to analytics in both cases.
     */
    protected void onNextButtonClicked() {
        mNextButtonClicksCount++;
        if (isUserAgreementCheckBoxChecked()) {
            startRegConfirmActivity();
        } else {
            mScrollView.scrollTo(0, mScrollView.getBottom());
        }
        analytics.registrationNextClick(mIsWeakPassError);
    }

    /**
     * Local validation comes first; only valid data with a network available reaches the subclass,
     * and failed validation counts as one local error and shows the collected messages.
     */
    private void startRegConfirmActivity() {
        if (isAccountDataValid()) {
            hideErrorContainer();
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                processNextButtonClicked();
            } else {
                Toast.makeText(getActivity(), R.string.no_network_connection, Toast.LENGTH_SHORT).show();
            }
        } else {
            mLocalErrorsCount++;
            showErrors();
        }
    }

    /**
     * Subclasses building the confirmation intent add the refreshed account data under
     * ACCOUNT_DATA, which onActivityResult reads back on cancel.
     */
    protected void putExtrasInConfirmationIntent(Intent intent) {
        intent.putExtra(AbstractRegistrationFragment.ACCOUNT_DATA, getAccountData());
    }

    protected abstract void processNextButtonClicked();

    protected Boolean isUserAgreementCheckBoxChecked() {
        return mUserAgreementCheckBox.isChecked();
    }

    protected void hideErrorContainer() {
        mErrors.hide();
    }

    protected void hideErrorViews() {
        mFirstNameRegView.setErrorVisible(false);
        mSecondNameRegView.setErrorVisible(false);
        mEmailRegView.setErrorVisible(false);
    }

    /**
     * All three checks always run, with no early exit, so every invalid field gets marked at once;
     * the container and marks are cleared first so only current problems remain.
     */
    protected boolean isAccountDataValid() {
        hideErrorContainer();
        hideErrorViews();
        boolean nameValid = mFirstNameCheck.checkValue();
        if (nameValid) {
            mFirstNameRegView.setErrorVisible(false);
        } else {
            firstNameValidatorFailed();
            mHasNameErrors = true;
        }
        boolean surNameValid = mSecondNameCheck.checkValue();
        if (surNameValid) {
            mSecondNameRegView.setErrorVisible(false);
        } else {
            secondNameValidatorFailed();
            mHasSecondNameErrors = true;
        }
        boolean emailValid = mEmailCheck.checkValue();
        if (emailValid) {
            mEmailRegView.setErrorVisible(false);
        } else {
            emailValidatorFailed();
        }
        // A taken address adds a message to the container but does not make the result false.
        if (mIsEmailExist) {
            mErrors.addError(getString(R.string.email_already_exists));
        }
        return emailValid && surNameValid && nameValid;
    }

    private void firstNameValidatorFailed() {
        mFirstNameRegView.setErrorVisible(true);
        analytics.registrationError("first_name_local_validator_failed", "Registration");
    }

    private void secondNameValidatorFailed() {
        mSecondNameRegView.setErrorVisible(true);
        analytics.registrationError("second_name_local_validator_failed", "Registration");
    }

    protected void emailValidatorFailed() {
        mEmailRegView.setErrorVisible(true);
        analytics.registrationError("email_local_validator_failed", "Registration");
    }

    /**
     * One dialog is created lazily and reused for each request; it can be cancelled by the user.
     */
    protected void startProgress() {
        if (mRequestDialog == null) {
            mRequestDialog = new ProgressDialog(getActivity());
        }

        mRequestDialog.setMessage(getResources().getString(R.string.registration_progress_message));
        mRequestDialog.setCancelable(true);
        mRequestDialog.show();
    }

    protected void stopProgress() {
        if (mRequestDialog != null) {
            mRequestDialog.dismiss();
        }
    }

    /**
     * Focusing a name field clears that field's own error mark and hides the container; the email
     * field's focus handling is set in initUIListeners.
     */
    protected void initFocusListeners() {
        ErrorViewHolder mFirstNameOnSetFocus = new ErrorViewHolder(mFirstNameRegView);

        ErrorViewHolder mSecondNameOnSetFocus = new ErrorViewHolder(mSecondNameRegView);

        mFirstNameEditText.setOnFocusChangeListener(mFirstNameOnSetFocus);
        mSecondNameEditText.setOnFocusChangeListener(mSecondNameOnSetFocus);
    }

    private class ErrorViewHolder implements View.OnFocusChangeListener {

        private final RegViewInterface mErrorView;

        public ErrorViewHolder(RegViewInterface errorView) {
            mErrorView = errorView;
        }

        protected RegViewInterface getErrorView() {
            return mErrorView;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                getErrorView().setErrorVisible(false);
                hideErrorContainer();
            }
        }
    }

    /**
     * Clears old messages and marks, lets processError add a message and mark per entry, and shows
     * the container only when the list is not empty.
     */
    public void showResErrors(List<ErrorValue> errors) {
        hideErrorContainer();
        hideErrorViews();
        for (int i = 0; i < errors.size(); i++) {
            processError(errors.get(i));
        }
        if (!errors.isEmpty()) {
            showErrors();
        }
    }

    protected void addError(String error) {
        mErrors.addError(error);
    }

    /**
     * Unlike addError, this shows the container at once, marks the email field, counts a server
     * error and sets the sticky already-exists flag.
     */
    protected void setEmailExistsError(String error) {
        mErrors.addError(error);
        setEmailExists(true);
        mErrors.show();
        mEmailRegView.setErrorVisible(true);
        mServerErrorsCount++;
        mHasEmailAlreadyExistsErrors = true;
        analytics.registrationError("email_already_exists", "Registration");
    }

    protected void setEmailExists(boolean emailExists) {
        mIsEmailExist = emailExists;
    }

    protected void showErrors() {
        registrationAccessabilityDelegate.onShowErrors(mErrors);
        mErrors.show();
        // An empty rect asks the scroll view to bring the top-left corner of the error view on
        // screen.
        mScrollView.requestChildRectangleOnScreen(mErrors, new Rect(), false);
    }

    /**
     * Branches are tried in order and the first match wins: an account-limit error on auth_token,
     * then field keys, then a required phone, and anything else falls back to the status's own
     * message; every error is reported to analytics.
     */
    protected void processError(ErrorValue error) {
        if (error.getErr().equals(ErrorStatus.REACHED_ACCOUNTS) && error.getKey().equals("auth_token")) {
            addError(getString(R.string.reached_accounts_limit_error));
        } else if (error.getKey().equals("login") || error.getKey().equals("email")) {
            addError(getErrorMessage(E_MAIL, error));
            mEmailRegView.setErrorVisible(true);
        } else if (error.getKey().equals("domain")) {
            mEmailRegView.setErrorVisible(true);
        } else if (error.getKey().equals("name.first")) {
            addError(getErrorMessage(mFirstNameRegView.getLabel(), error));
            mFirstNameRegView.setErrorVisible(true);
        } else if (error.getKey().equals("name.last")) {
            addError(getErrorMessage(mSecondNameRegView.getLabel(), error));
            mSecondNameRegView.setErrorVisible(true);
        } else if (error.getKey().equals("password")) {
            // The base hook ignores password errors, so a subclass must override
            // processPasswordError to show them.
            processPasswordError(error);
        } else if (error.getErr() == ErrorStatus.REQUIRED && TextUtils.equals(error.getKey(), "phones")) {
            addError(getString(R.string.phone_required_error));
        } else {
            addError(getString(error.getErr().getErrorMsg()));
        }

        analytics.registrationError(error.toString(), "Registration");
    }

    protected void processPasswordError(ErrorValue passwordError) {
        // do nothing
    }

    /**
     * INVALID errors get the field label and a closing phrase appended, giving "<invalid text>
     * e-mail <end text>" for a login error; other statuses yield only their own message.
     */
    protected String getErrorMessage(String type, ErrorValue value) {
        StringBuffer res = new StringBuffer();
        res.append(getString(value.getErr().getErrorMsg()));
        if (value.getErr() == ErrorStatus.INVALID) {
            res.append(" ");
            res.append(type);
            res.append(" ");
            res.append(getString(ErrorStatus.INVALID_END.getErrorMsg()));
        }
        return res.toString();
    }

    protected RegErrorsViewInterface getErrors() {
        return mErrors;
    }

    protected final String getLogin() {
        // The raw email field text, lowercased; it holds the part before the domain.
        return mEmailTextView.getText().toString().toLowerCase();
    }

    protected RegViewInterface getFirstNameRegView(View view) {
        return view.findViewById(R.id.first_name_reg_view);
    }

    protected RegViewInterface getSurNameRegView(View view) {
        return view.findViewById(R.id.second_name_reg_view);
    }

    protected TextView getLoginView() {
        return mEmailTextView;
    }

    protected TextView getFirstName() {
        return mFirstNameEditText;
    }

    protected TextView getSecondName() {
        return mSecondNameEditText;
    }

    protected void incServerErrorsCount() {
        mServerErrorsCount++;
    }

    protected int getServerErrorsCount() {
        return mServerErrorsCount;
    }

    /**
     * Reads the entry point passed to the host activity, or null when the intent has no extras or
     * no such key; it is sent with weak-password analytics.
     */
    @Keep
    private String getExtraFrom() {
        final Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("extra_registration_from")) {
                return bundle.getString("extra_registration_from");
            }
        }
        return null;
    }

    protected boolean hasEmailAlreadyExistsErrors() {
        return mHasEmailAlreadyExistsErrors;
    }

    protected int getNextButtonClicksCount() {
        return mNextButtonClicksCount;
    }

    @Nullable
    protected AccountData.Sex getSex() {
        return null;
    }

    protected Calendar getBirthday() {
        return null;
    }

    protected String getAgreementUrl() {
        return getString(R.string.user_agreement_url);
    }

    protected int getLocalErrorsCount() {
        return mLocalErrorsCount;
    }

    protected boolean hasNameErrors() {
        return mHasNameErrors;
    }

    protected boolean hasSecondNameErrors() {
        return mHasSecondNameErrors;
    }

    protected String getPassword() {
        return null;
    }

    /**
     * The account data is refreshed before the account info is looked up for its email.
     */
    protected GetAltEmailByNameCmd<GetAltEmailByNameCmd.Params> getGetAltEmailByNameCmd() {
        AccountData accountData = getAccountData();

        GetAltEmailByNameCmd.Params params = new GetAltEmailByNameCmd.Params(
                accountData,
                null,
                AccountInfoUtilsKt.getAccountInfo(getContext(), accountData.getEmail()));
        return new GetAltEmailByNameCmd<>(getActivity(), params);
    }

    protected CheckEmailCmd<CheckEmailCmd.Params> getCheckEmailCmd() {
        CheckEmailCmd.Params params = new CheckEmailCmd.Params(getContext(), getAccountData());
        return new CheckEmailCmd<>(getActivity(), params);
    }

    /**
     * Creates the instance on first use and later overwrites the same instance with the current
     * field values, so state restored from a bundle or result is replaced by what the fields hold.
     */
    public AccountData getAccountData() {
        if (mAccountData == null) {
            mAccountData = new AccountData(getUserName(), getSurName(), getBirthday(), getSex(),
                    getLogin(),
                    getDomain(), getPassword());
        } else {
            mAccountData.setAccountData(getUserName(), getSurName(), getBirthday(), getSex(),
                    getLogin(),
                    getDomain(), getPassword());
        }
        return mAccountData;
    }

    private String getUserName() {
        return mFirstNameEditText.getText().toString();
    }

    private String getSurName() {
        return mSecondNameEditText.getText().toString();
    }

    /**
     * Needs both names non-empty; on success shows the returned alternatives, and a bad request
     * shows an already-exists error only when a login has been typed.
     */
    private void requestEmailSuggestsByName() {
        hideErrorContainer();

        String userName = mFirstNameEditText.getText().toString();
        String surName = mSecondNameEditText.getText().toString();
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(surName)) {
            if (mAccountData == null) {
                mAccountData = new AccountData(getUserName(), getSurName(), getBirthday(), getSex(),
                        getLogin(),
                        getDomain(), getPassword());
            } else {
                mAccountData.setAccountData(getUserName(), getSurName(), getBirthday(), getSex(),
                        getLogin(),
                        getDomain(), getPassword());
            }
            // Running on the chosen executor, the command's result is observed on the main thread,
            // and the isAdded check keeps a detached fragment from touching its views.
            GetAltEmailByNameCmd<GetAltEmailByNameCmd.Params> cmd = getGetAltEmailByNameCmd();

            cmd.execute(ExecutorSelectors.getSelector())
                    .observe(Schedulers.mainThread(), new CompleteObserver() {
                        @Override
                        public void onComplete() {
                            if (isAdded()) {
                                CommandStatus<?> status = cmd.getResult();
                                if (status instanceof CommandStatus.OK<?>) {
                                    GetAltEmailByNameCmd.Result result = (GetAltEmailByNameCmd.Result) status.getData();
                                    setEmailSuggestions(result.getAlternatives());
                                } else if (status instanceof NetworkCommandStatus.BAD_REQUEST<?>) {
                                    List<ErrorValue> errors = (List<ErrorValue>) status.getData();
                                    if (!getLogin().equals("")) {
                                        showErrorExistEmail(errors);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Stops early if the local email check fails, then requires both names before asking the
     * server whether the address is free.
     */
    private void requestAlternativeEmails() {
        hideErrorContainer();
        if (!mEmailCheck.checkValue()) {
            return;
        }
        String userName = mFirstNameEditText.getText().toString();
        String surName = mSecondNameEditText.getText().toString();
        if (!userName.equals("") && !surName.equals("")) {
            if (mAccountData == null) {
                mAccountData = new AccountData(getUserName(), getSurName(), getBirthday(), getSex(),
                        getLogin(),
                        getDomain(), getPassword());
            } else {
                mAccountData.setAccountData(getUserName(), getSurName(), getBirthday(), getSex(),
                        getLogin(),
                        getDomain(), getPassword());
            }
            CheckEmailCmd<CheckEmailCmd.Params> cmd = getCheckEmailCmd();
            cmd.execute(ExecutorSelectors.getSelector()).observe(Schedulers.mainThread(),
                    new CompleteObserver() {
                        @Override
                        public void onComplete() {
                            final Activity activity = getActivity();
                            // The callback may arrive after the fragment is detached or its
                            // activity is finishing, and then nothing is shown.
                            if (!(isAdded() && activity != null && !activity.isFinishing())) {
                                return;
                            }

                            CommandStatus<?> status = cmd.getResult();
                            if (status instanceof CommandStatus.OK<?>) {
                                // The OK data of the check command is read as the alternatives
                                // result type, carrying the existence flag, checked address and
                                // alternatives.
                                GetAltEmailByNameCmd.Result result = (GetAltEmailByNameCmd.Result) status.getData();
                                if (result.isEmailExist()) {
                                    // The error is set only when the server's answer is for the
                                    // login and domain still on screen, since the user may have
                                    // typed since the request; suggestions are shown either way.
                                    if (result.getEmail().equals(getLogin()) && getDomain().equals(result.getDomain())) {
                                        setEmailExistsError(getString(R.string.email_already_exists));
                                    }
                                    setEmailSuggestions(result.getAlternatives());
                                }
                            } else if (status instanceof CommandStatus.ERROR<?>) {
                                if (status.getData() != null) {
                                    List<ErrorValue> errors = (List<ErrorValue>) status.getData();
                                    showErrorExistEmail(errors);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Every entry keyed "e-mail" sets the error again, so duplicates add repeated messages and
     * repeated server counts.
     */
    private void showErrorExistEmail(List<ErrorValue> errors) {
        for (ErrorValue error : errors) {
            if (error.getKey().equals(E_MAIL)) {
                setEmailExistsError(getString(R.string.email_exists_error));
            }
        }
    }

    /**
     * Suggestions appear only while the email field still has focus and the list is not empty, so
     * a late answer does not open a dropdown elsewhere.
     */
    protected void setEmailSuggestions(List<String> emails) {
        if (mEmailTextView.isFocused() && !emails.isEmpty()) {
            showAltEmails(emails);
        }
    }

    /**
     * Lists longer than SHOW_EMAILS are cut and get a show-more row whose listener holds the full
     * list; shorter lists get a plain click listener.
     */
    private void showAltEmails(List<String> emails) {
        if (emails.size() > SHOW_EMAILS) {
            List<String> emailsWithShowMore = new ArrayList<>(emails.subList(0, SHOW_EMAILS));
            emailsWithShowMore.add(getActivity().getString(R.string.show_more_emails));
            mEmailTextView.setOnItemClickListener(new EmailsSuggestShowMoreListener(emails));
            emails = emailsWithShowMore;
        } else {
            mEmailTextView.setOnItemClickListener(new EmailsSuggestClickListener());
        }
        ArrayAdapter<String> suggestAdapter = createSuggestsAdapter(emails);
        mEmailTextView.setAdapter(suggestAdapter);
        mEmailTextView.showDropDown();
    }

    private ArrayAdapter<String> createSuggestsAdapter(final List<String> emails) {
        return new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                android.R.id.text1, emails);
    }

    /**
     * A valid, non-empty login asks whether that address is free; otherwise suggestions are
     * requested from the names.
     */
    protected void getEmailSuggests() {
        if (mEmailCheck.checkValue() && !getLogin().equals("")) {
            requestAlternativeEmails();
        } else {
            requestEmailSuggestsByName();
        }
    }

    /**
     * Clearing the text also fires the email watcher, resetting the already-exists state; the
     * dropdown is shown from a posted task, on a later pass of the message queue.
     */
    private void onShowMoreClicked(final List<String> emails) {
        ArrayAdapter<String> suggestAdapter = createSuggestsAdapter(emails);
        mEmailTextView.setText("");
        mEmailTextView.setAdapter(suggestAdapter);
        mEmailTextView.setOnItemClickListener(new EmailsSuggestClickListener());
        mEmailTextView.getHandler().post(new Runnable() {
            @Override
            public void run() {
                mEmailTextView.showDropDown();
            }
        });
    }

    /**
     * The first weak-password error sets the flag and is reported with the entry point; a list
     * without one clears the flag.
     */
    private void reportWeakPassError(final List<ErrorValue> errors) {

        for (ErrorValue err : errors) {
            if (err.getErr().equals(ErrorStatus.WEAK) && err.getKey().equals("password")) {
                mIsWeakPassError = true;
                analytics.registrationReturnWeakPassword(getExtraFrom());
                return;
            }
        }

        mIsWeakPassError = false;
    }

    /**
     * True for the keys that processError handles with field-specific branches, other than the
     * auth_token and phones cases.
     */
    public static boolean canProcessError(final ErrorValue error) {
        return error.getKey().equals("login")
                || error.getKey().equals("email")
                || error.getKey().equals("domain")
                || error.getKey().equals("name.first")
                || error.getKey().equals("name.last")
                || error.getKey().equals("password");
    }
}
