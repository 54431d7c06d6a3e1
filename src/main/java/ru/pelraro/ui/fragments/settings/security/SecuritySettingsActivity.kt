package ru.pelraro.ui.fragments.settings.security

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.behavior.SwipeDismissBehavior
import com.my.mail.R

import dagger.hilt.android.AndroidEntryPoint

import ru.pelraro.snackbar.SnackbarUpdaterImpl
import ru.pelraro.ui.RequestCode
import ru.pelraro.util.SnackbarParamsProviderImpl

/**
 * Hosts the login and security settings screen. A password changed from its row is reported here
 * (RequestCode.CHANGE_PASS_SUCCESS) with the app's snackbar.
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

    override fun handleRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        super.handleRequestResult(requestCode, resultCode, data)
        if (requestCode == RequestCode.CHANGE_PASS_SUCCESS && resultCode == Activity.RESULT_OK) {
            val root = findViewById<ViewGroup>(R.id.fragment_container).parent as ViewGroup
            SnackbarUpdaterImpl(root, LayoutInflater.from(this), this, true, SwipeDismissBehavior<View>())
                .show(SnackbarParamsProviderImpl(this).createChangePasswordParams())
        }
    }
}
