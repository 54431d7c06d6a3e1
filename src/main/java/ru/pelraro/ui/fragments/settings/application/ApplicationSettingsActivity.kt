package ru.pelraro.ui.fragments.settings.application

import android.os.Bundle

import com.my.mail.R

import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator

/**
 * Hosts the application settings screen. Started with the "deepling_settings_pin" extra
 * (SettingsNavigator.openApplicationSettingsPin) it opens the PIN settings at once, over the list.
 */
class ApplicationSettingsActivity : BaseMailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_section_activity)
        // On recreation the fragment manager restores the fragment, and the PIN screen was already
        // opened once.
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, ApplicationSettingsFragment())
            if (intent.hasExtra("deepling_settings_pin")) {
                SettingsNavigator.openPinSettings(this).navigate()
            }
        }
    }
}
