/*
 * A Glide DataFetcher that gets an image stream from the model's ImageDownloader. On success, it
 * stores the image parameters through ImageParametersTable, including any expiry date from the
 * downloader. Only after that does it hand the stream to Glide. Failures, including a missing
 * downloader, are reported through onLoadFailed. cancel only sets a flag, and loadData checks it
 * once before the download.
 */
package ru.pelraro.imageloader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.InputStream;
import java.util.Date;

import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "GlideDataFetcher")
public class GlideDataFetcher implements DataFetcher<InputStream> {
    private static final Log LOG = Log.getLog(GlideDataFetcher.class);
    private final Context appContext;
    /**
     * volatile because cancel may run on a different thread from loadData.
     */
    private volatile boolean cancelled;
    private final int height;
    private final GlideModel model;
    private final int width;

    public GlideDataFetcher(Context context, GlideModel model, int width, int height) {
        // The application context is kept, so the fetcher holds no shorter-lived context.
        this.appContext = context.getApplicationContext();
        this.model = model;
        this.width = width;
        this.height = height;
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    public void cancel() {
        this.cancelled = true;
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    public void cleanup() {
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    @NonNull
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    @NonNull
    public DataSource getDataSource() {
        // A null downloader is handled here as in loadData.
        ImageDownloader imageDownloader = this.model.getImageDownloader();
        if (imageDownloader == null) {
            // A missing downloader is reported as REMOTE, though loadData fails in that case.
            return DataSource.REMOTE;
        }
        return imageDownloader.getDataSource();
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super InputStream> dataCallback) {
        Log log = LOG;
        log.d("Start load data for key " + this.model.getImageParameters().getKey());
        // A cancel before this point makes loadData return without calling either onDataReady or
        // onLoadFailed. A cancel during the download does not change the outcome.
        if (!this.cancelled) {
            ImageDownloader imageDownloader = this.model.getImageDownloader();
            if (imageDownloader == null) {
                log.w("ImageDownloader is null");
                dataCallback.onLoadFailed(new Exception("ImageDownloader is null"));
                return;
            }
            ImageDownloader.Result result = imageDownloader.loadImage(this.model.getImageParameters(), this.appContext, this.width, this.height);
            if (result.isSuccessful()) {
                Date date = imageDownloader.getExpiredDate();
                if (date != null) {
                    // The downloader's expiry date, if any, is copied into the parameters so the
                    // saved row keeps it.
                    this.model.getImageParameters().setExpiredDate(date);
                }
                // Parameters are saved before onDataReady, so the cache entry exists by the time
                // Glide receives the stream.
                ImageParametersTable.updateOrInsert(this.appContext, this.model.getImageParameters());
                log.d("Image params were saved in cache with key " + this.model.getImageParameters().getKey());
                dataCallback.onDataReady(result.getStream());
            } else if (result.getError() != null) {
                log.w("Image not loaded", result.getError());
                dataCallback.onLoadFailed(result.getError());
            } else {
                log.w("Image not loaded");
                dataCallback.onLoadFailed(new Exception("Image not loaded"));
            }
        }
    }
}
