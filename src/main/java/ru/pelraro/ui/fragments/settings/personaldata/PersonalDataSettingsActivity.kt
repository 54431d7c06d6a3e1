package ru.pelraro.ui.fragments.settings.personaldata

import android.os.Bundle

import com.my.mail.R

import ru.pelraro.ui.BaseMailActivity

/**
 * Hosts the personal data settings screen.
 */
class PersonalDataSettingsActivity : BaseMailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_section_activity)
        // On recreation the fragment manager restores the fragment; adding another would stack a
        // duplicate.
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, PersonalDataSettingsFragment())
        }
    }
}
