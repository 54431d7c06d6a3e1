/*
 * Adapts an ads tracker to ActionType.Visitor so the click kind picks the tracker call, open for
 * plain clicks and click for deep links, and returns the tracker's result.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.ad.AdsTracker;

public class ActionTypeTrackingVisitor implements ActionType.Visitor<AdsTracker<?>> {
    private final AdsTracker<?> tracker;

    public ActionTypeTrackingVisitor(@NonNull AdsTracker<?> tracker) {
        this.tracker = tracker;
    }

    @Override
    public AdsTracker<?> open() {
        return tracker.open();
    }

    @Override
    public AdsTracker<?> deepLink() {
        return tracker.click();
    }
}
