/*
 * Inflates the shared settings layout, sets its title through SettingsToolbar, and has
 * SettingsScreen.addTile fill its container with the rows of a SecuritySettingsCreator, using an
 * interactor obtainer bound to this fragment. Hilt injects the analytics and Kaspersky interactor,
 * and both go on to the creator.
 */
package ru.pelraro.ui.fragments.settings.security

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.my.mail.R

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.settings.SettingsToolbar

/**
 * The login and security settings of the account.
 */
@AndroidEntryPoint
class SecuritySettingsFragment : Hilt_SecuritySettingsFragment() {

    @Inject
    lateinit var analytics: MailAppAnalytics

    @Inject
    lateinit var kasperskyInteractor: KasperskyInteractor

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null root, the layout params of the layout's root are ignored; the fragment
        // manager attaches the view itself.
        val contentView = inflater.inflate(R.layout.settings_fragment, null)
        SettingsToolbar.setTitleRes(requireActivity(), contentView, R.string.security)
        val settingsContainer = contentView.findViewById<ViewGroup>(R.id.container)
        // Uses the injected fields; Hilt fills them when the fragment attaches, which is before
        // onCreateView.
        SettingsScreen.addTile(
            InteractorObtainers.forFragment(this),
            settingsContainer,
            SecuritySettingsCreator(this, kasperskyInteractor, analytics)
        )
        return contentView
    }
}
