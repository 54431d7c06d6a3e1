/*
 * Shows a filter view fragment, built from the launching intent, inside a plain fragment
 * container, and styles the status bar.
 */
package ru.pelraro.ui;

import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.viewfilter.ViewFilterFragment;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FilterActivity")
public class FilterActivity extends BaseMailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        StatusBarConfigurator.configure(this);
        // Only on first creation; on recreation the fragment manager restores the existing
        // fragment, and adding another would duplicate it.
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container,
                ViewFilterFragment.fromIntent(getIntent()));
        }
    }
}
