/*
 * Once the initialized data manager reports it is ready, triggers a PIN check through the
 * lifecycle callbacks setup, passing the application and the PIN validation service. The check is
 * tied to data manager initialization rather than configuration load.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.impl.InitializedDataManager;
import ru.pelraro.pin.PinValidationService;

public final class PinLifecycleInitListener implements InitializedDataManager.InitDataManagerListener {
    public final MailApplication application;
    public final PinValidationService pinValidationService;

    public PinLifecycleInitListener(MailApplication application, PinValidationService pinValidationService) {
        this.application = application;
        this.pinValidationService = pinValidationService;
    }

    @Override // ru.pelraro.logic.content.impl.InitializedDataManager.InitDataManagerListener
    public final void onDataManagerInitialized() {
        SetUpLifecycleCallbacks.checkPinOnDataManagerInit(this.application, this.pinValidationService);
    }
}
