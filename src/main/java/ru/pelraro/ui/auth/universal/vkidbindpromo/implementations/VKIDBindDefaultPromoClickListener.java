/*
 * Click listener that passes the promo it holds and the clicked view to the static
 * VKIDBindDefaultPromo.bindDialog helper on each click.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations;

import android.view.View;

public final class VKIDBindDefaultPromoClickListener implements View.OnClickListener {

    public final VKIDBindDefaultPromo mPromo;

    public VKIDBindDefaultPromoClickListener(VKIDBindDefaultPromo promo) {
        mPromo = promo;
    }

    @Override
    public final void onClick(View v) {
        VKIDBindDefaultPromo.bindDialog(mPromo, v);
    }
}
