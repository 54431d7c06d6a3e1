package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.pin.PinAccountRepository;
import ru.pelraro.auth.Authenticator;

/**
 * The accounts' PIN settings, kept in the account manager; the data manager's PIN storage reads them.
 */
class SetUpPinAccountRepository extends SetUpService<PinAccountRepository> {

    SetUpPinAccountRepository() {
        super(PinAccountRepository.class);
    }

    @Override
    public PinAccountRepository createService(MailApplication application) {
        return new PinAccountRepository(Authenticator.getAccountManagerWrapper(application));
    }
}
