package ru.pelraro.ui.addressbook.popular

import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.addressbook.model.ContactViewState
import ru.pelraro.ui.addressbook.presenter.PopularContactsPresenter

/**
 * Connects the popular contacts block to its presenter: the presenter is made and asked for the
 * contacts once the block's adapter is in the list.
 */
class PopularContactsDelegate(
    private val presenterFactory: PresenterFactory,
    private val adapter: PopularContactsAdapter
) : PopularContactsPresenter.View {

    private var presenter: PopularContactsPresenter? = null

    fun attachPresenter() {
        presenter = presenterFactory.createPopularContactsPresenter(this).also { it.loadContacts() }
    }

    override fun showContacts(contacts: List<ContactViewState>) {
        adapter.updateContacts(contacts)
    }
}
