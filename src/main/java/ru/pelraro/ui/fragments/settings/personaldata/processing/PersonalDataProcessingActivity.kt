/*
 * Activity that hosts the personal data processing screen and shows its snackbars. onCreate sets
 * the layout and toolbar, adds the processing fragment unless one is already there, and reports an
 * analytics view event. Snackbar requests from SnackbarUpdater are all routed to the container
 * view through SnackbarWrapper.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing

import android.os.Bundle
import android.view.View
import com.vk.qr.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.cmd.PersonalDataSnackBarViewFail
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.snackbar.SnackbarWrapper
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.fragments.settings.SettingsToolbar

class PersonalDataProcessingActivity : BaseMailActivity(), SnackbarUpdater {

    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.my.mail.R.layout.personal_data_processing_activity)
        setupToolbar()
        // After recreation the fragment manager restores the fragment by its tag, so a second copy
        // is not added.
        if (supportFragmentManager.findFragmentByTag(PERSONAL_DATA_PROCESSING_FRAGMENT_TAG) == null) {
            replaceFragmentWithTag(com.my.mail.R.id.fragment_container,
                    PersonalDataProcessingFragment(),
                    PERSONAL_DATA_PROCESSING_FRAGMENT_TAG)
        }

        // Sent on every onCreate, including recreation after a configuration change.
        MailAppDependencies.analytics(this).userOptOutView()
    }

    private fun setupToolbar() {
        SettingsToolbar.setTitleRes(
            this,
            findViewById(R.id.container),
            com.my.mail.R.string.personal_data_activity_title
        )
    }

    private fun getContainerView(): View {
        return findViewById(R.id.container)
    }

    /**
     * Both snackbar states are applied to the same container view.
     */
    override fun replaceSnackbar(oldState: SnackbarParams, newState: SnackbarParams) {
        SnackbarWrapper.forView(getContainerView())
            .replaceSnackbar(oldState, newState)
    }

    /**
     * Returns true in both cases; when showing throws IllegalArgumentException,
     * PersonalDataSnackBarViewFail handles it with the container view.
     */
    override fun addSnackbar(params: SnackbarParams) =
        try {
            SnackbarWrapper.forView(getContainerView()).showSnackbar(params)
            true
        } catch (e: IllegalArgumentException) {
            PersonalDataSnackBarViewFail(applicationContext).handle(getContainerView())
            true
        }

    override fun removeSnackbar(params: SnackbarParams) {
        SnackbarWrapper.forView(getContainerView()).removeSnackbar(params)
    }

    companion object {
        /**
         * Tag used to find the already added processing fragment.
         */
        const val PERSONAL_DATA_PROCESSING_FRAGMENT_TAG =
            "personal_data_processing_fragment_tag"
    }
}
