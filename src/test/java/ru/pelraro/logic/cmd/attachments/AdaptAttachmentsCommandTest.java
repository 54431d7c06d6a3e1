/*
 * Writes a five-byte file into the app's cache directory and passes its file URI, together with a
 * content URI, to the command. The test calls onExecute directly with a null selector, so no
 * executor is involved. It then checks which entries come back and their name and size.
 */
package ru.pelraro.logic.cmd.attachments;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.logic.content.MailAttacheEntry;

/**
 * A picked file becomes an attachment with its name and size; a URI nothing answers for is left
 * out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdaptAttachmentsCommandTest {

    @Test
    public void fileIsAdaptedUnknownUriIsLeftOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "report.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Five bytes are written, so the size checked below is 5.
            out.write(new byte[]{1, 2, 3, 4, 5});
        }
        // The second URI names an authority that has no provider registered in this Robolectric
        // app.
        List<String> uris = Arrays.asList(Uri.fromFile(file).toString(), "content://nobody.example/files/7");

        List<MailAttacheEntry> entries = new AdaptAttachmentsCommand(app.getContentResolver(), uris).onExecute(null);

        // Only the file yields an entry; the unanswered URI is dropped without the call throwing.
        assertEquals(1, entries.size());
        assertEquals("report.txt", entries.get(0).getDisplayName());
        assertEquals(5, entries.get(0).getSize());
    }
}
