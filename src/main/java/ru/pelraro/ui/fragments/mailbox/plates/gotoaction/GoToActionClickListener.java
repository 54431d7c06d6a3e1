/*
 * Click listener that captures a GoToActionMailsListPlate together with the MailGoToActionMeta and
 * MailThreadItem it was built for. On click it hands all three, and the clicked view, to the
 * plate's static handleClick, so each thread item needs its own listener.
 */
package ru.pelraro.ui.fragments.mailbox.plates.gotoaction;

import android.view.View;

import ru.pelraro.logic.content.MailGoToActionMeta;
import ru.pelraro.logic.content.MailThreadItem;

public final class GoToActionClickListener implements View.OnClickListener {
    public final GoToActionMailsListPlate plate;
    public final MailGoToActionMeta meta;
    public final MailThreadItem threadItem;

    public GoToActionClickListener(GoToActionMailsListPlate goToActionMailsListPlate, MailGoToActionMeta mailGoToActionMeta, MailThreadItem mailThreadItem) {
        this.plate = goToActionMailsListPlate;
        this.meta = mailGoToActionMeta;
        this.threadItem = mailThreadItem;
    }

    @Override
    public final void onClick(View view) {
        GoToActionMailsListPlate.handleClick(this.plate, this.meta, this.threadItem, view);
    }
}
