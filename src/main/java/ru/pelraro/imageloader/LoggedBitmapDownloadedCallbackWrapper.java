/*
 * Decorates a BitmapDownloadedCallback. The superclass is built on the delegate's view, and
 * placeholder and error resources are read from the delegate. Each of the three load events writes
 * a debug line and is then forwarded unchanged, leaving the delegate to do all the work of showing
 * the image.
 */
package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Passes a load to another callback (same image view, placeholder and error pictures) and logs,
 * for the email whose avatar it is, when the load starts, ends and fails.
 */
@LogConfig(logLevel = Level.D, logTag = "LoggedBitmapCallback")
public class LoggedBitmapDownloadedCallbackWrapper extends BitmapDownloadedCallback {

    private static final Log LOG = Log.getLog(LoggedBitmapDownloadedCallbackWrapper.class);

    private final BitmapDownloadedCallback delegate;
    private final String email;

    public LoggedBitmapDownloadedCallbackWrapper(BitmapDownloadedCallback delegate, String email) {
        // The wrapper is bound to the delegate's own view, so both callbacks act on a single view.
        super(delegate.getView());
        this.delegate = delegate;
        this.email = email;
    }

    @Override
    public int getErrorRes() {
        return delegate.getErrorRes();
    }

    @Override
    public int getPlaceholderRes() {
        return delegate.getPlaceholderRes();
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        LOG.d("Avatar load started for " + email);
        // The log line comes before the call, so it is written even if the delegate throws.
        delegate.onLoadStarted(placeholder);
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        LOG.d("Avatar loaded for " + email);
        delegate.onResourceReady(resource, transition);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        LOG.d("Avatar load failed for " + email);
        delegate.onLoadFailed(errorDrawable);
    }
}
