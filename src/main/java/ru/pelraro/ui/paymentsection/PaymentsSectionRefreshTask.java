/*
 * Wraps a payments section view in a Runnable; running it calls the view's static runUpdate for
 * that same view.
 */
package ru.pelraro.ui.paymentsection;

public final class PaymentsSectionRefreshTask implements Runnable {
    public final PaymentsSectionView section;

    public PaymentsSectionRefreshTask(PaymentsSectionView paymentsSectionView) {
        this.section = paymentsSectionView;
    }

    @Override
    public final void run() {
        PaymentsSectionView.runUpdate(this.section);
    }
}
