/*
 * Registers an AppReporter, built from the application, as the service for the AppReporter type.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.reporter.AppReporter;

public class SetUpAppReporter extends SetUpService<AppReporter> {

    public SetUpAppReporter() {
        super(AppReporter.class);
    }

    @Override
    public AppReporter createService(MailApplication application) {
        return new AppReporter(application);
    }
}
