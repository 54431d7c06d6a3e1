/*
 * Watches both push-filter tables by registering the group and item content types with
 * ResourceObserver. On any change, it asks the sync command builder to reload its filters.
 */
package ru.pelraro.logic.pushfilters;

import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.logic.sync.DefaultSyncCommandBuilder;

public class PushFilterObserver extends ResourceObserver {

    private final DefaultSyncCommandBuilder mBuilder;

    public PushFilterObserver(DefaultSyncCommandBuilder builder) {
        super(PushGroupFilterEntity.CONTENT_TYPE, PushGroupFilterEntity.CONTENT_ITEM_TYPE,
                PushFilterEntity.CONTENT_TYPE, PushFilterEntity.CONTENT_ITEM_TYPE);
        this.mBuilder = builder;
    }

    @Override
    public void onChanged() {
        // Reloads the filters; the builder's wrapper takes them once they are loaded.
        mBuilder.initFilters();
    }
}
