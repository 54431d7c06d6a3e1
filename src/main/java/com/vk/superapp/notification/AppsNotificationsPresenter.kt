/*
 * Loads app notifications page by page and turns them into list rows. On attach, the view gets a
 * PaginationHelper built from this presenter. The helper then calls reload or loadNext and passes
 * the resulting Observable to onNewData, which fills dataSet and stores the next cursor in the
 * helper. Link clicks are resolved through the links bridge. All subscriptions share one
 * CompositeDisposable, which is disposed on detach.
 */
package com.vk.superapp.notification

import android.content.Context
import com.vk.core.extensions.addTo
import com.vk.core.extensions.getQuantityString
import com.vk.lists.ListDataSet
import com.vk.lists.PaginationHelper
import com.vk.superapp.api.dto.notification.AppNotification
import com.vk.superapp.api.dto.notification.AppsNotificationsGetResponse
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappLinksBridge
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

class AppsNotificationsPresenter(
    private val context: Context,
    private val view: AppsNotificationsContract.View
) : AppsNotificationsContract.Presenter, PaginationHelper.PagedDataProviderWithStartFrom<AppsNotificationsGetResponse> {

    /**
     * Holds page and link subscriptions; after onDetachView disposes it, RxJava disposes anything
     * added later at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * Page rows are appended here, and a reload clears it first.
     */
    override var dataSet: ListDataSet<Item> = ListDataSet()

    override fun loadNext(
        nextFrom: String?,
        helper: PaginationHelper
    ): Observable<AppsNotificationsGetResponse> {
        // The Single is converted to an Observable because the pagination helper expects that
        // type.
        return superappApi.notification.getNotifications(
            nextFrom,
            helper.pageSize,
            0,
            true,
            null
        )
            .toObservable()
    }

    override fun onAttachView() {
        view.buildAndBindPaginationHelper(PaginationHelper.createWithStartFrom(this))
    }

    override fun onDetachView() {
        disposables.dispose()
    }

    override fun reload(
        helper: PaginationHelper,
        isPullToRefresh: Boolean
    ): Observable<AppsNotificationsGetResponse> {
        // Pull-to-refresh and a plain reload both restart from no cursor.
        return loadNext(null, helper)
    }

    override fun onNewData(
        observable: Observable<AppsNotificationsGetResponse>,
        isReload: Boolean,
        helper: PaginationHelper
    ) {
        // On failure the error is logged and sent to the view, and dataSet is left unchanged.
        observable.subscribe(
            {
                handleNewDataResponse(isReload, this, helper, it)
            },
            {
                WebLogger.e(it)
                handleNewDataError(this, it)
            }
        ).addTo(disposables)
    }

    override fun onNotificationActionSent(action: NotificationAction) {
        when (action) {
            is NotificationAction.Click -> {
                // The resolved result carries no value, so only failures lead to any action.
                superappLinksBridge.resolveUri(context, action.url)
                    .subscribe(
                        {
                            onLinkResolved(it)
                        },
                        {
                            WebLogger.e(it)
                            handleLinkError(this, it)
                        }
                    )
                    .addTo(disposables)
            }
        }
    }

    private fun onLinkResolved(it: Unit) {
        // Nothing to do once the link has been opened
    }

    private fun handleNewDataResponse(
        isReload: Boolean,
        presenter: AppsNotificationsPresenter,
        helper: PaginationHelper,
        response: AppsNotificationsGetResponse
    ) {
        if (isReload) {
            presenter.dataSet.clear()
        }
        // helper.nextFrom is read before setNextFrom below overwrites it, so newItems sees the
        // cursor this page was requested with.
        presenter.dataSet.appendItems(
            newItems(
                context = context,
                lastViewed = response.lastViewed,
                newNotificationsCount = response.newNotificationsCount,
                items = response.items,
                nextFrom = helper.nextFrom
            )
        )
        helper.setNextFrom(response.nextFrom)
    }

    private fun handleNewDataError(presenter: AppsNotificationsPresenter, error: Throwable) {
        presenter.view.onErrorOccurred(error)
    }

    private fun handleLinkError(presenter: AppsNotificationsPresenter, error: Throwable) {
        presenter.view.onErrorOccurred(error)
    }

    /**
     * Adds at most one header before the first notification dated at or after lastViewed, and one
     * before the first notification dated before it. Example: lastViewed 100 with dates 150, 120,
     * 90 gives unviewed header, 150, 120, viewed header, 90. If newNotificationsCount is null, the
     * unviewed flag is still cleared but no header is added.
     */
    private fun newItems(
        context: Context,
        lastViewed: Int?,
        newNotificationsCount: Int?,
        items: List<AppNotification>,
        nextFrom: String?
    ): List<Item> {
        var unviewedHeaderPending = true
        var viewedHeaderPending = true

        return items
            .flatMap { notification: AppNotification ->
                val newItems = mutableListOf<Item>()
                val date = notification.date

                // Section headers are only inserted on the first page
                if (lastViewed != null && nextFrom == NEWEST_START_FROM) {
                    if (date >= lastViewed && unviewedHeaderPending) {
                        unviewedHeaderPending = false
                        newNotificationsCount?.let { count ->
                            newItems += Item.HeaderItem(
                                title = context.getQuantityString(R.plurals.vk_unviewed_notifications_header, count)
                            )
                        }
                    } else if (date < lastViewed && viewedHeaderPending) {
                        viewedHeaderPending = false
                        newItems += Item.HeaderItem(
                            title = context.getString(R.string.vk_viewed_notifications_header)
                        )
                    }
                }
                newItems += Item.NotificationItem(notification)
                newItems
            }
    }

    companion object {
        /**
         * Cursor value that marks a request for the first page.
         */
        private const val NEWEST_START_FROM = "0"
    }
}
