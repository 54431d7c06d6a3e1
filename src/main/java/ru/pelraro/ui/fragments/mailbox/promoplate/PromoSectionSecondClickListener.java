/*
 * Listener for the app's own no-argument OnClickListener, so no view is passed. Each click
 * forwards the captured PromoSectionView to the static PromoSectionView.onCloseClick.
 */
package ru.pelraro.ui.fragments.mailbox.promoplate;

import ru.pelraro.ui.utils.OnClickListener;

public final class PromoSectionSecondClickListener implements OnClickListener {
    public final PromoSectionView sectionView;

    public PromoSectionSecondClickListener(PromoSectionView promoSectionView) {
        this.sectionView = promoSectionView;
    }

    @Override // ru.pelraro.ui.utils.OnClickListener
    public final void onClick() {
        PromoSectionView.onCloseClick(this.sectionView);
    }
}
