/*
 * Checks that MimetypeFactory sorts file extensions, given with their leading dot, into kinds,
 * using the Robolectric application as the context every check takes.
 */
package ru.pelraro.filemanager.models;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MimetypeFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void extensionsAreSortedIntoKindsWhateverTheirCase() {
        // The upper-case ".PDF" is expected to count as PDF just as the lower-case form would.
        assertTrue(MimetypeFactory.isPdf(".PDF", context));
        assertTrue(MimetypeFactory.isArchive(".zip", context));
        assertTrue(MimetypeFactory.isWord(".docx", context));
        assertFalse(MimetypeFactory.isPdf(".docx", context));
        // A file of a known kind is not also classed as other, so ".pdf" must fail isOther.
        assertFalse(MimetypeFactory.isOther(".pdf", context));
    }
}
