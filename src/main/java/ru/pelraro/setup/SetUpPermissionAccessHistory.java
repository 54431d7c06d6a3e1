package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.PermissionAccessHistoryImpl;

/**
 * Hands the application the record of which runtime permissions the app has asked for;
 * Permission.shouldShowRationale and notifyRequested read it from there.
 */
class SetUpPermissionAccessHistory implements SetUp {

    @Override
    public void setUp(MailApplication application) {
        application.setPermissionAccessHistory(new PermissionAccessHistoryImpl(application));
    }
}
