/*
 * Base activity for screens built around a WebView and a presenter. onCreate inflates the layout,
 * has the subclass build an interactor on the WebView and then a presenter from it and the account
 * login, initializes and starts that presenter, and only then wires file choosing, toolbar and
 * status bar. A RuntimeException anywhere in that chain is logged and turns into saving the
 * main-screen deeplink and finishing. Afterwards the activity serves as the presenter's View, and
 * finish reports to the presenter before closing.
 */
package ru.pelraro.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.my.mail.R;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.deeplink.InternalDeeplinkNavigation;
import ru.pelraro.ui.AccessActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.webview.attach.WebViewFileChooserDelegate;
import ru.pelraro.ui.view.pulltorefresh.IndeterminateProgressBar;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "AbstractAuthorizedWebViewActivity", logLevel = Level.D)
public abstract class AbstractAuthorizedWebViewActivity<P extends AuthorizedWebViewPresenter, I extends WebViewInteractor>
		extends AccessActivity
		implements AuthorizedWebViewPresenter.View {

    private static final Log log = Log.getLog(AbstractAuthorizedWebViewActivity.class);

	private WebView webView;
	protected P presenter;
	private IndeterminateProgressBar progressBar;

	private WebViewFileChooserDelegate fileChooserDelegate;


	/**
	 * Posts finish to a handler on the current thread, so it runs on a later pass of the message
	 * loop instead of inside the caller.
	 */
	private void finishDeferred() {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	/**
	 * A non-empty account_login extra wins; otherwise the login of the current mailbox profile is
	 * used, or null when there is no profile.
	 */
	@Nullable
	private String getAccountLogin() {
		String accountLoginFromIntent = getIntent().getStringExtra("account_login");
		if (!TextUtils.isEmpty(accountLoginFromIntent)) {
			return accountLoginFromIntent;
		} else {
			MailboxProfile mailboxProfile = ((MailApplication) getApplication()).getMailboxContext().getProfile();
			return mailboxProfile != null ? mailboxProfile.getLogin() : null;
		}
	}

	private void configureStatusBar() {
		StatusBarConfigurator.configure(this);
	}

	/**
	 * Reads the enabled flag of the web view section of the app configuration on every call.
	 */
	protected boolean isFeatureEnabled() {
		return ConfigurationRepository.from(getApplicationContext())
				.getConfiguration()
				.getWebViewConfig()
				.isEnabled();
	}

	private void navigateToDeeplinkAndFinish() {
		getDeeplinkInteractor().saveDeeplink(InternalDeeplinkNavigation.MAIN_SCREEN);
		finish();
	}

	@Override
	public void showNotAuthorized(String userLogin) {
		Toast.makeText(this, getString(R.string.error_you_not_authorizes, userLogin), Toast.LENGTH_LONG).show();
		finishDeferred();
	}

	@Override
	public void setLoading(boolean isLoading) {
		// Showing needs both loading and the enabled flag; hiding ignores the flag, and loading
		// with the flag off changes nothing.
		if (isLoading && isFeatureEnabled()) {
			progressBar.setVisibility(android.view.View.VISIBLE);
			progressBar.setRunning(true);
		} else if (!isLoading) {
			progressBar.setVisibility(android.view.View.GONE);
			progressBar.setRunning(false);
		}
	}

	@Override
	protected void handleRequestResult(RequestCode requestCode, int resultCode, Intent data) {
		super.handleRequestResult(requestCode, resultCode, data);
		// Every request result also reaches the file chooser delegate, after the base handling.
		fileChooserDelegate.onRequestResult(requestCode, resultCode, data);
	}

	@NonNull
	protected abstract P createPresenter(@NonNull Context context, @NonNull I interactor, String login);

	@NonNull
	protected abstract I createInteractor(WebView webView);

	@Override
	public void showError(int message) {
		Toast.makeText(this, getString(message), Toast.LENGTH_LONG).show();
	}

	protected int getLayoutResId() {
		return R.layout.web_view_activity;
	}

	protected P getPresenter() {
		return presenter;
	}

	protected String getUrlExtra() {
		return getIntent().getStringExtra("extra_url");
	}

	public WebView getWebView() {
		return webView;
	}

	protected ThemeToolbarConfiguration createToolbarConfiguration() {
		return null;
	}

	protected void setupToolbar() {
		CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
		// The title stays empty until showTitle sets one.
		getSupportActionBar().setTitle("");
		ToolbarConfigurator configurator = new ToolbarConfigurator();
        // The configurator receives createToolbarConfiguration's result, null unless a subclass
        // overrides it, and the resulting up icon becomes the home indicator.
        ToolbarManager toolbarManager = configurator.configure(this, toolbar, createToolbarConfiguration());
        getSupportActionBar().setHomeAsUpIndicator(toolbarManager.getConfiguration().getUpIcon());
    }

	protected void goBack() {
		onBackPressed();
	}

	protected boolean shouldChangeAccount() {
		return getIntent().getBooleanExtra("extra_change_account", false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(getLayoutResId());
			progressBar = (IndeterminateProgressBar) findViewById(com.vk.qr.R.id.progress);
			webView = (WebView) findViewById(R.id.authorized_web_view);
			I webViewInteractor = createInteractor(webView);
			// The presenter needs the interactor, so createInteractor runs first, on the WebView
			// found in the inflated layout.
			presenter = createPresenter(this, webViewInteractor, getAccountLogin());
			presenter.initialize();
			// Built after initialize because it takes the presenter's attach receiver;
			// onShowFileChooser and handleRequestResult both route through it.
			fileChooserDelegate = new WebViewFileChooserDelegate(presenter.getAttachReceiver(), this);
			presenter.onStart();
			setupToolbar();
			configureStatusBar();
			overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
		} catch (RuntimeException e) {
            log.e("Web view init error", e);
			navigateToDeeplinkAndFinish();
		}
	}

	@Override
	public void close() {
		finish();
    }

	@Override
	public void openIntent(Intent intent) {
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				goBack();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void finish() {
		// The presenter is null when finish comes from the catch in onCreate before
		// createPresenter returned.
		P presenter = getPresenter();
        if (presenter != null) {
			presenter.onFinish();
		}
		super.finish();
	}


	@Override
	public void openDeeplinkAndFinish() {
		navigateToDeeplinkAndFinish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each pause sets the transition to no enter animation and the close-exit animation.
		overridePendingTransition(0, R.anim.activity_close_exit);
	}

	@Override
	public void showTitle(String url) {
		getSupportActionBar().setTitle(url);
	}


	@Override
	public boolean onShowFileChooser(WebChromeClient.FileChooserParams fileChooserParams) {
		return fileChooserDelegate.showFileChooser(this, fileChooserParams);
	}
}
