/*
 * Fragment screen that collects login, domain, password, name-based gender, gender and birthday
 * for a new account, validates them, checks the email with a background command and then opens a
 * confirmation activity for a result. onCreateView wires the input fields to listener fields,
 * which forward to private handlers; the static handle methods reach the same handlers from
 * outside. The host activity must implement RegistrationSetup, since several methods cast
 * getActivity() to it to pick the domain list and any preselected login and domain. Shared state
 * such as mMaxDate, mCurAction and the gender and birthday flags feeds validation, the
 * confirmation intent and the analytics call made when confirmation starts.
 */
package ru.pelraro.registration.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.inject.Inject;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.AuthUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.registration.request.CheckEmailCmd;
import ru.pelraro.registration.request.GetAltEmailByNameCmd;
import ru.pelraro.registration.validator.GenderValidator;
import ru.pelraro.registration.validator.PasswordValidator;
import ru.pelraro.uikit.dialog.AlertController;
import ru.pelraro.uikit.dialog.AutoAlertDialogCreator;
import ru.pelraro.uikit.dialog.DatePickerDialog;
import ru.pelraro.uikit.view.FontEditText;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ContextResourceProvider;
import ru.pelraro.utils.GooglePlayServicesUtil;
import ru.pelraro.widget.DateEditor;
import ru.pelraro.widget.RegCheckRadioGroup;
import ru.pelraro.widget.RegViewInterface;

@LogConfig(logLevel = Level.V, logTag = "RegistrationMailRuFragment")
@AndroidEntryPoint
public class RegistrationMailRuFragment extends Hilt_RegistrationMailRuFragment {

	/**
	 * Extra keys put into the confirmation intent by startConfirmationActivity, read by whatever
	 * handles that intent.
	 */
	public static final String IS_INTERNET_RU_FROM_DEEPLINK = "isInternetRuFromDeeplink";
	public static final String IS_INTERNET_RU_DOMAIN = "isInternetRu";

	/**
	 * Contract the host activity must implement; getDomainList, onCreateView and
	 * startConfirmationActivity cast getActivity() to it, so any other host fails with a
	 * ClassCastException.
	 */
	public interface RegistrationSetup {

		boolean shouldUseTabs();

		boolean isInternetRuSecurityEnabled();

		boolean isInternetRuRegistrationEnabled();

		String getPreselectedLogin();

		@Nullable
		String getPreselectedDomain();
	}

	/**
	 * Latest birthday the picker allows and the default shown date; onCreateView resets it, and
	 * onBirthdayDateSet only accepts dates strictly before it.
	 */
	private final GregorianCalendar mMaxDate = new GregorianCalendar();

	/**
	 * Action string sent to the confirmation screen; starts as "confirmation_code_action" in
	 * onCreateView and is replaced by the value that screen returns when it is cancelled.
	 */
	private String mCurAction;

	private EditText mPassword;

	private RegViewInterface mViewPassword;

	private RegViewInterface mViewGender;

	private RegCheckRadioGroup mGender;

	private DomainsAdapter mDomainAdapter;

	private Spinner mDomains;

	private DateEditor mBirthDay;

	/**
	 * Set once gender validation fails and never cleared here, so analytics reports whether a
	 * gender error ever happened in this fragment.
	 */
	private boolean mHasGenderErrors = false;

	/**
	 * True only after the user picks a valid date in the dialog; the default date from
	 * onCreateView or setBirthday leaves it false.
	 */
	private boolean mBirthDayWasChosen = false;

	/**
	 * Makes the missing-services alert appear once per fragment instance, even though
	 * getDomainList runs both in onCreateView and on each suggestion update.
	 */
	private boolean mGmsAlertShown = false;

	/**
	 * Set from the confirmation result in onActivityResult.
	 */
	protected boolean mRegistrationFinished = false;

	/**
	 * The listener fields below hold lambdas so each handler instance can be attached and detached
	 * by reference; each one forwards to a private handler method.
	 */
	private final View.OnClickListener mOnBirthdayClick = view -> onBirthdayClick(view);

	DatePickerDialog.OnDateSetListener mDialogListener = (view, year, month, day) ->
			onBirthdayDateSet(view, year, month, day);

	private final CompoundButton.OnCheckedChangeListener showPasswordListener = (buttonView, isChecked) ->
			onPasswordVisibilityChanged(buttonView, isChecked);

	/**
	 * Attached to the password field in onCreateView, so gaining focus there fetches email
	 * suggestions and clears password errors.
	 */
	private final View.OnFocusChangeListener mPasswordFocusListener = (view, hasFocus) ->
			onEmailFocusChanged(view, hasFocus);

	/**
	 * Picking any gender clears the gender error marker and the shared error container raised by
	 * isAccountDataValid.
	 */
	private final RadioGroup.OnCheckedChangeListener mGenderChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
			mViewGender.setErrorVisible(false);
			hideErrorContainer();
		}
	};



	View.OnKeyListener mOnNextKeyListener = (view, keyCode, event) -> onNextKey(view, keyCode, event);

	private final TextView.OnEditorActionListener mOnEditorActionListener = (__, actionId, ___) ->
			onEditorAction(actionId);

	/**
	 * Any edit to the password hides the error container so stale server or validation messages
	 * disappear while typing.
	 */
	private final TextWatcher mPasswordWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			hideErrorContainer();
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Each change to the name field re-runs the gender guess, so the gender radio follows the name
	 * as it is typed.
	 */
	private final TextWatcher mNameWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			setSexByName(s.toString());
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Inject
	Analytics analytics;

	/**
	 * Names shorter than two characters are skipped. If the name matches an entry in R.array.g,
	 * radio S (MAN in getSex) is checked; otherwise a match in R.array.f checks radio R (WOMAN);
	 * no match leaves the current choice alone. A name in both arrays picks S.
	 */
	private void setSexByName(String name) {
		if (name.length() < 2) {
			return;
		}

		String[] manNames = getResources().getStringArray(R.array.g);
		String[] womanNames = getResources().getStringArray(R.array.f);

		boolean isMan = containsName(manNames, name);
		boolean isWoman = containsName(womanNames, name);

		if (isMan) {
			RadioButton button = (RadioButton) mGender.findViewById(R.id.S);
			button.setChecked(true);
		} else if (isWoman) {
			RadioButton button = (RadioButton) mGender.findViewById(R.id.R);
			button.setChecked(true);
		}
	}

	/**
	 * Case-insensitive exact match against every entry, for example "Anna" matches "anna" but not
	 * "annabel". Both sides use the default-locale toLowerCase.
	 */
	private boolean containsName(String[] manNames, String name) {
		name = name.toLowerCase();
		for (String manName : manNames) {
			manName = manName.toLowerCase();
			if (manName.equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts from R.array.d and swaps in R.array.c when play services are available or the
	 * security flag is off, and at the same time registration is enabled or the preselected domain
	 * equals R.string.L. Example: services missing, security on, deeplink to R.string.L keeps
	 * R.array.d and shows the alert once.
	 */
	private String[] getDomainList() {
		String[] domains = getResources().getStringArray(R.array.d);
		RegistrationSetup registrationSetup = (RegistrationSetup) getActivity();
		final String preselectedDomain = registrationSetup.getPreselectedDomain();
		boolean playServicesAvailable = GooglePlayServicesUtil.isPlayServicesAvailable(getContext());
		boolean isInternetRuSecurityEnabled = registrationSetup.isInternetRuSecurityEnabled();
		boolean isInternetRuRegistrationEnabled = registrationSetup.isInternetRuRegistrationEnabled();

		boolean isDeeplinkInternetRu = false;
		if (preselectedDomain != null) {
			isDeeplinkInternetRu = preselectedDomain.equals(getResources().getString(R.string.L));
		}

		if ((playServicesAvailable || !isInternetRuSecurityEnabled) && (isInternetRuRegistrationEnabled || isDeeplinkInternetRu)) {
			domains = getResources().getStringArray(R.array.c);
		}

		// Если пришли по deeplink, но без гмс, то выкидываем алерт.
		if (!playServicesAvailable && isDeeplinkInternetRu && isInternetRuSecurityEnabled && !mGmsAlertShown) {
			mGmsAlertShown = true;
			showAlertGmsNotFound();
		}

		return domains;
	}

	private boolean hasGenderErrors() {
		return mHasGenderErrors;
	}

	private boolean isBirthDayChosen() {
		return mBirthDayWasChosen;
	}

	/**
	 * Opens the picker on the date currently in the birthday field, which is mMaxDate until the
	 * user chooses another.
	 */
	private void onBirthdayClick(final View v) {
		final Calendar originalDate = mBirthDay.getDate();

		showDatePickerDialog(originalDate.get(Calendar.YEAR),
				originalDate.get(Calendar.MONTH),
				originalDate.get(Calendar.DAY_OF_MONTH));

	}

	/**
	 * The month is zero-based as delivered by the picker. Dates on or after mMaxDate are rejected
	 * with a toast and the field and flag stay unchanged.
	 */
	private void onBirthdayDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
		final GregorianCalendar newDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);

		if (newDate.before(mMaxDate)) {
			mBirthDay.setDate(newDate);
			mBirthDayWasChosen = true;
		} else {
			Toast.makeText(getActivity(), R.string.I, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The cursor position is read before and restored after swapping the transformation method so
	 * the caret stays in place; null shows plain text, a PasswordTransformationMethod masks it.
	 * The choice is reported to analytics.
	 */
	private void onPasswordVisibilityChanged(final CompoundButton bv, final boolean isChecked) {
		FontEditText passwordField = (FontEditText) getView().findViewById(R.id.C0);

		final int selection = passwordField.getSelectionStart();
		passwordField.setTransformationMethod(isChecked ? null : new PasswordTransformationMethod());
		passwordField.setSelection(selection);
		passwordField.updateFont();
		analytics.registrationViewPassword(isChecked);

	}

	/**
	 * Only focus gain matters; losing focus does nothing.
	 */
	private void onEmailFocusChanged(final View v, final boolean hasFocus) {
		if (hasFocus) {
			getEmailSuggests();
			hideErrorContainer();
			mViewPassword.setErrorVisible(false);
		}
	}

	/**
	 * Only an Enter key-down is consumed, even when no next field exists; key-up and other keys
	 * return false and pass on. The focus move is posted so it runs after the current key event
	 * finishes.
	 */
	private boolean onNextKey(final View view, final int keyCode, final KeyEvent event) {
		boolean result = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
					result = true;
					int nextFieldId = view.getNextFocusDownId();
					if (nextFieldId != View.NO_ID) {
						final View nextView = getView().findViewById(nextFieldId);
						if (nextView != null) {
							nextView.post(() -> nextView.requestFocus());
						}
					}
					break;
			}
		}
		return result;
	}

	/**
	 * Hardware Enter (IME_NULL), Next and Done all submit the form through onNextButtonClicked and
	 * consume the action; other action ids are left to the system.
	 */
	private boolean onEditorAction(final int actionId) {
		boolean result = false;
		if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_NEXT
				|| actionId == EditorInfo.IME_ACTION_DONE) {
			onNextButtonClicked();
			result = true;
		}
		return result;
	}

	/**
	 * Marks the password field and logs a local validation failure; the message itself comes
	 * through onValueValidationError.
	 */
	private void passwordValidatorFailed() {
		mViewPassword.setErrorVisible(true);
		analytics.registrationError("password_local_validator_failed", "Registration");
	}

	@Override
	protected Calendar getBirthday() {
		return mBirthDay.getDate();
	}

	@Override
	protected String getDomain() {
		// Adapter items carry a leading "@", for example "@pelraro.ru". The first character is
		// stripped, so "@pelraro.ru" becomes "pelraro.ru".
		String result = mDomainAdapter.getItem(mDomains.getSelectedItemPosition());
		return result.substring(1, result.length());
	}

	@Override
	protected String getPassword() {
		return mPassword.getText().toString();
	}

	/**
	 * Returns null when neither radio is checked.
	 */
	@Override
	protected AccountData.Sex getSex() {
		if (mGender.getCheckedRadioButtonId() == R.id.S) {
			return AccountData.Sex.MAN;
		} else if (mGender.getCheckedRadioButtonId() == R.id.R) {
			return AccountData.Sex.WOMAN;
		}
		return null;
	}

	@Override
	protected void hideErrorContainer() {
		super.hideErrorContainer();
	}

	/**
	 * Adds the password error marker to the views the superclass hides.
	 */
	@Override
	protected void hideErrorViews() {
		super.hideErrorViews();
		mViewPassword.setErrorVisible(false);
	}

	/**
	 * Runs every check even after one fails, so all invalid fields show their errors at once; the
	 * result is false if the superclass, gender or password check fails. The password check goes
	 * through the ValueChecker installed in onCreateView.
	 */
	@Override
	protected boolean isAccountDataValid() {
		boolean result = super.isAccountDataValid();
		if (mGender.checkValue()) {
			mViewGender.setErrorVisible(false);
		} else {
			mViewGender.setErrorVisible(true);
			result = false;
			mHasGenderErrors = true;
		}

		Checkable passwordValue = (Checkable) mPassword;
		if (passwordValue.checkValue()) {
			mViewPassword.setErrorVisible(false);
		} else {
			passwordValidatorFailed();
			result = false;
		}

		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// REQUEST_CONFIRM is the confirmation request code used in startConfirmationActivity. Both RESULT_OK
		// and result code 2 count as a finished registration. Code 2 is also passed on to the host
		// activity, which then closes.
		if (requestCode == REQUEST_CONFIRM) {
			// Any other result code, including RESULT_CANCELED, leaves the registration
			// unfinished.
			mRegistrationFinished = (resultCode == Activity.RESULT_OK) || (resultCode == 2);
			if (resultCode == 2) {
				getActivity().setResult(resultCode);
				getActivity().finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled confirmation may return a new action; it is stored so the next
		// startConfirmationActivity sends it.
		if ((requestCode == REQUEST_CONFIRM) && (resultCode == Activity.RESULT_CANCELED) && (data != null)) {
			mCurAction = data.getStringExtra("confirmation_action");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		// Reset on each view creation, so an action returned by a previous confirmation does not
		// survive recreation of the view.
		mCurAction = "confirmation_code_action";
		mDomains = (Spinner) rootView.findViewById(R.id.G);
		final EditText loginField = (EditText) rootView.findViewById(R.id.I);
		// The domain list must be built before the adapter, and the adapter must be set before
		// setDomain can search it.
		final String[] domains = getDomainList();
		String preselectedDomain = ((RegistrationSetup) getActivity()).getPreselectedDomain();
		String preselectedLogin = ((RegistrationSetup) getActivity()).getPreselectedLogin();
		final RegistrationAccessibilityDelegate registrationAccessibilityDelegate = new RegistrationAccessibilityDelegate();
		mDomainAdapter = new DomainsAdapter(getActivity(), android.R.layout.simple_spinner_item, android.R.id.text1, domains);
		mDomains.setAdapter(mDomainAdapter);
		// Keeps the adapter's notion of the selected row in sync with the spinner and updates
		// accessibility text for the new domain.
		mDomains.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mDomainAdapter.setSelectedItemPosition(position);
				registrationAccessibilityDelegate.onDomainSelected(mDomains);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// nothing to do
			}
		});

		// The preselected domain is stored without "@", while adapter items start with it, hence
		// the prefix.
		if (!TextUtils.isEmpty(preselectedDomain)) {
			setDomain("@" + preselectedDomain);
		}

		if (!TextUtils.isEmpty(preselectedLogin)) {
			loginField.setText(preselectedLogin);
		}

		registrationAccessibilityDelegate.setupDomains(mDomains);

		mBirthDay = (DateEditor) rootView.findViewById(R.id.h);
		// roll changes only the year field. mMaxDate is reset to now first, so each onCreateView
		// sets it to one year before now.
		mMaxDate.setTimeInMillis(System.currentTimeMillis());
		mMaxDate.roll(GregorianCalendar.YEAR, -1);
		TextView v = mBirthDay;
		// The birthday field is optional in the layout; without it no click handler or default
		// date is set.
		if (v != null) {
			v.setOnClickListener(mOnBirthdayClick);
			// The default date equals the maximum, which also lets the picker open at that limit.
			mBirthDay.setDate(mMaxDate);
			registrationAccessibilityDelegate.setupBirthday(mBirthDay);
		}

		CheckBox passwordVisibilityCB = (CheckBox) rootView.findViewById(R.id.D0);
		if (passwordVisibilityCB != null) {
			passwordVisibilityCB.setOnCheckedChangeListener(showPasswordListener);
		}

		mViewPassword = (RegViewInterface) rootView.findViewById(R.id.R0);
		mPassword = (EditText) rootView.findViewById(R.id.C0);
		mPassword.setOnFocusChangeListener(mPasswordFocusListener);
		mPassword.addTextChangedListener(mPasswordWatcher);
		mPassword.setOnEditorActionListener(mOnEditorActionListener);
		registrationAccessibilityDelegate.setupPasswordField(mPassword, passwordVisibilityCB);

		// The password field must implement Checkable; its checker reports failures back to this
		// fragment through onValueValidationError.
		Checkable passwordValue = (Checkable) mPassword;
		PasswordValidator passwordValidator = new PasswordValidator(ContextResourceProvider.fromContext(getActivity()));
		// The login is read at view creation and again whenever the login field changes.
		passwordValidator.setLogin(getLogin());
		passwordValue.setValueChecker(new ValueChecker<>(passwordValidator, this));
		getLoginView().addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				passwordValidator.setLogin(getLogin());
			}
		});

		loginField.setOnKeyListener(mOnNextKeyListener);
		final EditText name = (EditText) rootView.findViewById(R.id.h1);
		name.addTextChangedListener(mNameWatcher);
		mViewGender = (RegViewInterface) rootView.findViewById(R.id.U);
		mGender = (RegCheckRadioGroup) rootView.findViewById(R.id.T);
		// Gender validation uses the same checker mechanism, with errors reported back to this
		// fragment.
		mGender.setValueChecker(new ValueChecker<>(new GenderValidator(), this));
		mGender.setOnCheckedChangeListener(mGenderChangeListener);
		registrationAccessibilityDelegate.setupGenderRadioGroup(mGender);

		// Both gender radios get their own button drawables instead of the default radio circles.
		RadioButton radioMale = (RadioButton) rootView.findViewById(R.id.S);
		radioMale.setButtonDrawable(getContext().getDrawable(R.drawable.k));

		RadioButton radioFemale = (RadioButton) rootView.findViewById(R.id.R);
		radioFemale.setButtonDrawable(getContext().getDrawable(R.drawable.e));

		return rootView;
	}

	@Override
	protected void onEmailSuggestClicked(String value) {
		super.onEmailSuggestClicked(value);
		setDomain("@" + value.split("@")[1]);
		if (mPassword != null) {
			mPassword.requestFocus();
		}
	}

	@Override
	public void onValueValidationError(String value) {
		addError(value);
	}

	/**
	 * Called after local checks pass; progress stays visible until the email check in
	 * startCreatingAccount completes.
	 */
	@Override
	protected void processNextButtonClicked() {
		startProgress();
		startCreatingAccount();
		analytics.registrationLocalChecksPassed();
	}

	/**
	 * Handles a password rejected by the server, as opposed to passwordValidatorFailed for local
	 * checks.
	 */
	@Override
	protected void processPasswordError(ErrorValue value) {
		addError(getErrorMessage(mViewPassword.getLabel(), value));
		mViewPassword.setErrorVisible(true);
		analytics.registrationError("password_remote_validator_failed", "Registration");
	}

	/**
	 * Copies only year, month and day into a calendar built from the current time, so the other
	 * fields keep current values. Does not set mBirthDayWasChosen.
	 */
	protected void setBirthday(Calendar birthday) {
		final GregorianCalendar calendar = new GregorianCalendar();
		calendar.set(GregorianCalendar.YEAR, birthday.get(GregorianCalendar.YEAR));
		calendar.set(GregorianCalendar.MONTH, birthday.get(GregorianCalendar.MONTH));
		calendar.set(GregorianCalendar.DAY_OF_MONTH, birthday.get(GregorianCalendar.DAY_OF_MONTH));
		mBirthDay.setDate(calendar);
	}

	/**
	 * Selects the first adapter item equal to the given string, which must include the leading
	 * "@"; an unknown domain leaves the selection unchanged.
	 */
	protected void setDomain(@NonNull String domain) {
		for (int i = 0; i < mDomainAdapter.getCount(); i++) {
			if (domain.equals(mDomainAdapter.getItem(i))) {
				mDomains.setSelection(i);
				break;
			}
		}
	}

	@Override
	protected void setEmailSuggestions(List<String> suggestions) {
		List<String> result = new ArrayList<>();
		final String[] domains = getDomainList();
		for (String suggestion : suggestions) {
			for (String domain : domains) {
				if (suggestion.contains(domain)) {
					result.add(suggestion);
					break;
				}
			}
		}
		super.setEmailSuggestions(result);
	}

	protected void setSex(AccountData.Sex sex) {
		if (sex == AccountData.Sex.MAN) {
			RadioButton button = (RadioButton) mGender.findViewById(R.id.S);
			button.setChecked(true);
		} else if (sex == AccountData.Sex.WOMAN) {
			RadioButton button = (RadioButton) mGender.findViewById(R.id.R);
			button.setChecked(true);
		}
	}

	/**
	 * The picker cannot go past mMaxDate. The dialog itself is the listener for both buttons, so
	 * its own class decides how OK and Cancel reach mDialogListener.
	 */
	protected void showDatePickerDialog(int year, int month, int day) {
		final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), mDialogListener, year, month, day);
		datePickerDialog.getDatePicker().setMaxDate(mMaxDate.getTimeInMillis());
		datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getActivity().getString(android.R.string.ok),
				datePickerDialog);
		datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getActivity().getString(android.R.string.cancel),
				datePickerDialog);
		datePickerDialog.show();
	}

	/**
	 * The intent is limited to this app's package and carries the current action and two domain
	 * flags; the result returns to onActivityResult under REQUEST_CONFIRM. The authenticator
	 * response and proxy restore params are copied from the host intent so the confirmation screen
	 * can finish the same account flow.
	 */
	protected void startConfirmationActivity() {
		final String internetRuDomain = getResources().getString(R.string.L);
		final String preselectedDomain = ((RegistrationSetup) getActivity()).getPreselectedDomain();
		boolean internetRu = getDomain().equals(internetRuDomain);
		// Проверка на диплинк
		boolean deeplinkInternetRu = preselectedDomain != null && preselectedDomain.equals(internetRuDomain);

		final Intent intent = new Intent(getString(R.string.n))
				.setPackage(getActivity().getPackageName())
				.putExtra("confirmation_action", mCurAction)
				.putExtra(IS_INTERNET_RU_DOMAIN, internetRu)
				.putExtra(IS_INTERNET_RU_FROM_DEEPLINK, deeplinkInternetRu);

		final Intent activityIntent = getActivity().getIntent();
		AuthUtil.copyParcelableExtra(intent, activityIntent.getExtras(), "accountAuthenticatorResponse");
		AuthUtil.copyBundleExtra(intent, activityIntent.getExtras(), "proxy_auth_restore_params");
		putExtrasInConfirmationIntent(intent);
		startActivityForResult(intent, REQUEST_CONFIRM);
		// Sends the counters and flags gathered during this registration attempt, including the
		// gender and birthday flags kept here.
		analytics.registrationSignUp(getLocalErrorsCount(), getServerErrorsCount(), getNextButtonClicksCount(),
				hasEmailAlreadyExistsErrors(), hasNameErrors(), hasSecondNameErrors(), hasGenderErrors(),
				isSuggestedEmailClicked(), isSuggestedEmailUsed(), isBirthDayChosen());
	}

	/**
	 * Plain title-and-message alert shown from getDomainList when the preselected domain needs
	 * play services that are missing.
	 */
	private void showAlertGmsNotFound() {
		AlertController.AlertParams params = new AlertController.AlertParams(getContext());
		params.title = getString(R.string.K);
		params.message = getString(R.string.J);
		AutoAlertDialogCreator dialogCreator = new AutoAlertDialogCreator();
		dialogCreator.create(R.style.a, params).show();
	}

	/**
	 * Runs the email check off the main thread and handles the result on the main thread. If the
	 * fragment is no longer added, the result is ignored. An OK status whose data reports an
	 * existing email shows an error; any other outcome, including a failed command, goes on to
	 * confirmation.
	 */
	protected void startCreatingAccount() {
		final CheckEmailCmd.Params params = new CheckEmailCmd.Params(getContext(), getAccountData());
		final CheckEmailCmd cmd = new CheckEmailCmd<>(getActivity(), params);
		cmd.execute(ExecutorSelectors.getSelector()).observe(Schedulers.mainThread(), new CompleteObserver<CommandStatus<?>>() {
			@Override
			public void onComplete() {
				if (!isAdded()) {
					return;
				}

				stopProgress();

				CommandStatus<?> status = (CommandStatus<?>) cmd.getResult();
				if (status instanceof CommandStatus.OK && ((GetAltEmailByNameCmd.Result) status.getData()).isEmailExist()) {
					setEmailExistsError(getString(R.string.H1));
				} else {
					startConfirmationActivity();
				}
			}
		});
	}

	/**
	 * Static forwarders let code outside the class trigger the private handlers for a given
	 * fragment instance.
	 */
	public static void handleEmailFocusChange(RegistrationMailRuFragment fragment, View view, boolean hasFocus) {
		fragment.onEmailFocusChanged(view, hasFocus);
	}

	public static void handleBirthdayDateSet(RegistrationMailRuFragment fragment, DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		fragment.onBirthdayDateSet(view, year, monthOfYear, dayOfMonth);
	}

	public static boolean handleNextKey(RegistrationMailRuFragment fragment, View view, int keyCode, KeyEvent event) {
		return fragment.onNextKey(view, keyCode, event);
	}

	public static void handlePasswordVisibilityChanged(RegistrationMailRuFragment fragment, CompoundButton buttonView, boolean isChecked) {
		fragment.onPasswordVisibilityChanged(buttonView, isChecked);
	}

	public static boolean handleEditorAction(RegistrationMailRuFragment fragment, TextView v, int actionId, KeyEvent event) {
		return fragment.onEditorAction(actionId);
	}

	public static void handleBirthdayClick(RegistrationMailRuFragment fragment, View v) {
		fragment.onBirthdayClick(v);
	}

	/**
	 * Disables the spinner and clears its background through a CLEAR color filter, so the domain
	 * cannot be changed or look changeable.
	 */
	protected void disableDomain() {
		mDomains.setEnabled(false);
		mDomains.getBackground().setColorFilter(0, PorterDuff.Mode.CLEAR);
	}
}
