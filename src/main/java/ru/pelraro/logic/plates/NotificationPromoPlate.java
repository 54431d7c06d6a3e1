package ru.pelraro.logic.plates;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.analytics.MailAppDependencies;

/**
 * The promo of notification filters in a newsletter the user opened from its push notification:
 * someone who reads newsletters from their pushes is offered to filter those notifications. The
 * promo is offered only in the letter the last push opened, at most {@link #MAX_IMPRESSIONS}
 * times in all, and never again once the user has closed it.
 */
public class NotificationPromoPlate {

    static final int MAX_IMPRESSIONS = 3;

    private static final String PREFERENCES = "notification_promo_plate";
    private static final String KEY_OPENED_FROM_PUSH = "opened_from_push";
    private static final String KEY_IMPRESSIONS = "impressions";
    private static final String KEY_CLOSED = "closed";

    private final Context context;
    private final SharedPreferences preferences;

    public NotificationPromoPlate(@NonNull Context context) {
        this.context = context.getApplicationContext();
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The letter was opened from its push notification.
     */
    public void onMailOpened(@NonNull String messageId) {
        preferences.edit().putString(KEY_OPENED_FROM_PUSH, messageId).apply();
    }

    public boolean shouldShow(@Nullable String messageId, boolean isNewsletter) {
        return isNewsletter
                && messageId != null
                && messageId.equals(preferences.getString(KEY_OPENED_FROM_PUSH, null))
                && !preferences.getBoolean(KEY_CLOSED, false)
                && preferences.getInt(KEY_IMPRESSIONS, 0) < MAX_IMPRESSIONS;
    }

    /**
     * Counts the impression; the letter that showed it does not offer it again.
     */
    public void onShown() {
        preferences.edit()
                .putInt(KEY_IMPRESSIONS, preferences.getInt(KEY_IMPRESSIONS, 0) + 1)
                .remove(KEY_OPENED_FROM_PUSH)
                .apply();
        MailAppDependencies.analytics(context).notificationPromoPlateShown();
    }

    public void onClosed() {
        preferences.edit().putBoolean(KEY_CLOSED, true).apply();
    }
}
