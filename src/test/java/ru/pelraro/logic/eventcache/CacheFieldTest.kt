/*
 * Drives a CacheField that holds a folder list, using a listener that is just a list collecting
 * each delivered value. updateValue returns whether the new list counts as changed, as judged by
 * the ListFieldDescriptor over FolderDescriptor. It delivers only when the list changed, so the
 * size of the delivered list counts the updates that got through. notifyCached hands the stored
 * list to a listener that joins later. JUnit builds a new instance for each test, so each test
 * starts with an empty field.
 */
package ru.pelraro.logic.eventcache

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.eventcache.descriptor.FolderDescriptor
import ru.pelraro.logic.eventcache.descriptor.ListFieldDescriptor
import ru.pelraro.util.log.Log

/**
 * A folders screen is told of a reloaded folders list only when something it shows changed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CacheFieldTest {

    private val log = Log.getLog(CacheFieldTest::class.java)
    private val delivered = mutableListOf<List<MailBoxFolder>>()
    /**
     * The lambda is the delivery step: it appends the value to the listener, so delivered records
     * every list the field passes on.
     */
    private val field = CacheField<List<MailBoxFolder>, MutableList<List<MailBoxFolder>>>(
        "folders", ListFieldDescriptor(FolderDescriptor())) { listener, value -> listener.add(value) }

    private fun folder(id: Long, unread: Int) = MailBoxFolder("Inbox", id).apply { setUnreadCount(unread) }

    @Test
    fun sameFoldersAreNotDeliveredTwiceButChangedCountsAre() {
        val inbox = folder(0, 3)

        assertTrue(field.updateValue(log, delivered, listOf(inbox, folder(500, 0))))
        // These are new objects with the same ids and unread counts, so the list counts as
        // unchanged: the call returns false and delivers nothing.
        assertFalse(field.updateValue(log, delivered, listOf(folder(0, 3), folder(500, 0))))
        // The cached list is a copy: changing the delivered folder afterwards is a change.
        inbox.setUnreadCount(4)
        assertTrue(field.updateValue(log, delivered, listOf(inbox, folder(500, 0))))

        // Two deliveries are expected, from the first and third calls; the second call was
        // suppressed.
        assertEquals(2, delivered.size)
        assertEquals(4, delivered[1][0].unreadMessagesCount)
    }

    @Test
    fun aLaterListenerGetsTheCachedFolders() {
        field.updateValue(log, delivered, listOf(folder(0, 1)))
        val later = mutableListOf<List<MailBoxFolder>>()

        // notifyCached gives the stored list to a listener that was not there at the update,
        // without another updateValue call.
        field.notifyCached(log, later)

        assertEquals(1, later.single()[0].unreadMessagesCount)
    }
}
