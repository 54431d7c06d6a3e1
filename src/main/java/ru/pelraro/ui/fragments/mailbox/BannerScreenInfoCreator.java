/*
 * Builds a banner on-screen record stamped with the current wall-clock milliseconds, with no
 * visible time yet accumulated.
 */
package ru.pelraro.ui.fragments.mailbox;

public class BannerScreenInfoCreator {

	public BannerOnScreenInfo create(int startPercent, int minVisibleTime) {
		BannerOnScreenInfo bannerOnScreenInfo = new BannerOnScreenInfo(System.currentTimeMillis(), startPercent, minVisibleTime);
		return bannerOnScreenInfo;
	}

}
