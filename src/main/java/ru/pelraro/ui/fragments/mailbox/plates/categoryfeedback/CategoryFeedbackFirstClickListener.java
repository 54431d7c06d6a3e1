/*
 * Click listener that ties one MailCategoryFeedbackViewDelegate to one MailMessageContent. On
 * click it passes both, plus the clicked view, to the delegate's static onDontKnowClicked.
 */
package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback;

import android.view.View;

import ru.pelraro.data.entities.MailMessageContent;

public final class CategoryFeedbackFirstClickListener implements View.OnClickListener {
    public final MailCategoryFeedbackViewDelegate delegate;
    public final MailMessageContent message;

    public CategoryFeedbackFirstClickListener(MailCategoryFeedbackViewDelegate mailCategoryFeedbackViewDelegate, MailMessageContent mailMessageContent) {
        this.delegate = mailCategoryFeedbackViewDelegate;
        this.message = mailMessageContent;
    }

    @Override
    public final void onClick(View view) {
        // The message is final and set at construction, so a listener created for one message
        // keeps reporting that message until it is replaced.
        MailCategoryFeedbackViewDelegate.onDontKnowClicked(this.delegate, this.message, view);
    }
}
