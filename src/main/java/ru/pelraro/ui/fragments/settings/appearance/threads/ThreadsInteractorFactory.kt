/*
 * Builds ThreadsInteractor instances for checkbox rows. DataManager, the activity's interactor
 * accessor and analytics are resolved once, when the factory is built.
 */
package ru.pelraro.ui.fragments.settings.appearance.threads

import androidx.fragment.app.Fragment

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.interactor.IoExecutor
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.ui.fragments.mailbox.AccessorHolder

class ThreadsInteractorFactory(fragment: Fragment) : ItemsInteractorFactoryImpl(fragment) {
    private val dataManager = CommonDataManager.getInstance(fragment.context)
    /**
     * requireActivity throws if the fragment is not attached, and the cast fails unless the
     * activity is an AccessorHolder.
     */
    private val accessor = (fragment.requireActivity() as AccessorHolder).interactorAccessor
    private val analytics = MailAppDependencies.analytics(fragment.context)
    override fun createCheckboxInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor {
        val executor = IoExecutor(accessor, dataManager)
        // A new IoExecutor is made on each call, and obtain is keyed by both the class and
        // prefKey.
        return interactorObtainer.obtain(ThreadsInteractor::class.java, prefKey) { ThreadsInteractor(preferences, prefKey, defaultValue, analytics, dataManager, executor) }
    }
}
