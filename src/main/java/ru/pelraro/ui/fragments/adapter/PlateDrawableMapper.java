/*
 * Bitmap-to-drawable mapper for image downloads: each bitmap is turned into a Drawable by
 * PlateBindDelegate.toPlateDrawable, using the ImageView captured at construction.
 */
package ru.pelraro.ui.fragments.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;

public final class PlateDrawableMapper implements BaseBitmapDownloadedCallback.Mapper {
	public final ImageView imageView;

	public PlateDrawableMapper(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public final Drawable map(Bitmap bitmap) {
		return PlateBindDelegate.toPlateDrawable(this.imageView, bitmap);
	}
}
