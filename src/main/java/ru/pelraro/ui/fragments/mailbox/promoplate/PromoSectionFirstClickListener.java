/*
 * Listener for the app's own no-argument OnClickListener, so no view is passed. Each click
 * forwards the captured PromoSectionView to the static PromoSectionView.onPromoClick.
 */
package ru.pelraro.ui.fragments.mailbox.promoplate;

import ru.pelraro.ui.utils.OnClickListener;

public final class PromoSectionFirstClickListener implements OnClickListener {
    public final PromoSectionView sectionView;

    public PromoSectionFirstClickListener(PromoSectionView promoSectionView) {
        this.sectionView = promoSectionView;
    }

    @Override // ru.pelraro.ui.utils.OnClickListener
    public final void onClick() {
        PromoSectionView.onPromoClick(this.sectionView);
    }
}
