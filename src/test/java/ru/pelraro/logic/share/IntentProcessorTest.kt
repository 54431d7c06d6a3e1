/*
 * Runs one ACTION_SEND intent carrying a recipient, a subject and a file uri through the share
 * processor from IntentProcessorFactory, then through its mail-to-myself processor.
 */
package ru.pelraro.logic.share

import android.app.Application
import android.content.Intent
import android.net.Uri
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.logic.share.impl.IntentProcessorFactory

/** A shared file becomes an attachment; the letter to oneself drops the intent's recipients. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IntentProcessorTest {

    @Test
    fun shareBringsRecipientsSubjectAndFile() {
        val context = RuntimeEnvironment.getApplication()
        // The file holds "hello", five bytes, which is the size the attachment must report;
        // deleteOnExit removes it when the JVM ends.
        val file = File.createTempFile("shared", ".txt").apply { writeText("hello"); deleteOnExit() }
        val intent = Intent(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_EMAIL, arrayOf("a@x.example"))
            .putExtra(Intent.EXTRA_SUBJECT, "Hi")
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))

        val params = IntentProcessorFactory.createIntentProcessor(context).process(intent)
        assertNull(params.parsingException)
        assertArrayEquals(arrayOf("a@x.example"), params.to)
        assertEquals("Hi", params.subject)
        // single() also fails the test unless exactly one attachment was made.
        assertEquals(5L, params.attachments.single().fileSizeInBytes)

        // The same intent is reused, so only the processor differs between the two results.
        assertNull(IntentProcessorFactory.createMailToMyselfProcessor(context).process(intent).to)
    }
}
