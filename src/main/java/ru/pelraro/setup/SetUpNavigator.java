/*
 * Builds the navigator service as a MailAppNavigator over the application, the request arbiter and
 * the universal link manager, both fetched from the locator.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.MailAppNavigator;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.utils.Locator;
import ru.pelraro.logic.universallink.UniversalLinkManager;

/**
 * Turns the app's actions and links into the screens that open them.
 */
class SetUpNavigator extends SetUpService<Navigator> {

    SetUpNavigator() {
        super(Navigator.class);
    }

    @Override
    public Navigator createService(MailApplication application) {
        // Both lookups need their own steps to have run first, and SetUpFactory lists those steps
        // earlier than this one.
        return new MailAppNavigator(application, Locator.from(application).locate(RequestArbiter.class),
                Locator.from(application).locate(UniversalLinkManager.class));
    }
}
