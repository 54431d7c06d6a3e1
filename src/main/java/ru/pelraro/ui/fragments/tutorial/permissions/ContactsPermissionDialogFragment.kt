/*
 * Runs the permission dialog flow with steps built from a contacts permission fragment factory,
 * and makes the dialog cancellable each time it resumes.
 */
package ru.pelraro.ui.fragments.tutorial.permissions

import ru.pelraro.ui.welcome.TutorialConfigurator
import ru.pelraro.ui.welcome.factory.ContactsPermissionFragmentFactory

class ContactsPermissionDialogFragment : PermissionDialogFragment() {

    override fun onResume() {
        super.onResume()
        dialog?.setCancelable(true)
    }

    override fun createConfigurator(): TutorialConfigurator {
        val holder = TutorialStepsHolder()
        return holder.configuratorOf(ContactsPermissionFragmentFactory(requireContext()))
    }
}
