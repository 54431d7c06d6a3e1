/*
 * Builds the permission interactor through the given obtainer, passing the implementation class as
 * key and a lambda that constructs a new instance from the application.
 */
package ru.pelraro.permissions

import android.app.Application
import ru.pelraro.march.interactor.InteractorObtainer

class PermissionInteractorFactory(private val application: Application, private val interactorObtainer: InteractorObtainer) {

    fun createInteractor(): PermissionInteractor {
        return interactorObtainer.obtain(PermissionInteractorImpl::class.java) {
            PermissionInteractorImpl(application)
        }
    }
}
