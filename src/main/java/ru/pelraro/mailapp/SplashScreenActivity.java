/*
 * Decides which screen follows app launch and drives account sign-in before handing off to the
 * mailbox UI. On a fresh start, onCreate registers a configuration listener; once configuration
 * loads, it runs PostResumeAccessEvent, which hides the progress views and posts delayedStartTask
 * after the splash delay. That task calls proceedToNextStep, which branches on the intent action,
 * intent extras and the stored mailbox profiles. Depending on the branch, it starts restore-auth,
 * a login check, an account add, a credentials update, or an account switch, or it goes to the
 * main screen. The main screen is reached through an optional splash interstitial and a consent
 * gate, after which the activity finishes. The fields login, canResume and postResumeAccessed
 * carry state between these asynchronous callbacks.
 */
package ru.pelraro.mailapp;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.my.mail.R;
import com.my.tracker.MyTracker;

import dagger.hilt.android.AndroidEntryPoint;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.inject.Inject;

import kotlin.Unit;

import org.apache.commons.collections4.CollectionUtils;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.AppSizeAnalyticsCommand;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.cmd.database.ClearMailContentCmd;
import ru.pelraro.data.cmd.database.DatabaseCommandGroup;
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.deviceinfo.ClientInformation;
import ru.pelraro.deviceinfo.DeviceInfo;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.SetAccountEvent;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.restoreauth.ReturnParams;
import ru.pelraro.logic.sync.AccountManagerCallbackHandler;
import ru.pelraro.logic.sync.UpdateMailToMyselfShortcut;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.ErrorInAccountsDialog;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.fragments.mailbox.InterstitialsFragment;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.SetUpGoogleMobileAds;
import ru.pelraro.util.analytics.Distributors;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator;
import ru.pelraro.widget.AppWidgetHelper;

@LogConfig(logLevel = Level.D, logTag = "SplashScreenActivity")
@AndroidEntryPoint
public class SplashScreenActivity extends Hilt_SplashScreenActivity implements InterstitialsFragment.OnResumeAppListener, ErrorInAccountsDialog.Callback {

	private static final Log LOG = Log.getLog(SplashScreenActivity.class);
	/**
	 * Bound to the main looper so delayedStartTask runs on the UI thread; onDestroy removes the
	 * task from this handler so it cannot fire after destruction.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Stays null until fragmentCallbacks sees an InterstitialsFragment attach; showInterstitials
	 * dereferences it, so it must only be called from that callback.
	 */
	private InterstitialsFragment interstitialsFragment;
	private AccountManagerWrapper mAccountManager;
	/**
	 * Set from the "account_login" extra (lowercased) or from a successful credentials update;
	 * continueLogin uses it to select a profile, and a null value means no specific login was
	 * requested.
	 */
	private String login;
	@Inject
	ConsentManager consentManager;
	/**
	 * Starts false; the first onReturnToApp call, or showInterstitials, turns it on, and only
	 * later onReturnToApp calls run the auth post-resume access.
	 */
	private boolean canResume = false;
	private DeviceInfo deviceInfo;

	/**
	 * Registered by showSplashAd before the interstitial is shown so the attach is not missed. The
	 * null check plus unregistering makes only the first InterstitialsFragment attach count.
	 */
	private FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
		@Override
		public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
			super.onFragmentAttached(fm, f, context);
			if (interstitialsFragment == null && f instanceof InterstitialsFragment) {
				interstitialsFragment = (InterstitialsFragment) f;
				showInterstitials();
				getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
			}
		}
	};
	/**
	 * Becomes true after delayedStartTask has run and is saved in instance state. When restored as
	 * true, onCreate skips the configuration listener, and proceedToNextStep skips the logout and
	 * add-account branches.
	 */
	private boolean postResumeAccessed;
	private CommonDataManager dataManager;

	/**
	 * The flag is set after proceedToNextStep returns, so every branch checked during this first
	 * run still sees postResumeAccessed as false.
	 */
	private final Runnable delayedStartTask = new Runnable() {
		@Override
		public void run() {
			proceedToNextStep();
			postResumeAccessed = true;
		}
	};

	/**
	 * Handed to every addAccount call made by startAccountAdd.
	 */
	final AccountManagerCallback<Bundle> addAccountCallback = new SplashAccountCallback(this);

	/**
	 * Used by startAuthForLogin. Failure or network error closes the splash. Success stores the
	 * returned login and re-enters continueLogin, which now either finds a matching profile or
	 * starts another credentials update.
	 */
	final AccountManagerCallback<Bundle> updateCredentialsCallback = new AccountManagerCallback<Bundle>() {
		@Override
		public void run(AccountManagerFuture<Bundle> future) {
			new AccountManagerCallbackHandler(future) {
				@Override
				public void onFailure() {
					LOG.d("mUpdateCredentialsCallback onAuthFail()");
					SplashScreenActivity.this.finish();
				}

				@Override
				public void onError() {
					LOG.d("mUpdateCredentialsCallback onNetworkException()");
					SplashScreenActivity.this.finish();
				}

				@Override
				public void onAccountReceived(String login) {
					LOG.d("mUpdateCredentialsCallback onSuccess");
					SplashScreenActivity.this.login = login;
					continueLogin();
				}
			};
		}
	};
	/**
	 * Checks run in a fixed order and the first match wins: accounts out of sync, restore params,
	 * check_access, logout, a current profile, other valid profiles, then adding a new account.
	 * For example, a logout intent with extra "User@Mail" sets login to "user@mail" and requests
	 * an account add for it.
	 */
	private void proceedToNextStep() {
		String newLogin = getIntent().getStringExtra("account_login");
		// Only overrides login when the extra is present, so a login set earlier by the
		// credentials callback is kept otherwise.
		if (newLogin != null) {
			this.login = newLogin.toLowerCase();
		}
		LOG.d("Using extra login: " + this.login);
		LOG.d("Sending distributors...");
		sendDistributors();

		if (!dataManager.isAllAccountsInAccountManager()) {
			LOG.d("Not all accounts are synced with AccountManager. Showing ErrorInAccountsDialog...");
			// commitAllowingStateLoss avoids an exception when this runs from the delayed task
			// after instance state was saved; the dialog reports back through onRestartRequested.
			getSupportFragmentManager().beginTransaction().add(new ErrorInAccountsDialog(), "tag_no_accounts_dialog").commitAllowingStateLoss();
			return;
		}

		// May be null; it is dereferenced only inside the hasProfile branch.
		final MailboxProfile currentProfile = dataManager.getCurrentContext().getProfile();
		LOG.d("Using profile " + currentProfile);
		LOG.d("Using action " + getIntent().getAction());
		if (hasRestoreParams()) {
			startRestoreAuthFlow();
		} else if (TextUtils.equals("check_access", getIntent().getAction())) {
			// This local shadows the field and passes the raw extra, not the lowercased copy.
			final String login = getIntent().getStringExtra("account_login");
			final CheckAccessEvent event = new CheckAccessEvent(createAccessHolder(), login);
			runAccessEvent(event);
		} else if ("ru.pelraro.mailapp.ACTION_LOGOUT".equals(getIntent().getAction()) && !postResumeAccessed) {
			final String serviceType = getIntent().getStringExtra("EMAIL_SERVICE_TYPE");
			LOG.d(String.format("Requesting account add with login: %s, and service type %s", login, serviceType));
			requestAccountAdd(login, serviceType);
		} else if (hasProfile()) {
			if (isUnauthorized(currentProfile.getLogin())) {
				LOG.d("Profile exists but not authorized");
				// For an unauthorized current profile, another valid profile is preferred;
				// otherwise SwitchAccountEvent lets the user sign in again or add a new account.
				if (hasMoreValidProfiles()) {
					LOG.d("Setting next account...");
					setNextAccount();
				} else {
					LOG.d("No more valid accounts. Switching to next account...");
					setAccountEventState(new SwitchAccountEvent(this, currentProfile));
				}
			} else {
				LOG.d("Profile exists and authorized. Loading accounts...");
				// A WebView init failure only shows the update dialog; login continues either way.
				try {
					dataManager.initWebView();
				} catch (RuntimeException e) {
					LOG.e("Web view init error on post post resume", e);
					showWebViewUpdateDialog();
				}
				continueLogin();
			}
		} else if (hasMoreValidProfiles()) {
			LOG.d("Profile not exists but others are. Switching to next...");
			setNextAccount();
		} else if (!postResumeAccessed) {
			LOG.d("No accounts exists at all. Requesting next account...");
			addNewAccount();
			PerformanceMonitor.from(getApplicationContext()).getStartupTimer().stop();
		}
	}

	private void showWebViewUpdateDialog() {
		final WebViewUpdateDialogCreator dialogCreator = Locator.from(this).locate(WebViewUpdateDialogCreator.class);
		dialogCreator.show(this);
	}

	/**
	 * Holds the activity weakly so a pending configuration load does not keep a destroyed activity
	 * alive. The listener removes itself once the configuration is loaded, whether or not it runs
	 * the event.
	 */
	private static class CheckLoadActualConfigurationListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
		/**
		 * The activity is held weakly while the application context is held strongly, so the
		 * listener can still remove itself after the activity is collected.
		 */
		private final WeakReference<SplashScreenActivity> activityRef;
		private final Context appContext;

		private CheckLoadActualConfigurationListener(SplashScreenActivity activity) {
			this.activityRef = new WeakReference<>(activity);
			this.appContext = activity.getApplicationContext();
		}

		@Override
		public void onActualConfigurationLoaded() {
			final SplashScreenActivity activity = activityRef.get();
			// Skips the event when the activity is gone or finishing; the listener is removed in
			// both cases.
			if (activity != null && !activity.isFinishing()) {
				final PostResumeAccessEvent event = new PostResumeAccessEvent(activity.createAccessHolder());
				activity.runAccessEvent(event);
			}
			InitConfigurationRepoManager.getInstance(appContext).removeListener(this);
		}
	}

	private void addNewAccount() {
		startAccountAdd(null);
	}

	private void startAccountAdd(Bundle bundle) {
		// Passing this activity lets the account manager start its own UI; a null bundle gives a
		// plain add, and the transition is disabled so no animation shows between screens.
		mAccountManager.addAccount("com.my.mail", "ru.pelraro", null, bundle, this, addAccountCallback, null);
		overridePendingTransition(0, 0);
	}

	/**
	 * Packs the login, the existing-account flag set to true, and the service type as add-account
	 * options.
	 */
	private void requestAccountAdd(String login, String serviceType) {
		Bundle bundle = new Bundle();
		bundle.putString("add_account_login", login);
		bundle.putBoolean("is_login_existing_account", true);
		bundle.putString("EMAIL_SERVICE_TYPE", serviceType);
		startAccountAdd(bundle);
	}

	/**
	 * Reports the restore flow to analytics, then starts an add-account whose options carry the
	 * return params; buildRestoreParams yields null when no params are parsed, giving a plain add.
	 */
	private void startRestoreAuthFlow() {
		final ReturnParams params = ReturnParams.fromIntent(getIntent());
		MailAppDependencies.analytics(this)
				.sendRestoreAuthFlowAnalytic(ReturnParams.resolveName(params),
						ReturnParams.resolveIsRestore(params), ReturnParams.resolveHasAccounts(params));
		startAccountAdd(buildRestoreParams(params));
	}

	private void startAuthForLogin(String loginExtra) {
		// A null or empty extra falls back to the login field.
		String accountLogin = TextUtils.isEmpty(loginExtra) ? login : loginExtra;
		Account account = new Account(accountLogin, "com.my.mail");
		final Bundle bundle = new Bundle();
		final Pattern pattern = ConfigurationRepository.from(this).getConfiguration().getExistingAccountPattern();
		// The options bundle carries the existing-account pattern from the current configuration;
		// the result goes to updateCredentialsCallback.
		new Authenticator.OAuthSuppressSetterGetter(bundle).setPattern(pattern);
		mAccountManager.updateCredentials(account, "ru.pelraro", bundle, this, updateCredentialsCallback, null);
		overridePendingTransition(0, 0);
	}

	private void sendAppSizeAnalytics() {
		dataManager.executeCommandWithCallback(new AppSizeAnalyticsCommand(getApplicationContext()), null);
	}

	/**
	 * Sends the partner build event once per install: markDistributor writes the key, and later
	 * launches only check that the key is present, not its value.
	 */
	private void sendDistributors() {
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		if (!sharedPreferences.contains("distributor_key")) {
			markDistributor(sharedPreferences);
		}
	}

	public void markDistributor(SharedPreferences sharedPreferences) {
		sharedPreferences.edit().putString("distributor_key", "yes").apply();
		MailAppDependencies.analytics(this).partnerBuildEvent("google", getFirstDistributor().toString());
	}

	/**
	 * Writes app_first_launch as false so isFirstLaunch returns false on later launches; apply
	 * saves asynchronously.
	 */
	private void sendAppInstallAnalytics() {
		PreferenceManager
				.getDefaultSharedPreferences(this)
				.edit()
				.putBoolean("app_first_launch", false)
				.apply();
		MailAppDependencies.analytics(this).appInstall(getAppVersion(), getPlatform(), getOsVersion(), getLanguage(), getDeviceName(), getRegion());
	}

	private void saveFirstUsage(Boolean bool) {
		PreferenceManager
				.getDefaultSharedPreferences(this)
				.edit()
				.putBoolean("app_first_usage", bool)
				.apply();
	}

	/**
	 * The first call only arms canResume; later calls run auth post-resume access when the
	 * activity is ready. After showInterstitials has armed the flag, the interstitial's first
	 * return goes straight to access.
	 */
	@Override
	public void onReturnToApp() {
		if (canResume) {
			if (isReadyForAccess(this)) {
				runAuthPostResumeAccess();
			}
		} else {
			canResume = true;
		}
	}

	@Override
	public void onPostResumeCompleted() {
		// Replays onReturnToApp only when canResume is already set, so this path never arms the
		// flag by itself.
		super.onPostResumeCompleted();
		if (canResume) {
			onReturnToApp();
		}
	}

	@Override
	protected void applyDefaultBehavior() {
	}

	/**
	 * If either last-value key is missing, both current values (default true) are copied. So with
	 * the avatar key present and the snippets key absent, both last-value keys are rewritten.
	 */
	private void migrateAppearancePrefs() {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		final boolean hasLastValueAvatar = preferences.contains("prefs_key_appearance_avatar_last_value");
		if (!preferences.contains("prefs_key_appearance_snippets_last_value") || !hasLastValueAvatar) {
			final boolean avatar = preferences.getBoolean("prefs_key_appearance_avatar", true);
			preferences.edit().putBoolean("prefs_key_appearance_avatar_last_value", avatar).apply();
			final boolean snippets = preferences.getBoolean("prefs_key_appearance_snippets", true);
			preferences.edit().putBoolean("prefs_key_appearance_snippets_last_value", snippets).apply();
		}
	}

	@Override
	@SuppressLint({"NewApi"})
	protected void onCreate(Bundle savedInstanceState) {
        // Started before the signature check and super.onCreate; it is stopped in
        // startActivityAndFinish or when the no-account branch launches an add.
        PerformanceMonitor.from(getApplicationContext()).getStartupTimer().start();
		// Runs before super.onCreate, so a mismatched signature ends the process before any UI is
		// set up.
		SplashScreenActivity.verifySignature(this);
		LOG.d("SplashScreenActivity onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		dataManager = CommonDataManager.from(getApplicationContext());
		mAccountManager = Authenticator.getAccountManagerWrapper(this);
		// A fresh launch has no saved state, so the flag is false and the listener below is
		// registered.
		postResumeAccessed = savedInstanceState != null && savedInstanceState.getBoolean("extra_post_resume_accessed");
		if (!postResumeAccessed) {
			InitConfigurationRepoManager.getInstance(getApplicationContext()).addListener(new CheckLoadActualConfigurationListener(this));
		}
		dataManager.executeCommandWithCallback(new UpdateMailToMyselfShortcut(this), null);
		deviceInfo = ClientInformation.from(this).getDeviceInfo();
		// White-label and partner builds hide the corporate inscription view.
		if (BuildVariantHelper.isWhiteLabelBuild() || BuildVariantHelper.isPartnerBuild()) {
			hideCorpInscription();
		}
		// The ads SDK is set up with the ad-enabled flag read from the current configuration.
		boolean showAdvertising = ConfigurationRepository.from(this).getConfiguration().getAdConfig().isEnabled();
		SetUpGoogleMobileAds.setUp(getApplicationContext(), showAdvertising);
		// Deep links are only saved here; onNewIntent saves them again for intents delivered to a
		// running instance.
		handleDeeplink(getIntent());
		migrateAppearancePrefs();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(delayedStartTask);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleDeeplink(intent);
	}

	private void handleDeeplink(Intent intent) {
		// A universal link takes precedence; the tracker's deep-link extraction is tried only when
		// none is found.
		Uri universalLink = getUniversalLinkManager().extractFromIntent(intent);
		if (universalLink != null) {
			LOG.d("Universal link returned: " + universalLink);
			getDeeplinkInteractor().saveDeeplink(universalLink);
		} else {
			String deepLink = MyTracker.handleDeeplink(intent);
			if (deepLink != null) {
				LOG.d("MyTracker.handleDeeplink returned: " + deepLink);
				Uri uri = Uri.parse(deepLink);
				getDeeplinkInteractor().saveDeeplink(uri);
			}
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		LOG.d("SplashScreenActivity finish onPostCreate");
		// Read before sendAppInstallAnalytics writes false, so the first launch is still detected.
		final boolean firstAppLaunch = isFirstLaunch(this);
		saveFirstUsage(Boolean.valueOf(firstAppLaunch));
		// App size is sent on a first launch or an upgrade; install analytics and forced
		// notification analytics are sent only on a first launch.
		if (firstAppLaunch || isAppUpgraded(this)) {
			sendAppSizeAnalytics();
			if (firstAppLaunch) {
				Locator.from(this).locate(NotificationAnalyticsManager.class).setForced(true);
				sendAppInstallAnalytics();
			}
		}
	}

	private void hideCorpInscription() {
		final View view = findViewById(R.id.corp_inscription);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	public static boolean isFirstLaunch(@NonNull Context context) {
		return PreferenceManager
				.getDefaultSharedPreferences(context)
				.getBoolean("app_first_launch", true);
	}

	protected boolean isAppUpgraded(@NonNull Context context) {
		// Casts the application context, so the application must be a MailApplication.
		final MailApplication mailApplication = (MailApplication) context.getApplicationContext();
		return mailApplication.getAppUpgraded();
	}

	// Exits the process when the hash of the signing certificate does not match the expected one.
	public static void verifySignature(final Context context) {
		try {
			// Takes String.hashCode of the first signing signature's character form, formats it in
			// base 10, and compares the strings. Any throwable, such as an empty signatures array,
			// is rethrown unchecked.
			final String input = Integer.toString(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toCharsString().hashCode(), 10);
			final String expectedSignature = "-565831522";
			if (!input.equals(expectedSignature)) {
				System.exit(0);
			}
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so a recreated activity keeps the same postResumeAccessed value.
		outState.putBoolean("extra_post_resume_accessed", postResumeAccessed);
	}

	private void showSplashAd() {
		// When interstitials are allowed, the lifecycle callbacks are registered before showing so
		// the attach is caught; otherwise the main screen opens directly.
		if (InterstitialsFragment.isInterstitialAllowed(this)) {
			getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallbacks, false);
			final AdLocation adLocation = AdLocation.withType(AdLocation.Type.SPLASH);
			final InterstitialAdvertisingContentInfo info = new InterstitialAdvertisingContentInfo(adLocation);
			InterstitialsFragment.show(this, info, true);
		} else {
			openMainScreen();
		}
	}

	private boolean hasProfile() {
		return dataManager.getCurrentContext().getProfile() != null;
	}

	/**
	 * Sorts the profile list in place. A profile counts only if it is valid for mAccountManager
	 * and an account satisfies the predicate built from that profile; the current profile itself
	 * can also count.
	 */
	private boolean hasMoreValidProfiles() {
		final List<MailboxProfile> profiles = dataManager.getAllMailboxProfiles();
		Collections.sort(profiles);
		LOG.d("hasMoreValidProfiles() after sort=" + profiles);
		for (MailboxProfile mailboxProfile : profiles) {
			final AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getApplication());
			if (mailboxProfile.isValid(mAccountManager) && hasMatchingAccount(mailboxProfile, accountManager)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Picks the first profile in sorted order that passes isValid, without the account-match check
	 * used by hasMoreValidProfiles. If no profile is valid, it returns without opening a screen.
	 */
	private void setNextAccount() {
		List<MailboxProfile> accounts = dataManager.getAllMailboxProfiles();
		Collections.sort(accounts);
		LOG.d("setNextAccount() accounts after sort() + " + accounts);
		for (int i = 0; i < accounts.size(); i++) {
			final MailboxProfile profile = accounts.get(i);
			if (profile.isValid(mAccountManager)) {
				dataManager.setCurrentProfile(profile);
				LOG.d("setNextAccount() setting next: " + profile.getLogin());
				openMainScreen();
				break;
			}
		}
	}

	private void runAuthPostResumeAccess() {
		final AuthPostResumeAccessEvent postResumeAccessEvent = new AuthPostResumeAccessEvent(createAccessHolder());
		runAccessEvent(postResumeAccessEvent);
	}

	private void openMainScreen() {
		openMainApp(false);
	}

	/**
	 * The target is the portal activity when the portal is enabled, otherwise the slide-stack
	 * activity. A non-empty app id extra is copied over, and b adds first_login. The start waits
	 * until consent is ready, then goes through SplashIntentInvoker.
	 */
	private void openMainApp(boolean b) {
		final String applicationFromIcon = getIntent().getStringExtra("open_app_id_extra");
		Intent intent;
		if (Locator.locate(this, PortalManager.class).isPortalEnabled()) {
			intent = new Intent(SplashScreenActivity.this, MailPortalActivity.class);
			if (!TextUtils.isEmpty(applicationFromIcon)) {
				intent.putExtra("open_app_id_extra", applicationFromIcon);
			}
		} else {
			intent = new Intent(SplashScreenActivity.this, SlideStackActivity.class);
			if (!TextUtils.isEmpty(applicationFromIcon)) {
				intent.putExtra("open_app_id_extra", applicationFromIcon);
			}
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (b) {
			intent.putExtra("first_login", true);
		}
		consentManager.runWhenConsentReady(new SplashIntentInvoker(this, intent));
	}

	private static boolean accountMatchesProfile(MailboxProfile mp, Account account) {
		// Exact, case-sensitive comparison of the account name with the profile login.
		return account.name.equals(mp.getLogin());
	}

	public static boolean matchesProfile(MailboxProfile profile, Account account) {
		return accountMatchesProfile(profile, account);
	}

	/**
	 * Static bridges let SplashIntentInvoker and SplashAccountCallback reach private
	 * members of this class.
	 */
	public static Unit startMainIntent(SplashScreenActivity activity, Intent intent) {
		return activity.startActivityAndFinish(intent);
	}

	public static void onAddAccountResult(SplashScreenActivity activity, AccountManagerFuture future) {
		activity.handleAddAccountResult(future);
	}

	private void handleAddAccountResult(AccountManagerFuture future) {
		// Failure or network error closes the splash; success ignores the returned login and
		// continues from the current profile in handleAddedAccount.
		new AccountManagerCallbackHandler(future) {
			@Override
			public void onFailure() {
				LOG.d("mAddAc\u0441ountCallback onAuthFail()");
				SplashScreenActivity.this.finish();
			}

			@Override
			public void onError() {
				LOG.d("mAddAc\u0441ountCallback onNetworkException()");
				SplashScreenActivity.this.finish();
			}

			@Override
			public void onAccountReceived(String login) {
				LOG.d("mAddAc\u0441ountCallback onSuccess()");
				handleAddedAccount();
			}
		};
	}

	/**
	 * Returns null in place of a Unit value. The startup timer is stopped after finish so it
	 * covers the whole splash phase.
	 */
	private Unit startActivityAndFinish(Intent intent) {
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
		PerformanceMonitor.from(getApplicationContext()).getStartupTimer().stop();
		return null;
	}

	public static Intent createIntent(final Context context) {
		return new Intent(context, SplashScreenActivity.class);
	}

	/**
	 * The login goes into the extra that proceedToNextStep lowercases; CLEAR_TOP reuses an
	 * existing splash instance in the task if there is one.
	 */
	public static void startLogout(final Context context, final String login) {
		final Intent intent = createIntent(context);
		intent.putExtra("account_login", login);
		intent.setAction("ru.pelraro.mailapp.ACTION_LOGOUT");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Nullable
	private Bundle buildRestoreParams(ReturnParams returnParams) {
		Bundle bundle = null;
		if (returnParams != null) {
			bundle = new Bundle();
			returnParams.appendParamsToStartLoginActivity(bundle);
		}
		return bundle;
	}

	/**
	 * Clears in this order: mail content, caches, the current account, then every system account.
	 * When relaunchNeeded is set, a fresh splash is started and this one finishes. Widgets and
	 * push unregistering still run after that in this same call.
	 */
	@Override
	public void onRestartRequested(boolean relaunchNeeded) {
		clearMailContent();
		dataManager.clearCaches();
		clearCurrentAccount();
		removeAccounts();
		if (relaunchNeeded) {
			relaunchSplash();
			finish();
		}
		AppWidgetHelper.updateAll(this);
		final MailApplication application = (MailApplication) getApplicationContext();
		for (PushMessagesTransport transport : application.getPushComponent().getPushMessagesTransports()) {
			transport.unregister();
		}
		dataManager.unregisterAll();
	}

	private void relaunchSplash() {
		Intent intent = createIntent(SplashScreenActivity.this);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void clearMailContent() {
		// The content wipe runs as a database command group executed through the request arbiter.
		final ClearMailContentCmd clearMailContentCmd = new ClearMailContentCmd(getApplication(), null);
		final DatabaseCommandGroup group = DatabaseCommandGroup.of(clearMailContentCmd);
		group.execute(Locator.locate(this, RequestArbiter.class));
	}

	/**
	 * Arms canResume so the next return from the interstitial runs the auth post-resume access.
	 */
	private void showInterstitials() {
		canResume = true;
		interstitialsFragment.markResumed();
	}

	@Keep
	private String getAppVersion() {
		return deviceInfo.getAppVersion();
	}

	@Keep
	private String getDeviceName() {
		return DeviceInfo.getDeviceName();
	}

	@Keep
	private Distributors.Distributor getFirstDistributor() {
		return Distributors.getFirst(this);
	}

	@Keep
	private String getLanguage() {
		return deviceInfo.getLanguage();
	}

	@Keep
	private String getOsVersion() {
		return deviceInfo.getOsVersion();
	}

	@Keep
	private String getPlatform() {
		return deviceInfo.getOs();
	}

	@Keep
	private String getRegion() {
		return deviceInfo.getCountry();
	}

	/**
	 * Removes every account the wrapper returns, with no callback or handler.
	 */
	private void removeAccounts() {
		for (Account account : mAccountManager.getAccounts()) {
			mAccountManager.removeAccount(account, null, null);
		}
	}

	private void clearCurrentAccount() {
		CurrentAccountUtils.resetCurrentAccount(this);
	}

	private boolean hasMatchingAccount(final MailboxProfile mailboxProfile, final AccountManagerWrapper accountManager) {
		return CollectionUtils.exists(Arrays.asList(accountManager.getAccounts()), new ScrollToAccountRunnable(mailboxProfile));
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// At call sites T is inferred as RuntimeException, so checked throwables pass undeclared;
		// the RuntimeException return type lets callers write throw.
		throw (T) thrown;
	}

	/**
	 * Builds a throwaway profile and context for the requested login. If checkAuthAccess throws,
	 * neither the main screen nor onEventComplete is reached.
	 */
	private static class CheckAccessEvent extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {

		private static final long serialVersionUID = 4238563688110774995L;

		private final String mLogin;

		protected CheckAccessEvent(final AccessFragment accessFragment, final String login) {
			super(accessFragment);
			mLogin = login;
		}

		@NonNull
		@Override
		protected EmptyCallHandler getCallHandler(@NonNull final AccessFragment accessFragment) {
			return new EmptyCallHandler();
		}

		@Override
		public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
			final MailboxProfile profile = new MailboxProfile(mLogin);
			final BaseMailboxContext context = new BaseMailboxContext(profile);
			new AuthAccess(getAppContextOrThrow(), context).checkAuthAccess();
			((SplashScreenActivity) getOwnerOrThrow().getActivity()).openMainScreen();
			onEventComplete();
		}

	}

	static class PostResumeAccessEvent extends AbstractPostResumeEvent {

		private static final long serialVersionUID = 6950053165241164469L;

		protected PostResumeAccessEvent(final AccessFragment accessFragment) {
			super(accessFragment);
		}

		/**
		 * Static entry into runPostResumeActions that rethrows AccessibilityException unchecked.
		 */
		public static void accessWithFragment(final PostResumeAccessEvent accessEvent, @NonNull final AccessFragment fragment) {
			try {
				accessEvent.runPostResumeActions(fragment);
			} catch (Throwable th) {
				throw sneakyThrow(th);
			}
		}

		@Override
		protected ActionBuilderImpl<?> prepareBuilder(final AccessCallBackHolder holder, final CommonDataManager dataManager) {
			// Same builder as the base class but without the authorized-access check, since this
			// event runs before any account is chosen.
			return super.prepareBuilder(holder, dataManager).withoutAuthorizedAccessCheck();
		}

		private void runPostResumeActions(AccessFragment accessFragment) throws AccessibilityException {
			SplashScreenActivity activity = (SplashScreenActivity) accessFragment.getActivity();
			Objects.requireNonNull(activity);
			hideView(activity, R.id.progress_bar);
			hideView(activity, R.id.textView);
			// The delay comes from the splash-delay setting; when it expires, delayedStartTask
			// runs proceedToNextStep.
			activity.handler.postDelayed(activity.delayedStartTask, BaseSettingsActivity.getSplashDelay(activity));
		}

		private void hideView(Activity activity, int id) {
			final View view = activity.findViewById(id);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}

		@NonNull
		@Override
		protected ActionBuilder.AccessAction getAction(final AccessFragment accessFragment) {
			return new PostResumeAction(this, accessFragment);
		}

		@Override
		public boolean onCancelled() {
			return false;
		}

	}

	private boolean hasRestoreParams() {
		return getIntent().hasExtra("proxy_auth_restore_params");
	}

	/**
	 * Sets the first profile whose login equals the field exactly; with a null login nothing
	 * matches and false is returned.
	 */
	private boolean selectProfileByLogin() {
		for (MailboxProfile mailboxProfile : dataManager.getAllMailboxProfiles()) {
			if (mailboxProfile.getLogin().equals(login)) {
				dataManager.setCurrentProfile(mailboxProfile);
				return true;
			}
		}
		return false;
	}

	/**
	 * A null login goes straight to the splash ad. A login with no matching profile starts a
	 * credentials update instead, whose success re-enters here. For example, login "a@b" with no
	 * such profile calls startAuthForLogin("a@b").
	 */
	private void continueLogin() {
		if (login != null && !selectProfileByLogin()) {
			startAuthForLogin(login);
			return;
		}
		showSplashAd();
	}

	/**
	 * Relies on the add-account flow having set the current profile, and uses that profile's login
	 * rather than the callback's.
	 */
	private void handleAddedAccount() {
		final MailboxProfile profile = dataManager.getCurrentContext().getProfile();
		final String newAccountLogin = profile.getLogin();
		final Context context = getApplicationContext();
		final AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
		LOG.d("is Account deleted = " + MailboxProfile.isAccountDeleted(accountManagerWrapper, newAccountLogin));
		if (isUnauthorized(newAccountLogin)) {
			startAuthForLogin(newAccountLogin);
		} else {
			openMainApp(true);
		}
	}

	private boolean isUnauthorized(final String login) {
		// Unauthorized only when the account's user data equals the marker value exactly; missing
		// user data reads as authorized.
		final String userData = Authenticator.getAccountManagerWrapper(getApplication()).getUserData(new Account(login, "com.my.mail"), "key_unauthorized");
		return "value_unauthorized".equals(userData);
	}

	static class AuthPostResumeAccessEvent extends AbstractPostResumeEvent {

		private static final long serialVersionUID = 6950053165241164469L;

		protected AuthPostResumeAccessEvent(final AccessFragment accessFragment) {
			super(accessFragment);
		}

		/**
		 * Static entry that opens the main screen, rethrowing AccessibilityException unchecked.
		 */
		public static void runAuthAccess(final AccessFragment accessFragment) {
			try {
				openMainAfterAuth(accessFragment);
			} catch (Throwable th) {
				throw sneakyThrow(th);
			}
		}

		private static void openMainAfterAuth(final AccessFragment accessFragment) throws AccessibilityException {
			final SplashScreenActivity activity = (SplashScreenActivity) accessFragment.getActivity();
			Objects.requireNonNull(activity);
			activity.openMainScreen();
		}

		@NonNull
		@Override
		protected ActionBuilder.AccessAction getAction(final AccessFragment accessFragment) {
			// Unlike PostResumeAccessEvent, this keeps the base builder, including its
			// authorized-access check.
			return new AuthPostResumeAction(accessFragment);
		}

		@Override
		public boolean onCancelled() {
			return false;
		}
	}

	private static abstract class AbstractPostResumeEvent extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {

		private static final long serialVersionUID = 8837108892653391093L;

		protected AbstractPostResumeEvent(final AccessFragment accessFragment) {
			super(accessFragment);
		}

		@NonNull
		@Override
		protected EmptyCallHandler getCallHandler(@NonNull final AccessFragment accessFragment) {
			return new EmptyCallHandler();
		}

		@Override
		public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
			final AccessFragment accessFragment = getOwnerOrThrow();
			prepareBuilder(accessCallBackHolder, getDataManagerOrThrow()).doAction(getAction(accessFragment));
			onEventComplete();
		}

		@NonNull
		protected abstract ActionBuilder.AccessAction getAction(final AccessFragment accessFragment);

		@Override
		public boolean onCancelled() {
			return false;
		}

		/**
		 * Subclasses may decorate this builder, as PostResumeAccessEvent does to drop the access
		 * check.
		 */
		protected ActionBuilderImpl<?> prepareBuilder(final AccessCallBackHolder holder, final CommonDataManager dataManager) {
			return new ActionBuilderImpl<>(dataManager.getApplicationContext(), dataManager).withAccessCallBack(holder);
		}

	}

	private static class SwitchAccountEvent extends SetAccountEvent<SplashScreenActivity> {

		private static final long serialVersionUID = -8353169265988414299L;

		/**
		 * The same activity is passed both as owner and as callback target, with the current
		 * profile as the account in question.
		 */
		public SwitchAccountEvent(SplashScreenActivity activity, MailboxProfile accountToDelete) {
			super(activity, activity, accountToDelete);
		}

		@Override
		public void onSignInButtonClick() {
			// Sign-in starts a credentials update for the event's login; cancel starts a fresh
			// account add instead.
			getActivity().startAuthForLogin(getLogin());
		}

		@Override
		public void onCancelButtonClick() {
			getActivity().addNewAccount();
		}
	}
}
