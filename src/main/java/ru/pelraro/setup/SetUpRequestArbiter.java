package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;

/**
 * The executor selector that runs the app's commands; the configuration, the data manager and
 * every command started from a screen are executed through it.
 */
class SetUpRequestArbiter extends SetUpService<RequestArbiter> {

    SetUpRequestArbiter() {
        super(RequestArbiter.class);
    }

    @Override
    public RequestArbiter createService(MailApplication application) {
        return new RequestArbiter();
    }
}
