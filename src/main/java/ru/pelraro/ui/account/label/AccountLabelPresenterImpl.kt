/*
 * Subscribes at construction to the current account's info channel and pushes the login and names
 * to the view on each emission; refresh asks the interactor to reload.
 */
package ru.pelraro.ui.account.label

import ru.pelraro.interactor.InteractorFactory

internal class AccountLabelPresenterImpl(interactorFactory: InteractorFactory, val view: AccountLabelPresenter.View) : AccountLabelPresenter {

    private val accountStateInteractor = interactorFactory.createCurrentAccountStateInteractor()

    init {
        accountStateInteractor.accountInfoChannel.observe {
            view.showAccount(it.login, it.firstName, it.lastName)
        }
    }

    override fun refresh() {
        accountStateInteractor.refreshAccountInfo()
    }
}
