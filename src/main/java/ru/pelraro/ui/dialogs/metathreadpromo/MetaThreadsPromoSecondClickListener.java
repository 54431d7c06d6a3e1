/*
 * Forwards a click on the promo sheet's close button to the static
 * MetaThreadsPromoSheet.onCloseButtonClick, passing along the sheet and analytics kept at
 * construction and the clicked view.
 */
package ru.pelraro.ui.dialogs.metathreadpromo;

import android.view.View;

import ru.pelraro.analytics.MailAppAnalytics;

public final class MetaThreadsPromoSecondClickListener implements View.OnClickListener {

    public final MetaThreadsPromoSheet sheet;
    public final MailAppAnalytics analytics;

    public MetaThreadsPromoSecondClickListener(MetaThreadsPromoSheet sheet,
                                               MailAppAnalytics analytics) {
        this.sheet = sheet;
        this.analytics = analytics;
    }

    @Override
    public final void onClick(View v) {
        MetaThreadsPromoSheet.onCloseButtonClick(sheet, analytics, v);
    }
}
