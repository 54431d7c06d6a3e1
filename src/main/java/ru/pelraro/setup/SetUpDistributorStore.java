package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.DistributorStore;

/**
 * The distributors (stores, partners) the build was installed from, which the splash reports once.
 */
class SetUpDistributorStore extends SetUpService<DistributorStore> {

    SetUpDistributorStore() {
        super(DistributorStore.class);
    }

    @Override
    public DistributorStore createService(MailApplication application) {
        return new DistributorStore(application);
    }
}
