package ru.pelraro.ui.fragments.settings.information

import android.os.Bundle

import com.my.mail.R

import ru.pelraro.ui.BaseMailActivity

/**
 * Hosts the information screen.
 */
class InformationSettingsActivity : BaseMailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_section_activity)
        // On recreation the fragment manager restores the fragment; adding another would stack a
        // duplicate.
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, InformationSettingsFragment())
        }
    }
}
