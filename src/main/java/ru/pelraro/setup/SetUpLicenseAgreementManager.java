package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.util.relocation.AccountRelocationManagerImpl;

/**
 * Whether the user has accepted the licence agreement; the sign-in screens and the analytics read it.
 */
class SetUpLicenseAgreementManager extends SetUpService<LicenseAgreementManager> {

    SetUpLicenseAgreementManager() {
        super(LicenseAgreementManager.class);
    }

    @Override
    public LicenseAgreementManager createService(MailApplication application) {
        return new LicenseAgreementManager(application, AccountRelocationManagerImpl.create(application));
    }
}
