/*
 * Accepts a banner record once its accumulated visible time has reached its minimum, including
 * when the two are equal.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.core.util.Predicate;

public class BannersOnScreenPredicate implements Predicate<BannerOnScreenInfo> {

	@Override
	public boolean test(BannerOnScreenInfo bannerOnScreenInfo) {
		return bannerOnScreenInfo.getVisibleTime() >= bannerOnScreenInfo.getMinVisibleTime();
	}

}
