/*
 * Forwards send-progress statuses to the SendMessageProgressReceiver found through the Locator
 * from the attached application, on the main thread; the base class calls onProgressUpdate only
 * while an application is attached.
 */
package ru.pelraro.logic.content;

import androidx.annotation.UiThread;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.Locator;

public class SendMessageProgressDetachable extends ProgressDetachable<MailApplication,SendMessageProgressDetachableStatus> {

    private static final long serialVersionUID = -573326164724691467L;

    public SendMessageProgressDetachable(MailApplication application) {
        super(application);
    }

    @UiThread
    @Override
    protected void onProgressUpdate(SendMessageProgressDetachableStatus status) {
        SendMessageProgressReceiver sendMessageProgressReceiver = Locator.from(getProgressTarget()).locate(SendMessageProgressReceiver.class);
        sendMessageProgressReceiver.updateProgress(status);
    }
}
