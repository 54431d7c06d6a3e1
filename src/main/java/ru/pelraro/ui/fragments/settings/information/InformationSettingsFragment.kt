/*
 * Inflates the shared settings layout, sets its toolbar title to settings_information and fills
 * its container through SettingsScreen.addTile. InformationSettingsCreator is passed as both the
 * interactor source and the view maker.
 */
package ru.pelraro.ui.fragments.settings.information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbar

/**
 * The information list: about, help, questions, feedback, rating and the privacy choices (while
 * the consent tool is in use).
 */
class InformationSettingsFragment : AbstractAccessFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.settings_fragment, null)
        SettingsToolbar.setTitleRes(requireActivity(), view, R.string.settings_information)
        val parent = view.findViewById<ViewGroup>(R.id.container)
        // Interactors are obtained for this fragment, so the creator's interactor is kept under
        // this fragment's obtainer.
        SettingsScreen.addTile(InteractorObtainers.forFragment(this), parent, InformationSettingsCreator(this))
        return view
    }
}
