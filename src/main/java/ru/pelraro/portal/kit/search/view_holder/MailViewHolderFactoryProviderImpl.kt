/*
 * Each factory makes its letters adapter from the first parent it is asked to fill and keeps it as
 * the controller for every later row. Each row wraps a mail list row made by that controller, and
 * binding hands the found letter and its position back to the same controller. The click listener
 * given to createFactory goes into that adapter.
 */
package ru.pelraro.portal.kit.search.view_holder

import android.view.ViewGroup
import com.vk.core.extensions.toActivityUnsafe
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.interactor.InteractorFactoryCreator
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.presenter.PresenterFactoryCreator
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolder
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.ui.MailViewHolderFactoryProvider
import ru.pelraro.search.metasearch.ui.search.SearchResultUi
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.fragments.adapter.ExternalSearchMailMessagesAdapter
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.mailbox.AccessorHolder
import ru.pelraro.utils.CastUtils

/**
 * Draws the letters found by the portal search with the mail list's own rows. The rows come from
 * a letters adapter made over the mail screen that shows the search (the activity under the list's themed context) (its presenters, accessor and
 * error delegate); one adapter serves all rows of a search list.
 */
class MailViewHolderFactoryProviderImpl : MailViewHolderFactoryProvider {

    /**
     * Every call returns a new factory, so each gets its own adapter, made when its first row is
     * created.
     */
    override fun createFactory(
        deprecatedOnClickListener: MailViewHolderFactoryProvider.OnMailViewHolderClickListener
    ): BaseViewHolderFactory<SearchResultUi.MailLetter> = Factory(deprecatedOnClickListener)

    private class Factory(
        private val clickListener: MailViewHolderFactoryProvider.OnMailViewHolderClickListener
    ) : BaseViewHolderFactory<SearchResultUi.MailLetter>() {

        // Stays null until the first row is made; after that, this one adapter makes and binds
        // every row of this factory.
        private var controller: SearchResultViewHolderController? = null

        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<SearchResultUi.MailLetter> {
            // Only the first parent's context is used to find the activity; later parents reuse
            // that adapter.
            val controller = controller ?: createController(parent).also { controller = it }
            return MailLetterHolder(controller, controller.createMailViewHolder(parent))
        }

        private fun createController(parent: ViewGroup): SearchResultViewHolderController {
            // The parent's context is resolved to its activity and cast-checked as
            // BaseMailActivity. The accessor, presenter factory and error delegate all come from
            // that activity.
            val activity = CastUtils.checkedCastTo(parent.context.toActivityUnsafe(), BaseMailActivity::class.java)
            val accessor = CastUtils.checkedCastTo(activity, AccessorHolder::class.java).interactorAccessor
            val presenterFactory = PresenterFactoryCreator.createPresenterFactory(
                activity,
                InteractorFactoryCreator.createFromActivity(activity, InteractorObtainers.forActivity(activity), accessor)
            )
            // A missing error delegate throws here, so not even the first row of the search list
            // can be made.
            val errorDelegate = CastUtils.checkedCastTo(activity, AccessibilityErrorDelegateProvider::class.java)
                .accessibilityErrorDelegate ?: throw IllegalStateException("The search's screen has no error delegate")
            // The activity is passed as the selection listener only if it implements
            // OnMailItemSelectedListener; otherwise null is passed.
            return ExternalSearchMailMessagesAdapter(
                activity,
                activity as? OnMailItemSelectedListener,
                presenterFactory,
                activity.supportFragmentManager,
                clickListener,
                null,
                errorDelegate
            )
        }
    }

    /**
     * The search list's row is the mail row's own view, so its layout and binding are those of the
     * mail list.
     */
    private class MailLetterHolder(
        private val controller: SearchResultViewHolderController,
        private val mailHolder: MailHeaderViewHolder<*, MailMessage>
    ) : BaseViewHolder<SearchResultUi.MailLetter>(mailHolder.itemView) {

        override fun bind(item: SearchResultUi.MailLetter) {
            // bindingAdapterPosition is this row's place in the search list's adapter, which the
            // controller receives as the search result's position.
            controller.bindSearchResult(item, bindingAdapterPosition, mailHolder)
        }
    }
}
