package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.ui.presentation.EventsAcceptor;

/**
 * One condition for showing a plate. A plate is shown only while all its rules allow it; the rules
 * also take the plate's events (impressions, postponing...), which counting rules keep.
 */
public interface ShowRule {

    boolean shouldShow(Context context);

    void onEvent(EventsAcceptor.Event event);

    default boolean isVisible(Context context) {
        return shouldShow(context);
    }
}
