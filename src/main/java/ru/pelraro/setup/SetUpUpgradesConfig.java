/*
 * A background setup step that asks a preferences-based checker whether an upgrade is needed. If
 * so, it marks the application as upgraded, runs a series of reset and notification actions, and
 * stores the version and time in default shared preferences. runInBackground stores the
 * application and checker in fields that the private helpers read, so those helpers must run only
 * after it.
 */
package ru.pelraro.setup;

import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.OAuthTransitionManager;
import ru.pelraro.logic.appupdates.BaseAppUpdateManager;
import ru.pelraro.ui.dialogs.RateTheAppDialog;
import ru.pelraro.ui.fragments.ShowCounters;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.readmail.ReadActivity;
import ru.pelraro.util.ApplicationUpgradeChecker;
import ru.pelraro.util.PreferencesChecker;

class SetUpUpgradesConfig extends SetUpAsync {

	private MailApplication application;
	private ApplicationUpgradeChecker upgradeChecker;

	@Override
	public void runInBackground(@NonNull MailApplication application) {
		this.application = application;
		upgradeChecker = new PreferencesChecker();
		// The catch block resets the upgraded flag when an upgrade action throws, so the
		// flag stays true for this session only after the actions complete.
		try {
			applyUpgrade();
		} catch (RuntimeException e) {
			clearUpgradeFlag();
			throw e;
		}
	}

	private void applyUpgrade() {
		// When no upgrade is needed, nothing runs and the upgraded flag is left untouched.
		if (upgradeChecker.needsUpgrade(application.getApplicationContext())) {
			application.setAppUpgraded(true);
			// An exception here propagates before the preference write below, so the stored
			// version and time stay as they were.
			runUpgradeActions();
			// Records the fixed build number 39591 and the current time. The apply call writes
			// asynchronously.
			PreferenceManager.getDefaultSharedPreferences(application)
					.edit()
					.putLong("app_version", 39591L)
					.putLong("time_new_app_version", System.currentTimeMillis())
					.apply();
		}
	}

	private void clearUpgradeFlag() {
		application.setAppUpgraded(false);
	}

	/**
	 * Resets the rate-app counters, tutorial count, upgrade hint, counters and promo. It then
	 * notifies the OAuth transition, the update manager and the push transports, in that order.
	 */
	private void runUpgradeActions() {
		RateTheAppDialog.resetCounters(application);
		ReadActivity.resetTutorialCount(application);
		BaseSettingsActivity.setUpgradeHintShown(application, false);
		BaseSettingsActivity.resetUpgradeCounters(application);
		BaseSettingsActivity.setUpgradePromoShown(application, false);
		ShowCounters.resetOnUpgrade(application);
		new OAuthTransitionManager(application).onAppUpgraded();
		BaseAppUpdateManager.onUpdateSuccess(application);
		application.updateAllPushTransports();
	}
}
