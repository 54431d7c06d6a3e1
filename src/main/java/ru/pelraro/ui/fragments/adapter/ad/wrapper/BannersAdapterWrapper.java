package ru.pelraro.ui.fragments.adapter.ad.wrapper;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import com.my.mail.R;

import ru.pelraro.ads.model.data.FolderBanner;
import ru.pelraro.ads.ui.folder.BannerActionListener;
import ru.pelraro.ads.ui.folder.BannersAdapter;
import ru.pelraro.ads.ui.folder.DismissedBy;
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder;
import ru.pelraro.ads.ui.folder.rb.parallax.ParallaxSettingsProvider;
import ru.pelraro.ads.ui.folder.tracking.AdStatTracker;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.RelativePositionViewHolder;
import ru.pelraro.ui.fragments.view.quickactions.ActionsAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.quickactions.QuickActionInfoFactory;
import ru.pelraro.ui.quickactions.QuickActionInfoProvider;

/**
 * The folder banners of the ad module's BannersAdapter shown in the letter list's rows: each banner
 * row sits in a quick-actions row whose swipe offers closing the banner. The letter list's events
 * (banner actions, letters shown, reset) come from the composite adapter's events service.
 */
public class BannersAdapterWrapper extends QuickActionsAdapter<BannersAdapterWrapper.QaHolderWrapper>
        implements AdapterEventsService.OnSetupBannerActionsListener, AdapterEventsService.OnMailItemsAppearedListener,
        AdapterEventsService.OnResetListener {

    private final BannersAdapter bannersAdapter;
    private final QuickActionInfoProvider actionInfoProvider;
    /**
     * The banner row made by createContentView, handed to createHolder right after: the quick
     * actions row is built around it in between.
     */
    private FolderBannerHolder pendingBannerHolder;

    public BannersAdapterWrapper(Context context, AdStatTracker statTracker) {
        super(context);
        bannersAdapter = new BannersAdapter(context, statTracker, new ResourceParallaxSettings(context));
        actionInfoProvider = new QuickActionInfoFactory(context).createProvider();
        setHasStableIds(true);
    }

    /**
     * The close action of a banner's swipe: the banner goes away as dismissed from the quick
     * actions.
     */
    public static void onDismissClicked(BannersAdapterWrapper adapter, FolderBanner banner, View view) {
        adapter.closeOpenItem();
        adapter.bannersAdapter.onBannerDismissed(banner, DismissedBy.QA_CLICK);
        adapter.notifyDataSetChanged();
    }

    public void setBannerList(List<FolderBanner> banners) {
        bannersAdapter.setBanners(banners);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return bannersAdapter.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return bannersAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return bannersAdapter.getItemViewType(position);
    }

    @Override
    public Object getItemKey(int position) {
        return bannersAdapter.getBanners().get(position);
    }

    @Override
    public ActionsAdapter createActionsAdapter(int position, QuickActionsRecycler recycler) {
        List<ActionHolder> holders = new ArrayList<>();
        FolderBanner banner = bannersAdapter.getBanners().get(position);
        holders.add(new ActionHolder(actionInfoProvider.getCloseInfo(), new BannerClickListener(this, banner)));
        return new ActionsAdapterImpl(holders, recycler);
    }

    @Override
    public View createContentView(ViewGroup parent, int viewType) {
        pendingBannerHolder = bannersAdapter.onCreateViewHolder(parent, viewType);
        return pendingBannerHolder.itemView;
    }

    @Override
    public QaHolderWrapper createHolder(QuickActionView itemView, int viewType) {
        QaHolderWrapper holder = new QaHolderWrapper(itemView, pendingBannerHolder);
        pendingBannerHolder = null;
        return holder;
    }

    @Override
    public void onBindViewHolder(QaHolderWrapper holder, int position) {
        super.onBindViewHolder(holder, position);
        bannersAdapter.onBindViewHolder(holder.bannerHolder, position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull QaHolderWrapper holder) {
        super.onViewAttachedToWindow(holder);
        bannersAdapter.onViewAttachedToWindow(holder.bannerHolder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull QaHolderWrapper holder) {
        super.onViewDetachedFromWindow(holder);
        bannersAdapter.onViewDetachedFromWindow(holder.bannerHolder);
    }

    @Override
    public void onBannerActions(BannerActionListener bannerActionListener) {
        bannersAdapter.setActionListener(bannerActionListener);
    }

    /**
     * Letters came into the list, so the banners placed between them are bound anew.
     */
    @Override
    public void onMailItemsAppeared() {
        notifyDataSetChanged();
    }

    @Override
    public void onReset() {
        bannersAdapter.clear();
        notifyDataSetChanged();
    }

    /**
     * A quick-actions row holding one banner row of the ad module.
     */
    public static class QaHolderWrapper extends QuickActionsAdapter.QaHolder implements RelativePositionViewHolder {

        final FolderBannerHolder bannerHolder;

        QaHolderWrapper(ViewGroup itemView, FolderBannerHolder bannerHolder) {
            super(itemView);
            this.bannerHolder = bannerHolder;
        }

        /**
         * The banner row keeps the banner it was bound to; its place in the merged list changes
         * nothing in it.
         */
        @Override
        public void onPositionBound(int position) {
        }

        @Override
        public void onPositionSwiped(int position) {
        }
    }

    /**
     * The parallax shift per place of a parallax banner, from the dimension resources; the compact
     * shift and places apply on a vertical screen.
     */
    private static final class ResourceParallaxSettings implements ParallaxSettingsProvider {

        private final Context context;

        ResourceParallaxSettings(Context context) {
            this.context = context;
        }

        @Override
        public boolean isVertical() {
            return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        }

        @Override
        public int getOffset(boolean compact) {
            return context.getResources().getDimensionPixelSize(compact
                    ? R.dimen.parallax_banner_place_offset_compact : R.dimen.parallax_banner_place_offset);
        }
    }
}
