/*
 * Combines a mail list adapter, an optional banners adapter and any extra configured adapters into
 * one RecyclerView adapter, whose rows a MailsListPositionsConverter maps to the child adapters.
 * The adapter array always has the mail adapter at index 0, the banners adapter at index 1 when
 * one is given, and the configured adapters after them. The converter's admixture indices follow
 * the same order. When the events service delivers setup content or a banner list, onBannersLoaded
 * compares it with the current list. If the list differs, it rebuilds the banner admixture with
 * fixed positions and hands the list to the banners adapter. Quick-action open changes from the
 * child adapters are reported to the events service and close any open item in the other adapters.
 */
package ru.pelraro.ui.fragments.adapter.ad.wrapper;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.ads.model.data.FolderBanner;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.ListPositionsConverter;
import ru.pelraro.ui.fragments.adapter.MailsListPositionsConverter;
import ru.pelraro.ui.fragments.adapter.PositionInfoFactory;
import ru.pelraro.ui.fragments.adapter.RelativePositionViewHolder;
import ru.pelraro.ui.fragments.adapter.Strategy;
import ru.pelraro.ui.fragments.adapter.StrategyPositionConverter;
import ru.pelraro.ui.fragments.adapter.ad.FixedPositionsStrategy;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "BannersCompositeAdapterWrapper")
public class BannersCompositeAdapterWrapper extends AbstractCompositeAdapter<AdapterEventsService>
        implements AdapterEventsService.OnSetupListener, AdapterEventsService.OnBannersLoadedListener {
    private static final Log log = Log.getLog(BannersCompositeAdapterWrapper.class);
    /**
     * Stays null when the constructor without a banners adapter is used, because only the
     * banner-capable constructor calls attachBannersAdapter.
     */
    private BannersAdapterWrapper bannersAdapter;
    private BaseMailMessagesAdapter<?> mailAdapter;

    /**
     * Registered with the events service only by attachBannersAdapter.
     */
    private final VisibilityProvider visibilityProvider = new VisibilityProvider();
    /**
     * Starts empty, so the first non-empty list never passes bannersEqual. An empty incoming list
     * matches it and changes nothing.
     */
    @NonNull
    private List<FolderBanner> banners = Collections.emptyList();

    /**
     * Shared by all public constructors. It creates the events service for the superclass, copies
     * the stable-ids setting from the mail adapter, registers the mail adapter and then
     * recalculates the converter.
     */
    private BannersCompositeAdapterWrapper(BaseMailMessagesAdapter<?> adapter, ListPositionsConverter converter, RecyclerView.Adapter<? extends RelativePositionViewHolder>... adapters) {
        super(converter, new AdapterEventsService(), adapters);
        setHasStableIds(adapter.hasStableIds());
        attachMailAdapter(adapter);
        getPositionConverter().recalculate();
    }

    /**
     * Banner-capable variant. Configured admixtures start at index 2 because index 1 belongs to
     * the banners adapter. The banners admixture itself is set later by updateFixedPositions.
     */
    public BannersCompositeAdapterWrapper(BaseMailMessagesAdapter<?> mailAdapter,
                                          StrategyPositionConverter.AdapterCustomIdDecorator idDecorator,
                                          BannersAdapterWrapper bannersAdapter,
                                          PositionInfoFactory positionInfoFactory,
                                          AdapterConfiguration... adapterConfigurations) {
        this(mailAdapter, buildConverter(idDecorator, adapterConfigurations, positionInfoFactory, 2),
                buildAdaptersWithBanners(mailAdapter, bannersAdapter, adapterConfigurations));
        // Runs after this(...) returns. The banners adapter is already in the adapter array, but
        // its listeners are only registered here.
        attachBannersAdapter(bannersAdapter);
    }

    /**
     * Without banners, configured adapters start at index 1, right after the mail adapter, and a
     * fresh PositionInfoFactory is used.
     */
    public BannersCompositeAdapterWrapper(BaseMailMessagesAdapter<?> mailAdapter,
                                          StrategyPositionConverter.AdapterCustomIdDecorator idDecorator,
                                          AdapterConfiguration... adapterConfigurations) {
        this(mailAdapter, buildConverter(idDecorator, adapterConfigurations, new PositionInfoFactory(), 1),
                buildAdaptersWithoutBanners(mailAdapter, adapterConfigurations));
    }

    /**
     * Uses an id decorator built from the mail adapter's own items.
     */
    public BannersCompositeAdapterWrapper(BaseMailMessagesAdapter<?> mailAdapter,
                                          AdapterConfiguration... adapterConfigurations) {
        this(mailAdapter, createIdDecorator(mailAdapter), adapterConfigurations);
    }

    @Keep
    private BannersCompositeAdapterWrapper getBannersAdapterWrapper() {
        return this;
    }

    /**
     * Each configuration's id decorator and strategy become one admixture. For example, with
     * firstIndex 2 and two configurations, admixtures 2 and 3 are set; with firstIndex 1 they
     * would be 1 and 2.
     */
    private static ListPositionsConverter buildConverter(StrategyPositionConverter.AdapterCustomIdDecorator idDecorator, AdapterConfiguration[] adapterConfigurations, PositionInfoFactory positionInfoFactory, int firstIndex) {
        StrategyPositionConverter converter = new MailsListPositionsConverter(idDecorator, positionInfoFactory);
        // Index 0 is the mail adapter and index 1 the banners adapter, if any; extra adapters
        // follow them from firstIndex, matching their place in the adapters.
        for (int i = 0; i < adapterConfigurations.length; i++) {
            converter.setAdmixture(i + firstIndex, adapterConfigurations[i].getIdDecorator(), adapterConfigurations[i].getStrategy());
        }
        return converter;
    }

    /**
     * Gives each mail row a comparable id. MailThreadRepresentation and MetaThread items use their
     * last message id, and any other item uses getId.
     */
    private static <T extends BaseMailMessagesAdapter<?>> StrategyPositionConverter.AdapterCustomIdDecorator createIdDecorator(T adapter) {
        return new StrategyPositionConverter.AdapterCustomIdDecorator(adapter) {
            @Override
            public Comparable<?> getCustomId(int position) {
                Identifier item = ((BaseMailMessagesAdapter) getAdapter()).getItemAt(position);
                if (item instanceof MailThreadRepresentation) {
                    return ((MailThreadRepresentation) item).getLastMessageId();
                }
                if (item instanceof MetaThread) {
                    return ((MetaThread) item).getLastMessageId();
                }
                return item.getId();
            }
        };
    }

    /**
     * Appends the configured adapters to the given list, which is changed in place, and returns
     * everything as an array in list order. buildConverter's admixture indices rely on that order.
     */
    private static RecyclerView.Adapter<? extends RelativePositionViewHolder>[] toAdapterArray(List<RecyclerView.Adapter> adapters, AdapterConfiguration... adapterConfigurations) {
        for (AdapterConfiguration configuration : adapterConfigurations) {
            adapters.add(configuration.getAdapter());
        }
        return adapters.toArray(new RecyclerView.Adapter[adapters.size()]);
    }

    /**
     * Resulting order: mail adapter, banners adapter, then configured adapters.
     */
    private static RecyclerView.Adapter<? extends RelativePositionViewHolder>[] buildAdaptersWithBanners(BaseMailMessagesAdapter<?> mailAdapter, BannersAdapterWrapper bannersAdapter, AdapterConfiguration... adapterConfigurations) {
        List<RecyclerView.Adapter> adapters = new ArrayList<>();
        adapters.add(mailAdapter);
        adapters.add(bannersAdapter);
        return toAdapterArray(adapters, adapterConfigurations);
    }

    /**
     * Resulting order: mail adapter, then configured adapters.
     */
    private static RecyclerView.Adapter<? extends RelativePositionViewHolder>[] buildAdaptersWithoutBanners(BaseMailMessagesAdapter<?> mailAdapter, AdapterConfiguration... adapterConfigurations) {
        List<RecyclerView.Adapter> adapters = new ArrayList<>();
        adapters.add(mailAdapter);
        return toAdapterArray(adapters, adapterConfigurations);
    }

    /**
     * Compares as sets, using FolderBanner.equals in both directions, so order and repeats are
     * ignored. For example, [A, B] equals [B, A, A], so a reordered list counts as unchanged.
     */
    private boolean bannersEqual(@NonNull List<FolderBanner> banners) {
        return this.banners.containsAll(banners) && banners.containsAll(this.banners);
    }

    /**
     * Registration happens only when both the banners adapter and the events service exist. It
     * covers visibility, setup, banner actions, mail items appearing, resets and loaded banners.
     * The open listener routes the banners adapter's quick-action changes through the service.
     */
    private void attachBannersAdapter(BannersAdapterWrapper bannersAdapter) {
        this.bannersAdapter = bannersAdapter;
        if (this.bannersAdapter != null) {
            AdapterEventsService service = getEventsService();
            if (service != null) {
                service.addVisibilityListener(visibilityProvider);
                service.addAdapter(this.bannersAdapter);
                this.bannersAdapter.setOpenListener(new ServiceQaOpenNotifier(this.bannersAdapter));
                service.addSetupListener(this);
                service.addBannerActionsListener(this.bannersAdapter);
                service.addMailItemsAppearedListener(this.bannersAdapter);
                service.addResetListener(this.bannersAdapter);
                service.addBannersLoadedListener(this);
            }
        }
    }

    /**
     * Null content is ignored. Otherwise the content is mapped to folder banners and handled
     * exactly like a loaded list.
     */
    @Override
    public void onSetup(BannersContent bannersContent) {
        if (bannersContent == null) {
            return;
        }
        List<FolderBanner> folderBanners = AdBannerMapper.toFolderBanners(bannersContent);
        onBannersLoaded(folderBanners);
    }

    /**
     * An equal list is only logged. A changed list replaces banners, and its positions are
     * collected in list order. Alternate ad id and offset are read from the first banner only; for
     * an empty list both stay 0. Example: banners at positions 3 and 10, the first with offset 2,
     * lead to updateFixedPositions([3, 10], thatAdId, 2). The converter is rebuilt before
     * setBannerList is called.
     */
    @Override
    public void onBannersLoaded(List<FolderBanner> list) {
        if (bannersEqual(list)) {
            log.d("Banners aren't changed");
        } else {
            log.d("Set new banners");
            banners = list;
            List<Integer> positions = new ArrayList<>();
            int alternateAdID = 0;
            int offset = 0;
            for (int i = 0; i < list.size(); i++) {
                FolderBanner folderBanner = list.get(i);
                positions.add(folderBanner.getPosition());
                // The settings of the first banner apply to the whole list
                if (i == 0) {
                    alternateAdID = folderBanner.getSettings().getAlternateAdId();
                    offset = folderBanner.getSettings().getOffset();
                }
            }
            updateFixedPositions(positions, alternateAdID, offset);
            bannersAdapter.setBannerList(banners);
        }
    }

    @Override
    public int getItemCount() {
        // Covers the rows of every child adapter as laid out by the converter's strategies.
        return getPositionConverter().getTotalCount();
    }

    @Override
    public long getItemId(int position) {
        // A position equal to the item count lies one past the last row. It gets Long.MIN_VALUE
        // instead of reaching the superclass.
        if (position == getItemCount()) {
            return Long.MIN_VALUE;
        } else {
            return super.getItemId(position);
        }
    }

    @Nullable
    @Override
    protected Context getHostContext() {
        // The mail adapter's context serves as the host context.
        return getAdapterContext();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Only banner quick-action holders are forwarded. This override does not call super, so
        // other holders get nothing here.
        if (holder instanceof BannersAdapterWrapper.QaHolderWrapper) {
            getBannersAdapter().onViewAttachedToWindow((BannersAdapterWrapper.QaHolderWrapper) holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof BannersAdapterWrapper.QaHolderWrapper) {
            getBannersAdapter().onViewDetachedFromWindow((BannersAdapterWrapper.QaHolderWrapper) holder);
        }
    }

    public BannersAdapterWrapper getBannersAdapter() {
        return bannersAdapter;
    }

    Context getAdapterContext() {
        // mailAdapter is set by attachMailAdapter during construction, so it exists for the
        // wrapper's whole life.
        return mailAdapter.getContext();
    }

    @Override
    protected MailsListPositionsConverter getPositionConverter() {
        // The cast holds because every constructor path passes a converter from buildConverter,
        // which always creates a MailsListPositionsConverter.
        return (MailsListPositionsConverter) super.getPositionConverter();
    }

    /**
     * Calls reset first, then registers the banners adapter as admixture 1 with a
     * FixedPositionsStrategy over the given ad id and positions. It then recalculates, and only
     * afterwards applies the start shift. Banner row ids come straight from the banners adapter's
     * getItemId.
     */
    public void updateFixedPositions(List<Integer> positions, int adId, int startShift) {
        getPositionConverter().reset();
        getPositionConverter().setAdmixture(1, new StrategyPositionConverter.AdapterCustomIdDecorator(bannersAdapter) {
            @Override
            public Long getCustomId(int position) {
                return getAdapter().getItemId(position);
            }
        }, new FixedPositionsStrategy(adId, positions));
        getPositionConverter().recalculate();
        getPositionConverter().setStartShift(startShift);
    }

    /**
     * Called from the private constructor. When the events service exists, the adapter is
     * registered for service and edit-mode events, and its quick-action open changes go through
     * ServiceQaOpenNotifier.
     */
    public void attachMailAdapter(BaseMailMessagesAdapter<?> adapter) {
        mailAdapter = adapter;
        AdapterEventsService service = getEventsService();
        if (service != null) {
            service.addAdapter(adapter);
            service.addEditModeListener(adapter);
            adapter.setOpenListener(new ServiceQaOpenNotifier(adapter));
        }
    }

    /**
     * Describes one extra adapter. Its strategy is always a FixedPositionsStrategy with ad id 0
     * and the single position 0, and its id decorator is a DefaultCustomIdDecorator over the same
     * adapter.
     */
    public static class AdapterConfiguration {
        private RecyclerView.Adapter<? extends RelativePositionViewHolder> adapter;
        private StrategyPositionConverter.AdapterCustomIdDecorator idDecorator;
        private Strategy strategy;

        public AdapterConfiguration(RecyclerView.Adapter<? extends RelativePositionViewHolder> adapter) {
            this.adapter = adapter;
            strategy = new FixedPositionsStrategy(0, Collections.singletonList(0), true);
            idDecorator = new StrategyPositionConverter.DefaultCustomIdDecorator(this.adapter);
        }

        public RecyclerView.Adapter<? extends RelativePositionViewHolder> getAdapter() {
            return adapter;
        }

        public StrategyPositionConverter.AdapterCustomIdDecorator getIdDecorator() {
            return idDecorator;
        }

        public Strategy getStrategy() {
            return strategy;
        }
    }

    /**
     * Tied to one child adapter. It reports that adapter's open state to the events service and,
     * on open, closes open items in the other adapters.
     */
    private class ServiceQaOpenNotifier implements QuickActionsAdapter.OnQaOpenListener<QuickActionsAdapter.QaHolder> {
        private final RecyclerView.Adapter<?> adapter;

        ServiceQaOpenNotifier(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onOpenChanged(boolean open, QuickActionsAdapter.QaHolder holder) {
            AdapterEventsService service = BannersCompositeAdapterWrapper.this.getEventsService();
            if (service != null) {
                if (open) {
                    service.dispatchQuickActionsUnbound(holder);
                } else {
                    service.dispatchQuickActionsBound(holder);
                }
            }
            // Only one item across all adapters may have its quick actions open
            if (open) {
                for (RecyclerView.Adapter adapter : BannersCompositeAdapterWrapper.this.getAdapters()) {
                    // Adapters are compared by reference, so only the adapter that reported the
                    // change keeps its open item.
                    if (adapter != this.adapter) {
                        if (adapter instanceof QuickActionsAdapter) {
                            ((QuickActionsAdapter) adapter).closeOpenItem();
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the latest visible range from the events service. Both ends are -1 until the first
     * report.
     */
    private static class VisibilityProvider implements AdapterEventsService.OnChangeItemsVisibilityListener {
        private int firstPosition = -1;
        private int lastPosition = -1;

        @Override
        public void onVisibilityRangeChanged(int firstPosition, int lastPosition) {
            this.firstPosition = firstPosition;
            this.lastPosition = lastPosition;
        }

        @Override
        public void onDataSetChanged() {

        }
    }
}
