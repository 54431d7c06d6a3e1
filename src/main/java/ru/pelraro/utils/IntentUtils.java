package ru.pelraro.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ru.pelraro.util.log.Log;

/**
 * Opens links, apps and store pages; when no app can handle the intent nothing is started.
 */
public final class IntentUtils {

    private static final Log LOG = Log.getLog(IntentUtils.class);

    private IntentUtils() {
    }

    public static Intent createViewIntent(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    public static void openUri(Context context, Uri uri, boolean newTask) {
        start(context, new Intent(Intent.ACTION_VIEW, uri), newTask);
    }

    /** The app's store page. */
    public static void openAppInStore(Context context, String packageName, boolean newTask) {
        openUri(context, Uri.parse("market://details?id=" + packageName), newTask);
    }

    /** Starts the installed app, or opens its store page when it is not installed. */
    public static void openPackage(Context context, String packageName, boolean newTask) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            openAppInStore(context, packageName, newTask);
        } else {
            start(context, launchIntent, newTask);
        }
    }

    private static void start(Context context, Intent intent, boolean newTask) {
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LOG.w("No activity for " + intent, e);
        }
    }
}
