/*
 * Provides the promo manager service as a MailAppPromoManager built on the application, typed by
 * the PromoManager interface passed to the base constructor.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.promo.PromoManager;
import ru.pelraro.logic.promo.MailAppPromoManager;

/**
 * Which promotions the user has already been shown.
 */
class SetUpPromoManager extends SetUpService<PromoManager> {

    SetUpPromoManager() {
        super(PromoManager.class);
    }

    @Override
    public PromoManager createService(MailApplication application) {
        return new MailAppPromoManager(application);
    }
}
