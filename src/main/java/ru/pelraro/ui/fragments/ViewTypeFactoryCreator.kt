/*
 * Declares the factories a mail list adapter builds its rows with, and the HeaderClickListener
 * alias that their signatures share. Implementations choose the concrete factory for each list
 * kind. SearchViewTypeFactoryCreator, for example, overrides only the message factory on top of
 * CommonViewTypeFactoryCreator and ignores the presenter, plates and go-to-action arguments.
 * Arguments typed as nullable (the plates presenter factory and the go-to-action handler and
 * tracker) can be absent, so every implementation must build a working factory without them.
 */
package ru.pelraro.ui.fragments

import android.content.Context
import android.view.View
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.ItemClickListener
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver

/**
 * A click listener for a header holder of any mail list item. Both the click and the long-click
 * parameters use this one type, so a single listener class can be passed for either.
 */
typealias HeaderClickListener = ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>>

/**
 * Builds the row factories a mail list adapter shows its items with: messages, thread
 * representations, meta-threads, and the messages of one opened thread. A list switches its look
 * (folder or search results) by switching the creator.
 */
interface ViewTypeFactoryCreator {

    // The factory for ordinary message rows. Unlike the thread representation factory, it takes
    // the access callback holder, so a message row can report an access failure through the
    // screen's error delegate.
    fun createMailMessageViewTypeFactory(
        context: Context,
        accessCallBackHolder: AccessCallBackHolder,
        presenterFactory: PresenterFactory,
        platesPresenterFactory: PaymentPlatesPresenterFactory?,
        listStateProvider: MailListStateProvider,
        avatarClickListener: View.OnClickListener,
        longClickListener: View.OnLongClickListener,
        headerClickListener: HeaderClickListener,
        headerLongClickListener: HeaderClickListener,
        goToActionHandler: GoToActionInMailsListHandler?,
        goToActionTracker: GoToActionAnalyticTracker?
    ): ViewTypeFactory

    // Takes the same arguments as the message factory except the access callback holder, so these
    // rows have no holder to report access failures through.
    fun createThreadRepresentationViewTypeFactory(
        context: Context,
        presenterFactory: PresenterFactory,
        platesPresenterFactory: PaymentPlatesPresenterFactory?,
        listStateProvider: MailListStateProvider,
        avatarClickListener: View.OnClickListener,
        longClickListener: View.OnLongClickListener,
        headerClickListener: HeaderClickListener,
        headerLongClickListener: HeaderClickListener,
        goToActionHandler: GoToActionInMailsListHandler?,
        goToActionTracker: GoToActionAnalyticTracker?
    ): ViewTypeFactory

    // Meta-thread rows need only the list state, the action listener and the state manager. None
    // of the click, presenter or go-to-action inputs that the other factories take are passed
    // here.
    fun createMetaThreadViewTypeFactory(
        context: Context,
        listStateProvider: MailListStateProvider,
        actionListener: MetaThreadActionListener,
        stateManager: StateManager
    ): ViewTypeFactory

    /**
     * The factory for the messages of one opened thread.
     */
    fun create(
        context: Context,
        listStateProvider: MailListStateProvider,
        accessCallBackHolder: AccessCallBackHolder,
        avatarClickListener: View.OnClickListener,
        longClickListener: View.OnLongClickListener,
        itemClickListener: HeaderClickListener,
        itemLongClickListener: HeaderClickListener,
        smartReplyActionDelegate: SmartReplyActionDelegate<*>,
        threadModel: ThreadModel,
        fastReplyResolver: FastReplyResolver,
        presenterFactory: PresenterFactory
    ): ViewTypeFactory
}
