package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.pin.PinValidationService;
import ru.pelraro.util.pin.PinValidationServiceImpl;

/**
 * The PIN lock of the app; the lifecycle handler asks it on every screen start.
 */
class SetUpPinValidationService extends SetUpService<PinValidationService> {

    SetUpPinValidationService() {
        super(PinValidationService.class);
    }

    @Override
    public PinValidationService createService(MailApplication application) {
        return new PinValidationServiceImpl(application);
    }
}
