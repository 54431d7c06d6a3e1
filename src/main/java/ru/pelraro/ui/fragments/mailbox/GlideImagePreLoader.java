/*
 * Preloads bitmaps through the app's ImageLoader and tells one listener when a batch has finished
 * or when any request in it fails. pendingCount holds the number of outstanding URLs. Each success
 * or skipped URL decrements it, and the one that finds it at 1 reports onPreloadFinished instead.
 * A failure resets the counter to -1 and reports onPreloadFailed. URLs that need authorization are
 * skipped when no account is given, and in preloadWithTrusted also when TrustedUrlsMatcher does
 * not match them.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.accounts.Account;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.util.TrustedUrlsMatcher;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "GlideImagePreLoader")
public class GlideImagePreLoader {

	private static final Log logger = Log.getLog(GlideImagePreLoader.class);
	private final Context context;
	/**
	 * -1 means no batch is in progress, or that the last batch failed.
	 */
	private int pendingCount = -1;
	private @Nullable GlidePreloadListener preloadListener;

	/**
	 * Holds the loader weakly, so pending requests do not keep it alive; once it is collected,
	 * results are ignored. Both callbacks return false, so Glide still delivers the result to the
	 * target.
	 */
	private static class ImagePreLoadListener implements RequestListener<Bitmap> {

		private final Reference<GlideImagePreLoader> loaderRef;

		ImagePreLoadListener(GlideImagePreLoader loader) {
			loaderRef = new WeakReference<>(loader);
		}

		@Override
		public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
			GlideImagePreLoader preLoader = loaderRef.get();
			if (preLoader != null) {
				// For a batch of 3, the first two successes take the count from 3 to 2 to 1, and
				// the third sees 1 and reports finished.
				if (preLoader.isLastPending()) {
					preLoader.notifyPreloadFinished();
				} else {
					preLoader.decrementPending();
				}
			}
			return false;
		}

		@Override
		public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
			GlideImagePreLoader preLoader = loaderRef.get();
			if (preLoader != null) {
				// After the reset, later successes from the same batch take the count from -1 to
				// -2 and lower, so they never reach 1 and never report finished.
				preLoader.resetPending();
				preLoader.notifyPreloadFailed();
			}
			return false;
		}
	}

	public interface GlidePreloadListener {

		void onPreloadFinished();

		void onPreloadFailed();
	}

	public GlideImagePreLoader(Context context) {
		this.context = context;
	}

	private void decrementPending() {
		pendingCount--;
	}

	private boolean isLastPending() {
		return pendingCount == 1;
	}

	private void notifyPreloadFailed() {
		if (preloadListener != null) {
			preloadListener.onPreloadFailed();
		}
	}

	private void notifyPreloadFinished() {
		if (preloadListener != null) {
			preloadListener.onPreloadFinished();
		}
	}

	private void resetPending() {
		pendingCount = -1;
	}

	private void skipPending() {
		// Treats a URL that was not loaded like a success, so skipped URLs still let the batch
		// finish.
		if (isLastPending()) {
			notifyPreloadFinished();
		} else {
			decrementPending();
		}
	}

	public void setPreloadListener(@Nullable GlidePreloadListener listener) {
		preloadListener = listener;
	}

	public void preload(String... urlsToPreload) {
		// With no URLs, pendingCount becomes 0, nothing is loaded and the listener is never
		// called.
		preloadWithTrusted(urlsToPreload, null, null);
	}

	public void preloadWithTrusted(@NonNull String[] untrustedUrlsToPreload, @Nullable String[] trustedUrlsToPreload, @Nullable Account account) {
		// Counts all urls up front; trusted urls skipped below for a null account or an unmatched
		// host are counted as done when skipped.
		pendingCount = untrustedUrlsToPreload.length + (trustedUrlsToPreload != null ? trustedUrlsToPreload.length : 0);
		for (String untrustedUrl : untrustedUrlsToPreload) {
			// Untrusted URLs are loaded without authorization and are not checked against the
			// matcher.
			preloadUrl(untrustedUrl, false);
		}
		preloadUrls(trustedUrlsToPreload, account, true);
	}

	public void preloadWithAccount(@NonNull String[] imageUrlsToPreload, @Nullable Account account) {
		// Every URL is loaded with authorization and none is checked against the trusted list.
		pendingCount = imageUrlsToPreload.length;
		preloadUrls(imageUrlsToPreload, account, false);
	}

	private void preloadUrls(@Nullable String[] imageUrlsToPreload, @Nullable Account account, boolean verifyTrustedUrls) {
		// A null or empty array returns early and leaves pendingCount as the caller set it.
		if (imageUrlsToPreload == null || imageUrlsToPreload.length <= 0) {
			return;
		}

		if (account == null) {
			logger.e("You have to pass non-null account if you want to preload images with authorization!");
			// Each skip counts down. For example, preloadWithAccount with 2 URLs and a null
			// account goes from 2 to 1, and the second skip then reports finished right away.
			for (String skippedUrl : imageUrlsToPreload) {
				skipPending();
			}
			return;
		}

		TrustedUrlsMatcher matcher = new TrustedUrlsMatcher(context);

		for (String imageUrlToPreload : imageUrlsToPreload) {
			// The trusted check applies only when verifyTrustedUrls is set. A URL the matcher
			// cannot match is counted as skipped, not loaded.
			if (verifyTrustedUrls && matcher.matchTrustedUrl(imageUrlToPreload) == null) {
				logger.e("URL " + imageUrlToPreload + " should be added to trusted URLs!");
				skipPending();
			} else {
				preloadUrl(imageUrlToPreload, true);
			}
		}
	}

	private void preloadUrl(String url, boolean withAuth) {
		// Each request gets its own listener, and the ImageLoader is located anew for each URL.
		ImagePreLoadListener callback = new ImagePreLoadListener(GlideImagePreLoader.this);
		ImageLoader imageLoader = Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader();
		if (withAuth) {
			imageLoader.loadAuthorizedBitmap(url, true, callback);
		} else {
			imageLoader.loadBitmap(url, true, callback);
		}
	}
}
