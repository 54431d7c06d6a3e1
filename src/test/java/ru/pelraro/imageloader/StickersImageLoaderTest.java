/*
 * Checks StickersImageLoader.getCachedFile, which returns null until a file named by
 * ImageParameters.getFileName exists in the stickers directory and then returns that file.
 */
package ru.pelraro.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The letter view serves a sticker from the stickers directory once it has been downloaded there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickersImageLoaderTest {

    @Test
    public void cachedFileIsTheDownloadedSticker() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StickersImageLoader loader = new StickersImageLoader(context, null);
        String url = "https://stickers.example/smile.png";

        assertNull(loader.getCachedFile(new ImageParameters(url)));

        File dir = StickersImageLoader.getStickersDir(context);
        dir.mkdirs();
        // The sticker is placed by hand under the name derived from its URL, so the lookup depends
        // only on getStickersDir and getFileName agreeing.
        File sticker = new File(dir, new ImageParameters(url).getFileName());
        sticker.createNewFile();

        assertEquals(sticker, loader.getCachedFile(new ImageParameters(url)));
        // Another URL gives another file name, so the one file on disk does not answer it.
        assertNull(loader.getCachedFile(new ImageParameters("https://stickers.example/other.png")));
    }
}
