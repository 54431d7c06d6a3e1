/*
 * Decides when asking for an app rating and shows the question, counting each creation as a launch
 * in default shared preferences. onCreate updates the counters and the first-launch time, then
 * either marks the dialog as seen or dismisses it without showing. The yes, no and later buttons
 * open the store page, open feedback or do nothing, with analytics for the view and for yes and
 * no.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.utils.IntentUtils;
import ru.pelraro.utils.Locator;

public class RateTheAppDialog extends DialogFragment {

    /**
     * The message and title are stored as resource ids and resolved in onCreateDialog.
     */
    protected static Bundle createArguments(boolean isManualLaunch) {
        Bundle arguments = new Bundle();
        arguments.putInt("extra_message", R.string.rate_dialog_label);
        arguments.putInt("extra_title", R.string.rate_dialog_title);
        arguments.putBoolean("extra_manual_launch", isManualLaunch);
        return arguments;
    }

    private boolean isManualLaunch(SharedPreferences sharedPreferences) {
        return sharedPreferences.getBoolean("manual_launch ", false);// the key name ends with a space
    }

    private void openStoreRating() {
        String packageName = getString(R.string.package_name);
        IntentUtils.openAppInStore(getActivity(), packageName, false);
    }

    private boolean isShowDialogAfterUpdate(SharedPreferences sharedPreferences) {
        return sharedPreferences.getBoolean("show_dialog_after_update", false);
    }

    /**
     * A manual launch always shows. Otherwise the dialog needs at least 30 launches and no stored
     * manual flag. Once it has been seen, it waits 180 days from firstLaunch, unless the
     * after-update flag is set and the settings interval has already passed. For example, 10 days
     * after the last showing, with the update flag set and a 7-day interval, the dialog shows
     * again.
     */
    private boolean shouldShowDialog(SharedPreferences sharedPreferences, long firstLaunch, long launchCount) {
        if(getArguments().getBoolean("extra_manual_launch")) {
            return true;
        }
        if (isManualLaunch(sharedPreferences) || launchCount < 30) {
            return false;
        }

        boolean sawRateDialog = sawRateDialog(sharedPreferences);
        boolean showDialogAfterUpdate = isShowDialogAfterUpdate(sharedPreferences);
        // after the dialog was seen, wait 180 days unless the post-update delay has passed
        boolean postponed = sawRateDialog && SystemClock.elapsedRealtime() < firstLaunch + DateUtils.DAY_IN_MILLIS * 180
                && (!showDialogAfterUpdate || SystemClock.elapsedRealtime() < firstLaunch + BaseSettingsActivity.getRateDialogInterval(getActivity().getApplicationContext()));

        return !postponed;
    }

    public static RateTheAppDialog newInstance(boolean isManualLaunch) {
        RateTheAppDialog dialog = new RateTheAppDialog();
        dialog.setArguments(createArguments(isManualLaunch));
        return dialog;
    }

    /**
     * Sets the count back to 0 and enables the after-update rule, so 30 more launches are needed
     * before the shorter interval can apply.
     */
    public static void resetCounters(Context context) {
        SharedPreferences.Editor sharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        sharedPreferencesEditor.putLong("launch_count", 0);
        sharedPreferencesEditor.putBoolean("show_dialog_after_update", true);
        sharedPreferencesEditor.putBoolean("manual_launch ", false);
        sharedPreferencesEditor.apply();
    }

    private void openFeedback() {
        startActivity(Locator.from(getActivity()).locate(Navigator.class).createIntentForAction(R.string.action_feedback).addCategory(Intent.CATEGORY_DEFAULT));
    }

    private boolean sawRateDialog(SharedPreferences sharedPreferences) {
        return sharedPreferences.getBoolean("saw_rate_dialog", false);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor sharedPreferencesEditor = pref.edit();
        // The count grows on every onCreate, including ones that end without showing the dialog.
        long launchCount = pref.getLong("launch_count", 0) + 1;
        sharedPreferencesEditor.putLong("launch_count", launchCount);

        // The stored time is an elapsedRealtime value, which restarts with the device. A stored
        // value larger than the current uptime is reduced by that uptime; for example, a stored
        // 5,000,000 with an uptime of 1,000,000 becomes 4,000,000.
        long firstLaunch = pref.getLong("platform_independent_date_firstlaunch", 0);
        if (firstLaunch > SystemClock.elapsedRealtime()) {
            firstLaunch = firstLaunch - SystemClock.elapsedRealtime();
            sharedPreferencesEditor.putLong("platform_independent_date_firstlaunch", firstLaunch);
        }

        // 0 means no stored value yet, so the current uptime becomes the reference point.
        if (firstLaunch == 0) {
            firstLaunch = SystemClock.elapsedRealtime();
            sharedPreferencesEditor.putLong("platform_independent_date_firstlaunch", firstLaunch);
        }

        if (shouldShowDialog(pref, firstLaunch, launchCount)) {
            setShowsDialog(true);
            // Showing restarts the 180-day and interval timers from now, and clears the
            // after-update flag so the next showing needs a new reset.
            sharedPreferencesEditor.putLong("platform_independent_date_firstlaunch", SystemClock.elapsedRealtime());
            sharedPreferencesEditor.putBoolean("saw_rate_dialog", true);
            sharedPreferencesEditor.putBoolean("show_dialog_after_update", false);
            sharedPreferencesEditor.putBoolean("manual_launch ", getArguments().getBoolean("extra_manual_launch"));
        } else {
            setShowsDialog(false);
            // Without a dialog the fragment removes itself; allowing state loss lets this run even
            // after the activity has saved its state.
            dismissAllowingStateLoss();
        }
        sharedPreferencesEditor.apply();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Counted as a view each time the dialog is built, including rebuilds after recreation.
        MailAppDependencies.analytics(getActivity()).rateAppView();
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getInt("extra_message"))
                .setTitle(getArguments().getInt("extra_title"))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStoreRating();
                        MailAppDependencies.analytics(getActivity()).rateAppResult("yes");
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openFeedback();
                        MailAppDependencies.analytics(getActivity()).rateAppResult("No");
                    }
                })
                .setNeutralButton(R.string.later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        return dialog.getDialog();
    }

}
