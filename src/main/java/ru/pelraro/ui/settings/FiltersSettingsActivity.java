/*
 * Shows the filter settings fragment for the account given by the "account_login" intent extra,
 * placing it directly in the activity's content view with no layout of its own.
 */
package ru.pelraro.ui.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.fragments.mailbox.FiltersSettingsFragment;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "FiltersSettingsActivity", logLevel = Level.D)
public class FiltersSettingsActivity extends BaseMailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final FragmentManager fm = getSupportFragmentManager();

        StatusBarConfigurator.configure(this);

        // After recreation the fragment manager restores the tagged fragment, so the tag check
        // prevents a second copy from being stacked on top.
        if (fm.findFragmentByTag("filters_settings_fragment") == null) {
            String accountLogin = getIntent().getStringExtra("account_login");
            final FiltersSettingsFragment fragment = FiltersSettingsFragment.newInstance(accountLogin);
            final FragmentTransaction ft = fm.beginTransaction();
            ft.add(android.R.id.content, fragment, "filters_settings_fragment");
            ft.commit();
        }

        // The view event is sent on every onCreate, including recreation.
        MailAppDependencies.analytics(getApplicationContext()).settingsFiltersView();
    }
}
