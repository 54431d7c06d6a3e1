/*
 * Runs an SDK sign-in flow. On create it shows a full-screen spinner, builds a presenter from the
 * resolved OAuth params and attaches it with the calling package. The presenter then drives the UI
 * through the View callbacks: progress, account picker, OAuth web view dialog and web view update
 * dialog. Every ending path goes through finishWithResult: an auth result, a cancelled picker,
 * close, an auth error, a missing caller or a returned activity result. That method clears web
 * view cookies, reports the mapped outcome to analytics, sets the result and finishes. Subclasses
 * supply the presenter and the account selection dialog.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.List;

import javax.inject.Inject;

import ru.pelraro.auth.sdk.MailRuAuthSdk;
import ru.pelraro.auth.sdk.OAuthParams;
import ru.pelraro.auth.sdk.ui.OAuthWebviewDialog;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator;

@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "SdkAuthActivity")
public abstract class BaseSdkAuthActivity extends Hilt_BaseSdkAuthActivity
		implements SdkAuthPresenter.View, AccountSelectionListener,
		OAuthWebviewDialog.WebViewAuthFlowListener,
		OAuthWebviewDialog.OnShowWebViewUpdateDialogListener {
	private static final Log log = Log.getLog(BaseSdkAuthActivity.class);
	/**
	 * Created once in onCreate by createPresenter; onAccountSelected and onDestroy both
	 * dereference it, so they rely on onCreate having run.
	 */
	private SdkAuthPresenter presenter;
	/**
	 * The whole content view; showProgress and hideProgress only toggle its visibility, and
	 * INVISIBLE keeps it in layout.
	 */
	private View progressView;

	/**
	 * Injected by Hilt during super.onCreate, so it is already set when onCreate calls onAuthError
	 * for a missing caller.
	 */
	@Inject
	Analytics analytics;

	/**
	 * Match-parent holder with a wrap-content spinner centred by gravity, so the spinner sits in
	 * the middle of the screen.
	 */
	private View createProgressView() {
		FrameLayout progressHolder = new FrameLayout(this, null, 0);
		progressHolder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		ProgressBar progressBar = new ProgressBar(this);
		progressHolder.addView(progressBar, params);
		return progressHolder;
	}

	/**
	 * RESULT_OK is -1 and RESULT_CANCELED is 0 on the platform, and 1 is the code onAuthError
	 * sends, so an auth error is reported as "error". Any other code, for example 5, becomes
	 * "unknown".
	 */
	private String mapResultCode(int resultCode) {
		String result;
		switch (resultCode) {
			case Activity.RESULT_OK:
				result = "success";
				break;
			case 1:
				result = "error";
				break;
			case Activity.RESULT_CANCELED:
				result = "cancelled";
				break;
			case 2:
				result = "access_denied";
				break;
			default:
				result = "unknown";
				break;
		}
		return result;
	}

	/**
	 * The activity is the AccountSelectionListener, whose callbacks either forward the chosen
	 * account to the presenter or finish as cancelled.
	 */
	protected abstract @NonNull DialogFragment createAccountSelectionDialog(List<Account> accounts);

	private void showAccountSelection(List<Account> accounts) {
		final DialogFragment dialog = createAccountSelectionDialog(accounts);
		// commitAllowingStateLoss lets the picker be added even after state was saved, at the cost
		// of the transaction being dropped on restore.
		getSupportFragmentManager().beginTransaction().add(dialog, "dialog_tag").commitAllowingStateLoss();
	}

	/**
	 * Called once from onCreate; the params passed may be null.
	 */
	protected abstract SdkAuthPresenter createPresenter(OAuthParams params);

	@Nullable
	private OAuthParams getOAuthParams() {
		// Intent extras win; only when they hold no params does it fall back to the SDK singleton,
		// which onCreate initializes before the first call here.
		OAuthParams fromBundle = OAuthParams.getFromBundle(getIntent().getExtras());
		return fromBundle == null ? MailRuAuthSdk.getInstance().getOAuthParams() : fromBundle;
	}

	/**
	 * The plain login action builds the dialog without params, while the V1 and V2 actions pass
	 * the resolved params. A null or unrecognized action throws IllegalArgumentException out of
	 * openOAuthLogin.
	 */
	private OAuthWebviewDialog createOAuthDialog() {
		String action = getIntent().getAction();
		if (action != null) {
			switch (action) {
				case "ru.pelraro.auth.sdk.OAUTH_LOGIN":
					return new OAuthWebviewDialog(BaseSdkAuthActivity.this);
				case "ru.pelraro.auth.sdk.OAUTH_LOGIN_V1":
				case "ru.pelraro.auth.sdk.OAUTH_LOGIN_V2":
					OAuthParams oAuthParams = getOAuthParams();
					return new OAuthWebviewDialog(BaseSdkAuthActivity.this, oAuthParams);
			}
		}
		throw new IllegalArgumentException("Wrong action");
	}

	protected String getLoginHint() {
		// Null when the caller sent no login extra.
		return getIntent().getStringExtra("ru.pelraro.auth.sdk.EXTRA_LOGIN");
	}

	protected String getUserAgent() {
		// Overridable; openOAuthLogin sets whatever this returns on the OAuth dialog.
		return WebSettings.getDefaultUserAgent(this);
	}

	@Override
	public void openOAuthLogin(final @Nullable Account account) {
		log.i("MailRuAuthSDK", "starting OAuth WebView with cookie");
		OAuthWebviewDialog dialog = createOAuthDialog();
		dialog.setUserAgent(getUserAgent());
		// With no account the dialog opens without a prefilled login.
		if (account != null) {
			dialog.setLogin(account.name);
		}
		dialog.show();
	}

	@Override
	public void showAccountPicker(List<Account> accounts) {
		showAccountSelection(accounts);
	}

	@Override
	public void onAuthResult(int resultCode, @Nullable Intent data) {
		finishWithResult(resultCode, data);
	}

	@Override
	public void onAccountSelected(@NonNull Account account) {
		presenter.onAccountSelected(account);
	}

	@Override
	public void showWebViewUpdateDialog() {
		Locator.from(this).locate(WebViewUpdateDialogCreator.class).show(this);
	}

	@Override
	public void onShowWebViewUpdateDialog() {
		showWebViewUpdateDialog();
	}

	@Override
	public void showProgress() {
		progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideProgress() {
		progressView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void finishWithResult(int resultCode, Intent resultData) {
		try {
			// Cookie removal comes first, so web session cookies do not outlive the flow. If the
			// web view layer fails here, the update dialog is shown, but the result is still
			// recorded and the activity still finishes.
			CookieManager.getInstance().removeAllCookie();
		} catch (RuntimeException e) {
			log.e("Web view init error on finish with result", e);
			showWebViewUpdateDialog();
		}
		log.d("MailRuAuthSDK", "activity result " + resultCode);
		analytics.mrSdkAuth(mapResultCode(resultCode));
		setResult(resultCode, resultData);
		finish();
	}

	@Override
	public void onSelectionCancelled() {
		finishWithResult(Activity.RESULT_CANCELED, null);
	}

	@Override
	public void close() {
		finishWithResult(Activity.RESULT_CANCELED, null);
	}

	/**
	 * The web view could not be set up for the login page: the user is offered the web view
	 * update.
	 */
	@Override
	public void showError() {
		showWebViewUpdateDialog();
	}

	@Override
	public void onAuthError() {
		// Code 1 is logged as "error" by mapResultCode.
		finishWithResult(1, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is ignored; whatever result comes back becomes this activity's own
		// result.
		finishWithResult(resultCode, data);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so both calls precede
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// Must precede getOAuthParams, whose fallback reads the SDK singleton.
		MailRuAuthSdk.initialize(this);
		// Built before the presenter, so a showProgress call from the presenter finds the view.
		progressView = createProgressView();
		this.presenter = createPresenter(getOAuthParams());
		setContentView(progressView);
		// The calling activity is non-null only for a start with startActivityForResult. Otherwise
		// the flow ends at once with code 1 and the presenter is never attached.
		ComponentName callingActivity = getCallingActivity();
		if (callingActivity != null) {
			presenter.onAttach(callingActivity.getPackageName());
		} else {
			onAuthError();
		}
	}

	@Override
	protected void onDestroy() {
		// Runs unconditionally, so the presenter must exist even when onCreate ended with an auth
		// error.
		presenter.onDetach();
		super.onDestroy();
	}
}
