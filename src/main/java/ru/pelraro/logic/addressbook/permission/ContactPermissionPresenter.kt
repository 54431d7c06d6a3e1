/*
 * Callbacks for the two outcomes of a contacts permission request: denied or granted.
 */
package ru.pelraro.logic.addressbook.permission

interface ContactPermissionPresenter {
    fun onPermissionDenied()
    fun onPermissionGranted()
}
