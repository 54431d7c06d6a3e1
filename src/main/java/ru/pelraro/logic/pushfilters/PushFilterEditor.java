/*
 * Builds push-filter changes and forwards them to the data manager supplied by ActionBuilderImpl.
 */
package ru.pelraro.logic.pushfilters;

import android.content.Context;

import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class PushFilterEditor extends ActionBuilderImpl<PushFilterEditor> {
    public PushFilterEditor(Context context, CommonDataManager commonDataManager) {
        super(context, commonDataManager);
    }

    public FilterAccessor getAccessor() {
        return new FilterAccessor();
    }

    public void markGroup(PushFilter pushFilter, boolean isEnabled) {
        // Only group filters with a non-negative id are sent; the id is cast to Long, so negative
        // ids skip the update silently.
        if (((Long) pushFilter.getId()).longValue() >= 0) {
            getDataManager().setPushFilterEnabled(pushFilter, isEnabled);
        }
    }

    public void mark(PushFilter pushFilter, boolean isEnabled) {
        // Unlike markGroup, item updates are forwarded without any id check.
        getDataManager().updatePushFilter(pushFilter, isEnabled);
    }
}
