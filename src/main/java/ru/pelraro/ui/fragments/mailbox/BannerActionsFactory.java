/*
 * Lets a component ask for the click listener that closes a given advertising banner.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

import ru.pelraro.data.entities.ad.AdvertisingBanner;

public interface BannerActionsFactory {
	View.OnClickListener createBannerCloseListener(AdvertisingBanner banner);
}
