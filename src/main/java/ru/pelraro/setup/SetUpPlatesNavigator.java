/*
 * Provides the plates navigator service as a new PlatesNavigatorImpl built on the application,
 * typed by the PlatesNavigator interface passed to the base constructor.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator;
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigatorImpl;

/**
 * Opens the pages the letters' payment plates lead to.
 */
class SetUpPlatesNavigator extends SetUpService<PlatesNavigator> {

    SetUpPlatesNavigator() {
        super(PlatesNavigator.class);
    }

    @Override
    public PlatesNavigator createService(MailApplication application) {
        return new PlatesNavigatorImpl(application);
    }
}
