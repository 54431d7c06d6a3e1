package ru.pelraro.ui.fragments

import android.content.Context
import android.view.View
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.SearchMailMessageViewTypeFactory
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory

/**
 * The rows of search results and virtual or filtered folders: messages show with the search row,
 * which loads what it shows through the access holder; the other rows are the folder ones.
 */
class SearchViewTypeFactoryCreator : CommonViewTypeFactoryCreator() {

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
    ): ViewTypeFactory = SearchMailMessageViewTypeFactory(
        context, listStateProvider, accessCallBackHolder, avatarClickListener, longClickListener,
        headerClickListener, headerLongClickListener
    )
}
