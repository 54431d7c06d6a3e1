/*
 * Builds contact export checkbox interactors from a fragment. One backuper, one permission
 * interactor and one analytics object are created per factory and shared by every interactor it
 * builds. Interactors are obtained through interactorObtainer, keyed by class and pref key.
 */
package ru.pelraro.ui.fragments.settings.application.contact_export

import androidx.fragment.app.Fragment
import ru.pelraro.addressbook.backup.SystemContactsBackuper
import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.permissions.PermissionInteractor
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.utils.Locator

class ContactExportInteractorFactory(fragment: Fragment) : ItemsInteractorFactoryImpl(fragment) {

    private val backuper: SystemContactsBackuper = Locator.locate(fragment.context, SystemContactsBackuperFactory::class.java).create()
    private val permissionInteractor: PermissionInteractor

    /**
     * requireActivity throws if the fragment has no activity, so the factory must be created after
     * the fragment is attached.
     */
    init {
        permissionInteractor = PermissionInteractorFactory(
            fragment.requireActivity().application,
            interactorObtainer).createInteractor()
    }

    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(fragment.context)

    override fun createCheckboxInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor {
        // The lambda supplies a new ContactExportInteractor, and the permission interactor is
        // passed in as its PermissionManager.
        return interactorObtainer.obtain(ContactExportInteractor::class.java, prefKey) {
            ContactExportInteractor(
                preferences,
                prefKey,
                defaultValue,
                backuper,
                permissionInteractor,
                analytics
            )
        }
    }

}
