/*
 * Registers the subscription manager service by binding the SubscriptionManager key to a stub
 * implementation. The application argument is not used when the service is created.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.subscription.SubscriptionManager;
import ru.pelraro.logic.subscription.SubscriptionManagerStub;

class SetUpSubscriptions extends SetUpService<SubscriptionManager> {
    protected SetUpSubscriptions() {
        super(SubscriptionManager.class);
    }

    @NonNull
    @Override
    public SubscriptionManager createService(@NonNull MailApplication application) {
        return new SubscriptionManagerStub();
    }
}
