/*
 * Keeps the application context and the shared image loader, and offers a static check of whether
 * an image may be loaded, based on BitmapFactory options from a bounds-only decode. Any type other
 * than BMP passes. A BMP passes only if its pixel count fits in a quarter of the available memory
 * at four bytes per pixel.
 */
package ru.pelraro.filemanager.thumbsource;

import android.content.Context;
import android.graphics.BitmapFactory;

import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.MemoryUtils;

@LogConfig(logLevel = Level.D, logTag = "BitmapLoader")
public class BitmapLoader implements BitmapSource {

	private final Context appContext;
	private final ImageLoader imageLoader;

	private final static Log log = Log.getLog(BitmapLoader.class);

	public BitmapLoader(Context context) {
		// The application context is kept so this long-lived object holds no activity reference.
		appContext = context.getApplicationContext();
		imageLoader = Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader();
	}

	public static boolean isLoadable(BitmapFactory.Options options) {
		// The outWidth, outHeight and outMimeType values must already be set in the options,
		// typically by a bounds-only decode.
		return isNotBmp(options) || fitsInMemory(options);
	}

	private static boolean isNotBmp(BitmapFactory.Options options) {
		// A null outMimeType, meaning the type is unknown, counts as not BMP and passes.
		return !"image/bmp".equals(options.outMimeType);
	}

	private static boolean fitsInMemory(BitmapFactory.Options options) {
		final float capacityLeft = .25f;
		long availableMemory = (long) (MemoryUtils.getAvailableMemory() * capacityLeft);
		// Casting outWidth to long makes the multiplication long, so large dimensions cannot
		// overflow int. Example: 400,000,000 available gives a budget of 100,000,000, which
		// divided by 4 allows 25,000,000 pixels, so a 6000x5000 BMP with 30,000,000 pixels fails.
		return availableMemory / 4 >= (long) options.outWidth*options.outHeight;
	}

}
