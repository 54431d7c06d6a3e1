/*
 * Adapts a data-manager callback to a Subscriber interface while holding the subscriber only
 * through a weak reference. When a call arrives, handle looks up the subscriber and, if it is
 * still reachable, runs the call against a listener that maps success to onFiltersLoaded and
 * errors to onFiltersLoadingFailed. Once the subscriber is collected or unsubscribe has been
 * called, results are silently dropped.
 */
package ru.pelraro.logic.pushfilters;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import ru.pelraro.logic.content.DataManager;

public class OnFiltersLoadedListener implements DataManager.Callback<DataManager.LoadFiltersListener> {
    /**
     * Weak so a pending load does not keep the subscriber, such as a screen, from being garbage
     * collected.
     */
    private final WeakReference<Subscriber> mSubscriberRef;

    public interface Subscriber {
        void onFiltersLoaded(FilterAccessor filterAccessor);

        void onFiltersLoadingFailed();
    }

    public OnFiltersLoadedListener(Subscriber subscriber) {
        this.mSubscriberRef = new WeakReference<>(subscriber);
    }

    /**
     * The subscriber is captured strongly here only for the duration of the wrapped call.
     */
    protected DataManager.LoadFiltersListener getCallHandler(@NonNull final Subscriber subscriber) {
        return new DataManager.LoadFiltersListener() {
            @Override
            public void onSuccess(FilterAccessor filterAccessor) {
                subscriber.onFiltersLoaded(filterAccessor);
            }

            @Override
            public void onError() {
                subscriber.onFiltersLoadingFailed();
            }
        };
    }

    @Override
    public void handle(DataManager.Call<DataManager.LoadFiltersListener> call) {
        Subscriber subscriber = this.mSubscriberRef.get();
        if (subscriber != null) {
            call.call(getCallHandler(subscriber));
        }
    }

    public void unsubscribe() {
        // Clearing the reference makes every later handle call a no-op.
        this.mSubscriberRef.clear();
    }
}
