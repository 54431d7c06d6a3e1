package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.dynamicfeature.DynamicFeatureRepository;

/**
 * The app's dynamically installed modules, which the features and the interactors ask about.
 */
class SetUpDynamicFeatureRepository extends SetUpService<DynamicFeatureRepository> {

    SetUpDynamicFeatureRepository() {
        super(DynamicFeatureRepository.class);
    }

    @Override
    public DynamicFeatureRepository createService(MailApplication application) {
        return new DynamicFeatureRepository(application);
    }
}
