/*
 * Hosts the personal data settings list. It inflates the shared settings layout, sets the toolbar
 * title, and lets SettingsScreen fill the container, with interactors obtained for this fragment
 * and rows built by PersonalDataSettingsCreator.
 */
package ru.pelraro.ui.fragments.settings.personaldata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbar

class PersonalDataSettingsFragment : AbstractAccessFragment() {

    /**
     * Per-view cache keyed by id; emptied in onDestroyView so it never outlives the view
     * hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.settings_fragment, null)
        SettingsToolbar.setTitleRes(requireActivity(), view, R.string.contactlistmenu_personal_data)

        val parent = view.findViewById<ViewGroup>(R.id.container)
        val interactorObtainer = InteractorObtainers.forFragment(this)
        // SettingsScreen builds the interactor and rows through the creator, which navigates using
        // this fragment's activity.
        SettingsScreen.addTile(interactorObtainer, parent, PersonalDataSettingsCreator(this))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
