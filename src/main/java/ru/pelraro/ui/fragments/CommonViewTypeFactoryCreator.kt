/*
 * Builds the view-type factories for the rows of the mail lists: plain message lists, thread
 * lists, meta-thread groups and the messages of one thread. Each method only forwards its
 * arguments to the matching factory's constructor, reordering some, and keeps nothing itself.
 * Equality by class alone rests on that.
 */
package ru.pelraro.ui.fragments

import android.content.Context
import android.view.View
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.MailMessageViewTypeFactory
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.MetaThreadsViewTypeFactory
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ThreadMessagesViewTypeFactory
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ThreadsViewTypeFactory
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver

/**
 * The rows of folder and thread lists. A folder's messages need no access holder: their plates
 * load through the presenter factories.
 */
open class CommonViewTypeFactoryCreator : ViewTypeFactoryCreator {

    /**
     * Arguments reach MailMessageViewTypeFactory in its own order: context and list state, then
     * the four listeners, then both presenter factories and the go-to-action pair. The nullable
     * ones pass through unchanged, so a list without payment plates or go-to actions hands null
     * on.
     */
    override fun createMailMessageViewTypeFactory(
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
    ): ViewTypeFactory = MailMessageViewTypeFactory(
        context, listStateProvider, avatarClickListener, longClickListener, headerClickListener,
        headerLongClickListener, presenterFactory, platesPresenterFactory, goToActionHandler, goToActionTracker
    )

    /**
     * Uses the same argument order as the message factory but builds ThreadsViewTypeFactory. This
     * method takes no access holder at all.
     */
    override fun createThreadRepresentationViewTypeFactory(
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
    ): ViewTypeFactory = ThreadsViewTypeFactory(
        context, listStateProvider, avatarClickListener, longClickListener, headerClickListener,
        headerLongClickListener, presenterFactory, platesPresenterFactory, goToActionHandler, goToActionTracker
    )

    /**
     * Meta-thread rows get no presenters or plate factories, only the list state, the action
     * listener and the state manager.
     */
    override fun createMetaThreadViewTypeFactory(
        context: Context,
        listStateProvider: MailListStateProvider,
        actionListener: MetaThreadActionListener,
        stateManager: StateManager
    ): ViewTypeFactory = MetaThreadsViewTypeFactory(context, listStateProvider, actionListener, stateManager)

    /**
     * Builds the rows of a single thread. Unlike the list factories, it passes the access holder
     * on. It also passes the thread model, the smart reply delegate and the fast reply resolver,
     * all in the order received.
     */
    override fun create(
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
    ): ViewTypeFactory = ThreadMessagesViewTypeFactory(
        context, listStateProvider, accessCallBackHolder, avatarClickListener, longClickListener, itemClickListener,
        itemLongClickListener, smartReplyActionDelegate, threadModel, fastReplyResolver, presenterFactory
    )

    /**
     * Creators hold no state: two of the same class build the same rows, so an adapter handed an
     * equal creator keeps its view types.
     */
    override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass

    /**
     * Consistent with equals: every instance of one class has the same hash, so equal creators
     * hash alike. A subclass hashes by its own class and so never equals its parent.
     */
    override fun hashCode(): Int = javaClass.hashCode()
}
