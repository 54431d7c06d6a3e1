/*
 * Base activity that finishes a registration and shows progress with one FileSendingProgressDialog
 * created in onCreate. onAccountRegistered sets the stored registration flag, packs the
 * RegistrationResult and AccountData into an account Bundle, and passes it to onAuthSucceeded.
 * That shows indeterminate progress before the superclass handles the bundle. Analytics are
 * reported afterwards. The dialog is dismissed in onAccountAdded and in onStop, and Hilt injects
 * the analytics field.
 */
package ru.pelraro.registration.ui;

import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.Keep;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.bind.SocialLoginInfoHolder;
import ru.pelraro.registration.RegFlowAnalytics;
import ru.pelraro.registration.Statistic;
import ru.pelraro.widget.FileSendingProgressDialog;

@AndroidEntryPoint
public abstract class BaseRegistrationConfirmActivity extends Hilt_BaseRegistrationConfirmActivity
		implements ProgressActivityInterface, ConfirmationActivityInterface {
	/**
	 * Built in onCreate; the showProgress overloads and updateProgress must not be called before
	 * then.
	 */
	private FileSendingProgressDialog mProgressDialog;

	@Inject
	Analytics analytics;

	@Override
	public void dismissProgress() {
		// Can be called when no dialog is showing, as onStop and onAccountAdded may both run.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onAccountAdded() {
		dismissProgress();
		super.onAccountAdded();
	}

	@Keep
	protected String getIsRestore(){
		return String.valueOf(false);
	}

	@Keep
	protected String getRestoreType(){
		return "NotRestore";
	}

	@Keep
	protected String hasActiveAccounts(){
		return "NotRestore";
	}

	@Override
	public void onAccountRegistered(SignupConfirmDelegate.RegistrationResult result, AccountData authData, String type,
									RegFlowAnalytics analytics) {
		// The flag is written to the default shared preferences before the account bundle is
		// built.
		Statistic.setRegistrationFlag(PreferenceManager.getDefaultSharedPreferences(this), true);
		Bundle data = new Bundle();
		// The session cookie goes in the standard auth-token slot, and the OAuth tokens go under
		// custom keys.
		data.putString(AccountManager.KEY_AUTHTOKEN, result.getCookie());
		data.putString("ru.pelraro.oauth2.refresh", result.getRefreshToken());
		data.putString("ru.pelraro.oauth2.access", result.getAccessToken());
		data.putString(AccountManager.KEY_ACCOUNT_NAME, authData.getEmail());
		data.putString(AccountManager.KEY_PASSWORD, authData.getPassword());
		data.putString("mailru_accountType", type);
		data.putString("account_key_first_name", authData.getUserName());
		data.putString("account_key_last_name", authData.getSurName());
		data.putString("sms_phone", authData.getPhone());
		data.putBoolean("FROM_REGISTRATION", true);
		onAuthSucceeded(data);
		// Falls back to "none" when no social bind type is set.
		String socialToken = SocialLoginInfoHolder.getSocialBindType() != null ? SocialLoginInfoHolder.getSocialBindType().getStringToken() : "none";
		// this.analytics is the injected Analytics, while the parameter analytics is the
		// RegFlowAnalytics whose toString is reported.
		this.analytics.registrationResultSuccess(getRestoreType(),getIsRestore(), hasActiveAccounts(), analytics.toString(), socialToken);
	}

	@Override
	protected void onAuthSucceeded(Bundle data) {
		// Progress is shown before the superclass handles the bundle, so the dialog is up while
		// the account is added.
		showProgress(getString(R.string.auth_succeeded_progress_message));
		super.onAuthSucceeded(data);
	}

	@Override
	public void showProgress(String message) {
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(message);
		// Indeterminate and not cancelable, so the user cannot dismiss it while the account is
		// being added.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mProgressDialog = new FileSendingProgressDialog(this, getString(R.string.progress_dialog_title), "");
	}

	@Override
	protected void onStop() {
		dismissProgress();
		super.onStop();
	}

	/**
	 * Shows dialog with title, determinate progress bar and a button
	 */
	public void showProgress(String title, String message, String buttonTitle,
			DialogInterface.OnClickListener onCancelListener) {
		mProgressDialog.setTitle(title);
		mProgressDialog.setMessage(message);
		mProgressDialog.setIndeterminate(false);
		// The positive button runs the caller's listener; for example, a sending screen can use it
		// to cancel.
		mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonTitle, onCancelListener);
		mProgressDialog.show();
	}

	/**
	 * Updates progress in existed progress dialog
	 */
	public void updateProgress(long current, long end) {
		// Both values are narrowed to int, so callers must keep them within int range.
		mProgressDialog.setMax((int) end);
		mProgressDialog.setProgress((int) current);
	}

}
