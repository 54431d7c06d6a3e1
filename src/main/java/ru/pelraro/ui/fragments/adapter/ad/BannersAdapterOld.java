/*
 * RecyclerView adapter that shows advertising banners as swipeable quick-action rows.
 * setBannersContent fills the banner list, leaving out closed banners, and the adapter keeps one
 * binder per banner in a map. Binding, attach, detach and show callbacks all go through that
 * binder. Each row's view type, layout and holder class come from the banner's current provider
 * through ItemViewType. Every removal path goes through deleteBanner: the close button, a dismiss,
 * a failed load and the subscriptions action. deleteBanner keeps the list, the binder map and the
 * row notifications in step, and analytics and tracker calls are sent along the way.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.ads.model.data.AdChoicesExtras;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.dependencies.ad.AdEntryPointProvider;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.BannerDebugActivity;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.RelativePositionViewHolder;
import ru.pelraro.ui.fragments.adapter.ad.applovin.AppLovinNativeBannerViewHolder;
import ru.pelraro.ui.fragments.adapter.ad.facebook.FacebookBannerHolderNew;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleBannerHolderNew;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleBigBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleMultiformatHolder;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleNativeBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleVideoBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.google.web.GoogleCustomHeightWebBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.google.web.GoogleWebBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerHolderNew;
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerWebHolder;
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBigBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.rb.AvatarHolderNew;
import ru.pelraro.ui.fragments.adapter.ad.rb.NewRbServerBigBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.rb.ParallaxBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.rb.RbMtMultiformatHolder;
import ru.pelraro.ui.fragments.mailbox.BannerActionsFactory;
import ru.pelraro.ui.fragments.settings.SubscriptionsActivity;
import ru.pelraro.ui.fragments.view.AppCompatRoundedImageView;
import ru.pelraro.ui.fragments.view.quickactions.ActionsAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.quickactions.QuickActionInfoFactory;
import ru.pelraro.ui.quickactions.QuickActionInfoProvider;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "BannersAdapter")
public class BannersAdapterOld extends QuickActionsAdapter<BannersAdapterOld.BannerHolder> implements OnBannerDismissListener,
		AdapterEventsService.OnEditModeStateChangedListener,
		AdapterEventsService.OnSetupListener,
		AdapterEventsService.OnResetListener,
		AdapterEventsService.OnSetupBannerActionsFactoryListener,
		AdapterEventsService.OnSetupItemClickListener,
		AdapterEventsService.OnMailItemsAppearedListener,
		AdapterEventsService.OnActivityResumedListener,
		BannerArbiterBinder.AdsProviderSwitchListener, BannerLifecycleController, OnBannerVisibleListener, AdBannerTracker.BannerTrackingListener {

	private static final Log logger = Log.getLog(BannersAdapterOld.class);
	private final QuickActionInfoProvider actionInfoProvider;
	/**
	 * Handler on the main looper: failed-load callbacks and provider switches post their list
	 * updates through it.
	 */
	final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Adapter positions are indices into this list. It is package-private so that
	 * BannerRemovalCallback can check membership.
	 */
	final List<AdvertisingBanner> banners = new ArrayList<>();
	/**
	 * Holds one binder per listed banner, keyed by the banner's equals/hashCode. Binders are
	 * created lazily by getOrCreateBinder and released when their banner leaves the list.
	 */
	private final Map<AdvertisingBanner, AbstractBannerBinder> binders = new HashMap<>();
	private BannerActionsFactory actionsFactory;
	private OnBannerItemClickListener itemClickListener;
	/**
	 * Edit mode turns this off. It reaches binders only when getOrCreateBinder runs, because every
	 * call there re-applies it through setVisible.
	 */
	private boolean bannersEnabled = true;
	@Nullable
	private BannerHolder parallaxHolder;
	/**
	 * Weak so the adapter does not keep the activity alive. createBinder may therefore pass null
	 * once the activity has been collected.
	 */
	private final WeakReference<Activity> activityRef;
	/**
	 * Read once at construction: when true, every activity resume rebuilds the binders of myTarget
	 * banners.
	 */
	private final boolean refreshOnResume;
	/**
	 * Decides whether the close button is shown, and also chooses between some view types in
	 * ItemViewType.find.
	 */
	private final boolean avatarEnabled;
	private final Configuration.AdConfig.DesignConfig designConfig;
	private final AdAnalyticSender analyticSender;
	private final long mailboxId;
	private final AdBannerTracker bannerTracker;
	/**
	 * Login of the current mailbox context, or empty; it is attached to every analytics event.
	 */
	private final String mailboxContext;

	public BannersAdapterOld(Context context, Activity activity, long mailboxId) {
		super(context);
		actionInfoProvider = new QuickActionInfoFactory(context).createProvider();
		// Stable ids require getItemId to be unique per row. getItemId returns the current
		// provider's id, so each listed banner must have a current provider.
		setHasStableIds(true);
		this.activityRef = new WeakReference<>(activity);
		refreshOnResume = getConfiguration().isTrackingEnabled();
		avatarEnabled = getConfiguration().getAdConfig().isCloseButtonEnabled();
		designConfig = getConfiguration().getAdConfig().getDesignConfig();
		analyticSender = AdEntryPointProvider.createAdAnalyticSender(context);
		this.mailboxId = mailboxId;
		bannerTracker = new AdBannerTracker(context, this);
		mailboxContext = MailboxContextUtil.getLoginOrEmpty(CommonDataManager.getInstance(context).getCurrentContext());
	}

	/**
	 * Returns the cached binder or creates and caches a new one. On every call it also pushes the
	 * current bannersEnabled flag into the binder, so bind, attach and detach all refresh
	 * visibility.
	 */
	private AbstractBannerBinder getOrCreateBinder(AdvertisingBanner banner) {
		AbstractBannerBinder bannerBinder = binders.get(banner);
		if (bannerBinder == null) {
			bannerBinder = createBinder(banner);
			binders.put(banner, bannerBinder);
		}
		bannerBinder.setVisible(isBannersEnabled());
		return bannerBinder;
	}

	/**
	 * Builds a BannerArbiterBinder for the banner's location type and passes this adapter for two
	 * listener roles. It attaches a BannerRemovalCallback so that a failed load posts that
	 * banner's removal. refreshMyTargetBanners also calls this to replace a binder.
	 */
	protected AbstractBannerBinder createBinder(AdvertisingBanner banner) {
		BannerArbiterBinder bannerArbiterBinder = new BannerArbiterBinder(getContext(), activityRef.get(), banner, banner.getBannersContent().getLocation().getType(), this, this, avatarEnabled);
		bannerArbiterBinder.setLoadCompleteListener(new BannerRemovalCallback(this, banner));
		return bannerArbiterBinder;
	}

	/**
	 * Opens the banner debug screen with the binder's ad tag. It holds the adapter's live binder
	 * map rather than a snapshot, so binders created after the listener are still found.
	 */
	private static class DebugClickListener implements View.OnClickListener {
		private final AdvertisingBanner banner;
		private final Map<AdvertisingBanner, AbstractBannerBinder> binders;

		DebugClickListener(AdvertisingBanner banner, Map<AdvertisingBanner, AbstractBannerBinder> binders) {
			this.banner = banner;
			this.binders = binders;
		}

		@Override
		public void onClick(View v) {
			Context context = v.getContext();
			Intent intent = new Intent(v.getContext(), BannerDebugActivity.class);

			AbstractBannerBinder bannerBinder = binders.get(banner);
			// With no binder, or nothing the binder can show, a toast appears and the debug screen
			// does not open.
			if(bannerBinder == null || !bannerBinder.canShowBanner()) {
				Toast.makeText(context, "Ads not found", Toast.LENGTH_SHORT).show();
				return;
			}

			intent.putExtra("extra_info", bannerBinder.getAdTag());
			context.startActivity(intent);
		}
	}


	/**
	 * The index is read before the banner is removed, because notifyItemRemoved needs the old
	 * position. For example, with [A,B,C], deleting B reads index 1, leaves [A,C] and notifies
	 * removal at 1. When the banner is missing, indexOfBanner throws before anything changes, and
	 * the exception is only logged.
	 */
	final void deleteBanner(AdvertisingBanner banner) {
		try {
			int indexToDelete = indexOfBanner(banner);
			getBanners().remove(banner);
			releaseBinder(banner);
			notifyItemRemoved(indexToDelete);
		} catch (Exception ex) {
			logger.e("Can't deleteBanner " + " banners size " + getBanners().size() + " thread " + Thread.currentThread(), ex);
		}

	}


	/**
	 * Releases the binder's holder and drops the map entry. A banner without a binder is left
	 * alone.
	 */
	private void releaseBinder(AdvertisingBanner banner) {
		AbstractBannerBinder bannerBinder = binders.get(banner);
		if (bannerBinder != null) {
			bannerBinder.releaseHolder();
			binders.remove(banner);
		}
	}

	private AdsManager getAdsManager() {
		return CommonDataManager.getInstance(getContext()).getAdsManager();
	}


	@Nullable
	private AbstractBannerBinder findBinder(AdvertisingBanner ad) {
		return binders.get(ad);
	}

	/**
	 * Text used only in assertion reports, built from the banner's id, close flags, timestamps,
	 * parallax places and sender pattern.
	 */
	private String describeBanner(AdvertisingBanner banner) {
		return "Banner: id=" + banner.getId() + ", canBeClosed=" + banner.canBeClosed()
				+ ", canBeClosedAlt=" + banner.canBeClosedAlt()
				+ ", closeTimestamp" + banner.getCloseTimestamp()
				+ ", bannersContent" + banner.getBannersContent().hashCode() + ", parallaxPlaces" + banner.getParallaxPlaces()
				+ ", parallaxCompactPlaces" + banner.getParallaxCompatPlaces()
				+ ", senderPattern" + banner.getSenderPattern();
	}

	private List<AdvertisingBanner> getBanners() {
		return banners;
	}

	private Configuration getConfiguration() {
		return ConfigurationRepository.from(getContext()).getConfiguration();
	}

	@NonNull
	private View.OnClickListener createDebugClickListener(AdvertisingBanner banner) {
		return new DebugClickListener(banner, binders);
	}

	@Override
	public void onItemClick(OnBannerItemClickListener<BannerHolder, TrackAction> listener) {
		setClickListener(listener);
	}

	/**
	 * Positions come straight from RecyclerView, and an out-of-range position throws from the
	 * list.
	 */
	public AdvertisingBanner getBanner(int position) {
		return banners.get(position);
	}


	/**
	 * Converts the -1 from indexOf into an assertion report plus an IllegalStateException, so
	 * callers only ever receive a valid index.
	 */
	public int indexOfBanner(AdvertisingBanner bannerToFind) {
		int index = getBanners().indexOf(bannerToFind);
		if (index == -1) {
			IllegalStateException e = new IllegalStateException("Banner : " + bannerToFind + " doesn't exist in  current dataSet ");
			reportMissingBanner(bannerToFind, e);
			throw e;
		}
		return index;
	}

	/**
	 * Returns a new list, in the same order, holding only banners whose close timestamp is 0. For
	 * example, timestamps [0, 5, 0] keep the first and third banners.
	 */
	private List<AdvertisingBanner> filterClosedBanners(List<AdvertisingBanner> origin) {
		List<AdvertisingBanner> filtered = new ArrayList<>();
		for (AdvertisingBanner ad : origin) {
			long closeTimestamp = ad.getCloseTimestamp();
			if (closeTimestamp == 0) {//not closed
				filtered.add(ad);
			}

		}
		return filtered;
	}

	@Override
	public void onBannerVisible(@NotNull BannerHolder item) {
		bannerTracker.trackBanner(item);
	}

	@Override
	public void onSetup(BannersContent adsContent) {
		setBannersContent(adsContent);
	}

	@Override
	public void onBannerAttached(AdvertisingBanner banner) {
		analyticSender.sendBannerEvent(AdAnalyticSender.AnalyticEvent.CLOSE_ALT, banner, mailboxContext, getBanners().indexOf(banner), mailboxId);
		deleteBanner(banner);
		getAdsManager().createTrackerForLocation(banner.getBannersContent().getLocation().getType())
				.withModels(banner.getCurrentProvider())
				.close();
	}

	@Override
	public void onBannerDetached(AdvertisingBanner banner) {
		analyticSender.sendBannerEvent(AdAnalyticSender.AnalyticEvent.SWIPE, banner, mailboxContext, getBanners().indexOf(banner), mailboxId);
	}

	/**
	 * Actions follow the binder's enabled flag. A banner without a binder gets an assertion report
	 * and is treated as not allowed.
	 */
	private boolean canShowActions(AdvertisingBanner banner) {
		AbstractBannerBinder binder = findBinder(banner);

		if (binder != null) {
			return binder.isEnabled();
		}

		reportMissingBinder(banner);

		return false;

	}

	public boolean isBannersEnabled() {
		return bannersEnabled;
	}

	@Override
	public void onBannerShown(AdvertisingBanner banner) {
		List impressions = new ArrayList<>(banner.getStatistics());
		//вложенные статистики
		if (banner.getCurrentProvider() != null) {
			impressions.addAll(banner.getCurrentProvider().getStatistics());
		}
		getAdsManager().createTrackerForStatistics(impressions)
				.show();
		AbstractBannerBinder binder = findBinder(banner);
		if (binder != null) {
			BannerHolder holder = binder.getHolder();
			if (holder != null) {
				analyticSender.sendHolderEvent(AdAnalyticSender.AnalyticEvent.SHOWN, holder, mailboxContext, mailboxId);
				holder.onShown();
			}
		}


	}

	@Override
	public void onBindViewHolder(BannerHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		logger.d("bindView " + position);
		rememberParallaxBanner(holder);
		AdvertisingBanner banner = getBanner(position);
		analyticSender.sendBannerEvent(AdAnalyticSender.AnalyticEvent.BIND, banner, mailboxContext, position, mailboxId);
		AbstractBannerBinder binder = getOrCreateBinder(banner);
		binder.bind(holder);
	}

	@Override
	public BannerHolder createHolder(QuickActionView itemView, int viewType) {
		ItemViewType type = ItemViewType.values()[viewType];
		return type.createHolder(itemView, itemClickListener, this, designConfig);
	}

	@Override
	public void onViewAttachedToWindow(BannerHolder holder) {
		AbstractBannerBinder bannerBinder = getOrCreateBinder(holder.getBanner());
		bannerBinder.onBannerBound(holder);
	}

	@Override
	public void onBannerDismiss(AdvertisingBanner banner) {
		analyticSender.sendBannerEvent(AdAnalyticSender.AnalyticEvent.CLOSE, banner, mailboxContext, getBanners().indexOf(banner), mailboxId);
		deleteBanner(banner);
	}

	@Override
	public void onViewDetachedFromWindow(BannerHolder holder) {
		if (holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
			bannerTracker.stopTracking(holder.getBanner());
			AbstractBannerBinder bannerBinder = getOrCreateBinder(holder.getBanner());
			bannerBinder.clearHolder();
		}
	}


	@Override
	public void onBannerTrackingStarted(AdvertisingBanner banner) {
		AbstractBannerBinder binder = findBinder(banner);
		if (binder != null) {
			BannerHolder holder = binder.getHolder();
			if (holder != null) {
				analyticSender.sendHolderEvent(AdAnalyticSender.AnalyticEvent.START_TRACKING, holder, mailboxContext, mailboxId);
			}
		}
	}

	@Override
	public void onViewRecycled(BannerHolder holder) {
		super.onViewRecycled(holder);
		holder.clearState();
	}

	/**
	 * Looks up or creates the binder for the position and tells it the banner was hidden.
	 */
	public void refreshBannerAt(int position) {
		getOrCreateBinder(getBanner(position)).onBannerHidden();
	}

	@Override
	public void onReset() {
		clear();
	}

	@Override
	public void onActivityResumed() {
		if (refreshOnResume) {
			refreshMyTargetBanners();
		}
	}

	/**
	 * For each myTarget, myTarget big or myTarget multiformat banner, clears the old binder's
	 * holder, stores a fresh binder and notifies the row. The new binder receives its visibility
	 * flag when the row rebinds through getOrCreateBinder. Each banner must have a current
	 * provider.
	 */
	private void refreshMyTargetBanners() {
		for (AdvertisingBanner banner : getBanners()) {
			AdsProvider currentProvider = banner.getCurrentProvider();
			AdsProvider.Type type = currentProvider.getType();
			if (type == AdsProvider.Type.MY_TARGET || type == AdsProvider.Type.MY_TARGET_BIG || type == AdsProvider.Type.MY_TARGET_MULTIFORMAT) {
				int position = indexOfBanner(banner);
				AbstractBannerBinder binder = binders.get(banner);
				binder.clearHolder();
				binders.put(banner, createBinder(banner));
				notifyItemChanged(position);
			}
		}
	}

	/**
	 * Reset followed by a full data-set change.
	 */
	public void clear() {
		resetBanners();
		notifyDataSetChanged();
	}

	public void setBannerActionsFactory(BannerActionsFactory actionsFactory) {
		this.actionsFactory = actionsFactory;
	}

	public void setClickListener(OnBannerItemClickListener clickListener) {
		this.itemClickListener = clickListener;
	}

	/**
	 * The parallax holder is released first, while the binder map still holds its banner's binder.
	 * Releasing it after binders.clear() would create a new binder that outlives the reset.
	 */
	private void resetBanners() {
		logger.d("clear");
		releaseParallaxHolder();
		banners.clear();
		for(AbstractBannerBinder binder: binders.values()) {
			binder.releaseHolder();
		}

		binders.clear();
	}

	/**
	 * Only stores the flag; existing binders pick it up the next time getOrCreateBinder runs for
	 * them.
	 */
	public void setBannersEnabled(boolean bannersEnabled) {
		this.bannersEnabled = bannersEnabled;
	}

	/**
	 * Null content is rejected, and content holding the same banners as the current list changes
	 * nothing. Otherwise the list is rebuilt from scratch, closed banners are dropped, providers
	 * are initialised, binders are created and the whole list is rebound.
	 */
	public void setBannersContent(BannersContent bannersContent) {
		if (bannersContent == null) {
			throw new IllegalArgumentException("Invalid arguments. Ads content == null");
		}
		// Compares as sets in both directions, ignoring order and duplicates. The current list has
		// closed banners removed, so incoming [A,B,C] with B closed fails against current [A,C]
		// and reloads.
		if (isSameContent(bannersContent)) {
			logger.d("BannersContent not changed");
			return;
		}

		resetBanners();
		List<AdvertisingBanner> objectsToInsert = new ArrayList<>(bannersContent.getBanners());
		objectsToInsert = filterClosedBanners(objectsToInsert);
		getBanners().addAll(objectsToInsert);
		// Current providers must be set before binders are created and before the notification,
		// because getItemId and getItemViewType dereference them.
		moveProvidersToNext();
		createAllBinders();
		notifyDataSetChanged();

		// evaluate returns a fixed error id and flags abort when the content is non-null. The
		// badAdError event is sent only when abort is false.
		final InsertBannersLogEvaluator evaluator = new InsertBannersLogEvaluator();
		final String errorId = evaluator.evaluate(bannersContent);

		if (!evaluator.abort()) {
			MailAppDependencies.analytics(getContext()).badAdError(errorId);
		}
	}

	private void createAllBinders() {
		for(AdvertisingBanner banner: banners) {
			getOrCreateBinder(banner);
		}
	}

	/**
	 * Advances the provider once, and only for banners that have none yet.
	 */
	private void moveProvidersToNext() {
		for (AdvertisingBanner banner : banners) {
			if (banner.getCurrentProvider() == null) {
				banner.moveToNext();
			}
		}
	}

	private boolean isSameContent(BannersContent bannersContent) {
		return getBanners().containsAll(bannersContent.getBanners()) && bannersContent.getBanners().containsAll(getBanners());
	}

	@Override
	public int getItemCount() {
		return getBanners().size();
	}

	@Override
	public long getItemId(int position) {
		// Provider id of the banner at this position, which the stable-id mode relies on to match
		// rows across changes.
		return banners.get(position).getCurrentProvider().getId();
	}

	@Override
	public int getItemViewType(int position) {
		AdvertisingBanner banner = getBanner(position);
		AdsProvider provider = banner.getCurrentProvider();
		// The returned int is an ordinal that createHolder and createContentView turn back into
		// the same ItemViewType.
		return ItemViewType.find(provider.getType(), provider.getBannerType(), avatarEnabled).ordinal();
	}

	@Override
	public Object getItemKey(int position) {
		// The same provider id as getItemId, boxed as the row key.
		return getItemId(position);
	}


	@Override
	public void onMailItemsAppeared() {
		logger.d("OnMailItemsAppeared");
		notifyDataSetChanged();
	}

	@Override
	public ActionsAdapter createActionsAdapter(int position, QuickActionsAdapter.QuickActionsRecycler actionsRecycler) {
		logger.d("create QA ActionsAdapterImpl");
		return new ActionsAdapterImpl(createActionHolders(position), actionsRecycler);
	}

	/**
	 * In a debug build a debug action comes first. A delete action follows when the banner can be
	 * closed and its binder is enabled, and both hide their labels for MY_TARGET_WEB banners. For
	 * example, a closable, enabled banner in a debug build gives [debug, delete]. The list may be
	 * empty, and the delete case needs actionsFactory to be set.
	 */
	private List<ActionHolder> createActionHolders(int position) {
		List<ActionHolder> holders = new ArrayList<>();
		AdvertisingBanner banner = getBanner(position);
		boolean myTargetWeb = banner.getCurrentProvider() != null && banner.getCurrentProvider().getType() == AdsProvider.Type.MY_TARGET_WEB;
		if (BannerDebugActivity.isDebugBuild()) {
			ActionHolder debugAction = new ActionHolder(actionInfoProvider.getDebugActionInfo(), createDebugClickListener(banner));
			debugAction.setLabelHidden(myTargetWeb);
			holders.add(debugAction);
		}

		if (banner.canBeClosed() && canShowActions(banner)) {
			View.OnClickListener actionListener = actionsFactory.createBannerCloseListener(banner);
			ActionHolder deleteAction = new ActionHolder(actionInfoProvider.getDeleteInfo(), actionListener);
			deleteAction.setLabelHidden(myTargetWeb);
			holders.add(deleteAction);
		}
		return holders;
	}

	@Override
	public View createContentView(ViewGroup root, int viewType) {
		ItemViewType type = ItemViewType.values()[viewType];
		return inflateItemView(type);
	}

	private View inflateItemView(ItemViewType viewType) {
		// Inflated without a parent; the quick-action row wraps this content view.
		return LayoutInflater.from(getContext()).inflate(viewType.itemViewRes, null);
	}

	@Override
	public void onSwitchProvider(BannerArbiterBinder binder) {
		int positionToNotifyChanged = indexOfBanner(binder.getBanner());
		mainHandler.post(new BannerPositionRunnable(this, positionToNotifyChanged));
	}

	/**
	 * Sends an assertion carrying the missing banner, a description of every listed banner, its
	 * provider and the calling thread.
	 */
	private void reportMissingBanner(AdvertisingBanner banner, Exception e) {
		Context context = getContext();

		StringBuilder curBannerId = new StringBuilder();
		for (AdvertisingBanner existedBanner : getBanners()) {
			curBannerId.append(describeBanner(existedBanner));
		}

		Assertions
				.create(context)
				.reportError("Banner doesn't exist in current banners", e,
						Descriptions.combine(Descriptions.text(describeBanner(banner)), Descriptions.text(curBannerId.toString()), Descriptions.text(String.valueOf(banner.getCurrentProvider())), Descriptions.text(String.valueOf(Thread.currentThread()))));
	}

	/**
	 * Sends an assertion listing the missing banner and the ad tags of every existing binder.
	 */
	private void reportMissingBinder(AdvertisingBanner banner) {

		StringBuilder curBannerId = new StringBuilder();
		for (AbstractBannerBinder existedBanner : binders.values()) {
			curBannerId.append(existedBanner.getAdTag());
		}

		Assertions.createFor(getContext(), "BannerBinderAssertion").fail("BannerBinder does not exist in mBannerBinderMap",
				Descriptions.combine(Descriptions.text(banner.toStringForAsserter()), Descriptions.text(curBannerId.toString())));
	}

	@Override
	public void onEditModeChanged(boolean isEditMode, boolean b1) {
		setBannersEnabled(!isEditMode);
	}

	@Override
	public void onBannerActionsFactory(BannerActionsFactory bannerActionsFactory) {
		setBannerActionsFactory(bannerActionsFactory);
	}

	/**
	 * Closes the open quick-action row and opens subscriptions, then deletes the banner.
	 * openSubscriptions runs before deleteBanner so that its analytics index is still valid.
	 */
	private class GoToSubscriptionsAction implements View.OnClickListener {
		BannersAdapterOld adapter;
		private AdvertisingBanner banner;

		@Override
		public void onClick(View v) {
			adapter.closeOpenItem();
			adapter.openSubscriptions(banner);
			adapter.deleteBanner(banner);
		}
	}

	/**
	 * Static entry used to notify one row from outside the adapter instance.
	 */
	public static void notifyBannerChanged(BannersAdapterOld adapter, int position) {
		adapter.notifyItemChangedAt(position);
	}

	private void notifyItemChangedAt(int position) {
		// A position captured earlier may now be past the end after removals. For example, with 2
		// items, position 2 is skipped.
		if (position < getItemCount()) {
			notifyItemChanged(position);
		}
	}

	private void openSubscriptions(AdvertisingBanner banner) {
		// Logs GO_SUBSCRIBE with the banner's index, then starts the subscriptions screen from the
		// adapter's context.
		analyticSender.sendBannerEvent(AdAnalyticSender.AnalyticEvent.GO_SUBSCRIBE, banner, mailboxContext, getBanners().indexOf(banner), mailboxId);
		Intent intent = new Intent(getContext(), SubscriptionsActivity.class);
		getContext().startActivity(intent);

	}

	/**
	 * Base holder for every banner row. It carries the bound banner, a click listener, the
	 * lifecycle controller and a Bundle of per-row state that is cleared on recycle. Load start
	 * and finish switch the ad-choices mark.
	 */
	public static abstract class BannerHolder extends QuickActionsAdapter.QaHolder implements RelativePositionViewHolder, View.OnClickListener {
		public final OnBannerItemClickListener<BannerHolder, TrackAction> clickListener;
		private final BannerLifecycleController lifecycleController;
		/**
		 * Set by onPositionSwiped.
		 */
		int itemPosition;
		/**
		 * Set by onPositionBound.
		 */
		int relativePosition;
		public AdvertisingBanner banner;
		public FrameLayout adChoicesContainer;
		public ViewGroup adContainer;
		/**
		 * Per-holder scratch state, cleared by clearState when the view is recycled.
		 */
		private final Bundle state = new Bundle();

		public BannerHolder(ViewGroup itemView, OnBannerItemClickListener<BannerHolder, TrackAction> clickListener, BannerLifecycleController lifecycleController) {
			super(itemView);
			this.clickListener = clickListener;
			this.lifecycleController = lifecycleController;
			adChoicesContainer = (FrameLayout) itemView.findViewById(R.id.ad_choices_container);
			adContainer = (ViewGroup) itemView.findViewById(R.id.ad_container);
			// Runs inside the base constructor, so subclass overrides execute before the
			// subclass's own constructor body and field initializers. Fields assigned in findViews
			// must not have initializers, or the initializers would overwrite them.
			findViews();
		}

		protected void findViews() {
		}

		public Bundle getState() {
			return state;
		}

		public void clearState() {
			state.clear();
		}

		@Keep
		private boolean getNightModeState() {
			return DarkThemeUtils.isDarkMode(getContext());
		}

		/**
		 * Old ad-choices views are removed first so that rebinding does not stack icons. Null
		 * extras leave the container empty with its visibility unchanged. Otherwise the icon and
		 * click listener are installed, the container is shown and the ad label is hidden.
		 */
		public void setAdChoices(AdChoicesExtras extras, View.OnClickListener listener) {
			adChoicesContainer.removeAllViews();
			if (extras == null) {
				return;
			}

			Context ctx = itemView.getContext();
			ImageView adChoicesView = new ImageView(ctx);
			adChoicesView.setAdjustViewBounds(true);
			adChoicesView.setImageResource(R.drawable.ic_ad_choices);
			adChoicesContainer.addView(adChoicesView);
			adChoicesContainer.setOnClickListener(listener);
			adChoicesContainer.setVisibility(View.VISIBLE);
			hideLabel();

		}
		//метка говорящая о том, что это реклама
		public void hideLabel() {

		}

		/**
		 * Hook called from onBannerShown when the banner counts as shown; empty by default.
		 */
		public void onShown() {
		}

		@Override
		public void onPositionBound(int position) {
			relativePosition = position;
		}

		/**
		 * Subclasses must call super. INVISIBLE keeps the mark's space during loading, and the
		 * container may be absent from some layouts.
		 */
		@CallSuper
		public void onLoadStarted() {
			if (adChoicesContainer != null) {
				adChoicesContainer.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * The banner arrived: the ad-choices mark hidden while loading shows again.
		 */
		@CallSuper
		public void onLoadFinished() {
			if (adChoicesContainer != null) {
				adChoicesContainer.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onClick(View v) {
			// Sends an ON_BANNER_CLICK tracking action for the banner's current provider.
			TrackAction event = new TrackAction(getBanner().getCurrentProvider(), ActionType.ON_BANNER_CLICK);
			clickListener.onItemClick(this, event);
		}

		public BannerLifecycleController getLifecycleController() {
			return lifecycleController;
		}

		/**
		 * Opening the row's quick actions is reported to the lifecycle controller, which logs a
		 * SWIPE event.
		 */
		@Override
		public void onOpened() {
			super.onOpened();
			getLifecycleController().onBannerDetached(banner);
		}

		@Override
		public void onPositionSwiped(int position) {
			itemPosition = position;
		}

		public AdvertisingBanner getBanner() {
			return banner;
		}
	}

	/**
	 * Holder for text-based banners: subject, snippet, install button, progress indicator,
	 * optional close button and labels. The whole row is clickable.
	 */
	public static class BaseBannerHolder extends BannerHolder implements BannerLoadProgressResolver {


		public TextView subjectView;
		public TextView snippetView;
		public TextView labelView;
		public ViewGroup rootView;
		public View internalView;
		public View closeView;
		public TextView lawInfoView;
		public TextView installView;
		// The call to action is the install button unless the holder's layout has a native ad one;
		// title and text are filled by the holders whose layouts have the native ad views.
		public TextView titleView;
		public TextView descriptionView;
		public TextView ctaView;
		public View adView;

		public TextView progressText;
		public ProgressBar progressBar;

		/**
		 * Set by binders. The close button appears after loading only when this is true.
		 */
		private boolean closeVisible;


		public BaseBannerHolder(ViewGroup itemView, OnBannerItemClickListener<BannerHolder, TrackAction> clickListener, BannerLifecycleController lifecycleController) {
			super(itemView, clickListener, lifecycleController);
			itemView.setOnClickListener(this);
		}

		public static void handleCloseClick(BaseBannerHolder holder, View view) {
			holder.onCloseClick(view);
		}

		public void setCloseVisible(boolean closeVisible) {
			this.closeVisible = closeVisible;
		}

		/**
		 * labelView is set to null after hiding, so later load start/finish calls cannot show the
		 * label again for this holder.
		 */
		@Override
		public void hideLabel() {
			super.hideLabel();
			if (labelView != null) {
				labelView.setVisibility(View.GONE);
				labelView = null;
			}
		}

		@Override
		protected void findViews() {
			rootView = itemView.findViewById(R.id.item_root);
			internalView = itemView.findViewById(R.id.item_view_base_internal);
			subjectView = (TextView) itemView.findViewById(R.id.subject);
			snippetView = (TextView) itemView.findViewById(R.id.snippet);
			installView = (TextView) itemView.findViewById(R.id.install);
			// The call to action points at the install view unless a subclass replaces it.
			ctaView = installView;
			progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
			progressText = (TextView) itemView.findViewById(R.id.progress_text);
			closeView = itemView.findViewById(R.id.ad_close);
			if (closeView != null) {
				// The close button exists only in some layouts, and when present it gets a click
				// listener bound to this holder.
				closeView.setOnClickListener(new BannerHolderClickListener(BaseBannerHolder.this));
			}
			labelView = (TextView) itemView.findViewById(R.id.label);
			lawInfoView = (TextView) itemView.findViewById(R.id.law_info_lable);
		}

		private void onCloseClick(View view) {
			// The close path: the adapter logs CLOSE_ALT, deletes the row and sends close
			// tracking.
			getLifecycleController().onBannerAttached(banner);
		}

		/**
		 * Shows progress and hides content with INVISIBLE, so the row keeps its size. Progress,
		 * subject, snippet and install views must exist in the layout, while close, label and law
		 * info are optional.
		 */
		@Override
		public void onLoadStarted() {
			super.onLoadStarted();
			progressText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			subjectView.setVisibility(View.INVISIBLE);
			snippetView.setVisibility(View.INVISIBLE);
			installView.setVisibility(View.INVISIBLE);
			if (closeView != null) {
				closeView.setVisibility(View.INVISIBLE);
			}
			if (labelView != null) {
				labelView.setVisibility(View.INVISIBLE);
			}
			if (lawInfoView != null) {
				lawInfoView.setVisibility(View.INVISIBLE);
			}
		}


		/**
		 * Reverses onLoadStarted. The close button reappears only if closeVisible is set, and law
		 * info is not made visible here.
		 */
		@Override
		public void onLoadFinished() {
			super.onLoadFinished();
			progressText.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			subjectView.setVisibility(View.VISIBLE);
			snippetView.setVisibility(View.VISIBLE);
			installView.setVisibility(View.VISIBLE);
			if (closeVisible && closeView != null) {
				closeView.setVisibility(View.VISIBLE);
			}
			if (labelView != null) {
				labelView.setVisibility(View.VISIBLE);
			}

		}

		/**
		 * Same click tracking as onClick, but does nothing when no listener was given.
		 */
		public void notifyBannerClicked() {
			if (clickListener != null) {
				clickListener.onItemClick(this, new TrackAction(getBanner().getCurrentProvider(), ActionType.ON_BANNER_CLICK));
			}
		}
	}

	/**
	 * Adds a Google NativeAdView and an ad label to the base holder. Both stay hidden through
	 * loading and after it, and the native view appears only when showAd is called.
	 */
	public static class StaticBannerHolder extends BaseBannerHolder implements GoogleNativeBannerHolder {
		public NativeAdView nativeAdView;
		public TextView adLabelView;

		public StaticBannerHolder(ViewGroup itemView, OnBannerItemClickListener<BannerHolder, TrackAction> clickListener, BannerLifecycleController lifecycleController) {
			super(itemView, clickListener, lifecycleController);
		}

		@Override
		protected void findViews() {
			super.findViews();
			adLabelView = (TextView) itemView.findViewById(R.id.google_ad_label);
			nativeAdView = (NativeAdView) itemView.findViewById(R.id.google_native_ad);
		}

		@Override
		public void onLoadStarted() {
			super.onLoadStarted();
			if (nativeAdView != null) {
				nativeAdView.setVisibility(View.GONE);
			}
			if (adLabelView != null) {
				adLabelView.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onLoadFinished() {
			super.onLoadFinished();
			if (nativeAdView != null) {
				nativeAdView.setVisibility(View.GONE);
			}
			if (adLabelView != null) {
				adLabelView.setVisibility(View.GONE);
			}
		}

		@Override
		public ViewGroup getAdView() {
			return nativeAdView;
		}

		@Override
		public void showAd() {
			if (nativeAdView != null) {
				nativeAdView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void clearAdViews() {
			if (nativeAdView != null) {
				nativeAdView.setImageView(null);
				nativeAdView.setHeadlineView(null);
				nativeAdView.setBodyView(null);
				nativeAdView.setCallToActionView(null);
				nativeAdView.setIconView(null);
				nativeAdView.setStoreView(null);
				nativeAdView.setStarRatingView(null);
			}
		}
	}

	/**
	 * Adds a rounded avatar image. It is found in findViews during the super constructor, so it
	 * already exists when the constructor tints it.
	 */
	public static class AvatarHolder extends StaticBannerHolder {
		public AppCompatRoundedImageView avatarView;


		public AvatarHolder(ViewGroup itemView,
		                    OnBannerItemClickListener clickListener,
		                    BannerLifecycleController lifecycleController,
		                    Configuration.AdConfig.DesignConfig designConfig) {
			super(itemView, clickListener, lifecycleController);
			AdsIconTinter.tintImageIcon(this, avatarView, designConfig);
		}

		@Override
		public void clearState() {
			// Also drops the avatar image so that a recycled row does not show the previous
			// banner's avatar.
			super.clearState();
			avatarView.setImageDrawable(null);
		}

		@Override
		protected void findViews() {
			super.findViews();
			// The avatar lives under the checkbox id in this layout; it must exist, because
			// enableRoundedCorners is called on it unchecked.
			avatarView = (AppCompatRoundedImageView) itemView.findViewById(R.id.checkbox);
			avatarView.enableRoundedCorners();
		}

		@Override
		public void onLoadStarted() {
			super.onLoadStarted();
			avatarView.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onLoadFinished() {
			super.onLoadFinished();
			avatarView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Big-image banner holder that adds the body container, the main image and the error text
	 * view.
	 */
	public static abstract class BigBannerHolder extends StaticBannerHolder {

		RelativeLayout bodyContainer;
		TextView errorView;
		public ImageView imageView;


		public BigBannerHolder(ViewGroup itemView, OnBannerItemClickListener<BannerHolder, TrackAction> clickListener, BannerLifecycleController lifecycleController) {
			super(itemView, clickListener, lifecycleController);
		}

		@Override
		protected void findViews() {
			super.findViews();
			bodyContainer = (RelativeLayout) itemView.findViewById(R.id.ad_body_container);
			imageView = (ImageView) itemView.findViewById(R.id.ad_image);
			errorView = (TextView) itemView.findViewById(R.id.error_text);
		}

		public RelativeLayout getBodyContainer() {
			return bodyContainer;
		}

		public View getImageView() {
			return imageView;
		}

		public TextView getErrorView() {
			return errorView;
		}
	}

	/**
	 * Each constant pairs a layout with the holder class that is created for it, and its ordinal
	 * is the RecyclerView view type. Several constants share one layout but build different
	 * holders, so adding or reordering constants changes those ordinals.
	 */
	enum ItemViewType {
		AVATAR_EXPAND_SNIPPET(R.layout.mail_list_banner_snippets_avatars) {
			@Override
			StaticBannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener, BannerLifecycleController lifecycleController, Configuration.AdConfig.DesignConfig designConfig) {
				return new AvatarHolder(item, clickListener, lifecycleController, designConfig);
			}
		},
		MY_TARGET_BIG_BANNER(R.layout.mytarget_email_list_big_banner) {
			@Override
			StaticBannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener, BannerLifecycleController lifecycleController, Configuration.AdConfig.DesignConfig designConfig) {
				return new MyTargetBigBannerHolder(item, clickListener, lifecycleController, designConfig);
			}
		},
		MY_TARGET_MULTIFORMAT_BANNER(R.layout.banner_multiformat_layout) {
			@Override
			BannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener, BannerLifecycleController lifecycleController, Configuration.AdConfig.DesignConfig designConfig) {
				return new RbMtMultiformatHolder(item, clickListener, lifecycleController, designConfig);
			}
		},
		RB_SERVER_BIG_BANNER(R.layout.new_big_banner) {
			@Override
			StaticBannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener, BannerLifecycleController lifecycleController, Configuration.AdConfig.DesignConfig designConfig) {
				return new NewRbServerBigBannerHolder(item, clickListener, lifecycleController, designConfig);
			}
		},
		RB_MULTIFORMAT_BANNER(R.layout.banner_multiformat_layout) {
			@Override
			BannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener, BannerLifecycleController lifecycleController, Configuration.AdConfig.DesignConfig designConfig) {
				return new RbMtMultiformatHolder(item, clickListener, lifecycleController, designConfig);
			}
		},
		GOOGLE_MULTIFORMAT_BANNER(R.layout.google_multiformat_layout) {
			@Override
			BannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener, BannerLifecycleController lifecycleController, Configuration.AdConfig.DesignConfig designConfig) {
				return new GoogleMultiformatHolder(item, clickListener, lifecycleController, designConfig);
			}
		},
		RB_SERVER_PARALLAX_BANNER(R.layout.parallax_email_list_banner) {
			@Override
			BannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener, BannerLifecycleController lifecycleController, Configuration.AdConfig.DesignConfig designConfig) {
				return new ParallaxBannerHolder(item, clickListener, lifecycleController);
			}
		},
		GOOGLE_BIG_BANNER(R.layout.google_email_list_big_banner) {
			@Override
			StaticBannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener, BannerLifecycleController lifecycleController, Configuration.AdConfig.DesignConfig designConfig) {
				return new GoogleBigBannerHolder(item, clickListener, lifecycleController, designConfig);
			}
		},
		MY_TARGET_BANNER_NEW(R.layout.ad_banner_mytarget) {
			@Override
			BaseBannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener, BannerLifecycleController lifecycleController, Configuration.AdConfig.DesignConfig designConfig) {
				return new MyTargetBannerHolderNew(item, clickListener, lifecycleController, designConfig);
			}
		},
		GOOGLE_BANNER_NEW(R.layout.ad_banner_google) {
			@Override
			BaseBannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener, BannerLifecycleController lifecycleController, Configuration.AdConfig.DesignConfig designConfig) {
				return new GoogleBannerHolderNew(item, clickListener, lifecycleController, designConfig);
			}
		},
		FACEBOOK_BANNER_NEW(R.layout.item_banner_facebook_old) {
			@Override
			BaseBannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener, BannerLifecycleController lifecycleController, Configuration.AdConfig.DesignConfig designConfig) {
				return new FacebookBannerHolderNew(item, clickListener, lifecycleController, designConfig);
			}
		},
		AVATAR_EXPAND_SNIPPET_NEW(R.layout.ad_banner_google) {
			@Override
			BaseBannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener, BannerLifecycleController lifecycleController, Configuration.AdConfig.DesignConfig designConfig) {
				return new AvatarHolderNew(item, clickListener, lifecycleController, designConfig);
			}
		},
		MY_TARGET_BANNER_WEB(R.layout.ad_banner_mytarget_web) {
			@Override
			BannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener, BannerLifecycleController lifecycleController, Configuration.AdConfig.DesignConfig designConfig) {
				return new MyTargetBannerWebHolder(item, clickListener, lifecycleController);
			}
		},
		GOOGLE_BANNER_WEB_50(R.layout.ad_banner_google_web) {
			@Override
			BannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener, BannerLifecycleController lifecycleController, Configuration.AdConfig.DesignConfig designConfig) {
				return new GoogleWebBannerHolder(item, clickListener, lifecycleController);
			}
		},
		GOOGLE_BANNER_WEB_NATIVE(R.layout.ad_banner_google_web) {
			@Override
			BannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener, BannerLifecycleController lifecycleController, Configuration.AdConfig.DesignConfig designConfig) {
				return new GoogleCustomHeightWebBannerHolder(item, clickListener, lifecycleController,
						112);
			}
		},
		GOOGLE_BANNER_WEB_250(R.layout.ad_banner_google_web) {
			@Override
			BannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener, BannerLifecycleController lifecycleController, Configuration.AdConfig.DesignConfig designConfig) {
				return new GoogleCustomHeightWebBannerHolder(item, clickListener, lifecycleController,
						250);
			}
		},
		GOOGLE_VIDEO(R.layout.ad_banner_google_video) {
			@Override
			BannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener, BannerLifecycleController lifecycleController, Configuration.AdConfig.DesignConfig designConfig) {
				return new GoogleVideoBannerHolder(item, clickListener, lifecycleController);
			}
		},
		APPLOVIN_BANNER_NATIVE(R.layout.ad_banner_applovin_native_root) {
			@Override
			BannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener, BannerLifecycleController lifecycleController, Configuration.AdConfig.DesignConfig designConfig) {
				return new AppLovinNativeBannerViewHolder(item, clickListener, lifecycleController, designConfig);
			}
		};

		public final int itemViewRes;

		ItemViewType(int layoutRes) {
			this.itemViewRes = layoutRes;
		}

		abstract BannerHolder createHolder(ViewGroup item, OnBannerItemClickListener clickListener, BannerLifecycleController lifecycleController, Configuration.AdConfig.DesignConfig designConfig);

		/**
		 * Maps the provider type to a constant; avatarEnabled decides only for GOOGLE and
		 * non-parallax RB_SERVER. For example, RB_SERVER with a non-parallax banner and
		 * avatarEnabled true gives AVATAR_EXPAND_SNIPPET_NEW. Unlisted types fall back to
		 * AVATAR_EXPAND_SNIPPET, and a null type throws from the switch.
		 */
		public static ItemViewType find(AdsProvider.Type providerType, AdsProvider.BannerType bannerType, boolean avatarEnabled) {
			switch (providerType) {
				case GOOGLE:
					return avatarEnabled ? GOOGLE_BANNER_NEW : AVATAR_EXPAND_SNIPPET;
				case RB_SERVER:
					if (bannerType == AdsProvider.BannerType.PARALLAX) {
						return RB_SERVER_PARALLAX_BANNER;
					} else if (avatarEnabled) {
						return AVATAR_EXPAND_SNIPPET_NEW;
					} else {
						return AVATAR_EXPAND_SNIPPET;
					}
				case MY_TARGET:
					return MY_TARGET_BANNER_NEW;
				case MY_TARGET_BIG:
					return MY_TARGET_BIG_BANNER;
				case RB_SERVER_BIG:
					return RB_SERVER_BIG_BANNER;
				case GOOGLE_X_250:
					return GOOGLE_BANNER_WEB_250;
				case GOOGLE_X_NATIVE:
					return GOOGLE_BANNER_WEB_NATIVE;
				case GOOGLE_VIDEO:
					return GOOGLE_VIDEO;
				case MY_TARGET_WEB:
					return MY_TARGET_BANNER_WEB;
				case GOOGLE_BIG:
					return GOOGLE_BIG_BANNER;
				case GOOGLE_MULTIFORMAT:
					return GOOGLE_MULTIFORMAT_BANNER;
				case GOOGLE_X_50:
					return GOOGLE_BANNER_WEB_50;
				case RB_SERVER_MULTIFORMAT:
					return RB_MULTIFORMAT_BANNER;
				case MY_TARGET_MULTIFORMAT:
					return MY_TARGET_MULTIFORMAT_BANNER;
				case FACEBOOK:
					return FACEBOOK_BANNER_NEW;
				case APPLOVIN_NATIVE:
					return APPLOVIN_BANNER_NATIVE;
				default:
					return AVATAR_EXPAND_SNIPPET;
			}

		}
	}

	/**
	 * Always returns the same error id. After evaluate, abort reports whether the evaluated
	 * content was non-null.
	 */
	static class InsertBannersLogEvaluator implements LogEvaluator<AdvertisingContent> {
		private boolean hasContent;

		@Override
		public String evaluate(AdvertisingContent content) {
			if (content != null) {
				hasContent = true;
			}
			return "Insert_In_Messages_List";
		}

		@Override
		public boolean abort() {
			return hasContent;
		}
	}

	/**
	 * Tracks one parallax holder at a time. Binding a different parallax holder first releases the
	 * previous one, while rebinding the same holder, or binding a non-parallax holder, changes
	 * nothing.
	 */
	@Keep
	private void rememberParallaxBanner(BannerHolder holder) {
		if (holder instanceof ParallaxBannerHolder) {
			if (holder != parallaxHolder) {
				releaseParallaxHolder();
				parallaxHolder = holder;
			}
		}
	}

	/**
	 * Hands the remembered holder back to its banner's binder through onHolderBound, then forgets
	 * it. getOrCreateBinder creates a binder if the banner has none.
	 */
	private void releaseParallaxHolder() {
		BannerHolder parallaxHolder = BannersAdapterOld.this.parallaxHolder;
		if (parallaxHolder != null) {
			AbstractBannerBinder binder = getOrCreateBinder(parallaxHolder.banner);
			binder.onHolderBound(BannersAdapterOld.this.parallaxHolder);
			BannersAdapterOld.this.parallaxHolder = null;
		}
	}

}
