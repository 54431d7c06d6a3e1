/*
 * Runnable holding a PromoSection that, when run, passes it to the static
 * PromoSectionView.handlePromoSectionClosed; it holds no reference to any view.
 */
package ru.pelraro.ui.fragments.mailbox.promoplate;

import ru.pelraro.ui.fragments.mailbox.PromoSection;

public final class PromoSectionSecondRunnable implements Runnable {
    public final PromoSection promoSection;

    public PromoSectionSecondRunnable(PromoSection promoSection) {
        this.promoSection = promoSection;
    }

    @Override
    public final void run() {
        PromoSectionView.handlePromoSectionClosed(this.promoSection);
    }
}
