/*
 * Listens for changes to push-filter content types and triggers a reload of the associated
 * PushFiltersLoader whenever one fires. Two factory methods choose what to watch. One covers both
 * group and item content, each in directory and single-row form, and the other covers group
 * content only, so item-only changes do not cause a reload.
 */
package ru.pelraro.logic.pushfilters;

import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.ui.fragments.settings.PushFiltersLoader;

public class PushFilterChangedObserver extends ResourceObserver {
    private final PushFiltersLoader mLoader;

    public PushFilterChangedObserver(PushFiltersLoader pushFiltersLoader, String... contentTypes) {
        super(contentTypes);
        this.mLoader = pushFiltersLoader;
    }

    public static PushFilterChangedObserver createFiltersChangeObserver(PushFiltersLoader pushFiltersLoader) {
        // Registers four types: directory and single-row forms for both groups and items.
        return new PushFilterChangedObserver(pushFiltersLoader, "vnd.android.cursor.dir/vnd.com.my.mailbox.content.push_filter_group", "vnd.android.cursor.item/vnd.com.my.mailbox.content.push_filter_group", "vnd.android.cursor.dir/vnd.com.my.mailbox.content.push_filter_item", "vnd.android.cursor.item/vnd.com.my.mailbox.content.push_filter_item");
    }

    public static PushFilterChangedObserver createGroupFiltersChangeObserver(PushFiltersLoader pushFiltersLoader) {
        // Only the two group content types, so edits to individual filter items are ignored.
        return new PushFilterChangedObserver(pushFiltersLoader, "vnd.android.cursor.dir/vnd.com.my.mailbox.content.push_filter_group", "vnd.android.cursor.item/vnd.com.my.mailbox.content.push_filter_group");
    }

    @Override
    public void onChanged() {
        // Reloads on every notification without inspecting what changed.
        this.mLoader.reload();
    }
}
