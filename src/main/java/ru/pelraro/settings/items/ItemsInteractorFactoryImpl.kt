/*
 * Builds the preference-backed interactors for checkbox, stateful-text and list settings items.
 * Each create method passes the implementation class and prefKey to an obtainer bound to the
 * fragment, along with a lambda that constructs the interactor over the shared default
 * SharedPreferences.
 */
package ru.pelraro.settings.items

import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.fragment.app.Fragment
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl
import ru.pelraro.settings.items.list.ListItemInteractor
import ru.pelraro.settings.items.list.ListItemInteractorImpl
import ru.pelraro.settings.items.statefultext.StatefulTextItemInteractor
import ru.pelraro.settings.items.statefultext.StatefulTextItemInteractorImpl

open class ItemsInteractorFactoryImpl(
    fragment: Fragment
): ItemsInteractorFactory {
    val interactorObtainer: InteractorObtainer = InteractorObtainers.forFragment(fragment)
    /**
     * Read once at construction from the fragment's context; the !! throws if the call returns
     * null, and every interactor made here uses this same instance.
     */
    val preferences: SharedPreferences  = PreferenceManager.getDefaultSharedPreferences(fragment.context)!!

    override fun createCheckboxInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor {
        return interactorObtainer.obtain(CheckboxInteractorImpl::class.java, prefKey) {
            CheckboxInteractorImpl(preferences, prefKey, defaultValue)
        }
    }

    /**
     * Here the second argument is an additional condition, not a default value, and is passed
     * through unchanged.
     */
    override fun createStatefulTextInteractor(prefKey: String, additionalCondition: Boolean): StatefulTextItemInteractor {
        return interactorObtainer.obtain(StatefulTextItemInteractorImpl::class.java, prefKey) {
            StatefulTextItemInteractorImpl(preferences, prefKey, additionalCondition)
        }
    }

    override fun createListItemInteractor(prefKey: String, defaultValue: String): ListItemInteractor {
        return interactorObtainer.obtain(ListItemInteractorImpl::class.java, prefKey) {
            ListItemInteractorImpl(preferences, prefKey, defaultValue)
        }
    }
}
