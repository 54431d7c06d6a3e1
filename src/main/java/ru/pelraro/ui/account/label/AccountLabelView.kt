/*
 * Owns an account label presenter built for itself and forwards each showAccount call from it to
 * the root view, passing refresh requests the other way.
 */
package ru.pelraro.ui.account.label

import ru.pelraro.presenter.PresenterFactory

internal class AccountLabelView(private val root: AccountLabelPresenter.View,
                       presenterFactory: PresenterFactory) : AccountLabelPresenter.View {

    private val presenter = presenterFactory.createAccountLabelPresenter(this)

    fun refresh() {
        presenter.refresh()
    }

    override fun showAccount(login: String, firstName: String?, lastName: String?) = root.showAccount(login, firstName, lastName)
}
