/*
 * Keeps the latest set of push filters for the mailbox screen and answers whether a given folder
 * has a folder-type filter. loadFilters builds a PushFiltersLoader with this object as its
 * subscriber, plus a change observer wrapping that loader, and registers the observer with the
 * data manager; the loader then reports back through onFiltersLoaded or onFiltersLoadingFailed.
 * findFolderFilter reads whichever accessor was stored last, so it returns null until a load has
 * delivered one. The register/unregister pair and reloadFilters only take effect after loadFilters
 * has created the loader and observer.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import androidx.annotation.NonNull;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.OnFiltersLoadedListener;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterChangedObserver;
import ru.pelraro.logic.pushfilters.PushFilterItem;
import ru.pelraro.ui.fragments.settings.PushFiltersLoader;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "PushFilterDelegate")
public class PushFilterDelegate implements OnFiltersLoadedListener.Subscriber {
    private static final Log log = Log.getLog(PushFilterDelegate.class);
    @NonNull
    private final CommonDataManager dataManager;
    @Nullable
    private FilterAccessor filterAccessor;
    @Nullable
    private PushFiltersLoader filtersLoader;
    @Nullable
    private PushFilterChangedObserver filtersObserver;

    public PushFilterDelegate(Context context) {
        this.dataManager = CommonDataManager.from(context);
    }

    // True when the new accessor differs from the current one, including a change to or from null
    private boolean isAccessorChanged(@Nullable FilterAccessor accessor) {
        return accessor != null && !accessor.equals(filterAccessor)
                || accessor == null && filterAccessor != null;
    }

    @Nullable
    public PushFilter findFolderFilter(MailBoxFolder folder) {
        // Searches only filters of type FOLDER and returns the first whose account and item id
        // both match the folder, or null when none match or no accessor is stored yet.
        return (filterAccessor != null)
                ? IterableUtils.find(filterAccessor.get(PushFilter.Type.FOLDER), new PushFilterItemPredicate(folder)) : null;
    }

    public void registerFiltersObserver() {
        // Does nothing before loadFilters, because the observer is created there.
        if (filtersObserver != null) {
            dataManager.registerObserver(filtersObserver);
        }
    }

    public void loadFilters() {
        // The first call builds the loader and observer once and registers the observer; later
        // calls reuse them and only trigger another load.
        if (filtersLoader == null) {
            filtersLoader = new PushFiltersLoader(this, dataManager);
            filtersObserver = PushFilterChangedObserver.createFiltersChangeObserver(filtersLoader);
            registerFiltersObserver();
        }
        filtersLoader.load();
    }

    public void unregisterFiltersObserver() {
        if (filtersObserver != null) {
            dataManager.unregisterObserver(filtersObserver);
        }
    }

    public void reloadFilters() {
        if (filtersLoader != null) {
            filtersLoader.load();
        }
    }

    @Override
    public void onFiltersLoaded(FilterAccessor accessor) {
        // An accessor equal to the stored one is ignored, so the existing instance is kept; a null
        // accessor clears a previously stored one.
        if (isAccessorChanged(accessor)) {
            filterAccessor = accessor;
        }
    }

    @Override
    public void onFiltersLoadingFailed() {
        log.w("Cant load push filters");
    }

    private static class PushFilterItemPredicate implements Predicate<PushFilterItem> {

        private final MailBoxFolder folder;

        public PushFilterItemPredicate(MailBoxFolder folder) {
            this.folder = folder;
        }

        @Override
        public boolean evaluate(PushFilterItem item) {
            return item.getAccount().equals(folder.getAccountName()) && item.getItemId().equals(folder.getId());
        }
    }
}
