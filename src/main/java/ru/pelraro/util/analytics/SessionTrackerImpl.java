/*
 * Gathers session counters for bytes per traffic category, crashes, user-visible errors and a
 * foreground flag behind a switchable StorageMode. On the first startSession it reports the
 * previous run's persisted counters as a user or background session, then overwrites them with
 * this run's in-memory ones. It also sends one-off startup timings measured from startTime, plus
 * permission, protection and per-mailbox subscription snapshots, and drives time-spent trackers
 * that share a storage registered in Locator. Counter access synchronizes on the instance.
 * onAppBackground needs startTimeSpentTracking, reached through trackForeground, to have run
 * first.
 */
package ru.pelraro.util.analytics;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.timespent.storage.SharedPreferenceTimeSpentTrackerStorage;
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage;
import ru.pelraro.timespent.timer.TimeSpentTimerImpl;
import ru.pelraro.timespent.tracker.ApplicationTimeSpentSessionTracker;
import ru.pelraro.timespent.tracker.PageTimeSpentSessionTracker;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.settings.ProtectionSettingsActivity;
import ru.pelraro.util.CallTimeEvaluator;
import ru.pelraro.util.NetworkStatsHelper;
import ru.pelraro.util.analytics.logger.network.PortalNetworkTracker;
import ru.pelraro.util.analytics.traffic.AppTxRxBucketEvaluator;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SdkUtils;
import ru.pelraro.utils.analytics.SessionTracker;

/**
 * Keeps per-session counters in memory until startSession, after which they persist
 * in SharedPreferences so the previous session can be reported on the next run.
 */
@LogConfig(logTag = "SessionTrackerImpl")
public class SessionTrackerImpl extends SessionTracker {

	private Log log = Log.getLog(SessionTrackerImpl.class);

	@NonNull
	private final Context context;

	private final MailAppAnalytics analytics;

	/**
	 * Replaced once by Preferences in startSession; no code switches it back to memory.
	 */
	private StorageMode storageMode = new StorageMode.InMemory();

	/**
	 * Wall-clock millis that all load-time and elapsed-time values are measured from.
	 */
	private long startTime;

	/**
	 * Set inside getAppCreatedLoadTime, so the app-created event is sent at most once per
	 * instance.
	 */
	private boolean appCreatedSent = false;

	/**
	 * One flag shared by all four onEnteredIn methods, so only the first of them to run sends its
	 * timing event.
	 */
	private boolean enterEventSent = false;
	private PortalNetworkTracker portalNetworkTracker;
	/**
	 * Stays null until startTimeSpentTracking assigns it.
	 */
	private ApplicationTimeSpentSessionTracker timeSpentTracker;

	public SessionTrackerImpl(@NonNull Context context, long startTime, PortalNetworkTracker portalNetworkTracker) {
		this.context = context;
		this.startTime = startTime;
		this.portalNetworkTracker = portalNetworkTracker;
		this.analytics = MailAppDependencies.analytics(context);
		// Done in the constructor so that startTimeSpentTracking and trackAction can later locate
		// the storage.
		registerTimeSpentStorage(context);
	}

	/**
	 * Returns -2 when reporting is disabled in configuration, and -1 below Android 11 or when the
	 * history is empty. Otherwise it returns the reason code of the first entry. With a null
	 * package, pid 0 and max 0, getHistoricalProcessExitReasons returns all recorded exits for the
	 * caller's own package, most recent first.
	 */
	private int getLastExitReason() {
		ConfigurationRepository configurationRepository = ConfigurationRepository.from(context);
		Configuration configuration = configurationRepository.getConfiguration();
		int lastExitReason;

		if (configuration.isLastExitReasonReportEnabled()) {
			if (SdkUtils.isAndroid11OrHigher()) {
				ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				List<ApplicationExitInfo> lastExitReasonList = activityManager.getHistoricalProcessExitReasons(null, 0, 0);
				if (lastExitReasonList.size() > 0) {
					ApplicationExitInfo exitInfo = lastExitReasonList.get(0);
					String lastExitReasonDescription = exitInfo.getDescription();
					lastExitReason = exitInfo.getReason();
					log.d("SDK level is 30 or higher. List of historical process exit reasons is not empty. Sent analytics report on Grafana. " +
							"Last exit reason ID is: " + lastExitReason + ". Last exit reason is: " + lastExitReasonDescription);
				} else {
					lastExitReason = -1;
					log.d("SDK level is 30 or higher. List of historical process exit reasons is empty. Sent default last application exit reason ID in report on Grafana: " + lastExitReason);
				}
			}  else {
				lastExitReason = -1;
				log.d("SDK level is 29 or lower. Sent default last application exit reason ID in report on Grafana: " + lastExitReason);
			}
		} else {
			lastExitReason = -2;
			log.d("Disable report last exit reason ID. Sent default int for disabled report of last application exit reason on Grafana: " + lastExitReason);
		}

		return lastExitReason;
	}

	/**
	 * Buckets the time since startTime with LoadAppTimeEvaluator and marks the created event as
	 * sent as a side effect.
	 */
	private String getAppCreatedLoadTime() {
		long now = now();
		long loadTimeInMillis = now - startTime;
		appCreatedSent = true;
		LoadAppTimeEvaluator bucketEvaluator = new LoadAppTimeEvaluator();
		return bucketEvaluator.getBucket(loadTimeInMillis);
	}

	/**
	 * Unlike the load-time methods, this sets no flag and returns formatted text rather than a
	 * bucket.
	 */
	private String getElapsedTime() {
		long now = now();
		long durationInMillis = now - startTime;
		CallTimeEvaluator evaluator = new CallTimeEvaluator();
		return evaluator.formatMilis(durationInMillis);
	}

	private String getEnterLoadTime() {
		long now = now();
		long loadTimeInMillis = now - startTime;
		enterEventSent = true;
		LoadAppTimeEvaluator bucketEvaluator = new LoadAppTimeEvaluator();
		return bucketEvaluator.getBucket(loadTimeInMillis);
	}

	/**
	 * Any non-zero value counts, including negatives. The network rx/tx values come from
	 * NetworkStatsHelper rather than storage, so device traffic alone can make this true.
	 */
	private boolean hasSessionData() {
		return getApiTx() != 0 || getApiTxSend() != 0 || getApiRx() != 0 || getNetworkRx() != 0 ||
				getNetworkTx() != 0 || getAdSlotTx() != 0 || getAdSlotRx() != 0 || getAdLinkRx() != 0 ||
				getAdLinkTx() != 0 || getAppCrashed() != 0 || getErrorsSeenByUser() != 0;
	}

	private void registerTimeSpentStorage(@NonNull Context context) {
		SharedPreferenceTimeSpentTrackerStorage timeSpentTrackerStorage = new SharedPreferenceTimeSpentTrackerStorage(context.getApplicationContext());
		Locator.from(context).register(TimeSpentTrackerStorage.class, timeSpentTrackerStorage);
	}

	/**
	 * Counts go through BucketEvaluator, per-category bytes through TxRxBucketEvaluator, and
	 * device traffic through AppTxRxBucketEvaluator. The argument order must match the analytics
	 * method's parameter order.
	 */
	private void sendBackgroundSessionAnalytics() {
		BucketEvaluator bucketEvaluator = new BucketEvaluator();
		TxRxBucketEvaluator txRxBucketEvaluator = new TxRxBucketEvaluator();
		AppTxRxBucketEvaluator appTxRxBucketEvaluator = new AppTxRxBucketEvaluator();
		analytics.sendBackgroundSessionEventAnalytics(
				bucketEvaluator.evaluate(getErrorsSeenByUser()),
				bucketEvaluator.evaluate(getAppCrashed()),
				txRxBucketEvaluator.evaluate(getApiRx()),
				txRxBucketEvaluator.evaluate(getApiTx()),
				txRxBucketEvaluator.evaluate(getApiTxSend()),
				txRxBucketEvaluator.evaluate(getAdSlotRx()),
				txRxBucketEvaluator.evaluate(getAdSlotTx()),
				txRxBucketEvaluator.evaluate(getAdLinkRx()),
				txRxBucketEvaluator.evaluate(getAdLinkTx()),
				appTxRxBucketEvaluator.evaluate(getNetworkRx()),
				appTxRxBucketEvaluator.evaluate(getNetworkTx()),
				getLastExitReason());
	}

	/**
	 * Sends one granted/denied flag per permission, in this fixed order.
	 */
	private void sendPermissionsAnalytics() {
		analytics.sendPermissionsAnalytic(
				Permission.WRITE_EXTERNAL_STORAGE.isGranted(context),
				Permission.READ_MEDIA_IMAGES.isGranted(context),
				Permission.READ_MEDIA_VIDEO.isGranted(context),
				Permission.CAMERA.isGranted(context),
				Permission.RECORD_AUDIO.isGranted(context));
	}

	private void sendProtectionType() {
		String type = ProtectionSettingsActivity.getProtectionType(context);
		analytics.sendProtectionType(type);
	}

	/**
	 * Sends one event per mailbox profile with that login's subscription setting; no profiles
	 * means no events.
	 */
	private void sendSubscriptionAnalytics() {
		CommonDataManager manager = CommonDataManager.getInstance(context);
		List<MailboxProfile> profiles = manager.getAllMailboxProfiles();
		for (int i = 0; i < profiles.size(); i++) {
			MailboxProfile it = profiles.get(i);
			String login = it.getLogin();
			boolean enabledLikes = BaseSettingsActivity.isSubscriptionEnabled(context, login);
			analytics.sendSubscriptAnalytic(login, enabledLikes);
		}
	}

	/**
	 * Same buckets and order as the background report, but used when the previous session had
	 * was_in_ui set.
	 */
	private void sendUserSessionAnalytics() {
		BucketEvaluator bucketEvaluator = new BucketEvaluator();
		TxRxBucketEvaluator txRxBucketEvaluator = new TxRxBucketEvaluator();
		AppTxRxBucketEvaluator appTxRxBucketEvaluator = new AppTxRxBucketEvaluator();
		analytics.sendUserSessionEventAnalytics(
				bucketEvaluator.evaluate(getErrorsSeenByUser()),
				bucketEvaluator.evaluate(getAppCrashed()),
				txRxBucketEvaluator.evaluate(getApiRx()),
				txRxBucketEvaluator.evaluate(getApiTx()),
				txRxBucketEvaluator.evaluate(getApiTxSend()),
				txRxBucketEvaluator.evaluate(getAdSlotRx()),
				txRxBucketEvaluator.evaluate(getAdSlotTx()),
				txRxBucketEvaluator.evaluate(getAdLinkRx()),
				txRxBucketEvaluator.evaluate(getAdLinkTx()),
				appTxRxBucketEvaluator.evaluate(getNetworkRx()),
				appTxRxBucketEvaluator.evaluate(getNetworkTx()),
				getLastExitReason());
	}

	/**
	 * Read-modify-write without its own lock, so callers hold the instance monitor. The int sum
	 * wraps past Integer.MAX_VALUE.
	 */
	private void incrementInt(String key, int value) {
		int oldValue = storageMode.getInt(key);
		storageMode.putInt(key, oldValue + value);
	}

	/**
	 * Same pattern as incrementInt for long counters; callers hold the lock.
	 */
	private void incrementLong(String key, long value) {
		long oldValue = storageMode.getLong(key);
		storageMode.putLong(key, oldValue + value);
	}

	private long now() {
		return System.currentTimeMillis();
	}

	/**
	 * Returns 0 when the key was never written. Synchronizing means the read uses whichever
	 * storage mode startSession last installed.
	 */
	public long getAdSlotTx() {
		synchronized (this) {
			return storageMode.getLong("ad_slot_tx");
		}
	}

	public long getApiRx() {
		synchronized (this) {
			return storageMode.getLong("api_rx");
		}
	}

	public long getApiTx() {
		synchronized (this) {
			return storageMode.getLong("api_tx");
		}
	}

	public long getApiTxSend() {
		synchronized (this) {
			return storageMode.getLong("api_tx_send");
		}
	}

	public long getAdLinkRx() {
		synchronized (this) {
			return storageMode.getLong("ad_link_rx");
		}
	}

	public long getAdSlotRx() {
		synchronized (this) {
			return storageMode.getLong("ad_slot_rx");
		}
	}

    /**
     * Throws if startTimeSpentTracking has not yet assigned the tracker.
     */
    @Override
    public void onAppBackground() {
		timeSpentTracker.stop();
    }

    public long getAdLinkTx() {
		synchronized (this) {
			return storageMode.getLong("ad_link_tx");
		}
	}

	public int getAppCrashed() {
		synchronized (this) {
			return storageMode.getInt("app_crashed");
		}
	}

	/**
	 * Builds a new helper on each call. The value is never stored in StorageMode, so copyFrom does
	 * not carry it over.
	 */
	public long getNetworkRx() {
		synchronized (this) {
			NetworkStatsHelper networkStatsHelper = new NetworkStatsHelper(context);
			return networkStatsHelper.computeRxDelta();
		}
	}

	public long getNetworkTx() {
		synchronized (this) {
			NetworkStatsHelper networkStatsHelper = new NetworkStatsHelper(context);
			return networkStatsHelper.computeTxDelta();
		}
	}

	public int getErrorsSeenByUser() {
		synchronized (this) {
			return storageMode.getInt("errors_seen_by_user");
		}
	}

	public boolean wasInUi() {
		synchronized (this) {
			return storageMode.getBoolean("was_in_ui");
		}
	}

	/**
	 * Switches to preferences first, so the crash count is written to disk and can be reported on
	 * the next run. startSession takes the lock itself, so it runs before this block acquires it.
	 */
	@Override
	public void onAppCrashed() {
		startSession();
		synchronized (this) {
			incrementInt("app_crashed", 1);
		}
	}

	/**
	 * The created event is guarded by its flag, but the permission, protection and subscription
	 * snapshots are sent on every call.
	 */
	@Override
	public void trackAppStart() {
		if (!appCreatedSent) {
			String time = getAppCreatedLoadTime();
			analytics.sendOnApplicationCreated(time);
		}
		sendPermissionsAnalytics();
		sendProtectionType();
		sendSubscriptionAnalytics();
	}

	/**
	 * Adds to the running total, so a negative argument reduces it.
	 */
	@Override
	public void addAdLinkRx(long adLinkRx) {
		synchronized (this) {
			incrementLong("ad_link_rx", adLinkRx);
		}
	}

	@Override
	public void addAdSlotRx(long adSlotRx) {
		synchronized (this) {
			incrementLong("ad_slot_rx", adSlotRx);
		}
	}

	@Override
	public void addApiRx(long apiRx) {
		synchronized (this) {
			incrementLong("api_rx", apiRx);
		}
	}

	@Override
	public void addApiTxSend(long apiTxSend) {
		synchronized (this) {
			incrementLong("api_tx_send", apiTxSend);
		}
	}

	@Override
	public void addAdLinkTx(long adLinkTx) {
		synchronized (this) {
			incrementLong("ad_link_tx", adLinkTx);
		}
	}

	@Override
	public void addAdSlotTx(long adSlotTx) {
		synchronized (this) {
			incrementLong("ad_slot_tx", adSlotTx);
		}
	}

	@Override
	public void addApiTx(long apiTx) {
		synchronized (this) {
			incrementLong("api_tx", apiTx);
		}
	}

	/**
	 * Registers the current tracker config in Locator, then builds and starts a new application
	 * tracker, overwriting the field on each call.
	 */
	@Override
	public void startTimeSpentTracking() {
		Locator locator = Locator.from(context);
		TimeSpentTrackerStorage storage = locator.locate(TimeSpentTrackerStorage.class);

		Configuration.TimeSpentTrackerConfig timeSpentTrackerConfig = ConfigurationRepository
				.from(context).getConfiguration().getTimeSpentTrackerConfig();

		locator.register(Configuration.TimeSpentTrackerConfig.class, timeSpentTrackerConfig);

		TimeSpentAnalyticSender analyticSender = new TimeSpentAnalyticSender(context);
		TimeSpentTimerImpl timeSpentTimer = new TimeSpentTimerImpl();
		timeSpentTracker = new ApplicationTimeSpentSessionTracker(
                analyticSender,
                storage,
                timeSpentTimer,
                timeSpentTrackerConfig.getCheckInterval(),
                timeSpentTrackerConfig.getSessionTimeout(),
                timeSpentTrackerConfig.getMinSessionDuration());
        timeSpentTracker.start();
	}

    /**
     * Each call creates and starts a page tracker for the named section without keeping a
     * reference to it.
     */
    @Override
    public void trackAction(String appSectionName) {
        Locator locator = Locator.from(context);
        TimeSpentTrackerStorage storage = locator.locate(TimeSpentTrackerStorage.class);
		PageTimeSpentSessionTracker pageTimeSpentSessionTracker = new PageTimeSpentSessionTracker(
				storage,
				new TimeSpentTimerImpl(),
				appSectionName);
		pageTimeSpentSessionTracker.start();
    }

    /**
     * Only the first call does work; later calls find Preferences already installed and return.
     */
    @Override
	public void startSession() {
		synchronized (this) {
			boolean inMemory = storageMode instanceof StorageMode.InMemory;

			if (inMemory) {
				StorageMode oldMode = storageMode;
				// Switching before the checks makes every getter below read the previous run's
				// persisted values rather than this run's in-memory ones.
				storageMode = new StorageMode.Preferences(context);

				// report the previous session stored in preferences before merging the in-memory counters into it
				if (hasSessionData()) {
					if (wasInUi()) {
						sendUserSessionAnalytics();
						// The flag tells the portal tracker whether the flushed session was a user
						// session (true) or a background one (false).
						portalNetworkTracker.flushSessionData(true);
					} else {
						sendBackgroundSessionAnalytics();
						portalNetworkTracker.flushSessionData(false);
					}
				}
				// Overwrites the persisted keys rather than adding to them, and unset in-memory
				// keys become 0 or false. For example, persisted api_rx 500, already reported
				// above, plus in-memory api_rx 200 leaves api_rx at 200.
				storageMode.copyFrom(oldMode);
			}
		}
	}

	/**
	 * Sends on every call with the time since startTime, unlike the flag-guarded onEnteredIn
	 * events.
	 */
	@Override
	public void trackEnteredActivity(String activityName) {
		String time = getElapsedTime();
		analytics.sendOnEnteredInActivity(time, activityName);
	}

	/**
	 * Sends two values measured from startTime: a load-time bucket and the formatted elapsed time.
	 */
	@Override
	public void onEnteredInLoginActivity() {
		if (!enterEventSent) {
			String time = getEnterLoadTime();
			String elapsedTime = getElapsedTime();
			analytics.sendOnEnteredInLoginActivity(time, elapsedTime);
		}
	}

	@Override
	public void onEnteredInMailPortalActivity() {
		if (!enterEventSent) {
			String time = getEnterLoadTime();
			String elapsedTime = getElapsedTime();
			analytics.sendOnEnteredInMailPortalActivity(time, elapsedTime);
		}
	}

	@Override
	public void onEnteredInReadActivity() {
		if (!enterEventSent) {
			String time = getEnterLoadTime();
			String elapsedTime = getElapsedTime();
			analytics.sendOnEnteredInReadActivity(time, elapsedTime);
		}
        // Runs on every entry into the read activity, even after the timing event has already been
        // sent.
        trackAction("MailApp");
	}

	@Override
	public void onEnteredInSlideStackActivity() {
		if (!enterEventSent) {
			String time = getEnterLoadTime();
			String elapsedTime = getElapsedTime();
			analytics.sendOnEnteredInSlideStackActivity(time, elapsedTime);
		}
	}

	/**
	 * Marks the session as a user session, so the next run reports it through
	 * sendUserSessionAnalytics, then starts a new time-spent tracker.
	 */
	@Override
	public void trackForeground() {
		synchronized (this) {
			storageMode.putBoolean("was_in_ui", true);
		}
		startTimeSpentTracking();
	}

	@Override
	public void onErrorSeenByUser() {
		synchronized (this) {
			incrementInt("errors_seen_by_user", 1);
		}
	}

	/**
	 * In both implementations a key that was never written reads as 0 or false.
	 */
	private interface StorageMode {

		long getLong(String key);

		boolean getBoolean(String key);

		int getInt(String key);

		void putBoolean(String key, boolean value);

		void putInt(String key, int integer);

		void putLong(String key, long value);

		void copyFrom(@NonNull StorageMode old);

		class Preferences implements StorageMode {

			private final SharedPreferences preferences;

			Preferences(@NonNull Context context) {
				// MODE_PRIVATE limits this preferences file to the app.
				preferences = context.getSharedPreferences("session_tracker_prefs", Context.MODE_PRIVATE);
			}

			@Override
			public boolean getBoolean(String key) {
				return preferences.getBoolean(key, false);
			}

			@Override
			public long getLong(String key) {
				return preferences.getLong(key, 0);
			}

			@Override
			public int getInt(String key) {
				return preferences.getInt(key, 0);
			}

			@Override
			public void putBoolean(String key, boolean value) {
				preferences.edit()
						.putBoolean(key, value)
						.apply();
			}

			@Override
			public void putInt(String key, int integer) {
				// Uses commit, which writes synchronously, while the other setters use apply,
				// which writes asynchronously.
				preferences.edit()
						.putInt(key, integer)
						.commit();
			}

			@Override
			public void putLong(String key, long value) {
				preferences.edit()
						.putLong(key, value)
						.apply();
			}

			@Override
			public void copyFrom(@NonNull StorageMode old) {
				// Writes every stored counter in one asynchronous edit. Network rx/tx are not
				// stored, so they are not included.
				preferences.edit()
						.putBoolean("was_in_ui", old.getBoolean("was_in_ui"))
						.putInt("errors_seen_by_user", old.getInt("errors_seen_by_user"))
						.putInt("app_crashed", old.getInt("app_crashed"))
						.putLong("api_rx", old.getLong("api_rx"))
						.putLong("api_tx", old.getLong("api_tx"))
						.putLong("api_tx_send", old.getLong("api_tx_send"))
						.putLong("ad_slot_rx", old.getLong("ad_slot_rx"))
						.putLong("ad_slot_tx", old.getLong("ad_slot_tx"))
						.putLong("ad_link_rx", old.getLong("ad_link_rx"))
						.putLong("ad_link_tx", old.getLong("ad_link_tx"))
						.apply();
			}

		}

		/**
		 * Bundle-backed storage that lives only as long as this instance.
		 */
		class InMemory implements StorageMode {

			private final Bundle bundle = new Bundle();

			@Override
			public boolean getBoolean(String key) {
				return bundle.getBoolean(key, false);
			}

			@Override
			public long getLong(String key) {
				return bundle.getLong(key, 0);
			}

			@Override
			public int getInt(String key) {
				return bundle.getInt(key, 0);
			}

			@Override
			public void putBoolean(String key, boolean value) {
				bundle.putBoolean(key, value);
			}

			@Override
			public void putInt(String key, int integer) {
				bundle.putInt(key, integer);
			}

			@Override
			public void putLong(String key, long value) {
				bundle.putLong(key, value);
			}

			@Override
			public void copyFrom(@NonNull StorageMode old) {
				// Only Preferences can receive a copy; in-memory storage is never a copy target.
				throw new RuntimeException("Should not sync memory with preferences");
			}

		}

	}

	/**
	 * Buckets byte counts into 51200-byte (50 KiB) steps labelled in KiB. For example, 120000
	 * bytes gives key 2 and the label "100-150". Keys above 97, meaning 5017600 bytes or more,
	 * give "> 5 MB", and zero or negative input gives "0".
	 */
	static class TxRxBucketEvaluator implements LogEvaluator<Long> {

		private final static int rx_tx_portion = 50 * 1024;

		@Override
		public String evaluate(Long input) {
			if (input > 0) {
				long key = input / rx_tx_portion;
				if (key > 97) {
					return "> 5 MB";
				}
				key = key * 50;
				return key + "-" + (key + 50);
			}
			return "0";
		}

		@Override
		public boolean abort() {
			// Always false, so this evaluator never signals that a value should be skipped.
			return false;
		}

	}

	/**
	 * Values 1 to 9 are returned as-is, tens and hundreds become ranges, 1000 and above give
	 * "1000+", and zero or below gives "0". For example, 57 gives key 5 and "50-60", and 340 gives
	 * "300-400".
	 */
	public static class BucketEvaluator implements LogEvaluator<Integer> {

		@Override
		public String evaluate(Integer input) {
			if (input > 0) {
				if (input < 10) {
					return input.toString();
				} else if (input < 100) {
					int key = input / 10;
					return key * 10 + "-" + (key + 1) * 10;
				} else if (input < 1000) {
					int key = input / 100;
					return key * 100 + "-" + (key + 1) * 100;
				} else {
					return "1000+";
				}
			} else {
				return "0";
			}
		}

		@Override
		public boolean abort() {
			return false;
		}

	}

}
