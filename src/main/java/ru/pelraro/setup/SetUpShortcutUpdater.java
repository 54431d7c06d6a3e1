package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.ShortcutUpdater;

/**
 * Keeps the launcher shortcuts (writing a letter, the accounts) in step with the accounts.
 */
class SetUpShortcutUpdater extends SetUpService<ShortcutUpdater> {

    SetUpShortcutUpdater() {
        super(ShortcutUpdater.class);
    }

    @Override
    public ShortcutUpdater createService(MailApplication application) {
        return new ShortcutUpdater(application);
    }
}
