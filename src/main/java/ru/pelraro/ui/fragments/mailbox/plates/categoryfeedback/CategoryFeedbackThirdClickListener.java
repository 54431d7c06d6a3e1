/*
 * Click listener that holds one MailCategoryFeedbackViewDelegate and the MailMessageContent it was
 * made for. On click it forwards both, with the clicked view, to the static onYesClicked.
 */
package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback;

import android.view.View;

import ru.pelraro.data.entities.MailMessageContent;

public final class CategoryFeedbackThirdClickListener implements View.OnClickListener {
    public final MailCategoryFeedbackViewDelegate delegate;
    public final MailMessageContent message;

    public CategoryFeedbackThirdClickListener(MailCategoryFeedbackViewDelegate mailCategoryFeedbackViewDelegate, MailMessageContent mailMessageContent) {
        this.delegate = mailCategoryFeedbackViewDelegate;
        this.message = mailMessageContent;
    }

    @Override
    public final void onClick(View view) {
        // The message is fixed when the listener is built, so a click always reports the message
        // bound at that time.
        MailCategoryFeedbackViewDelegate.onYesClicked(this.delegate, this.message, view);
    }
}
