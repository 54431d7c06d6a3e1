/*
 * Inflates the shared settings layout, sets its toolbar title and fills its container through
 * SettingsScreen.applyEnum with ApplicationSettingsCreator.
 */
package ru.pelraro.ui.fragments.settings.application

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
 * The application settings list: notifications, sound, PIN, certificates and contacts export,
 * every row always shown.
 */
class ApplicationSettingsFragment : AbstractAccessFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.settings_fragment, null)
        SettingsToolbar.setTitleRes(requireActivity(), view, R.string.settings_application)
        val parent = view.findViewById<ViewGroup>(R.id.container)
        // The creator supplies only views and no interactor. The information screen differs: it
        // passes a full Creator to addTile. Interactors here are obtained for this fragment.
        SettingsScreen.applyEnum(InteractorObtainers.forFragment(this), parent, ApplicationSettingsCreator(this))
        return view
    }
}
