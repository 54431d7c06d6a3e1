/*
 * Registers with Glide a loader for GlideModel values. Each request builds a GlideDataFetcher from
 * the held Context, the model and the requested width and height. The model itself becomes the
 * source key the load is cached under. The factory keeps no other state, so teardown has nothing
 * to release.
 */
package ru.pelraro.imageloader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import ru.pelraro.imageloader.models.GlideModel;

/**
 * Lets Glide load a GlideModel: its stream comes from the model's own downloader (GlideDataFetcher).
 */
public class GlideModelLoaderFactory implements ModelLoaderFactory<GlideModel, InputStream> {

    private final Context context;

    public GlideModelLoaderFactory(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ModelLoader<GlideModel, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return new ModelLoader<GlideModel, InputStream>() {
            @Override
            public LoadData<InputStream> buildLoadData(@NonNull GlideModel model, int width, int height, @NonNull Options options) {
                // The model is the LoadData source key, so Glide's caches find this load by the
                // model, not by the fetcher.
                return new LoadData<>(model, new GlideDataFetcher(context, model, width, height));
            }

            @Override
            public boolean handles(@NonNull GlideModel model) {
                // Every GlideModel is accepted, with no check on the model before a fetcher is
                // made.
                return true;
            }
        };
    }

    @Override
    public void teardown() {
    }
}
