package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.push.NotificationHandlerImpl;
import ru.pelraro.util.push.NotificationUpdaterImpl;

/**
 * The new-mail notifications: cleared and rebuilt from the stored pushes; the PIN lock refreshes
 * them once the data manager is up.
 */
class SetUpNotificationHandler extends SetUpService<NotificationHandler> {

    SetUpNotificationHandler() {
        super(NotificationHandler.class);
    }

    @Override
    public NotificationHandler createService(MailApplication application) {
        return new NotificationHandlerImpl(application, new NotificationUpdaterImpl(application));
    }
}
