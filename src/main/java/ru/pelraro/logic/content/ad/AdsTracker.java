package ru.pelraro.logic.content.ad;

import ru.pelraro.data.entities.ad.TrackModel;
import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.logic.content.DataManager;

/**
 * @param <T> the tracker type returned for chaining
 */
public interface AdsTracker<T extends AdsTracker<?>> extends ActionBuilder<T> {
    T click();

    T open();

    T show();

    T hide();

    T swipe();

    T close();

    /**
     * @param position the ad view position in the list
     */
    T withPosition(int position);

    /**
     * @param durationMillis the duration of the event in milliseconds
     */
    T withDuration(long durationMillis);

    T withCompleteListener(DataManager.Callback<DataManager.OnCompleteListener> completeListener);

    T withModels(TrackModel... trackModels);
}
