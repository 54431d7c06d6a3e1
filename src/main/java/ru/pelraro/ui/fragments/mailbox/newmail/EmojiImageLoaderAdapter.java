/*
 * Connects the emoji picker's image-loading interface to the app's sticker image loader, which it
 * finds through Locator. loadBitmap turns the loader's Glide success or failure into the caller's
 * callback on the main thread. loadInto loads straight into an ImageView and reports the image's
 * dimensions before the image is shown.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import github.ankushsachdeva.emojicon.EmojiImageLoader;

import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.StickersImageLoader;
import ru.pelraro.utils.Locator;

class EmojiImageLoaderAdapter implements EmojiImageLoader {
    private final StickersImageLoader imageLoader;
    private final Handler mainHandler;

    EmojiImageLoaderAdapter(Context context) {
        imageLoader = Locator.from(context).locate(ImageLoaderRepository.class).getStickersImageLoader();
        // A handler on the main looper, so the callbacks run on the UI thread whichever thread
        // Glide reports on.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadBitmap(String imageUrl, final StickerLoadCallback callback, View retryView) {
        RequestListener<BitmapDrawable> requestListener = new RequestListener<BitmapDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<BitmapDrawable> target,
                                        boolean isFirstResource) {
                // With a null callback nothing is posted, but the event still counts as handled.
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoadFailed();
                        }
                    });
                }
                // Returning true tells Glide the listener has handled the failure, so the target
                // is not updated.
                return true;
            }

            @Override
            public boolean onResourceReady(final BitmapDrawable resource, Object model, Target<BitmapDrawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(resource);
                        }
                    });
                }
                // As with failures, returning true keeps Glide from handing the resource to the
                // target; the drawable reaches the caller only through the callback.
                return true;
            }
        };
        imageLoader.loadBitmap(new ImageParameters(imageUrl), requestListener);
    }

    @Override
    public void loadInto(int width, int height, String imageUrl, ImageView target, @Nullable DimensionResolvedCallback dimensionResolvedCallback) {
        ImageViewTarget<StickersImageLoader.BitmapWithDimensions> imageViewTarget = new ImageViewTarget<StickersImageLoader.BitmapWithDimensions>(target) {
            @Override
            protected void setResource(@Nullable StickersImageLoader.BitmapWithDimensions resource) {
                // The loaded resource is set directly as the drawable, and a null resource clears
                // the image.
                getView().setImageDrawable(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull StickersImageLoader.BitmapWithDimensions resource, @Nullable Transition<? super StickersImageLoader.BitmapWithDimensions> transition) {
                // The dimensions are reported before the base class sets the resource on the view.
                if (dimensionResolvedCallback != null) {
                    dimensionResolvedCallback.onDimensionResolved(resource.getDimensions());
                }
                super.onResourceReady(resource, transition);
            }
        };
        // The requested width and height go to the loader along with the target.
        imageLoader.loadInto(new ImageParameters(imageUrl), imageViewTarget, width, height);
    }
}
