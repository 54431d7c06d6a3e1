/*
 * Account-picker activity that adds app-wide behaviour around the base picker. That behaviour
 * covers dynamic strings, a network-loaded background, dark-theme change detection and analysis of
 * the saved-state bundle. Setup is split around super.onCreate: the steps that depend on the base
 * class's views run after it.
 */
package ru.pelraro.ui.auth;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;

import com.my.mail.R;

import ru.pelraro.auth.AccountManagerPickerActivity;
import ru.pelraro.config.translations.DynamicStringsFactoryInstaller;
import ru.pelraro.ui.BackgroundFromNetworkSetter;
import ru.pelraro.ui.BundleAnalyzer;
import ru.pelraro.util.DarkThemeStateHandler;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MailRuAccountManagerPickerActivity", logLevel = Level.D)
public class MailRuAccountManagerPickerActivity extends AccountManagerPickerActivity {

    private DarkThemeStateHandler darkThemeStateHandler;
    private BundleAnalyzer bundleAnalyzer;

    @Override
    public Resources getResources() {
        // Resources always come from the application context, so lookups use the application's
        // configuration rather than any per-activity override.
        return getApplicationContext().getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        bundleAnalyzer = new BundleAnalyzer(this);
        // Runs before super.onCreate, so it is in place before the base class creates its views.
        DynamicStringsFactoryInstaller.installAppCompat(this);
        super.onCreate(savedInstanceState);
        darkThemeStateHandler = new DarkThemeStateHandler(this);
        // Needs the content view set by super.onCreate, since it looks up picture_background by
        // id.
        BackgroundFromNetworkSetter.create(this, (ImageView) findViewById(R.id.picture_background), R.color.bg_placeholder).apply();
    }

    @Override
    protected void onResume() {
        // Checked before super.onResume so a changed dark-theme state can recreate the activity
        // before the base class resumes.
        darkThemeStateHandler.recreateIfChanged();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super so the analyzed bundle already holds everything the base class saved.
        bundleAnalyzer.analyze(outState);
    }
}
