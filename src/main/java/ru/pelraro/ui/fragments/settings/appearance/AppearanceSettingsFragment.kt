/*
 * Hosts the appearance settings screen. onCreateView inflates the generic settings layout and sets
 * the toolbar title. It then lets SettingsScreen fill the container with tiles built by
 * AppearanceSettingsCreator. Dialog results arrive through DialogProvider.Listener and go to the
 * same DialogProviderImpl instance that the creator received.
 */
package ru.pelraro.ui.fragments.settings.appearance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.DialogProviderImpl
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbar

class AppearanceSettingsFragment : AbstractAccessFragment(), DialogProvider.Listener {
    /**
     * Built once per fragment instance, before onCreateView, so listener callbacks and tiles share
     * one provider.
     */
    private val dialogProvider = DialogProviderImpl(this)
    private var darkThemeConfig: Configuration.DarkThemeConfig? = null
    private var viewCache: MutableMap<Int, View> = LinkedHashMap()
    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDialogResult(requestKey: DialogProvider.Key, data: Bundle) {
        dialogProvider.onDialogResult(requestKey, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val config = ConfigurationRepository.from(context).getConfiguration()
        darkThemeConfig = config.darkThemeConfig
        // Inflated with a null root, so the layout's root layout_* attributes get no parent to
        // apply to; the view is attached by the fragment framework after it is returned.
        val view = inflater.inflate(R.layout.settings_fragment, null)
        // activity!! throws if the fragment is not attached to an activity.
        SettingsToolbar.setTitleRes(activity!!, view, R.string.prefs_appearance_title)
        val container = view.findViewById<ViewGroup>(com.vk.qr.R.id.container)
        // The obtainer is scoped to this fragment and passed, with the creator, to SettingsScreen.
        val obtainer = InteractorObtainers.forFragment(this)

         SettingsScreen.addTile(obtainer, container,
            AppearanceSettingsCreator(this, dialogProvider))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the superclass has torn down the view, emptying the cache tied to that view.
        clearViewCache()
    }
}
