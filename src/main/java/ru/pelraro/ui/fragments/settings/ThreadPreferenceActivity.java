/*
 * Shows, per mailbox profile, checkboxes for threads, meta threads and the to-myself grouping, and
 * offers static helpers that other code uses to build their keys, read whether each feature is in
 * effect and turn one on for the current account. A checkbox change never sets the box directly:
 * its listener shows an in-progress summary, returns false and sends the request through a data
 * manager with a command listener. That listener shows a failure message or, on success, may store
 * local state, and then clears the summary. When the stored value changes,
 * onSharedPreferenceChanged re-reads the effective value and sets the box with its change listener
 * detached. Each key is a fixed prefix plus the login, and getLoginFromKey strips the prefix off.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.ui.fragments.settings.smartsort.MetaThreadType;
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorageImpl;
import ru.pelraro.ui.fragments.settings.threads.MailGroupingChangeLocalStorage;
import ru.pelraro.ui.fragments.settings.threads.ThreadsLocalStorage;
import ru.pelraro.ui.fragments.settings.threads.ThreadsLocalStorageImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;

@Deprecated
@LogConfig(logTag = "ThreadPreferenceActivity", logLevel = Level.D)
public class ThreadPreferenceActivity extends BaseAccountPreferenceActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.thread_preference_activity_title);
    }

    /**
     * Analytics records the requested state at once, before the request completes, so it logs
     * attempts rather than results. The listener's key argument is the login, from which it
     * rebuilds the meta-thread key to clear the summary.
     */
    public void setMetaThreadOption(String login, boolean value) {
        MetaThreadPreferenceCommandListener listener = new MetaThreadPreferenceCommandListener(this, login);
        getAppDataManager().setMetaThreadsOption(value, login, listener);

        MailAppDependencies.analytics(this).onMetaThreadsOptionStateChanged(new OptionStateEvaluator().evaluate(value));
    }

    /**
     * Unlike the meta-thread path, this logs no analytics; the context argument only supplies the
     * data manager singleton.
     */
    public void setThreadsOption(Context context, String login, boolean value) {
        CommonDataManager.getInstance(context).applyHelpersSetting(
                login, value, new ThreadPreferenceCommandListener(this, login)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportMetaThreadOptionsShown();
    }

    private Configuration getConfiguration() {
        // Asks the repository on every call instead of caching the configuration.
        return ConfigurationRepository.from(getApplicationContext()).getConfiguration();
    }

    private void reportMetaThreadOptionsShown() {
        // Sends one shown event per profile whose server status leaves the choice to the user;
        // with three profiles of which two are USE_UI_FLAG, two events are sent each time the
        // activity is created.
        for (MailboxProfile profile : getAppDataManager().getAllMailboxProfiles()) {
            Configuration.MetaThreadStatus status = getConfiguration().getMetaThreadsStatus().getStatus(profile.getLogin());
            if (status == Configuration.MetaThreadStatus.USE_UI_FLAG) {
                MailAppDependencies.analytics(this).onMetaThreadsOptionShown();
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);

        // The listener gets a null key when all preferences are cleared; there is then no login to
        // refresh.
        if(key == null){
            return;
        }
        String login = ThreadPreferenceActivity.getLoginFromKey(key);
        // The screen shows the boxes of one account: another account's setting has none here.
        if (!TextUtils.isEmpty(login) && findPreference(key) != null) {
            // Every keyed box on this screen is a CheckBoxPreference, so the cast holds for any
            // key found here.
            CheckBoxPreference threadsPreference = (CheckBoxPreference) findPreference(key);
            // The current listener is kept so it can be put back after the update made in code.
            final Preference.OnPreferenceChangeListener listener = threadsPreference.getOnPreferenceChangeListener();
            // we need to remove listener first to prevent its on change callback from firing when updating checkbox value
            threadsPreference.setOnPreferenceChangeListener(null);

            // Each branch sets the effective state, not the raw stored flag: the threads box also
            // needs the feature to be available, and the meta box also needs the server status.
            if (key.startsWith("prefs_key_threads_enabled_value_")) {
                threadsPreference.setChecked(isThreadsEnabled(this, new MailboxProfile(login, null)));
            } else if (key.startsWith("prefs_key_meta_threads_enabled_value_")) {
                threadsPreference.setChecked(isMetaThreadEnabled(this, new MailboxProfile(login, null)));
            } else if (key.startsWith(MetaThreadType.TO_MYSELF.isEnabledKeyPrefix())) {
                threadsPreference.setChecked(isToMyselfEnabledLocally(this, login));
            }
            // Putting the saved listener back sends later user taps through the sync path again.
            threadsPreference.setOnPreferenceChangeListener(listener);
        }
    }

    public static boolean isAnyThreadFeatureEnabled(Context context, MailboxProfile profile) {
        // Plain threads are not part of this check; only meta threads and the to-myself grouping
        // count.
        return isMetaThreadEnabled(context, profile) || isToMyselfEnabled(context, profile);
    }

    public static boolean isMetaThreadEnabled(Context context, MailboxProfile profile) {
        Configuration configuration =  ConfigurationRepository.from(context).getConfiguration();
        Configuration.MetaThreadStatus serverMetaThreadState = configuration.getMetaThreadsStatus().getStatus(profile.getLogin());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean preferenceValue = prefs.getBoolean(getMetaThreadPreferenceKey(profile), false);

        // FORCE_ENABLED turns meta threads on whatever the stored box says, USE_UI_FLAG follows
        // the box (false when never stored), and any other status gives false. Every case also
        // needs the profile feature: USE_UI_FLAG with a stored true still gives false if the
        // feature check fails.
        return isMetaThreadFeatureAvailable(profile) &&
                (serverMetaThreadState == Configuration.MetaThreadStatus.FORCE_ENABLED || (serverMetaThreadState == Configuration.MetaThreadStatus.USE_UI_FLAG && preferenceValue));
    }

    private static boolean isMetaThreadFeatureAvailable(MailboxProfile profile) {
        return new BaseMailboxContext(profile).hasFeatures(MailFeature.httpOnlyMu);
    }

    public static void enableMetaThreads(Context context) {
        CommonDataManager manager = CommonDataManager.getInstance(context);
        // Works on the current account with the plain listener, which only reports a reset and
        // clears no summary.
        manager.setMetaThreadsOption(true, manager.getCurrentContext().getProfile().getLogin(), new MetaThreadEnablingCommandListener(context));
    }

    /**
     * Adds clearing of the meta-thread box's in-progress summary after either result; the weak
     * reference lets a closed activity be collected while the request is pending, and the clear is
     * then skipped.
     */
    private static class MetaThreadPreferenceCommandListener extends MetaThreadEnablingCommandListener {

        private final WeakReference<PreferenceActivity> activityRef;
        private final String key;

        MetaThreadPreferenceCommandListener(PreferenceActivity activity, @NonNull String key) {
            super(activity);
            activityRef = new WeakReference<PreferenceActivity>(activity);
            this.key = key;
        }

        private void clearSummary() {
            PreferenceActivity activity = activityRef.get();
            if (activity != null) {
                Preference metaThreadPref = activity.findPreference(getMetaThreadKey(key));
                if (metaThreadPref != null) {
                    metaThreadPref.setSummary("");
                }
            }
        }

        @Override
        public void onMetaThreadsOptionChanged(boolean isEnabled) {
            super.onMetaThreadsOptionChanged(isEnabled);
            clearSummary();
        }

        @Override
        public void onMetaThreadsOptionReset() {
            super.onMetaThreadsOptionReset();
            clearSummary();
        }
    }

    private static class MetaThreadEnablingCommandListener implements DataManager.MetaThreadsOptionChangeListener {
        private final WeakReference<Context> contextRef;

        MetaThreadEnablingCommandListener(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        /**
         * Success shows nothing; only a reset is reported to the user.
         */
        @Override
        public void onMetaThreadsOptionChanged(boolean isEnabled) {
        }

        @Override
        public void onMetaThreadsOptionReset() {
            // A reset is handled as the failure case: the sync-fail message is shown if the
            // context still exists.
            Context context = contextRef.get();
            if (context != null) {
                AppReporter.from(context)
                        .createBuilder()
                        .withMessageRes(R.string.meta_threads_preference_sync_fail)
                        .show();
            }
        }
    }

    /**
     * The grouping-change storage is built from the application context, so it does not hold the
     * activity.
     */
    private static class ThreadPreferenceCommandListener extends ThreadEnablingCommandListener {

        private final WeakReference<PreferenceActivity> activityRef;
        private final String login;
        private final ThreadsLocalStorage storage;

        private ThreadPreferenceCommandListener(PreferenceActivity context, String login) {
            super(context, login);
            activityRef = new WeakReference<PreferenceActivity>(context);
            this.login = login;
            storage = new MailGroupingChangeLocalStorage(context.getApplicationContext());
        }

        private void clearSummary() {
            PreferenceActivity activity = activityRef.get();
            if (activity != null) {
                Preference threadPref = activity.findPreference(getThreadsEnabledKey(login));
                if (threadPref != null) {
                    threadPref.setSummary("");
                }
            }
        }

        @Override
        public void onUpdateFailed() {
            super.onUpdateFailed();
            clearSummary();
        }

        @Override
        public void onUpdateSucceeded() {
            super.onUpdateSucceeded();
            // Records true for the login in the grouping-change storage, then clears the summary.
            storage.setEnabled(login, true);
            clearSummary();
        }
    }

    /**
     * Base listener for thread requests; the preference variant extends it with summary clearing.
     */
    private static class ThreadEnablingCommandListener implements HelpersRepository.UpdateOperationListener {

        private final WeakReference<Context> contextRef;
        private final String login;

        private ThreadEnablingCommandListener(Context context, String login) {
            contextRef = new WeakReference<>(context);
            this.login = login;
        }

        @Override
        public void onUpdateFailed() {
            Context context = contextRef.get();
            if (context != null) {
                AppReporter.from(context)
                        .createBuilder()
                        .withMessageRes(R.string.thread_preference_sync_fail)
                        .show();
            }
        }

        @Override
        public void onUpdateSucceeded() {
            // The account's stored and cached letters were dropped with the change (its lists load again).
        }
    }

    public static void enableThreads(Context context) {
        CommonDataManager dataManager = CommonDataManager.getInstance(context);
        String login = dataManager.getCurrentContext().getProfile().getLogin();
        // Sends an enable request for the current account; a failure shows a message, and nothing
        // is stored locally on success.
        dataManager.applyHelpersSetting(login, true, new ThreadEnablingCommandListener(context, login));
    }

    @Nullable
    public static String getLoginFromKey(String key) {
        if (key != null) {
            if (key.startsWith("prefs_key_threads_enabled_value_")) {
                // 32 and 37 are the lengths of the two literal prefixes: for example,
                // prefs_key_threads_enabled_value_abc gives abc. Neither prefix is the start of
                // the other, so the order of the first two checks does not matter; a key equal to
                // a prefix gives an empty login, which both onSharedPreferenceChanged methods
                // skip.
                return key.substring(32);
            } else if (key.startsWith("prefs_key_meta_threads_enabled_value_")) {
                return key.substring(37);
            } else if (key.startsWith(MetaThreadType.TO_MYSELF.isEnabledKeyPrefix())) {
                return key.substring(MetaThreadType.TO_MYSELF.isEnabledKeyPrefix().length());
            }
        }
        // Any other key, or null, gives null.
        return null;
    }

    public static String getThreadsEnabledKey(String login) {
        // getLoginFromKey inverts this; the meta-thread and to-myself keys come from the
        // smart-sort storage instead.
        return "prefs_key_threads_enabled_value_" + login;
    }

    public static String getMetaThreadPreferenceKey(MailboxProfile profile){
        return getMetaThreadKey(profile.getLogin());
    }

    public static String getMetaThreadKey(String login) {
        return SmartSortLocalStorageImpl.getEnabledValueKey(login);
    }

    public static String getThreadsPreferenceKey(MailboxProfile profile) {
        return getThreadsEnabledKey(profile.getLogin());
    }

    private static String getToMyselfKey(String login) {
        return SmartSortLocalStorageImpl.getToMyselfEnabledKey(login);
    }

    public static String getToMyselfPreferenceKey(MailboxProfile profile) {
        return getToMyselfKey(profile.getLogin());
    }

    public static boolean isMetaThreadEnabledForCurrent(Context context) {
        MailboxProfile profile = CommonDataManager.getInstance(context).getCurrentContext().getProfile();
        return isMetaThreadEnabled(context, profile);
    }

    public static boolean isThreadsEnabledForCurrent(Context context) {
        MailboxProfile profile = CommonDataManager.getInstance(context).getCurrentContext().getProfile();
        return isThreadsEnabled(context, profile);
    }

    public static boolean isThreadsLocallyEnabled(Context context, String login) {
        // Builds a new local storage on each call and asks it for this login's flag.
        ThreadsLocalStorageImpl localStorage = new ThreadsLocalStorageImpl(context);
        return localStorage.isEnabled(login);
    }

    public static boolean isThreadsFeatureAvailable(MailboxProfile profile) {
        return new BaseMailboxContext(profile).hasFeatures(MailFeature.httpOnlyAlpha);
    }

    public static boolean isThreadsEnabledForLogin(Context context, String login) {
        MailboxProfile profile = CommonDataManager.getInstance(context).getMailboxProfile(login);
        return isThreadsEnabled(context, profile);
    }

    public static boolean isThreadsEnabled(Context context, MailboxProfile profile) {
        // Threads need only the profile feature and the local flag; unlike meta threads, no server
        // status is consulted.
        return isThreadsFeatureAvailable(profile) && isThreadsLocallyEnabled(context, profile.getLogin());
    }

    public static boolean isToMyselfEnabledLocally(Context context, String login) {
        return new SmartSortLocalStorageImpl(context).isEnabled(MetaThreadType.TO_MYSELF, login);
    }

    public static boolean isToMyselfEnabled(Context context, MailboxProfile profile) {
        // Unlike isToMyselfOptionVisible, this does not check the configuration flag, so a locally
        // enabled option counts even when the configuration hides its box.
        return isToMyselfFeatureAvailable(profile, context) && isToMyselfEnabledLocally(context, profile.getLogin());
    }

    private static boolean isToMyselfOptionVisible(MailboxProfile profile, Configuration configuration, Context context) {
        boolean featureAvailable = isToMyselfFeatureAvailable(profile, context);
        // The box shows only when both the profile feature and the configuration's to-myself
        // switch are on; an available feature with the switch off gives no box.
        boolean optionEnabled = configuration.getToMyselfMetaThreadConfig().isEnabled();
        return featureAvailable && optionEnabled;
    }

    private static boolean isToMyselfFeatureAvailable(MailboxProfile profile, Context context) {
        return new BaseMailboxContext(profile).hasFeatures(MailFeature.metaThreadToMyself, context);
    }

    private void setToMyselfOption(String login, boolean isEnabled) {
        ToMyselfPreferenceCommandListener listener = new ToMyselfPreferenceCommandListener(this, login, isEnabled);
        // The to-myself setting goes through the legacy helpers call; analytics logs the requested
        // state before the result is known.
        getAppDataManager().setLegacyHelpersState(login, isEnabled, listener);
        MailAppDependencies.analytics(this).onToMyselfOptionStateChanged(new OptionStateEvaluator().evaluate(isEnabled));
    }

    public static void enableToMyself(Context context) {
        CommonDataManager dataManager = CommonDataManager.getInstance(context);
        String login = dataManager.getCurrentContext().getProfile().getLogin();

        boolean isEnabled = true;
        ToMyselfEnablingCommandListener listener = new ToMyselfEnablingCommandListener(context, login, isEnabled);
        // Marking the listener as coming from the promo makes a successful enable also send the
        // promo analytics event.
        listener.markFromPromo();
        dataManager.setLegacyHelpersState(login, isEnabled, listener);
    }

    /**
     * Base listener for to-myself requests; it keeps the value sent so that success can store it
     * locally.
     */
    private static class ToMyselfEnablingCommandListener implements HelpersRepository.UpdateOperationListener {

        protected final String login;
        private final WeakReference<Context> contextRef;
        protected final boolean enabled;
        private boolean fromPromo = false;

        private ToMyselfEnablingCommandListener(Context context, @NonNull String login, boolean enabled) {
            contextRef = new WeakReference<Context>(context);
            this.login = login;
            this.enabled = enabled;
        }

        @Override
        public void onUpdateFailed() {
            Context context = contextRef.get();

            if (context != null) {
                AppReporter.from(context)
                        .createBuilder()
                        .withMessageRes(R.string.meta_thread_to_myself_preference_sync_fail)
                        .show();
            }
        }

        @Override
        public void onUpdateSucceeded() {
            Context context = contextRef.get();
            // If the context has been collected, the local flag is not written even though the
            // update succeeded.
            if (context != null) {
                saveToMyselfEnabled(context, login, enabled);
                if (enabled && fromPromo) {
                    MailAppDependencies.analytics(context).onMetaThreadToMyselfEnabledFromPromoPlate();
                }
            }
        }

        void markFromPromo() {
            fromPromo = true;
        }
    }

    /**
     * Adds summary clearing to both results and, on success, logs the saved state; super runs
     * first, so the local flag is stored before the summary is cleared.
     */
    private static class ToMyselfPreferenceCommandListener extends ToMyselfEnablingCommandListener {

        private final WeakReference<PreferenceActivity> activityRef;

        private ToMyselfPreferenceCommandListener(PreferenceActivity activity, @NonNull String login, boolean isEnabled) {
            super(activity, login, isEnabled);
            this.activityRef = new WeakReference<PreferenceActivity>(activity);
        }

        private void clearSummary() {
            PreferenceActivity activity = activityRef.get();

            if (activity != null) {
                Preference metaThreadPref = activity.findPreference(getToMyselfKey(login));
                if (metaThreadPref != null) {
                    metaThreadPref.setSummary("");
                }
            }
        }

        @Override
        public void onUpdateFailed() {
            super.onUpdateFailed();
            clearSummary();
        }

        @Override
        public void onUpdateSucceeded() {
            super.onUpdateSucceeded();
            clearSummary();
            // The activity reference also serves as the context for analytics; if it was
            // collected, no event is sent.
            Context context = activityRef.get();
            if (context != null) {
                String optionState = new OptionStateEvaluator().evaluate(enabled);
                MailAppDependencies.analytics(context).onToMyselfMetaThreadSavingPreferenceSuccess(optionState);
            }
        }
    }

    public static void saveToMyselfEnabled(Context context, String login, boolean enabled) {
        // This writes the same flag that isToMyselfEnabledLocally reads back.
        new SmartSortLocalStorageImpl(context).setEnabled(MetaThreadType.TO_MYSELF, login, enabled);
    }

    @Override
    protected void addProfilePreference(PreferenceScreen preferenceScreen, MailboxProfile profile, int position) {
        PreferenceCategory category = new PreferenceCategory(this);

        // Only the first profile's category uses the layout without a top gap.
        if (position == 0) {
            category.setLayoutResource(R.layout.pref_category_without_top);
        }
        category.setTitle(profile.getLogin());
        preferenceScreen.addPreference(category);

        // The threads box is added for every profile, the meta box only when the server leaves the
        // choice to the user (USE_UI_FLAG), and the to-myself box only when both the feature and
        // the configuration allow it.
        addThreadPreference(category, profile);
        Configuration configuration = getConfiguration();
        Configuration.MetaThreadStatus status = configuration.getMetaThreadsStatus().getStatus(profile.getLogin());
        if (status == Configuration.MetaThreadStatus.USE_UI_FLAG) {
            addMetaThreadPreference(category, profile);
        }
        if (isToMyselfOptionVisible(profile, configuration, getApplicationContext())) {
            addToMyselfPreference(category, profile);
        }
    }

    private void addThreadPreference(PreferenceCategory category, MailboxProfile profile) {
        CheckBoxPreference threadPreference = new CheckBoxPreference(this);

        // An unavailable feature leaves the box disabled and without a key or listener, so it is
        // not persisted and onSharedPreferenceChanged never finds it.
        if (isThreadsFeatureAvailable(profile)) {
            threadPreference.setKey(getThreadsPreferenceKey(profile));
            threadPreference.setDefaultValue(getResources().getBoolean(R.bool.prefs_threads_enabled_default_value));
            // The default comes from a resource, so a box that was never stored shows that value.
            threadPreference.setOnPreferenceChangeListener(new ThreadPreferenceListener());
        } else {
            threadPreference.setEnabled(false);
        }
        threadPreference.setTitle(getString(R.string.prefs_threads_enabled));
        category.addPreference(threadPreference);
    }

    private void addToMyselfPreference(PreferenceCategory category, MailboxProfile profile) {
        CheckBoxPreference toMyselfPreference = new CheckBoxPreference(this);
        // This box always gets a key and listener; the caller has already checked that it should
        // be shown.
        toMyselfPreference.setKey(getToMyselfPreferenceKey(profile));
        toMyselfPreference.setOnPreferenceChangeListener(new ToMyselfPreferenceListener());
        toMyselfPreference.setTitle(getString(R.string.prefs_meta_thread_to_myself));
        category.addPreference(toMyselfPreference);
    }

    private void addMetaThreadPreference(PreferenceCategory category, MailboxProfile profile) {
        CheckBoxPreference metaThreadPreference = new CheckBoxPreference(this);

        // Same pattern as the threads box, but no default value is set.
        if (isMetaThreadFeatureAvailable(profile)) {
            metaThreadPreference.setKey(getMetaThreadPreferenceKey(profile));
            metaThreadPreference.setOnPreferenceChangeListener(new MetaThreadPreferenceListener());
        } else {
            metaThreadPreference.setEnabled(false);
        }
        metaThreadPreference.setTitle(getString(R.string.prefs_smart_sort));
        category.addPreference(metaThreadPreference);
    }

    private class ThreadPreferenceListener implements Preference.OnPreferenceChangeListener {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            preference.setSummary(R.string.thread_preference_sync_in_progress);
            boolean isEnabled = (boolean) newValue;
            setThreadsOption(ThreadPreferenceActivity.this, getLoginFromKey(preference.getKey()), isEnabled);
            // Returning false leaves the box unchanged; it changes only when the stored value does
            // and onSharedPreferenceChanged sets it. The key always holds a login here, because
            // only available boxes get this listener.
            return false;
        }
    }

    private class ToMyselfPreferenceListener implements Preference.OnPreferenceChangeListener {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Same flow as the threads listener, sent through setToMyselfOption.
            preference.setSummary(R.string.meta_thread_to_myself_preference_in_progress);
            boolean isEnabled = (boolean) newValue;
            setToMyselfOption(getLoginFromKey(preference.getKey()), isEnabled);
            return false;
        }
    }

    private class MetaThreadPreferenceListener implements Preference.OnPreferenceChangeListener {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            preference.setSummary(R.string.meta_thread_preference_sync_in_progress);
            boolean isEnabled = (boolean) newValue;
            setMetaThreadOption(getLoginFromKey(preference.getKey()), isEnabled);
            return false;
        }
    }

    public static class OptionStateEvaluator implements LogEvaluator<Boolean> {
        @Override
        public String evaluate(Boolean isEnabled) {
            // Maps true to turnon and false to turnoff for the analytics calls above.
            return isEnabled ? "turnon" : "turnoff";
        }

        @Override
        public boolean abort() {
            return false;
        }
    }
}
