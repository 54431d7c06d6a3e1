/*
 * Wraps one LoadItemsInteractor, created by the factory at construction, and forwards to the
 * receiver every non-null list state the interactor publishes. start reports the start to the
 * receiver and then hands the params to the interactor; the pager's initial-load callback becomes
 * a refresh, and its load-more callback asks for the page after the items loaded so far.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;

import ru.pelraro.interactor.InteractorFactory;
import ru.pelraro.logic.event.LoadItemsEventReceiver;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.logic.folders.interactor.LoadItemsInteractor;
import ru.pelraro.logic.usecase.AdapterState;
import ru.pelraro.march.channel.DataChannel;

/**
 * The pager's loader over the items interactor: each list state it emits goes to the receiver,
 * and a next page starts after the items already loaded.
 */
public class ReadMailsAccessorControllerImpl implements ReadMailsAccessorController {

    private final LoadItemsEventReceiver receiver;
    private final LoadItemsInteractor interactor;
    /**
     * Item count of the latest state, used as the offset of the next page; it stays 0 until a
     * first state arrives, so an earlier load-more asks from the beginning.
     */
    private int loadedCount;

    public ReadMailsAccessorControllerImpl(@NonNull LoadItemsEventReceiver receiver,
                                           @NonNull InteractorFactory interactorFactory) {
        this.receiver = receiver;
        this.interactor = interactorFactory.createLoadItemsInteractor();
        interactor.getAdapterStateChannel().observe(new DataChannel.Observer<AdapterState>() {
            @Override
            public void onChanged(AdapterState state) {
                // Null states are skipped and leave both the count and the receiver untouched.
                if (state != null) {
                    // Example: a state with 20 items makes the next loadMore ask from offset 20.
                    loadedCount = state.getItems().size();
                    ReadMailsAccessorControllerImpl.this.receiver.onItemsLoaded(state);
                }
            }
        });
    }

    @Override
    public void start(ItemsListParams<?> params) {
        // Reported before loading begins, so the receiver learns of the start before any state can
        // reach it.
        receiver.onLoadStarted();
        interactor.startLoading(params);
    }

    @Override
    public void stop() {
        interactor.stopLoading();
    }

    @Override
    public void onInitialLoad() {
        interactor.refresh();
    }

    @Override
    public void onLoadMore() {
        interactor.loadMore(loadedCount);
    }
}
