package ru.pelraro.ui.fragments.settings.security

import android.os.Bundle

import com.my.mail.R

import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the login and security settings screen.
 */
@AndroidEntryPoint
class SecuritySettingsActivity : Hilt_SecuritySettingsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_section_activity)
        // On recreation the fragment manager restores the fragment; adding another would stack a
        // duplicate.
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, SecuritySettingsFragment())
        }
    }
}
