package ru.pelraro.ui.fragments.settings;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.my.mail.R;

import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.component.PushComponent;

/**
 * The settings screen: the sections of the settings (each opens its own screen, as the preference
 * file says) and the service items: restart the app, copy or delete the push tokens, clear the
 * app's cached files.
 */
public class SettingsActivity extends BaseSettingsActivity {

    static final String KEY_RESTART = "prefs_key_restart";
    static final String KEY_COPY_PUSH_TOKEN = "prefs_key_copy_push_token";
    static final String KEY_CLEAR_PUSH_TOKENS = "prefs_key_clear_push_tokens";
    static final String KEY_CLEAR_DEPENDENCIES = "prefs_key_clear_dependencies";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_preference);
        setClickListener(KEY_RESTART, new SettingsAltPreferenceClickListener(this));
        setClickListener(KEY_COPY_PUSH_TOKEN, new SettingsOtherPreferenceClickListener(this));
        setClickListener(KEY_CLEAR_PUSH_TOKENS, new SettingsPreferenceClickListener(this));
        setClickListener(KEY_CLEAR_DEPENDENCIES, preference -> {
            new Thread(new SettingsUpdateRunnable(this)).start();
            return true;
        });
    }

    private void setClickListener(String key, Preference.OnPreferenceClickListener listener) {
        Preference preference = findPreference(key);
        if (preference != null) {
            preference.setOnPreferenceClickListener(listener);
        }
    }

    private static List<PushMessagesTransport> transports(Context context) {
        return new ArrayList<>(PushComponent.from(context).getPushMessagesTransports());
    }

    /**
     * Starts the app anew from its launcher screen, in a new task.
     */
    public static boolean onRestartPreferenceClick(SettingsActivity activity, Preference preference) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (launch != null) {
            activity.startActivity(Intent.makeRestartActivityTask(launch.getComponent()));
        }
        activity.finishAffinity();
        return true;
    }

    /**
     * Lists the push services that hold a token; the one picked is copied.
     */
    public static boolean onCopyPushTokenClick(SettingsActivity activity, Preference preference) {
        List<PushMessagesTransport> items = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (PushMessagesTransport transport : transports(activity)) {
            if (transport.isRegistered()) {
                items.add(transport);
                names.add(transport.getPushMessageType().name());
            }
        }
        if (items.isEmpty()) {
            Toast.makeText(activity, R.string.settings_no_push_token, Toast.LENGTH_SHORT).show();
            return true;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.settings_copy_push_token)
                .setItems(names.toArray(new String[0]), new SettingsDialogClickListener(activity, items))
                .show();
        return true;
    }

    /**
     * Copies the token of the push service picked in the list to the clipboard.
     */
    public static void onPushTokenDialogClick(SettingsActivity activity, List items, DialogInterface dialog, int which) {
        PushMessagesTransport transport = (PushMessagesTransport) items.get(which);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(transport.getPushMessageType().name(), transport.getToken()));
        Toast.makeText(activity, R.string.settings_push_token_copied, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    /**
     * Deletes the tokens of every push service off the main thread (the services answer over the
     * network); the screen hears when it is done.
     */
    public static boolean onClearPushTokensClick(SettingsActivity activity, Preference preference) {
        new Thread(new SettingsHandlerRunnable(activity, new Handler(Looper.getMainLooper()))).start();
        return true;
    }

    public static void onDeletePushTokens(SettingsActivity activity, Handler handler) {
        for (PushMessagesTransport transport : transports(activity)) {
            transport.unregister();
        }
        handler.post(new SettingsRefreshRunnable(activity));
    }

    public static void onPushTokenInvalidated(SettingsActivity activity) {
        if (isActivityAlive(activity)) {
            Toast.makeText(activity, R.string.settings_push_tokens_deleted, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the files the app keeps in its cache folder (downloaded pictures, web pages); they
     * are loaded again when needed.
     */
    public static void onClearDependenciesClick(SettingsActivity activity) {
        deleteContents(activity.getCacheDir());
    }

    private static void deleteContents(File directory) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
