package ru.pelraro.pin;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for PinValidateActivity: the component's injector for it sets the PinBaseActivity fields as well, so
 * this inject replaces the parent's.
 */
public abstract class Hilt_PinValidateActivity extends PinBaseActivity {

    private boolean injected = false;

    @Override
    protected void inject() {
        // The flag makes injection happen at most once even if the listener fires again.
        if (!injected) {
            injected = true;
            ((PinValidateActivity_GeneratedInjector) generatedComponent())
                    .injectPinValidateActivity(UnsafeCasts.unsafeCast(this));
        }
    }
}
