/*
 * Click listener that passes the promo it holds and the clicked view to the static
 * VKIDBindPersonalPromo.bindDialog helper on each click.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations;

import android.view.View;

public final class VKIDBindPersonalPromoClickListener implements View.OnClickListener {

	public final VKIDBindPersonalPromo mPromo;

	public VKIDBindPersonalPromoClickListener(VKIDBindPersonalPromo promo) {
		mPromo = promo;
	}

	@Override
	public final void onClick(View v) {
		VKIDBindPersonalPromo.bindDialog(mPromo, v);
	}
}
