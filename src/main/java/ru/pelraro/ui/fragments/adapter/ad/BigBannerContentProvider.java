/*
 * Base for big-banner content providers that gives subclasses two ways to load a banner image into
 * an ImageView. Both look up the image loader through the view's context and pass the view's
 * current height as the target size, together with the caller's downloader. One can set an ad
 * placeholder drawable on the callback. The other hands a title view to its callback as well.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.BigBannerImageDownloadedCallback;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.utils.Locator;

public abstract class BigBannerContentProvider<T extends BannersAdapterOld.BigBannerHolder> implements BannerContentProvider<T> {

    /**
     * The loader is looked up again on each call. getHeight is 0 for a view that has not been laid
     * out yet, and that value is passed on unchanged.
     */
    private void loadImage(ImageView imageView, String imageUrl, ImageDownloader downloader, boolean showPlaceholderOnError) {
        final Context context = imageView.getContext();
        ImageLoader loader = Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader();
        BaseBitmapDownloadedCallback callback = new BaseBitmapDownloadedCallback(imageView);
        if (showPlaceholderOnError) {
            callback.setPlaceholderRes(R.drawable.avatar_ad);
        }
        loader.loadImage(context, callback, imageUrl, imageView.getHeight(), downloader, null);
    }

    protected void loadImageWithPlaceholder(ImageView imageView, String imageUrl, ImageDownloader downloader) {
        loadImage(imageView, imageUrl, downloader, true);
    }

    /**
     * Uses BigBannerImageDownloadedCallback with the title view and never sets the ad placeholder.
     */
    protected void loadImageWithTitle(ImageView imageView, String imageUrl, TextView titleView, ImageDownloader downloader) {
        final Context context = imageView.getContext();
        ImageLoader loader = Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader();
        loader.loadImage(context, new BigBannerImageDownloadedCallback(imageView, titleView), imageUrl, imageView.getHeight(), downloader, null);
    }

}
