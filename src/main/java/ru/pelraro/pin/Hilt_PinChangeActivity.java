package ru.pelraro.pin;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for PinChangeActivity: the component's injector for it sets the PinBaseActivity fields as well, so
 * this inject replaces the parent's.
 */
public abstract class Hilt_PinChangeActivity extends PinBaseActivity {

    private boolean injected = false;

    @Override
    protected void inject() {
        // The flag makes injection happen at most once even if the listener fires again.
        if (!injected) {
            injected = true;
            ((PinChangeActivity_GeneratedInjector) generatedComponent())
                    .injectPinChangeActivity(UnsafeCasts.unsafeCast(this));
        }
    }
}
