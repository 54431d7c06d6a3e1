/*
 * Provides the event factory service as a new EventFactoryImpl, which is built without the
 * application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.event.EventFactoryImpl;

/**
 * Makes the access events that the dialogs start.
 */
class SetUpEventFactory extends SetUpService<EventFactory> {

    SetUpEventFactory() {
        // The interface class, so the service is typed as EventFactory.
        super(EventFactory.class);
    }

    @Override
    public EventFactory createService(MailApplication application) {
        return new EventFactoryImpl();
    }
}
