/*
 * Checks thumbnail support for local attachment entries by file name alone. All four entries share
 * one URI and the size 10, so only the name differs.
 */
package ru.pelraro.logic.content;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailAttacheEntryLocalFileTest {

    @Test
    public void thumbnailOnlyForImagesAndVideosByTheNamesExtension() {
        Uri uri = Uri.parse("content://files/1");
        // The upper-case JPG still counts, so the extension check ignores case.
        assertTrue(new MailAttacheEntryLocalFile(10, "Photo.JPG", uri).hasThumbnail());
        assertTrue(new MailAttacheEntryLocalFile(10, "clip.mp4", uri).hasThumbnail());
        assertFalse(new MailAttacheEntryLocalFile(10, "report.pdf", uri).hasThumbnail());
        // A name with no extension gets no thumbnail.
        assertFalse(new MailAttacheEntryLocalFile(10, "README", uri).hasThumbnail());
    }
}
