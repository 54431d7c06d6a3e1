/*
 * Sends events to MyTracker and supplies it identity data for every account on the device. The
 * constructor reads two config flags, fills tracker params, registers itself for attribution and
 * initializes the tracker. It then watches account changes, either now or after the data manager
 * initializes, and each account deactivation optionally flushes the tracker and refills the
 * params. Events carry the caller's maps merged with this logger's own provider params. A received
 * attribution deep link is unwrapped from its link query parameter when present, then saved.
 */
package ru.pelraro.util.analytics.logger;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.my.mail.R;
import com.my.tracker.MyTracker;
import com.my.tracker.MyTrackerAttribution;
import com.my.tracker.MyTrackerParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.StubRadarEventLogger;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.InitializedDataManager;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.PhoneUtils;

@LogConfig(logTag = "MyTrackerEventLogger")
public class MyTrackerEventLogger extends StubRadarEventLogger implements MyTracker.AttributionListener {

	private static final Log log = Log.getLog(MyTrackerEventLogger.class);

	private final Context context;
	private final boolean flushOnAccountChange;
	private final boolean sendCustomUserIds;
	/**
	 * A separate provider created without defaults, not the one EventLoggerImpl uses;
	 * getParamsProvider lets other code add parameters that reach only this tracker.
	 */
	private final AdditionalAnalyticsParamsProvider paramsProvider = AdditionalAnalyticsParamsProvider.create();

	private final InitializedDataManager.InitDataManagerListener initListener = new InitializedDataManager.InitDataManagerListener() {
		@Override
		public void onDataManagerInitialized() {
			registerAccountsListener(CommonDataManager.getInstance(context));
		}
	};

	public MyTrackerEventLogger(@NotNull Application application, Configuration.MyTrackerConfig trackerConfig) {
		context = application.getApplicationContext();
		flushOnAccountChange = trackerConfig.isTrackerFlushOnAccountSwitchEnabled();
		// When this flag is true, fillTrackerParams skips setCustomUserIds.
		sendCustomUserIds = trackerConfig.isTrackerSetCustomUserIdsCallRemoved();
		// Tracker config and identity params are set before initTracker is called.
		fillTrackerParams(context);
		MyTracker.setDebugMode(false);
		// Registered before initTracker, so the listener is in place from the tracker's start.
		MyTracker.setAttributionListener(this);
		MyTracker.initTracker(context.getResources().getString(R.string.adman_install_tracker_app_id), application);

		CommonDataManager dataManager = CommonDataManager.getInstance(context);
		if (dataManager.isInitialized()) {
			registerAccountsListener(dataManager);
		} else {
			InitializedDataManager.getInstance(application).addListener(initListener);
		}
	}

	private final DataManager.AccountsChangeListener accountsListener = new DataManager.AccountsChangeListener() {
		@Override
		public void onAccountActivated(@NonNull MailboxProfile profile) {

		}

		@Override
		public void onAccountDeactivated(@NonNull MailboxProfile profile) {
			// The flush, if enabled, runs before the params are rebuilt from the accounts that
			// remain.
			if (flushOnAccountChange) {
				MyTracker.flush();
			}
			fillTrackerParams(context);
		}
	};

	public void registerAccountsListener(@NotNull CommonDataManager dataManager) {
		dataManager.addAccountsChangeListener(accountsListener);
	}

	@Override
	public void startSession(Context context) {

	}

	@Override
	public void endSession(Context context) {

	}

	private void fillTrackerParams(@NotNull Context context) {
		AccountManagerWrapper wrapper = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
		Account[] accounts = wrapper.getAccounts();
		// Launch tracking and the vendor package are set on every call, even when there are no
		// accounts.
		MyTracker.getTrackerConfig().setTrackingLaunchEnabled(true).setDefaultVendorAppPackage();
		MyTrackerParams myTrackerParams = MyTracker.getTrackerParams();
		// With no accounts, no identity setter runs, so values from an earlier call stay as they
		// were.
		if (accounts.length == 0) {
			return;
		}
		String[] customUserIds = new String[accounts.length];
		String[] vkIds = new String[accounts.length];
		String[] emails = new String[accounts.length];
		String[] phones = new String[accounts.length];
		String currentLogin = CommonDataManager.getCurrentAccountLogin(context);
		// The arrays run in parallel by account index, and the account name serves as both custom
		// user ID and email. With accounts a and b and current login b, the lists hold both and
		// the single fields come from b. If no name matches the login, the single fields are not
		// set on this call.
		for (int i = 0; i < accounts.length; i++) {
			customUserIds[i] = accounts[i].name;
			vkIds[i] = getVkId(wrapper, accounts[i]);
			emails[i] = accounts[i].name;
			phones[i] = getPhoneNumber(wrapper, accounts[i]);

			if (accounts[i].name.equals(currentLogin)) {
				myTrackerParams
						.setCustomUserId(accounts[i].name)
						.setVkId(getVkId(wrapper, accounts[i]))
						.setEmail(accounts[i].name)
						.setPhone(getPhoneNumber(wrapper, accounts[i]));
			}
		}
		myTrackerParams
			.setVkIds(vkIds)
			.setEmails(emails)
			.setPhones(phones);
		// Only the per-account list of custom user IDs is skipped; the current account's single
		// custom user ID was set above either way.
		if (!sendCustomUserIds) {
			myTrackerParams
				.setCustomUserIds(customUserIds);
		}
	}

	private static String getPhoneNumber(@NotNull AccountManagerWrapper am, Account account) {
		return PhoneUtils.normalizePhoneNumber(am.getUserData(account,
				"phone_number"));
	}

	private static String getVkId(@NotNull AccountManagerWrapper am, Account account) {
		return am.getUserData(account, "vkc_user_id");
	}

	@Override
	public void logEvent(String name, Map<String, String> params) {
		// The caller's params go in as the second argument, with an empty map as the third;
		// mergeParams gives the same result either way round.
		logEvent(name, params, Collections.<String, String>emptyMap());
	}

	@Override
	public void logEvent(String name, Map<String, String> oneTimeEventParams, Map<String, String> params) {
		MyTracker.trackEvent(name, mergeParams(oneTimeEventParams, params));
	}

	@NotNull
	private Map<String, String> mergeParams(Map<String, String> oneTimeEventParams, Map<String, String> params) {
		// Later puts win: third-argument values replace second-argument ones, and provider values
		// replace both. With {a=1}, {a=2} and provider {a=3}, the event sends a=3.
		Map<String, String> tempParams = new HashMap<>(oneTimeEventParams);
		tempParams.putAll(params);
		paramsProvider.fillParams(tempParams);
		return tempParams;
	}

	public AdditionalAnalyticsParamsProvider getParamsProvider() {
		return paramsProvider;
	}

	@Override
    public void onReceiveAttribution(@NotNull MyTrackerAttribution myTrackerAttribution) {
	    DeeplinkInteractor deeplinkInteractor = Locator.locate(context, DeeplinkInteractor.class);
        String deeplink = myTrackerAttribution.getDeeplink();
		log.d("Postponed deeplink was received: " + deeplink);
		Uri uri = Uri.parse(deeplink);
		// When a link query parameter exists, UniversalLinkManager parses its value and the result
		// replaces the outer URI; otherwise the outer URI is saved as received.
		String nestedUri = uri.getQueryParameter("link");
        if (nestedUri != null) {
            uri = Locator.from(context).locate(UniversalLinkManager.class).parseLink(nestedUri);
        }
        deeplinkInteractor.saveDeeplink(uri);
    }
}
