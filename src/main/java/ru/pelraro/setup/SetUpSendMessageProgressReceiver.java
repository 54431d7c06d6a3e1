package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.SendMessageProgressReceiver;

/**
 * Hands the sending service's progress on to the screens that show it.
 */
class SetUpSendMessageProgressReceiver extends SetUpService<SendMessageProgressReceiver> {

    SetUpSendMessageProgressReceiver() {
        super(SendMessageProgressReceiver.class);
    }

    @Override
    public SendMessageProgressReceiver createService(MailApplication application) {
        return new SendMessageProgressReceiver();
    }
}
