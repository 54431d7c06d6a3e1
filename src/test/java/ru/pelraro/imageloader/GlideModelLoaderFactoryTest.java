/*
 * Builds the loader that GlideModelLoaderFactory makes and checks the load data it gives for a
 * GlideModel carrying a FileThumbnailsDownloader. The loader must claim the model, use it as the
 * source key and fetch an InputStream marked as local data.
 */
package ru.pelraro.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.imageloader.downloader.FileThumbnailsDownloader;
import ru.pelraro.imageloader.models.GlideModel;

/**
 * Glide (through MailAppGlideModule) fetches an app image with the downloader its model carries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlideModelLoaderFactoryTest {

    @Test
    public void modelIsFetchedByItsOwnDownloader() {
        GlideModel model = new GlideModel(new ImageParameters("/photos/a.png"), new FileThumbnailsDownloader());
        // build gets null instead of Glide's MultiModelLoaderFactory, so this test relies on the
        // factory not using it.
        ModelLoader<GlideModel, InputStream> loader =
                new GlideModelLoaderFactory(RuntimeEnvironment.getApplication()).build(null);

        // The model itself becomes the source key, so two models are cached apart only when they
        // compare unequal.
        ModelLoader.LoadData<InputStream> data = loader.buildLoadData(model, 10, 10, new Options());

        assertTrue(loader.handles(model));
        assertSame(model, data.sourceKey);
        assertEquals(InputStream.class, data.fetcher.getDataClass());
        // The fetcher reports its bytes as local data, the source kind Glide weighs when it
        // decides what to cache.
        assertEquals(DataSource.LOCAL, data.fetcher.getDataSource());
    }
}
