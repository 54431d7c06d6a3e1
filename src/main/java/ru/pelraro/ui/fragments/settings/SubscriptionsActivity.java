/*
 * Lists the store's subscriptions as plain rows built by showSubscriptions, which both onCreate
 * and onPurchaseUpdated call. A tap on an unbought row hands this activity to
 * SubscriptionManager.subscribe as the PurchaseUpdateListener, so the report of the purchase
 * rebuilds the rows.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import ru.pelraro.logic.subscription.PurchaseUpdateListener;
import ru.pelraro.logic.subscription.PurchasedSubscription;
import ru.pelraro.logic.subscription.Subscription;
import ru.pelraro.logic.subscription.SubscriptionManager;
import ru.pelraro.utils.Locator;

/**
 * The ad-free subscriptions: one row per subscription the store offers, with its price; a tap
 * starts the purchase and the rows are rebuilt when it reports back. The bought one says so.
 */
public class SubscriptionsActivity extends BaseSettingsActivity implements PurchaseUpdateListener {

    /**
     * Looked up through Locator on each call rather than kept in a field.
     */
    private SubscriptionManager getSubscriptionManager() {
        return Locator.from(this).locate(SubscriptionManager.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.account_preference);
        setTitle(R.string.subscriptions_activity_title);
        showSubscriptions();
    }

    private void showSubscriptions() {
        PreferenceScreen screen = (PreferenceScreen) findPreference("account_preference_screen");
        // Clearing first keeps a rebuild from doubling the rows.
        screen.removeAll();
        SubscriptionManager manager = getSubscriptionManager();
        // Null when nothing is bought, and then every row shows its price and description and can
        // be clicked.
        PurchasedSubscription purchased = manager.getPurchasedSubscription();
        for (final Subscription subscription : manager.getAvailableSubscriptions()) {
            Preference preference = new Preference(this);
            // Rows only trigger actions and store no value.
            preference.setPersistent(false);
            preference.setTitle(subscription.getTitle());
            boolean isPurchased = purchased != null && purchased.getProductId().equals(subscription.getProductId());
            // An unbought row reads price, a space, then description: with price "99" and
            // description "monthly" it shows "99 monthly".
            preference.setSummary(isPurchased
                    ? getString(R.string.subscription_purchased)
                    : subscription.getPrice() + " " + subscription.getDescription());
            // The bought row gets no click listener, so tapping it starts nothing.
            if (!isPurchased) {
                preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference clicked) {
                        getSubscriptionManager().subscribe(SubscriptionsActivity.this, subscription.getProductId(), SubscriptionsActivity.this);
                        return true;
                    }
                });
            }
            screen.addPreference(preference);
        }
    }

    @Override
    public void onPurchaseUpdated() {
        showSubscriptions();
    }
}
