package ru.pelraro.logic.promo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Decides which new feature the settings screen promotes (highlighted settings button, an item
 * to scroll to) and remembers the features already promoted.
 */
public interface PromoManager {

    void markSettingsPromoShown();

    boolean shouldScrollToItem();

    boolean shouldHighlightSettingsButton();

    void markFeaturePromoted(@Nullable PromoFeature promoFeature);

    /**
     * The feature to promote now, with the settings item that shows it; null when there is none.
     */
    @Nullable
    PromoFeature getPromoFeature();

    /**
     * A promoted feature and the settings item (section and key) that shows it.
     */
    class PromoFeature {

        private final String section;
        private final String key;
        private final String featureName;

        public PromoFeature(@NonNull String section, @NonNull String key, @NonNull String featureName) {
            this.section = section;
            this.key = key;
            this.featureName = featureName;
        }

        @NonNull
        public String getSection() {
            return section;
        }

        @NonNull
        public String getKey() {
            return key;
        }

        @NonNull
        public String getFeatureName() {
            return featureName;
        }
    }
}
