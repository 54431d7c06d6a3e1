/*
 * Maps three image size tiers to a nominal pixel size and to the matching URL getter on
 * AdsCardImage. Each constant overrides getImageUrl to pick its own size field.
 */
package ru.pelraro.logic.content.ad;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.ad.AdsCardImage;

public enum AdsCardImageSize {
	LARGE(600) {
		@Override
		public String getImageUrl(@NonNull AdsCardImage image) {
			return image.getImageLargeSize();
		}
	},
	MEDIUM(300) {
		@Override
		public String getImageUrl(@NonNull AdsCardImage image) {
			return image.getImageMediumSize();
		}
	},
	SMALL(150) {
		@Override
		public String getImageUrl(@NonNull AdsCardImage image) {
			return image.getImageSmallSize();
		}
	};

	/**
	 * Fixed per constant: 600, 300 or 150.
	 */
	private final int mPixelSize;

	AdsCardImageSize(int pixelSize) {
		mPixelSize = pixelSize;
	}

	public int getPixelSize() {
		return mPixelSize;
	}

	public abstract String getImageUrl(@NonNull AdsCardImage image);

}
