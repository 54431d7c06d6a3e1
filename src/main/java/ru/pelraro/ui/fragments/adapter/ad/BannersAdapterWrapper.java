/*
 * Composes a mail list adapter, an optional banner adapter and any extra adapters into one
 * RecyclerView adapter whose positions a MailsListPositionsConverter maps. Construction builds the
 * adapter array and a converter whose admixture indices follow that array. It then wires the mail
 * adapter and, when present, the banner adapter into a shared AdapterEventsService as listeners.
 * When the service delivers banner content through onSetup, the wrapper re-registers the banner
 * admixture with the content's placement settings, recalculates positions and sends an analytics
 * event. The item count comes from the converter, and window attach and detach of banner holders
 * are forwarded to the banner adapter.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingSettings;
import ru.pelraro.data.entities.ad.AdvertisingSettingsImpl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.AdmixtureFixedStrategy;
import ru.pelraro.ui.fragments.adapter.AdmixtureFloatingStrategy;
import ru.pelraro.ui.fragments.adapter.AdmixtureStrategy;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.ListPositionsConverter;
import ru.pelraro.ui.fragments.adapter.MailsListPositionsConverter;
import ru.pelraro.ui.fragments.adapter.PositionInfoFactory;
import ru.pelraro.ui.fragments.adapter.RelativePositionViewHolder;
import ru.pelraro.ui.fragments.adapter.StrategyPositionConverter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "BannersAdapterWrapper")
public class BannersAdapterWrapper extends AbstractCompositeAdapter<AdapterEventsService>
        implements AdapterEventsService.OnSetupListener {

    private final VisibilityProvider visibilityProvider = new VisibilityProvider();
    /**
     * Set from the constructor, and getContext reads its context, so it must be set before
     * getContext is used.
     */
    private BaseMailMessagesAdapter<?> mailAdapter;
    /**
     * Null when the wrapper was built without banners, because only the banner constructors call
     * attachBannersAdapter.
     */
    private BannersAdapterOld bannersAdapter;

    /**
     * Every public constructor ends here. It mirrors the mail adapter's stable-id setting, hooks
     * the mail adapter into the events service and computes positions once. In the banner
     * variants, attachBannersAdapter runs only after this returns, so the bannersAdapter field is
     * still unset during this first recalculation.
     */
    private BannersAdapterWrapper(@NonNull BaseMailMessagesAdapter<?> mailAdapter,
                                  @NonNull ListPositionsConverter converter,
                                  @NonNull RecyclerView.Adapter<? extends RelativePositionViewHolder>... adapters) {
        // Adapter order fixes the converter index: the mail adapter is 0, banners (if any) 1,
        // extra configurations next.
        super(converter, new AdapterEventsService(), adapters);
        //noinspection unchecked
        setHasStableIds(mailAdapter.hasStableIds());
        setMailAdapter(mailAdapter);
        getPositionConverter().recalculate();
    }

    /**
     * Banner variant with a caller-supplied position info factory. The banner adapter sits at
     * index 1, so extra configurations start at index 2.
     */
    public BannersAdapterWrapper(@NonNull BaseMailMessagesAdapter<?> adapter,
                                 StrategyPositionConverter.AdapterCustomIdDecorator idDecorator,
                                 @NonNull BannersAdapterOld bannersAdapter,
                                 @NonNull PositionInfoFactory positionInfoFactory,
                                 @NonNull AdapterConfiguration... rest) {
        this(adapter, createPositionConverter(idDecorator, rest, positionInfoFactory), buildAdaptersWithBanners(adapter, bannersAdapter, rest));
        attachBannersAdapter(bannersAdapter);
    }

    /**
     * Same as the previous constructor, but with a default PositionInfoFactory.
     */
    public BannersAdapterWrapper(@NonNull BaseMailMessagesAdapter<?> adapter,
                                 StrategyPositionConverter.AdapterCustomIdDecorator idDecorator,
                                 @NonNull BannersAdapterOld bannersAdapter,
                                 @NonNull AdapterConfiguration... rest) {
        this(adapter, createPositionConverter(idDecorator, rest, new PositionInfoFactory()), buildAdaptersWithBanners(adapter, bannersAdapter, rest));
        attachBannersAdapter(bannersAdapter);
    }

    @Keep
    private BannersAdapterWrapper getBannersAdapterWrapper() {
        return this;
    }

    /**
     * Variant without banners, where extra configurations move up to start at index 1. For
     * example, two configurations get indices 1 and 2 instead of 2 and 3.
     */
    public BannersAdapterWrapper(@NonNull BaseMailMessagesAdapter<?> adapter,
                                 StrategyPositionConverter.AdapterCustomIdDecorator idDecorator,
                                 @NonNull AdapterConfiguration... rest) {
        this(adapter, createPositionConverter(idDecorator, rest, new PositionInfoFactory(), 1), buildAdapters(adapter, rest));

    }

    /**
     * Builds the default id decorator from the mail adapter and delegates to the banner
     * constructor that takes a decorator.
     */
    public BannersAdapterWrapper(@NonNull BaseMailMessagesAdapter<?> adapter,
                                 @NonNull BannersAdapterOld bannersAdapter,
                                 @NonNull AdapterConfiguration... rest) {
        this(adapter, createCustomIdDecorator(adapter), bannersAdapter, rest);

    }

    /**
     * Banner-free counterpart that also derives the id decorator from the mail adapter.
     */
    public BannersAdapterWrapper(@NonNull BaseMailMessagesAdapter<?> adapter,
                                 @NonNull AdapterConfiguration... rest) {
        this(adapter, createCustomIdDecorator(adapter), rest);
    }

    /**
     * The cast holds because every constructor path gets its converter from
     * createPositionConverter, which always builds a MailsListPositionsConverter.
     */
    @Override
    protected MailsListPositionsConverter getPositionConverter() {
        return (MailsListPositionsConverter) super.getPositionConverter();
    }

    private static ListPositionsConverter createPositionConverter(StrategyPositionConverter.AdapterCustomIdDecorator idDecorator,
                                                                  AdapterConfiguration[] rest,
                                                                  PositionInfoFactory positionInfoFactory) {
        // The default start index of 2 leaves index 1 for the banner adapter.
        return createPositionConverter(idDecorator, rest, positionInfoFactory, 2);
    }

    /**
     * Extra configurations take indices from firstIndex up, matching their place in the adapters.
     */
    private static ListPositionsConverter createPositionConverter(StrategyPositionConverter.AdapterCustomIdDecorator idDecorator,
                                                                  AdapterConfiguration[] rest,
                                                                  PositionInfoFactory positionInfoFactory,
                                                                  int firstIndex) {
        StrategyPositionConverter converter = new MailsListPositionsConverter(idDecorator, positionInfoFactory);
        for (int i = 0; i < rest.length; i++) {
            // Each configuration supplies its own id decorator and strategy. A configuration built
            // with only an adapter brings the defaults set in AdapterConfiguration.
            converter.setAdmixture(i + firstIndex, rest[i].getIdDecorator(), rest[i].getStrategy());
        }
        return converter;
    }

    /**
     * Thread items are keyed by their last message id, and every other item by its own id. If
     * getItemAt returns null, the value falls to the last branch and throws NullPointerException.
     */
    private static <T extends BaseMailMessagesAdapter<?>> StrategyPositionConverter.AdapterCustomIdDecorator createCustomIdDecorator(T listAdapter) {
        return new StrategyPositionConverter.AdapterCustomIdDecorator(listAdapter) {
            @Override
            public Comparable<?> getCustomId(int position) {
                Identifier<?> item = ((BaseMailMessagesAdapter<?>) getAdapter()).getItemAt(position);
                if (item instanceof MailThreadRepresentation) {
                    return ((MailThreadRepresentation) item).getLastMessageId();
                } else if (item instanceof MetaThread) {
                    return ((MetaThread) item).getLastMessageId();
                } else {
                    return item.getId();
                }
            }
        };
    }

    /**
     * Appends each configuration's adapter to the given list, which is modified in place. The
     * final order is the caller's adapters followed by the configurations in argument order.
     */
    private static RecyclerView.Adapter<? extends RelativePositionViewHolder>[] toAdapterArray(@NonNull List<RecyclerView.Adapter> adapters, @NonNull AdapterConfiguration... rest) {
        for (AdapterConfiguration arg : rest) {
            adapters.add(arg.getAdapter());
        }
        return adapters.toArray(new RecyclerView.Adapter[adapters.size()]);
    }

    private static RecyclerView.Adapter<? extends RelativePositionViewHolder>[] buildAdaptersWithBanners(@NonNull BaseMailMessagesAdapter<?> adapter, @NonNull BannersAdapterOld bannersAdapter, @NonNull AdapterConfiguration... rest) {
        List<RecyclerView.Adapter> adapters = new ArrayList<>();
        adapters.add(adapter);
        adapters.add(bannersAdapter);

        return toAdapterArray(adapters, rest);
    }

    private static RecyclerView.Adapter<? extends RelativePositionViewHolder>[] buildAdapters(@NonNull BaseMailMessagesAdapter<?> adapter, @NonNull AdapterConfiguration... rest) {
        List<RecyclerView.Adapter> adapters = new ArrayList<>();
        adapters.add(adapter);

        return toAdapterArray(adapters, rest);
    }

    /**
     * Stores the banner adapter and subscribes it to the service's adapter, dismiss, edit-mode,
     * setup, items-appeared, reset, actions-factory and click events. A prefetcher bound to the
     * converter and the visibility provider are added alongside it. With no events service the
     * field is still set, but nothing is subscribed.
     */
    private void attachBannersAdapter(BannersAdapterOld bannersAdapter) {
        this.bannersAdapter = bannersAdapter;
        if (this.bannersAdapter != null) {
            AdapterEventsService service = getEventsService();
            if (service != null) {
                service.addVisibilityListener(new AdapterEventsService.BannersPrefetcher(getPositionConverter(), bannersAdapter));
                service.addVisibilityListener(visibilityProvider);
                service.addAdapter(bannersAdapter);
                service.addBannerDismissListener(bannersAdapter);
                service.addEditModeListener(bannersAdapter);
                service.addSetupListener(bannersAdapter);
                service.addMailItemsAppearedListener(bannersAdapter);
                // Registers the wrapper itself so that onSetup runs and applies the banner
                // settings when content arrives.
                service.addSetupListener(this);
                service.addResetListener(bannersAdapter);
                service.addBannerActionsFactoryListener(bannersAdapter);
                service.addItemClickListener(bannersAdapter);
                // Opening quick actions on a banner closes the open item in the other quick-action
                // adapters.
                bannersAdapter.setOpenListener(new ServiceQaOpenNotifier(bannersAdapter));
            }
        }
    }

    /**
     * Each call subscribes the given adapter to the service, and no earlier adapter is
     * unsubscribed.
     */
    public void setMailAdapter(BaseMailMessagesAdapter<?> mailAdapter) {
        this.mailAdapter = mailAdapter;
        AdapterEventsService service = getEventsService();
        if (service != null) {
            service.addAdapter(mailAdapter);
            service.addEditModeListener(mailAdapter);
            //noinspection unchecked
            mailAdapter.setOpenListener(new ServiceQaOpenNotifier(mailAdapter));
        }
    }

    /**
     * Replaces the converter's admixtures with the banner adapter at index 1, keyed by the banner
     * adapter's item ids and placed by a floating strategy built from the settings' first
     * position, interval and minimum letter count. Recalculation follows the change so the count
     * and mapping reflect the new placement, and only then is the prefetch distance set.
     */
    public void applySettings(AdvertisingSettings settings) {
        getPositionConverter().removeAdmixtures();
        getPositionConverter().setAdmixture(1, new StrategyPositionConverter.AdapterCustomIdDecorator(bannersAdapter) {
            @Override
            public Long getCustomId(int position) {
                return getAdapter().getItemId(position);
            }
        }, new AdmixtureFloatingStrategy(settings.getFirstPosition(), settings.getInterval(), settings.getLetterInjectionMin()));
        getPositionConverter().recalculate();
        getPositionConverter().setPrefetchDistance(settings.getPrefetchDistance());
    }

    /**
     * Settings are applied before the evaluators run, so the display case sees the new admixture
     * positions.
     */
    @Override
    public void onSetup(BannersContent bannersContent) {
        AdvertisingSettingsImpl settings = bannersContent.getSettings();
        applySettings(settings);

        DisplayCaseEvaluator caseState = new DisplayCaseEvaluator(getBannersAdapterWrapper());
        String caseString = caseState.evaluate(bannersContent);
        SettingsHashEvaluator hashEvaluator = new SettingsHashEvaluator();
        String hashString = hashEvaluator.evaluate(bannersContent);
        ClosedBannersEvaluator closedBannersEvaluator = new ClosedBannersEvaluator();
        String closedBannersString = closedBannersEvaluator.evaluate(bannersContent);
        // None of the three evaluators defined in this class ever aborts, so the analytics event
        // is sent on each setup.
        if (!caseState.abort() && !hashEvaluator.abort() && !closedBannersEvaluator.abort()) {
            String currentAccount = MailboxContextUtil.getLoginOrEmpty(CommonDataManager.from(getContext()).getCurrentContext());
            MailAppDependencies.analytics(getContext()).adCaseState(caseString, hashString, closedBannersString, settings.getCloseTimeout(),
                    settings.getFirstPosition(), settings.getInterval(), settings.getLetterInjectionMin(), currentAccount);
        }
    }

    @Override
    public int getItemCount() {
        return getPositionConverter().getTotalCount();
    }

    /**
     * The position one past the last item gets Long.MIN_VALUE instead of going to the composite
     * adapter. For example, with 10 items, position 10 returns Long.MIN_VALUE while positions 0 to
     * 9 go to super.
     */
    @Override
    public long getItemId(int position) {
        if (position == getItemCount()) {
            return Long.MIN_VALUE;
        } else {
            return super.getItemId(position);
        }
    }

    @Nullable
    @Override
    protected Context getHostContext() {
        return getContext();
    }

    /**
     * Drops the converter's admixtures and recomputes positions; applySettings puts the banner
     * admixture back.
     */
    public void resetBanners() {
        getPositionConverter().removeAdmixtures();
        getPositionConverter().recalculate();
    }

    /**
     * Only banner holders are forwarded; other holders get no attach handling here, and the same
     * holds for detach below.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof BannersAdapterOld.BannerHolder) {
            getBannersAdapter().onViewAttachedToWindow((BannersAdapterOld.BannerHolder) holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof BannersAdapterOld.BannerHolder) {
            getBannersAdapter().onViewDetachedFromWindow((BannersAdapterOld.BannerHolder) holder);
        }
    }

    public void refreshBanners() {
        getPositionConverter().refresh();
    }

    public BannersAdapterOld getBannersAdapter() {
        return bannersAdapter;
    }

    /**
     * Borrows the mail adapter's context, so it needs mailAdapter to be set.
     */
    Context getContext() {
        return mailAdapter.getContext();

    }

    /**
     * Registers an admixture at the given converter index without recalculating positions; call
     * recalculate afterwards for the change to show.
     */
    public void insertAdmixture(int position, StrategyPositionConverter.AdapterCustomIdDecorator<? extends RelativePositionViewHolder, ? extends Comparable> idDecorator, AdmixtureStrategy admixtureStrategy) {
        getPositionConverter().setAdmixture(position, idDecorator, admixtureStrategy);
    }

    /**
     * Forwards quick-action open changes to the events service and, when an item opens, closes the
     * open items in the other quick-action adapters.
     */
    private class ServiceQaOpenNotifier implements QuickActionsAdapter.OnQaOpenListener<QuickActionsAdapter.QaHolder> {

        private final RecyclerView.Adapter<?> adapter;

        ServiceQaOpenNotifier(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onOpenChanged(boolean open, QuickActionsAdapter.QaHolder holder) {
            AdapterEventsService service = getEventsService();
            if (service != null) {
                if (open) {
                    service.dispatchQuickActionsUnbound(holder);
                } else {
                    service.dispatchQuickActionsBound(holder);
                }
            }

            if (open) {
                // The loop variable shadows the field, so this.adapter is the adapter whose item
                // opened, and that adapter is skipped.
                for (RecyclerView.Adapter adapter : getAdapters()) {
                    if (adapter != this.adapter && adapter instanceof QuickActionsAdapter) {
                        ((QuickActionsAdapter) adapter).closeOpenItem();
                    }
                }
            }
        }
    }

    /**
     * Classifies the setup into one of three codes for analytics, using the wrapper's converter
     * and item count.
     */
    static class DisplayCaseEvaluator implements LogEvaluator<BannersContent> {

        private final BannersAdapterWrapper wrapper;

        DisplayCaseEvaluator(BannersAdapterWrapper wrapper) {
            this.wrapper = wrapper;
        }

        /**
         * Checks the admixture positions for indices 0 to the banner count minus one and returns
         * true if any is non-negative. The non-short-circuit OR keeps checking after a hit.
         */
        private boolean hasAdmixedPosition(BannersContent content) {
            boolean isAdmixed = false;
            for (int i = 0; i < content.getBanners().size(); i++) {
                isAdmixed = isAdmixed | wrapper.getPositionConverter().getAdmixturePosition(i) >= 0;
            }
            return isAdmixed;
        }

        @Override
        public String evaluate(BannersContent content) {
            if (hasAdmixedPosition(content)) {
                return "1";
            } else if (wrapper.getItemCount() < content.getSettings().getFirstPosition()) {
                return "2";
            } else {
                return "3";
            }
        }

        @Override
        public boolean abort() {
            return false;
        }

    }

    static class SettingsHashEvaluator implements LogEvaluator<BannersContent> {

        @Override
        public String evaluate(BannersContent bannersContent) {
            // Reports the settings' hashCode as decimal text, so the value depends on how the
            // settings class defines hashCode.
            return String.valueOf(bannersContent.getSettings().hashCode());
        }

        @Override
        public boolean abort() {
            return false;
        }
    }

    static class ClosedBannersEvaluator implements LogEvaluator<BannersContent> {

        @Override
        public String evaluate(BannersContent bannersContent) {
            StringBuilder builder = new StringBuilder();
            int i = 0;
            for (AdvertisingBanner banner : bannersContent.getBanners()) {
                if (banner.getCloseTimestamp() > 0) {
                    builder.append(i).append(", ");
                }
                i++;
            }
            return builder.toString();
        }

        @Override
        public boolean abort() {
            return false;
        }
    }

    /**
     * Pairs an extra adapter with the id decorator and admixture strategy the converter uses for
     * it. Only the adapter can be supplied; the other two are fixed defaults.
     */
    public static class AdapterConfiguration {

        private RecyclerView.Adapter<? extends RelativePositionViewHolder> adapter;
        private AdmixtureStrategy strategy;
        private StrategyPositionConverter.AdapterCustomIdDecorator idDecorator;

        public AdapterConfiguration(@NonNull RecyclerView.Adapter<? extends RelativePositionViewHolder> adapter) {
            this.adapter = adapter;
            this.strategy = new AdmixtureFixedStrategy(0, 0);
            //noinspection unchecked
            idDecorator = new StrategyPositionConverter.DefaultCustomIdDecorator(this.adapter);
        }

        public RecyclerView.Adapter<? extends RelativePositionViewHolder> getAdapter() {
            return adapter;
        }

        public StrategyPositionConverter.AdapterCustomIdDecorator getIdDecorator() {
            return idDecorator;
        }

        @NonNull
        public AdmixtureStrategy getStrategy() {
            return strategy;
        }
    }

    private static class VisibilityProvider implements AdapterEventsService.OnChangeItemsVisibilityListener {

        private int firstVisible = -1;
        private int lastVisible = -1;

        @Override
        public void onVisibilityRangeChanged(int firstVisibleItem, int lastVisibleItem) {
            this.firstVisible = firstVisibleItem;
            this.lastVisible = lastVisibleItem;
        }

        @Override
        public void onDataSetChanged() {

        }
    }
}
