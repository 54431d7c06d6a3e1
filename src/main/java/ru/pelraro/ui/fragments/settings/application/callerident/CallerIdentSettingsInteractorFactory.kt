/*
 * Supplies the caller identification interactor for a settings fragment. It builds the permission
 * manager, analytics, update period and caller identification from the fragment's application and
 * context. It then hands construction to interactorObtainer, keyed by class and prefKey.
 */
package ru.pelraro.ui.fragments.settings.application.callerident

import androidx.fragment.app.Fragment

import ru.pelraro.calleridentification.di.CallIdentEntryPoint
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.checkbox.CheckboxInteractor

class CallerIdentSettingsInteractorFactory(
    private val fragment: Fragment
) : ItemsInteractorFactoryImpl(fragment) {

    override fun createCheckboxInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor {
        // requireActivity and requireContext throw if the fragment is not attached, so this method
        // must run while it is.
        val permissionManager = PermissionInteractorFactory(
            fragment.requireActivity().application,
            interactorObtainer
        ).createInteractor()
        val context = fragment.requireContext().applicationContext
        val analytics = CallIdentEntryPoint.getAnalytics(context)
        val updatePeriod = CallIdentEntryPoint.getConfig(context).updatePeriod
        val callerIdentification = CallIdentEntryPoint.getCallerIdentification(context)
        // The obtainer receives the class, prefKey and a lambda that builds the interactor from
        // the values gathered above.
        return interactorObtainer.obtain(CallerIdentSettingsInteractor::class.java, prefKey) {
            CallerIdentSettingsInteractor(
                preferences,
                prefKey,
                defaultValue,
                callerIdentification,
                permissionManager,
                analytics,
                updatePeriod
            )
        }
    }
}
