package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.prefetch.PrefetcherManager;

/**
 * The prefetchers of the accounts, which the data manager tells of each change of state.
 */
class SetUpPrefetcherManager extends SetUpService<PrefetcherManager> {

    SetUpPrefetcherManager() {
        super(PrefetcherManager.class);
    }

    @Override
    public PrefetcherManager createService(MailApplication application) {
        return new PrefetcherManager();
    }
}
