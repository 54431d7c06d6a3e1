/*
 * Feeds one page of notifications to the presenter, through a pagination helper built on it, and
 * checks the resulting list layout and the cursor. The view stub rethrows any reported error, so a
 * failure inside onNewData fails the test.
 */
package com.vk.superapp.notification

import android.app.Application
import com.vk.lists.PaginationHelper
import com.vk.superapp.api.dto.notification.AppNotification
import com.vk.superapp.api.dto.notification.AppsNotificationsGetResponse
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A page of notifications goes into the list with its section headers, and its cursor goes to the
 * pagination helper.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppsNotificationsPresenterTest {

    private val view = object : AppsNotificationsContract.View {
        override fun onErrorOccurred(throwable: Throwable) = throw throwable

        override fun buildAndBindPaginationHelper(builder: PaginationHelper.Builder): PaginationHelper = builder.build()
    }

    /**
     * Each notification's date also appears in its text and URL, and the assertions tell items
     * apart by date.
     */
    private fun notification(date: Int) = AppNotification("app", null, "text $date", "https://app.example/$date", date)

    @Test
    fun firstPageGetsUnviewedAndViewedHeaders() {
        val presenter = AppsNotificationsPresenter(RuntimeEnvironment.getApplication(), view)
        val helper = PaginationHelper.createWithStartFrom(presenter).build()
        helper.setNextFrom("0")
        val page = AppsNotificationsGetResponse(listOf(notification(120), notification(100), notification(90)), "next", 100, 2)

        presenter.onNewData(Observable.just(page), true, helper)

        val items = presenter.dataSet.getList()
        // Three notifications plus two headers give five items: header, 120, 100, header, 90. So
        // the first two fall in one section and the last in another.
        assertEquals(5, items.size)
        assertTrue(items[0] is Item.HeaderItem)
        assertEquals(120, (items[1] as Item.NotificationItem).data.date)
        assertEquals(100, (items[2] as Item.NotificationItem).data.date)
        assertTrue(items[3] is Item.HeaderItem)
        assertEquals(90, (items[4] as Item.NotificationItem).data.date)
        // The response's next cursor is handed to the helper for the following page.
        assertEquals("next", helper.nextFrom)
    }
}
