package com.vk.superapp.notification

import com.vk.lists.ListDataSet
import com.vk.lists.PaginationHelper

/**
 * The mini apps' notifications screen: the presenter pages the notifications into [Presenter.dataSet],
 * which the view's list shows.
 */
interface AppsNotificationsContract {

    interface View {
        fun onErrorOccurred(throwable: Throwable)

        fun buildAndBindPaginationHelper(builder: PaginationHelper.Builder): PaginationHelper
    }

    interface Presenter {
        var dataSet: ListDataSet<Item>

        fun onAttachView()

        fun onDetachView()

        fun onNotificationActionSent(action: NotificationAction)
    }
}
