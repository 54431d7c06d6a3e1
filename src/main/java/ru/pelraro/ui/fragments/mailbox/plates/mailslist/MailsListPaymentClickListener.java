/*
 * Click listener that captures a view, an AbstractMailsListPaymentPlate, a MailThreadItem and a
 * MailPaymentsMeta. On click it passes them in that order, followed by the clicked view, to the
 * plate's static handleClick.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist;

import android.view.View;

import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailThreadItem;

public final class MailsListPaymentClickListener implements View.OnClickListener {
    /**
     * This view is captured at construction and is kept apart from the view handed to onClick.
     * Both are passed on to handleClick.
     */
    public final View view;
    public final AbstractMailsListPaymentPlate plate;
    public final MailThreadItem threadItem;
    public final MailPaymentsMeta meta;

    public MailsListPaymentClickListener(View view, AbstractMailsListPaymentPlate abstractMailsListPaymentPlate, MailThreadItem mailThreadItem, MailPaymentsMeta mailPaymentsMeta) {
        this.view = view;
        this.plate = abstractMailsListPaymentPlate;
        this.threadItem = mailThreadItem;
        this.meta = mailPaymentsMeta;
    }

    @Override
    public final void onClick(View clickedView) {
        AbstractMailsListPaymentPlate.handleClick(this.view, this.plate, this.threadItem, this.meta, clickedView);
    }
}
