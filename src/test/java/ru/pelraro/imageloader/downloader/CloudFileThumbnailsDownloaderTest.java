package ru.pelraro.imageloader.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;

/**
 * The thumbnail of a cloud file that MediaStore does not know is read from the file's own path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudFileThumbnailsDownloaderTest {

    @Test
    public void unknownUriFallsBackToTheFileAtItsPath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] image = {1, 2, 3, 4, 5};
        File file = new File(context.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        }
        CloudFileThumbnailsDownloader downloader = new CloudFileThumbnailsDownloader();

        // The requested size of 10 by 10 leaves the bytes alone, since the file's own bytes are
        // expected back unchanged.
        ImageDownloader.Result result = downloader.loadImage(new ImageParameters("file://" + file.getPath()), context, 10, 10);
        // A missing file yields an unsuccessful Result instead of throwing, so callers must check
        // isSuccessful.
        ImageDownloader.Result missing = downloader.loadImage(new ImageParameters("file:///nowhere/photo.jpg"), context, 10, 10);

        assertTrue(result.isSuccessful());
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        // The stream is read one byte at a time until -1 and is closed by try-with-resources.
        try (InputStream in = result.getStream()) {
            int b;
            while ((b = in.read()) != -1) {
                read.write(b);
            }
        }
        assertArrayEquals(image, read.toByteArray());
        assertFalse(missing.isSuccessful());
    }
}
