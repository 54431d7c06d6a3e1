/*
 * Forwards a click on the promo sheet's thanks button to the static
 * MetaThreadsPromoSheet.onThanksButtonClick, passing along the sheet and analytics kept at
 * construction and the clicked view.
 */
package ru.pelraro.ui.dialogs.metathreadpromo;

import android.view.View;

import ru.pelraro.analytics.MailAppAnalytics;

public final class MetaThreadsPromoFirstClickListener implements View.OnClickListener {

    public final MetaThreadsPromoSheet sheet;
    public final MailAppAnalytics analytics;

    public MetaThreadsPromoFirstClickListener(MetaThreadsPromoSheet sheet,
                                              MailAppAnalytics analytics) {
        this.sheet = sheet;
        this.analytics = analytics;
    }

    @Override
    public final void onClick(View v) {
        MetaThreadsPromoSheet.onThanksButtonClick(sheet, analytics, v);
    }
}
