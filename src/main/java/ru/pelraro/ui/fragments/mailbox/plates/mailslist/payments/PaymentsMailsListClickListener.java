/*
 * Click listener holding a PaymentsMailsListPlate together with the MailThreadItem and
 * MailPaymentsMeta it was created for. On click it passes these three and the clicked view to the
 * plate's static bindPayClick, so the thread item and payment data are those captured when the
 * listener was built.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments;

import android.view.View;

import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailThreadItem;

public final class PaymentsMailsListClickListener implements View.OnClickListener {
    public final PaymentsMailsListPlate plate;
    public final MailThreadItem threadItem;
    public final MailPaymentsMeta meta;

    public PaymentsMailsListClickListener(PaymentsMailsListPlate paymentsMailsListPlate, MailThreadItem mailThreadItem, MailPaymentsMeta mailPaymentsMeta) {
        this.plate = paymentsMailsListPlate;
        this.threadItem = mailThreadItem;
        this.meta = mailPaymentsMeta;
    }

    @Override
    public final void onClick(View view) {
        PaymentsMailsListPlate.bindPayClick(this.plate, this.threadItem, this.meta, view);
    }
}
