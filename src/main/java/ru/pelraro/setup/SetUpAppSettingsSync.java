package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;
import ru.pelraro.logic.helpers.LocalHelpersStorageImpl;
import ru.pelraro.logic.helpers.ServerHelpersStorageImpl;
import ru.pelraro.logic.sync.AppSettingsSync;
import ru.pelraro.utils.Locator;

/**
 * The per-account settings syncs that the mailbox runs at its start, and the helpers repository
 * one of them loads: the helpers kept on disk and on the server, their commands run by the
 * request arbiter.
 */
class SetUpAppSettingsSync implements SetUp {

    @Override
    public void setUp(MailApplication app) {
        Locator locator = Locator.from(app);
        locator.register(HelpersRepository.class, new HelpersRepositoryImpl(locator.locate(RequestArbiter.class),
                new LocalHelpersStorageImpl(app), new ServerHelpersStorageImpl(app)));
        locator.register(AppSettingsSync.class, new AppSettingsSync(app));
    }
}
