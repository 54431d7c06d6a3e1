/*
 * Keeps the update-dialog bookkeeping and analytics that update managers share. The dialog count,
 * the last dialog time, the started flow name and the new-version time live in the app's default
 * SharedPreferences. Subclasses set currentRule, whose name and flow type then feed analytics
 * events and the saved flow name. Static methods read and clear the same keys without an instance,
 * so onUpdateSuccess can reset counters and report success from anywhere with a Context. An empty
 * saved flow name means no update flow is recorded.
 */
package ru.pelraro.logic.appupdates;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import ru.pelraro.analytics.MailAppDependencies;

public abstract class BaseAppUpdateManager implements AppUpdateManager {

    /**
     * The preference keys below are shared by the static helpers and the instance methods, so both
     * always see the same values.
     */
    private static final String DIALOG_COUNT_PARAM = "show_update_dialog_count";

    private static final String DIALOG_TIME_PARAM = "last_show_update_dialog_time";

    private static final String START_UPDATE_FLOW = "start_update_app_flow";

    private static final String NEW_APP_VERSION_TIME = "time_new_app_version";

    private final Context context;

    private final SharedPreferences preferences;

    BaseAppUpdateManager(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns an empty string when no flow was saved or after clearStartFlow has run.
     */
    public static String readSavedFlowName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(START_UPDATE_FLOW, "");
    }

    /**
     * Counters are reset on every call, but the success event is sent only when a flow name was
     * saved. The name is then cleared, so a second call sends no second event.
     */
    public static void onUpdateSuccess(Context context) {
        resetDialogCounters(context);
        String startFlowName = readSavedFlowName(context);
        if (!TextUtils.isEmpty(startFlowName)) {
            MailAppDependencies.analytics(context).sendAnalyticAppUpdateSuccess();
            clearStartFlow(context);
        }
    }

    private static void resetDialogCounters(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putLong(DIALOG_COUNT_PARAM, 0)
                .putLong(DIALOG_TIME_PARAM, 0)
                .apply();
    }

    private static void clearStartFlow(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(START_UPDATE_FLOW, "")
                .apply();
    }

    /**
     * Set by subclasses. While it is null, getRuleName returns "unknown" and saveStartFlow stores
     * an empty name.
     */
    @Nullable
    AppUpdateRule currentRule;

    public long getLastDialogTime() {
        return preferences.getLong(DIALOG_TIME_PARAM, 0);
    }

    public long getDialogCount() {
        return preferences.getLong(DIALOG_COUNT_PARAM, 0);
    }

    @Keep
    public Context getContext() {
        return context;
    }

    @Keep
    protected String getRuleName() {
        return currentRule != null ? currentRule.getName() : "unknown";
    }

    public String getSavedFlowName() {
        return preferences.getString(START_UPDATE_FLOW, "");
    }

    /**
     * Install time that DATE rules are matched against; it is 0 when nothing has been stored under
     * its key.
     */
    long getNewVersionTime() {
        return preferences.getLong(NEW_APP_VERSION_TIME, 0);
    }

    // Version code of this build
    int getVersionCode() {
        return 39591;
    }

    /**
     * Adds one to the count and sets the time to now; for example, a count of 2 becomes 3.
     */
    void recordDialogShown() {
        preferences.edit().putLong(DIALOG_COUNT_PARAM, getDialogCount() + 1)
                .putLong(DIALOG_TIME_PARAM, System.currentTimeMillis())
                .apply();
    }

    /**
     * Storing the flow type name, such as IMMEDIATE, marks a flow as started. With no rule it
     * stores an empty string, which reads as no flow.
     */
    public void saveStartFlow() {
        preferences.edit().putString(START_UPDATE_FLOW, currentRule != null ? currentRule.getFlowType().name() : "")
                .apply();
    }

    public void onReinstallClick() {
        MailAppDependencies.analytics(getContext()).sendAnalyticClickReinstallApp(getRuleName(), getDialogCount());
    }


    /**
     * Installs an update that is downloaded.
     */
    public abstract void completeUpdate();

    public void onUpdateButtonClick() {
        MailAppDependencies.analytics(getContext())
                .sendAnalyticOnClickAppUpdateButton(getRuleName(), getDialogCount());
    }

    /**
     * An IMMEDIATE rule reports a cancel event; flexible rules and a null rule report a not-now
     * event.
     */
    public void onNotNowClick() {
        if (currentRule != null && currentRule.getFlowType() == AppUpdateFlowType.IMMEDIATE) {
            MailAppDependencies.analytics(getContext()).sendAnalyticOnCancelAppUpdate(getRuleName(), getDialogCount());
        } else {
            MailAppDependencies.analytics(getContext()).sendAnalyticOnNotNowAppUpdate(getRuleName(), getDialogCount());
        }
    }
}
