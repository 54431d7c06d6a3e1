/*
 * Names the four click kinds an ad can receive and maps each to two choices: which visitor action
 * handles it and how an AdsManager builds its tracker. Both plain clicks route to Visitor.open and
 * both deep-link clicks to Visitor.deepLink. Banner clicks get a tracker from
 * createTrackerForLocation, card clicks from createTrackerForType, each for the given location
 * type.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.ad.AdsTracker;

public enum ActionType {
    ON_BANNER_CLICK {
        @Override
        public <T> T doAction(@NonNull Visitor<T> visitor) {
            return visitor.open();
        }

        @Override
        public AdsTracker<? extends AdsTracker<?>> getTracker(AdsManager manager, AdLocation.Type type) {
            return manager.createTrackerForLocation(type);
        }
    },
    ON_BANNER_DEEP_LINK_CLICK {
        @Override
        public <T> T doAction(@NonNull Visitor<T> visitor) {
            return visitor.deepLink();
        }

        @Override
        public AdsTracker<? extends AdsTracker<?>> getTracker(AdsManager manager, AdLocation.Type type) {
            return manager.createTrackerForLocation(type);
        }
    },
    ON_CARD_CLICK {
        @Override
        public <T> T doAction(@NonNull Visitor<T> visitor) {
            return visitor.open();
        }

        @Override
        public AdsTracker<? extends AdsTracker<?>> getTracker(AdsManager manager, AdLocation.Type type) {
            return manager.createTrackerForType(type);
        }
    },
    ON_CARD_DEEP_LINK_CLICK {
        @Override
        public <T> T doAction(@NonNull Visitor<T> visitor) {
            return visitor.deepLink();
        }

        @Override
        public AdsTracker<? extends AdsTracker<?>> getTracker(AdsManager manager, AdLocation.Type type) {
            return manager.createTrackerForType(type);
        }
    };

    public abstract <T> T doAction(@NonNull Visitor<T> visitor);

    public abstract AdsTracker<? extends AdsTracker<?>> getTracker(AdsManager manager, AdLocation.Type type);

    /**
     * Callers supply one implementation and get back whatever the chosen method returns; for
     * example ON_CARD_DEEP_LINK_CLICK.doAction(v) returns v.deepLink().
     */
    public interface Visitor<T> {
        T open();
        T deepLink();
    }
}
