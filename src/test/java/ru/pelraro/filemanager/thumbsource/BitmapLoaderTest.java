/*
 * Feeds BitmapLoader.isLoadable hand-built decode bounds and checks which pictures it lets
 * through. The bounds carry the MIME type, width and height that a bounds-only decode would
 * report.
 */
package ru.pelraro.filemanager.thumbsource;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Only BMP pictures are checked against the free memory before they are loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapLoaderTest {

    /**
     * Fills only the out fields, as if the picture's header had already been read, so no image
     * file is needed.
     */
    private static BitmapFactory.Options bounds(String mimeType, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outMimeType = mimeType;
        options.outWidth = width;
        options.outHeight = height;
        return options;
    }

    @Test
    public void hugeBmpIsRefusedOtherFormatsAreNot() {
        // The size refused for BMP passes for JPEG, so the refusal depends on the format and not
        // on the dimensions alone.
        assertFalse(BitmapLoader.isLoadable(bounds("image/bmp", 1_000_000, 1_000_000)));
        assertTrue(BitmapLoader.isLoadable(bounds("image/bmp", 10, 10)));
        assertTrue(BitmapLoader.isLoadable(bounds("image/jpeg", 1_000_000, 1_000_000)));
    }
}
