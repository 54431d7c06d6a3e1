/*
 * On configuration load, asks the subscription manager to load subscription details for the
 * sign-in hosts of the held configuration.
 */
package ru.pelraro.setup;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.logic.subscription.SubscriptionManagerImpl;

class SubscriptionsConfigListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {

    /**
     * There is no constructor, so both fields must be assigned before the callback fires, or it
     * throws NullPointerException.
     */
    SubscriptionManagerImpl subscriptionManager;
    Configuration configuration;

    @Override
    public void onActualConfigurationLoaded() {
        subscriptionManager.loadSubscriptionDetails(this.configuration.getSignInHosts());
    }
}
