package ru.pelraro.util.asserter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;
import java.util.Locale;

import ru.pelraro.util.LogCollector;
import ru.pelraro.utils.Locator;

/**
 * Builds the descriptions that go with assertion reports.
 */
public final class Descriptions {

    private Descriptions() {
    }

    public static Asserter.Description text(String text) {
        return new ConstantDescription(text);
    }

    public static Asserter.Description combine(Asserter.Description... descriptions) {
        return new CompositeDescription(descriptions);
    }

    /**
     * The app and the device: package, version, Android version, device model and locale.
     */
    public static Asserter.Description fromContext(Context context) {
        final Context appContext = context.getApplicationContext();
        return visitor -> {
            String packageName = appContext.getPackageName();
            visitor.addProperty("package", packageName);
            try {
                PackageInfo info = appContext.getPackageManager().getPackageInfo(packageName, 0);
                visitor.addProperty("versionName", String.valueOf(info.versionName));
            } catch (PackageManager.NameNotFoundException e) {
                visitor.addProperty("versionName", "unknown");
            }
            visitor.addProperty("sdk", String.valueOf(Build.VERSION.SDK_INT));
            visitor.addProperty("device", Build.MANUFACTURER + " " + Build.MODEL);
            visitor.addProperty("locale", Locale.getDefault().toString());
        };
    }

    /**
     * The app's recent log lines, as the registered LogCollector keeps them.
     */
    public static Asserter.Description logs(Context context) {
        return new LogDescription(Locator.from(context).locate(LogCollector.class).collectLogs());
    }

    /**
     * A screen's lifecycle log (the callbacks it went through, oldest first), one line each.
     */
    public static Asserter.Description fromLifecycleLog(List<String> lifecycleLog) {
        return visitor -> {
            for (String entry : lifecycleLog) {
                visitor.addLine(String.valueOf(entry));
            }
        };
    }
}
