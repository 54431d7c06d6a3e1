/*
 * Feeds AttachEntryFactory.fromCloudIntent an intent whose only content is ClipData holding two
 * content uris. It checks that the entries keep the clip order and are all marked CLOUD.
 */
package ru.pelraro.logic.share.impl

import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.logic.content.MailAttacheEntry

/** Several files picked in the cloud app become cloud attachments, one per picked uri. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AttachEntryFactoryTest {

    @Test
    fun cloudPicksBecomeCloudAttachments() {
        val first = Uri.parse("content://cloud.example/files/1")
        val second = Uri.parse("content://cloud.example/files/2")
        val intent = Intent().apply {
            // newRawUri makes the first item and addItem appends the second, so the clip holds
            // first then second, the order the uri list is compared in.
            clipData = ClipData.newRawUri("files", first).apply { addItem(ClipData.Item(second)) }
        }

        val entries = AttachEntryFactory.fromCloudIntent(RuntimeEnvironment.getApplication(), intent)

        assertEquals(listOf(first.toString(), second.toString()), entries.map { it.uri })
        assertEquals(listOf(MailAttacheEntry.SourceType.CLOUD, MailAttacheEntry.SourceType.CLOUD), entries.map { it.sourceType })
    }
}
