/*
 * Decides whether a configured feature promo should still be shown, and records features once they
 * have been promoted. Each query reads the current promo highlight info from the configuration
 * repository. It then checks the feature name against a set of already-promoted names kept in
 * default shared preferences. That set is loaded lazily into memory on first use and written back
 * in full whenever a name is added.
 */
package ru.pelraro.logic.promo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;

public class MailAppPromoManager implements PromoManager {
    /**
     * Held so the configuration repository can be looked up on every call, which means
     * configuration changes are seen without recreating the manager.
     */
    private final Context context;
    private final SharedPreferences preferences;
    /**
     * Null until first read; after that this in-memory copy is the only source this instance
     * consults, so writes made by other instances are not picked up.
     */
    private Set<String> promotedFeatures;

    public MailAppPromoManager(@NonNull Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private Configuration.PromoHighlightInfo getPromoHighlightInfo() {
        return ConfigurationRepository.from(this.context).getConfiguration().getPromoHighlightInfo();
    }

    private Set<String> getPromotedFeatures() {
        if (this.promotedFeatures == null) {
            // Copied into a new HashSet because the set returned by getStringSet must not be
            // modified in place; a missing key yields an empty set.
            this.promotedFeatures = new HashSet<>(this.preferences.getStringSet("promoted_features", Collections.emptySet()));
        }
        return this.promotedFeatures;
    }

    private boolean isPromotable(String featureName) {
        // Empty or null names are never promotable, so a config without a feature name disables
        // every promo check below.
        return !TextUtils.isEmpty(featureName) && !getPromotedFeatures().contains(featureName);
    }

    private void markPromoted(String featureName) {
        Set<String> promotedFeatures = getPromotedFeatures();
        promotedFeatures.add(featureName);
        // The whole set is rewritten under the same key, and apply() persists it asynchronously
        // while the in-memory cache already holds the new name.
        this.preferences.edit().putStringSet("promoted_features", promotedFeatures).apply();
    }

    @Override
    public void markSettingsPromoShown() {
        Configuration.PromoHighlightInfo promoHighlightInfo = getPromoHighlightInfo();
        // The feature is only marked from here when the promo points at the settings button with a
        // toolbar counter and has no specific settings item; promos with an item are marked
        // through markFeaturePromoted instead.
        if (promoHighlightInfo.isHighlightToolbarCounter() && promoHighlightInfo.isHighlightSettingsButton() && !TextUtils.isEmpty(promoHighlightInfo.getFeatureName()) && promoHighlightInfo.getSettingsItem() == null) {
            markPromoted(promoHighlightInfo.getFeatureName());
        }
    }

    @Override
    public boolean shouldScrollToItem() {
        Configuration.PromoHighlightInfo promoHighlightInfo = getPromoHighlightInfo();
        // Both flags must hold, e.g. feature "x" already promoted makes this false even if
        // scrolling is enabled in config.
        return isPromotable(promoHighlightInfo.getFeatureName()) && promoHighlightInfo.isScrollToItem();
    }

    @Override
    public boolean shouldHighlightSettingsButton() {
        Configuration.PromoHighlightInfo promoHighlightInfo = getPromoHighlightInfo();
        return isPromotable(promoHighlightInfo.getFeatureName()) && promoHighlightInfo.isHighlightSettingsButton();
    }

    @Override
    public void markFeaturePromoted(@Nullable PromoManager.PromoFeature promoFeature) {
        if (promoFeature != null) {
            markPromoted(promoFeature.getFeatureName());
        }
    }

    @Override
    @Nullable
    public PromoManager.PromoFeature getPromoFeature() {
        Configuration.PromoHighlightInfo promoHighlightInfo = getPromoHighlightInfo();
        // Returns null unless there is a non-empty feature name, a settings item to point at, and
        // the feature has not yet been promoted.
        if (TextUtils.isEmpty(promoHighlightInfo.getFeatureName()) || promoHighlightInfo.getSettingsItem() == null || !isPromotable(promoHighlightInfo.getFeatureName())) {
            return null;
        }
        return new PromoManager.PromoFeature(promoHighlightInfo.getSettingsItem().getSection(), promoHighlightInfo.getSettingsItem().getKey(), promoHighlightInfo.getFeatureName());
    }
}
