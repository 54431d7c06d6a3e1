/*
 * Passes events between the mail-list screen and the adapters mixed into it. Most event types have
 * their own listener list, an add method and a dispatch method that calls every registered
 * listener in the order added, with the arguments unchanged. Registration is a plain list add, so
 * a listener added twice is called twice, and only quick-actions listeners can be removed one by
 * one. clearListeners empties everything at once. Dispatch loops over the live ArrayList, so a
 * listener that adds to or clears its own list during the call makes the loop throw
 * ConcurrentModificationException.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ads.model.data.FolderBanner;
import ru.pelraro.ads.ui.folder.BannerActionListener;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerDismissListener;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;
import ru.pelraro.ui.fragments.mailbox.BannerActionsFactory;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.util.log.Log;

public class AdapterEventsService {

    /**
     * Receives the range of visible items and data-set replacements; both calls go to the same
     * visibilityListeners list.
     */
    public interface OnChangeItemsVisibilityListener {
        void onVisibilityRangeChanged(int startItem, int endItem);

        void onDataSetChanged();
    }

    public interface OnInvalidateContentListener {
    }

    public interface OnSetupListener {
        void onSetup(BannersContent banners);
    }

    public interface OnBannersLoadedListener {
        void onBannersLoaded(List<FolderBanner> banners);
    }

    public interface OnMailItemsAppearedListener {
        void onMailItemsAppeared();
    }

    public interface OnResetListener {
        void onReset();
    }

    public interface OnActivityResultListener {
        void onActivityResult(RequestCode requestCode, int resultCode, Intent data);
    }

    public interface OnActivityResumedListener {
        void onActivityResumed();
    }

    /**
     * Two separate callbacks: restoreState is reached through dispatchRestoreState, and onSaveState
     * through dispatchSaveStateCallback.
     */
    public interface OnSaveStateListener {
        void onSaveState(Bundle outState);

        void restoreState(Bundle savedState);
    }

    /**
     * Each of the three setup interfaces hands one banner collaborator to its listeners, passing
     * whatever object the caller supplies, null included.
     */
    public interface OnSetupBannerActionsFactoryListener {
        void onBannerActionsFactory(BannerActionsFactory bannerActionsFactory);
    }

    public interface OnSetupBannerActionsListener {
        void onBannerActions(BannerActionListener bannerActionListener);
    }

    public interface OnSetupItemClickListener {
        void onItemClick(OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> itemClickListener);
    }

    public interface OnEditModeStateChangedListener {
        void onEditModeChanged(boolean isEditModeEnable, boolean animate);
    }

    /**
     * Paired calls for a quick-actions holder being bound and unbound; both go to the same list.
     */
    public interface QuickActionsListener {
        void onQuickActionsUnbound(QuickActionsAdapter.QaHolder holder);

        void onQuickActionsBound(QuickActionsAdapter.QaHolder holder);
    }

    /**
     * Adapters whose open item refreshAdapters closes; held apart from the listener lists but
     * cleared together with them.
     */
    private final List<QuickActionsAdapter> adapters = new ArrayList<>();
    private final List<OnChangeItemsVisibilityListener> visibilityListeners = new ArrayList<>();
    private final List<OnBannerDismissListener> bannerDismissListeners = new ArrayList<>();
    private final List<OnEditModeStateChangedListener> editModeListeners = new ArrayList<>();
    private final List<OnResetListener> resetListeners = new ArrayList<>();
    private final List<OnSetupListener> setupListeners = new ArrayList<>();
    private final List<OnBannersLoadedListener> bannersLoadedListeners = new ArrayList<>();
    private final List<OnSetupBannerActionsFactoryListener> bannerActionsFactoryListeners = new ArrayList<>();
    private final List<OnSetupBannerActionsListener> bannerActionsListeners = new ArrayList<>();
    private final List<OnSetupItemClickListener> itemClickListeners = new ArrayList<>();
    private final List<QuickActionsListener> quickActionsListeners = new ArrayList<>();
    private final List<OnSaveStateListener> saveStateListeners = new ArrayList<>();
    private final List<OnActivityResultListener> activityResultListeners = new ArrayList<>();
    private final List<OnActivityResumedListener> activityResumedListeners = new ArrayList<>();
    private final List<OnMailItemsAppearedListener> mailItemsAppearedListeners = new ArrayList<>();

    public void dispatchBannerActions(BannerActionListener bannerActionListener) {
        for (OnSetupBannerActionsListener listener : bannerActionsListeners) {
            listener.onBannerActions(bannerActionListener);
        }
    }

    /**
     * animate is forwarded unchanged, so each listener decides for itself whether to animate the
     * switch.
     */
    public void dispatchEditModeChanged(boolean isEditModeEnabled, boolean animate) {
        for (OnEditModeStateChangedListener listener : editModeListeners) {
            listener.onEditModeChanged(isEditModeEnabled, animate);
        }
    }

    public void dispatchItemClick(OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> itemClickListener) {
        for (OnSetupItemClickListener listener : itemClickListeners) {
            listener.onItemClick(itemClickListener);
        }
    }

    /**
     * Every listener gets the same list object, so a listener that changes it changes what later
     * listeners see.
     */
    public void dispatchBannersLoaded(List<FolderBanner> items) {
        for (OnBannersLoadedListener listener : bannersLoadedListeners) {
            listener.onBannersLoaded(items);
        }
    }

    public void dispatchSetup(BannersContent bannersContent) {
        for (OnSetupListener listener : setupListeners) {
            listener.onSetup(bannersContent);
        }
    }

    /**
     * Drops the listeners of every list, including the banners-loaded and mail-items-appeared
     * lists and the banner-actions listeners.
     */
    public void clearListeners() {
        visibilityListeners.clear();
        adapters.clear();
        bannerDismissListeners.clear();
        editModeListeners.clear();
        setupListeners.clear();
        resetListeners.clear();
        bannerActionsFactoryListeners.clear();
        itemClickListeners.clear();
        quickActionsListeners.clear();
        saveStateListeners.clear();
        activityResultListeners.clear();
        activityResumedListeners.clear();
        bannersLoadedListeners.clear();
        mailItemsAppearedListeners.clear();
        bannerActionsListeners.clear();
    }

    /**
     * Removes only the first matching registration, so a listener added twice stays registered
     * once.
     */
    public void removeQuickActionsListener(QuickActionsListener quickActionsListener) {
        quickActionsListeners.remove(quickActionsListener);
    }

    /**
     * Asks every adapter registered through addAdapter to close its open item.
     */
    public void refreshAdapters() {
        for (QuickActionsAdapter adapter : adapters) {
            adapter.closeOpenItem();
        }
    }

    /**
     * Shares visibilityListeners with dispatchVisibilityRangeChanged; for BannersPrefetcher it
     * resets the prefetch mark to 0.
     */
    public void dispatchDataSetChanged() {
        for (OnChangeItemsVisibilityListener visibilityListener : visibilityListeners) {
            visibilityListener.onDataSetChanged();
        }
    }

    public void dispatchBannerDismissed(AdvertisingBanner banner) {
        for (OnBannerDismissListener listener : bannerDismissListeners) {
            listener.onBannerDismiss(banner);
        }
    }

    public void dispatchActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        for (OnActivityResultListener listener : activityResultListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Indexes pass through unconverted; BannersPrefetcher maps endIndex to a banner position
     * itself.
     */
    public void dispatchVisibilityRangeChanged(int startIndex, int endIndex) {
        for (OnChangeItemsVisibilityListener visibilityListener : visibilityListeners) {
            visibilityListener.onVisibilityRangeChanged(startIndex, endIndex);
        }
    }

    public void dispatchMailItemsAppeared() {
        for (OnMailItemsAppearedListener itemsAppearedListener : mailItemsAppearedListeners) {
            itemsAppearedListener.onMailItemsAppeared();
        }
    }

    /**
     * Banners arrived while the list holds no letters: the banner adapters hear it as letters
     * appearing, so they show their banners in the otherwise empty list.
     */
    public void onAdsLoaded() {
        // Reuses the mail-items-appeared listeners instead of a list of its own.
        dispatchMailItemsAppeared();
    }

    public void dispatchQuickActionsBound(QuickActionsAdapter.QaHolder holder) {
        for (QuickActionsListener listener : quickActionsListeners) {
            listener.onQuickActionsBound(holder);
        }
    }

    public void dispatchQuickActionsUnbound(QuickActionsAdapter.QaHolder holder) {
        for (QuickActionsListener listener : quickActionsListeners) {
            listener.onQuickActionsUnbound(holder);
        }
    }

    public void dispatchActivityResumed() {
        for (OnActivityResumedListener listener : activityResumedListeners) {
            listener.onActivityResumed();
        }
    }

    public void addVisibilityListener(OnChangeItemsVisibilityListener visibilityListener) {
        visibilityListeners.add(visibilityListener);
    }

    public void addAdapter(QuickActionsAdapter adapter) {
        adapters.add(adapter);
    }

    public void addActivityResumedListener(OnActivityResumedListener listener) {
        activityResumedListeners.add(listener);
    }

    public void addBannersLoadedListener(OnBannersLoadedListener listener) {
        bannersLoadedListeners.add(listener);
    }

    public void addBannerActionsFactoryListener(OnSetupBannerActionsFactoryListener bannerActionsFactoryListener) {
        bannerActionsFactoryListeners.add(bannerActionsFactoryListener);
    }

    public void addEditModeListener(OnEditModeStateChangedListener editModeStateChangedListener) {
        editModeListeners.add(editModeStateChangedListener);
    }

    public void addBannerDismissListener(OnBannerDismissListener bannerDismissListener) {
        bannerDismissListeners.add(bannerDismissListener);
    }

    public void addMailItemsAppearedListener(OnMailItemsAppearedListener onMailItemsAppearedListener) {
        mailItemsAppearedListeners.add(onMailItemsAppearedListener);
    }

    public void addResetListener(OnResetListener listener) {
        resetListeners.add(listener);
    }

    public void addBannerActionsListener(OnSetupBannerActionsListener bannerActionListeners) {
        bannerActionsListeners.add(bannerActionListeners);
    }

    public void addItemClickListener(OnSetupItemClickListener itemClickListener) {
        itemClickListeners.add(itemClickListener);
    }

    public void addSetupListener(OnSetupListener setupListener) {
        setupListeners.add(setupListener);
    }

    public void addQuickActionsListener(QuickActionsListener listener) {
        quickActionsListeners.add(listener);
    }

    public void addSaveStateListener(OnSaveStateListener listener) {
        saveStateListeners.add(listener);
    }

    public void dispatchReset() {
        for (OnResetListener listener : resetListeners) {
            listener.onReset();
        }
    }

    /**
     * All listeners read from the same bundle, and a listener added after this call does not
     * receive it.
     */
    public void dispatchRestoreState(Bundle savedState) {
        for (OnSaveStateListener listener : saveStateListeners) {
            listener.restoreState(savedState);
        }
    }

    /**
     * All listeners write into the same outState, so their keys must differ, or a later listener
     * overwrites an earlier one's value.
     */
    public void dispatchSaveStateCallback(Bundle outState) {
        for (OnSaveStateListener listener : saveStateListeners) {
            listener.onSaveState(outState);
        }
    }

    public void dispatchBannerActionsFactory(BannerActionsFactory factory) {
        for (OnSetupBannerActionsFactoryListener listener : bannerActionsFactoryListeners) {
            listener.onBannerActionsFactory(factory);
        }
    }

    /**
     * Refreshes banner slots as the visible range extends downward. It remembers the furthest
     * banner position already handled, so each position is refreshed once per data set.
     */
    public static class BannersPrefetcher implements OnChangeItemsVisibilityListener {
        private static final Log LOG = Log.getLog(BannersPrefetcher.class);

        private MailsListPositionsConverter positionsConverter;
        private BannersAdapterOld bannersAdapter;
        /**
         * Banner position up to which refreshes were requested; starts at 0 and returns to 0 on
         * every data-set change.
         */
        private int prefetchedUpTo;

        public BannersPrefetcher(MailsListPositionsConverter positionsConverter, BannersAdapterOld adapter) {
            this.positionsConverter = positionsConverter;
            bannersAdapter = adapter;
        }

        @Override
        public void onVisibilityRangeChanged(int startItem, int endItem) {
            BannersAdapterOld adapter = bannersAdapter;
            // For example, if endItem maps to banner position 3 and prefetchedUpTo is 1, the
            // converter's banner positions between 1 and 3 are refreshed and the mark moves to 3;
            // a later end that maps to 2 triggers nothing.
            int bannerEnd = positionsConverter.toBannerPosition(endItem);
            if (bannerEnd > prefetchedUpTo) {
                for (Integer bannerIndex : positionsConverter.getBannerPositions(prefetchedUpTo, bannerEnd)) {
                    adapter.refreshBannerAt(bannerIndex);
                }
                prefetchedUpTo = bannerEnd;
            }
        }

        @Override
        public void onDataSetChanged() {
            // After new data, the next range change refreshes every banner up to the visible end
            // again.
            prefetchedUpTo = 0;
        }
    }
}
