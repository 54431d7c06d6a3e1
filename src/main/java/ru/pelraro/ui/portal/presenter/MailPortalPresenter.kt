/*
 * Declares the single callback a mail portal view offers its presenter.
 */
package ru.pelraro.ui.portal.presenter

interface MailPortalPresenter {
    interface View {
        fun onInternalNavigation()
    }
}
