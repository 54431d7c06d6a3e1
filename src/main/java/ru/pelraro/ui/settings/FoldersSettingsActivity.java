package ru.pelraro.ui.settings;

import android.os.Bundle;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.ui.folder.settings.FoldersSettingsFragment;

/**
 * Hosts the folder settings screen.
 */
@AndroidEntryPoint
public class FoldersSettingsActivity extends Hilt_FoldersSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_section_activity);
        // On recreation the fragment manager restores the fragment; adding another would stack a
        // duplicate.
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, new FoldersSettingsFragment());
        }
    }
}
