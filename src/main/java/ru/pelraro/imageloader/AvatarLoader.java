/*
 * Binds one email address to an ImageLoader so callers only supply a name, a context and a target.
 * Every avatar method inserts the stored email as the email argument and forwards the call
 * unchanged. The two methods that are not avatar loads, createCommand and getImageSize, ignore the
 * email and pass straight through. The class keeps no state beyond these two fields. It does no
 * caching or checking of its own; all behaviour, including null handling, belongs to the
 * ImageLoader.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.Command;

public class AvatarLoader implements SafeAvatarLoader {
    /**
     * The account address sent with each avatar request. Nothing in this class reassigns it, so
     * every call made through one instance targets the same account.
     */
    private String email;
    private ImageLoader imageLoader;

    public AvatarLoader(String email, ImageLoader imageLoader) {
        this.email = email;
        this.imageLoader = imageLoader;
    }

    @Override // ru.pelraro.imageloader.SafeAvatarLoader
    public Command<?, ?> createCommand(Context context) {
        // The email plays no part here; the command depends only on the loader and the given
        // context.
        return this.imageLoader.createRefreshCommand(context);
    }

    @Override // ru.pelraro.imageloader.SafeAvatarLoader
    public void loadAvatarWithName(ImageView imageView, String name, Context context, String avatarUrl, @Nullable ImageLoader.SuccessRequestListener successRequestListener) {
        this.imageLoader.loadAvatarWithName(imageView, this.email, name, context, avatarUrl, successRequestListener);
    }

    @Override // ru.pelraro.imageloader.SafeAvatarLoader
    public int getImageSize() {
        // The size is reported by the loader itself and is the same for any email.
        return this.imageLoader.getImageSize();
    }

    @Override // ru.pelraro.imageloader.SafeAvatarLoader
    public BitmapDrawable loadAvatarDrawable(String name, Context context, @Nullable ImageLoader.SuccessRequestListener successRequestListener) {
        // Delegates with a timeout of 0L. loadAvatarDrawableWithTime makes the same loader call
        // with a caller-chosen timeout, so the two methods differ only in that argument.
        return this.imageLoader.loadAvatarDrawable(this.email, name, context, 0L, successRequestListener);
    }

    @Override // ru.pelraro.imageloader.SafeAvatarLoader
    public BitmapDrawable getCachedAvatar(String name, Context context) {
        return this.imageLoader.getCachedAvatar(this.email, name, context);
    }

    @Override // ru.pelraro.imageloader.SafeAvatarLoader
    public void loadAvatar(ImageView imageView, String name, Context context, @Nullable ImageLoader.SuccessRequestListener successRequestListener) {
        this.imageLoader.loadAvatar(imageView, this.email, name, context, successRequestListener);
    }

    @Override // ru.pelraro.imageloader.SafeAvatarLoader
    public BitmapDrawable loadAvatarDrawableWithTime(String name, Context context, long timeoutMillis, @Nullable ImageLoader.SuccessRequestListener successRequestListener) {
        return this.imageLoader.loadAvatarDrawable(this.email, name, context, timeoutMillis, successRequestListener);
    }

    @Override // ru.pelraro.imageloader.SafeAvatarLoader
    public void loadAvatarToCallback(String name, Context context, BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, @Nullable ImageLoader.SuccessRequestListener successRequestListener) {
        // The callback receives the bitmap instead of an ImageView; the email is inserted between
        // the name and context as in the other methods.
        this.imageLoader.loadAvatarToCallback(this.email, name, context, baseBitmapDownloadedCallback, successRequestListener);
    }

    @Override // ru.pelraro.imageloader.SafeAvatarLoader
    public void loadAvatarForScreen(ScreenConfig screenConfig, String name, Context context, @Nullable SafeAvatarLoader.SuccessLoadListener successLoadListener) {
        this.imageLoader.loadAvatarForScreen(screenConfig, this.email, name, context, successLoadListener);
    }

    @Override // ru.pelraro.imageloader.SafeAvatarLoader
    public void loadMappedAvatar(ImageView imageView, String name, Context context, BaseBitmapDownloadedCallback.Mapper mapper, @Nullable ImageLoader.SuccessRequestListener successRequestListener) {
        this.imageLoader.loadMappedAvatar(imageView, this.email, name, context, mapper, successRequestListener);
    }

    @Override // ru.pelraro.imageloader.SafeAvatarLoader
    public void loadAvatarToTarget(BitmapDownloadedCallback bitmapDownloadedCallback, String name, @Nullable String firstLetter, boolean useCacheOnly, @Nullable ImageLoader.SuccessRequestListener successRequestListener) {
        // Unlike the other load methods this one takes no Context. firstLetter and useCacheOnly
        // reach the loader as given, with the email placed after the callback.
        this.imageLoader.loadAvatarToTarget(bitmapDownloadedCallback, this.email, name, firstLetter, useCacheOnly, successRequestListener);
    }
}
