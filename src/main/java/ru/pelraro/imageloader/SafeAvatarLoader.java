/*
 * Mirrors ImageLoader's avatar methods with the email parameter dropped. Callers pass only the
 * display name, and the address is whatever the implementation holds. loadAvatarDrawable and
 * loadAvatarDrawableWithTime differ only by the timeout argument. loadAvatarForScreen reports
 * through SuccessLoadListener with an AvatarPicture instead of an image data source.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.Command;

/**
 * Loads the avatar of one email, bound in advance (see AvatarLoader), through the image loader of
 * the account it belongs to.
 */
public interface SafeAvatarLoader {

    /**
     * Gets the loaded avatar picture for a screen.
     */
    interface SuccessLoadListener {
        /**
         * Called with the picture that loadAvatarForScreen produced for the given ScreenConfig.
         */
        void onAvatarLoaded(AvatarPicture avatar);
    }

    Command<?, ?> createCommand(Context context);

    void loadAvatarWithName(ImageView imageView, String name, Context context, String avatarUrl, @Nullable ImageLoader.SuccessRequestListener listener);

    int getImageSize();

    BitmapDrawable loadAvatarDrawable(String name, Context context, @Nullable ImageLoader.SuccessRequestListener listener);

    BitmapDrawable getCachedAvatar(String name, Context context);

    void loadAvatar(ImageView imageView, String name, Context context, @Nullable ImageLoader.SuccessRequestListener listener);

    /**
     * Adds the timeout that loadAvatarDrawable lacks, matching the timeoutMillis argument of
     * ImageLoader.loadAvatarDrawable.
     */
    BitmapDrawable loadAvatarDrawableWithTime(String name, Context context, long timeoutMillis, @Nullable ImageLoader.SuccessRequestListener listener);

    void loadAvatarToCallback(String name, Context context, BaseBitmapDownloadedCallback callback, @Nullable ImageLoader.SuccessRequestListener listener);

    void loadAvatarForScreen(ScreenConfig screenConfig, String name, Context context, @Nullable SuccessLoadListener listener);

    void loadMappedAvatar(ImageView imageView, String name, Context context, BaseBitmapDownloadedCallback.Mapper mapper, @Nullable ImageLoader.SuccessRequestListener listener);

    void loadAvatarToTarget(BitmapDownloadedCallback callback, String name, @Nullable String firstLetter, boolean useCacheOnly, @Nullable ImageLoader.SuccessRequestListener listener);
}
