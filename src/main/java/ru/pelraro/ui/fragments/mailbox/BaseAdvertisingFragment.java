/*
 * Base mail list fragment that requests folder ads, forwards their results to the list adapter's
 * events service, and measures how far the user scrolled. loadAds builds a request from the screen
 * size, the orientation and the subclass's ad location, and passes this fragment as the listener
 * for onLoaded, showBanners, hideAds and onError; these callbacks act only while the fragment is
 * added. The first banners content attaches a private item decoration that records the deepest
 * visible position on each draw and reports the visible range. onStop turns that depth into a
 * bucketed scroll analytics value. Edit mode changes, pauses and banner closes are relayed to the
 * events service or to ad trackers.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.ads.model.AdProviderType;
import ru.pelraro.ads.model.data.AdChoicesAction;
import ru.pelraro.ads.model.data.FolderBanner;
import ru.pelraro.ads.ui.folder.AdInfoDialog;
import ru.pelraro.ads.ui.folder.BannerActionListener;
import ru.pelraro.ads.ui.folder.BannersAdapter;
import ru.pelraro.ads.ui.folder.DismissedBy;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.dependencies.ad.AdEntryPointProvider;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.ad.AdsTracker;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.logic.folders.FolderMessagesController;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.ad.ActionType;
import ru.pelraro.ui.fragments.adapter.ad.ActionTypeTrackingVisitor;
import ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSender;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;
import ru.pelraro.ui.fragments.mailbox.list.AdsLoadCause;
import ru.pelraro.utils.Locator;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

public abstract class BaseAdvertisingFragment
		extends MailsAbstractFragment implements BannerActionsFactory, AdsManager.HideableAdsLoadListener {

	/**
	 * Only one decorator exists per fragment, and the holder's flag keeps it from being added to
	 * the recycler view twice.
	 */
	private final DecoratorHolder decoratorHolder = new DecoratorHolder(new MailsListItemDecorator());

	protected abstract AdLocation getAdLocation();

	/**
	 * Called for every banners content in onLoaded; the holder's attached flag makes the repeated
	 * loads add the decoration only once.
	 */
	private void attachDecorator() {
		decoratorHolder.attach(getRecyclerView());
	}

	/**
	 * Sizes come from the display metrics, not from the list view; any orientation other than
	 * landscape is sent as portrait.
	 */
	private AdvertisingContentInfo createContentInfo() {
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;

		BannersAdvertisingContentInfo.ScreenOrientation orientation = BannersAdvertisingContentInfo.ScreenOrientation.PORTRAIT;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientation = BannersAdvertisingContentInfo.ScreenOrientation.LANDSCAPE;
		}
		return new BannersAdvertisingContentInfo(getAdLocation()).withMailListSize(width, height, orientation);
	}

	private AdsManager getAdsManager() {
		return getDataManager().getAdsManager();
	}

	/**
	 * While the fragment is detached this does nothing, so adapters keep their state until the
	 * next added callback.
	 */
	@Override
	public void hideAds() {
		if (isAdded()) {
			getEventsService().dispatchReset();
		}
	}

	@Override
	public void showBanners(@NonNull List<FolderBanner> banners) {
		if (isAdded()) {
			getEventsService().dispatchBannersLoaded(banners);
		}
	}

	/**
	 * Gives 0 if the list had no items at the last draw; otherwise it gives the deepest
	 * last-visible position plus one.
	 */
	public int getViewedCount() {
		return decoratorHolder.decorator.getViewedItemsCount();
	}

	/**
	 * Sets the deepest position to 0, so while items exist getViewedCount gives 1, not 0, until a
	 * later draw raises it.
	 */
	public void resetViewedCount() {
		decoratorHolder.getDecorator().resetMaxPosition();
	}

	/**
	 * A count of 0 makes the evaluator abort, so nothing is sent; any other count is sent as its
	 * bucket, for example 73 is sent as "70".
	 */
	public void sendScrollAnalytics(int viewedCount) {
		LogEvaluator<Integer> evaluator = new ScrollAnalyticsEvaluator();
		String viewedCountString = evaluator.evaluate(viewedCount);
		if (!evaluator.abort()) {
			MailAppDependencies.analytics(getContext()).sendViewedMessagesCountAnalytic(viewedCountString);
		}
	}

	/**
	 * Click handler for the old banners adapter: the action type picks a tracker for the ads
	 * manager and location type, the visitor runs the action on it before hiding, and a click
	 * event is sent with the current login (or an empty one) and the folder id.
	 */
	protected class BannersClickListener implements OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> {

		/**
		 * Built when the listener is constructed, through requireContext, so the listener has to
		 * be created while the fragment is attached or construction throws.
		 */
		private final AdAnalyticSender analyticSender = AdEntryPointProvider.createAdAnalyticSender(requireContext());

		BannersClickListener() {}

		@Override
		public void onItemClick(BannersAdapterOld.BannerHolder bannerHolder, TrackAction trackAction) {
			ActionType actionType = trackAction.getActionType();
			AdsTracker tracker =
					actionType.getTracker(getAdsManager(), getAdLocation().getType())
							.withModels(trackAction.getModel());
			actionType.doAction(new ActionTypeTrackingVisitor(tracker)).hide();
			String login = MailboxContextUtil.getLoginOrEmpty(CommonDataManager.getInstance(requireContext()).getCurrentContext());
			analyticSender.sendHolderEvent(AdAnalyticSender.AnalyticEvent.CLICK, bannerHolder, login, getFolderId());
		}
	}

	@Override
	public void onLoaded(AdvertisingContent content) {
		// Content of any other type is ignored. Banners content is dispatched only while the
		// fragment is added, and the decorator is attached first so scroll tracking starts with
		// the first banner setup.
		if (content instanceof BannersContent) {
			BannersContent bannersContent = (BannersContent) content;
			if (isAdded()) {
				attachDecorator();
				getEventsService().dispatchSetup(bannersContent);
			}
		}
	}

	@Override
	public void loadAds(@NonNull AdsLoadCause cause) {
		// The load cause name is logged before the request, and this fragment receives the result
		// through onLoaded or onError.
		if (isAdded()) {
			MailAppDependencies.analytics(getContext()).onAdRequestOnMailList(cause.name());
			getAdsManager().getAdRepositoryImpl().loadAds(createContentInfo(), this);
		} else {
			hideAds();
		}
	}

	@Override
	public void onHideRequested() {
		hideAds();
	}

	/**
	 * Invalidates the decorations and removes the decorator; the holder clears its flag, so a
	 * later onLoaded can attach it again.
	 */
	@Override
	public void showEmptyState() {
		getRecyclerView().invalidateItemDecorations();
		decoratorHolder.detach(getRecyclerView());
	}

	/**
	 * Listener for the new banners adapter. Clicks on banners that arrive through performClick
	 * report a click and then reach the controller only when it is a folder messages controller.
	 * The hidden, shown, dismissed and icon-click callbacks do nothing.
	 */
	protected class BannersActionsListener implements BannerActionListener {

		public static void performClick(BannersActionsListener listener, ru.pelraro.ads.AdAnalyticSender analyticSender,
		                                FolderBanner banner) {
			listener.handleClick(analyticSender, banner);
		}

		private void handleClick(ru.pelraro.ads.AdAnalyticSender analyticSender, FolderBanner banner) {
			analyticSender.reportBannerEvent(ru.pelraro.ads.AdAnalyticSender.AnalyticEvent.CLICK, banner);
			BaseMessagesController<?> controller = getController();
			if (controller instanceof FolderMessagesController) {
				((FolderMessagesController) controller).onBannerClick(banner);
			}
		}

		@Override
		public void onBannerHidden(@NonNull FolderBanner banner) {
		}

		@Override
		public void onBannerShown(@NonNull FolderBanner bannerPosition) {
		}

		@Override
		public void onShowMoreInfoDialog(@NonNull FolderBanner currentFolderBanner,
		                                 @NotNull BannersAdapter.FolderBannerModel model,
		                                 ru.pelraro.ads.AdAnalyticSender analyticSender) {
			// The dialog is shown under the tag "AdInfoDialog" and then bound with the model, the
			// image loader found through the locator, and a callback that reports clicks for this
			// banner.
			AdInfoDialog adInfoDialog = new AdInfoDialog();
			adInfoDialog.show(getParentFragmentManager(), "AdInfoDialog");

			ImageLoaderRepository imageLoaderRepository = Locator.from(requireContext())
					.locate(ImageLoaderRepository.class);

			adInfoDialog.bind(model,
					imageLoaderRepository.getImageLoader(),
					new ClickAnalyticsCallback(this, analyticSender, currentFolderBanner));
		}

		@Override
		public void onBannerDismissed(@NotNull FolderBanner banner, @NotNull DismissedBy dissmisedBy) {
		}

		@Override
		public void onBannerClick(@NonNull FolderBanner banner) {
			// RB_SERVER, RB_SERVER_BIG and RB_SERVER_PARALLAX banners go to the controller's
			// banner click handler, and multiformat banners open their link. Any other provider
			// type is ignored, and both routes need a folder messages controller.
			AdProviderType providerType = banner.getCurrentProvider().getProviderType();
			BaseMessagesController<?> controller = getController();
			switch (providerType) {
				case RB_SERVER_PARALLAX:
				case RB_SERVER_BIG:
				case RB_SERVER:
					if (controller instanceof FolderMessagesController) {
						((FolderMessagesController) controller).onBannerClick(banner);
					}
					break;
				case RB_SERVER_MULTIFORMAT:
					if (controller instanceof FolderMessagesController) {
						((FolderMessagesController) controller).openBannerLink(banner);
					}
					break;
			}
		}

		@Override
		public void onAdChoicesIconClick(@NonNull FolderBanner banner) {
		}

		@Override
		public void onAdChoicesClicked(@NonNull AdChoicesAction adChoicesAction) {
			Context context = getContext();
			String clickLink = adChoicesAction.getClickLink();
			// Nothing opens when there is no context or the link is null or empty; otherwise the
			// link opens in a custom tab with the new-task flag on its intent.
			if (context != null && clickLink != null && !TextUtils.isEmpty(clickLink)) {
				CustomTab tab = new CustomTab(clickLink);
				tab.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				tab.open(context);
			}
		}
	}

	@Override
	protected void exitEditMode(@Nullable DisablingEditModeReason reason, boolean animate) {
		// The superclass switches the mode first, then the adapters learn the new mode and whether
		// to animate.
		super.exitEditMode(reason, animate);
		getEventsService().dispatchEditModeChanged(false, animate);
	}

	@Override
	protected void enterEditMode(@Nullable EnablingEditModeReason reason, boolean animate) {
		super.enterEditMode(reason, animate);
		getEventsService().dispatchEditModeChanged(true, animate);
	}

	@Override
	public void onError() {
		if (isAdded()) {
			getEventsService().dispatchReset();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// On each pause a tracker is created for this location type and hidden, and then the
		// adapter snippets are refreshed.
		getAdsManager()
				.createTrackerForLocation(getAdLocation().getType())
				.hide();
		refreshAdapterSnippets();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The depth is not reset here, so each stop reports the deepest position reached since the
		// decorator was made or resetViewedCount last ran.
		sendScrollAnalytics(decoratorHolder.getDecorator().getViewedItemsCount());
	}


	@Override
	protected void detachControllerListeners(@NotNull BaseMessagesController controller) {
		super.detachControllerListeners(controller);
		// The events service listeners are cleared only after the superclass has detached the
		// controller listeners.
		getEventsService().clearListeners();
	}

	protected abstract class AbstractControllerCallback implements BaseMessagesController.OnRefreshControllerCallback {
		@Override
		public void onRefreshFinished() {
		}

		@Override
		public void onAdsCountChanged(long adsCount) {
			// The count is narrowed to int and set as the position on a tracker that is created
			// fresh on each call.
			getAdsManager().createTrackerForLocation(getAdLocation().getType()).withPosition((int) adsCount);
		}

		@Override
		public void onHeadersChanged(@NonNull List<? extends MailListItem<?>> headers) {
			getEventsService().dispatchDataSetChanged();
		}
	}

	/**
	 * Buckets a viewed count for analytics. A count of 0 aborts with a null result. Counts up to
	 * 60 are kept as they are, and so are negative ones. From 61 to 160 a count is rounded down to
	 * a step of 5 above 60, so 73 gives 60 + 10 = 70. From 161 to 360 it is rounded down to a step
	 * of 10 above 160, so 287 gives 160 + 120 = 280. Anything above 360 gives "360". abort
	 * reflects only the last evaluate call.
	 */
	public static class ScrollAnalyticsEvaluator implements LogEvaluator<Integer> {

		private boolean aborted;

		@Override
		public String evaluate(Integer viewedCount) {
			final String result;
			if (viewedCount == 0) {
				aborted = true;
				result = null;
			} else if (viewedCount > 360) {
				aborted = false;
				result = "360";
			} else {
				aborted = false;
				int intervalBottom;

				if (viewedCount > 60 && viewedCount <= 160) {
					intervalBottom = 60 + (((viewedCount - 60) / 5) * 5);
				} else if (viewedCount > 160 && viewedCount <= 360) {
					intervalBottom = 160 + (((viewedCount - 160) / 10) * 10);
				} else {
					intervalBottom = viewedCount;
				}
				result = String.valueOf(intervalBottom);
			}
			return result;
		}

		@Override
		public boolean abort() {
			return aborted;
		}
	}

	/**
	 * attach is guarded by the flag, while detach always removes the decoration and clears the
	 * flag.
	 */
	private static class DecoratorHolder {
		private final MailsListItemDecorator decorator;
		private boolean attached = false;

		DecoratorHolder(@NonNull MailsListItemDecorator decorator) {
			this.decorator = decorator;
		}

		void attach(@NonNull RecyclerView recyclerView) {
			if (!attached) {
				recyclerView.addItemDecoration(decorator);
				attached = true;
			}
		}

		MailsListItemDecorator getDecorator() {
			return decorator;
		}

		void detach(@NonNull RecyclerView recyclerView) {
			recyclerView.removeItemDecoration(decorator);
			attached = false;
		}
	}

	private static class DeleteBannerAction implements View.OnClickListener {

		private final AdvertisingBanner banner;
		private final AdapterEventsService eventsService;
		private final AdsTracker<? extends AdsTracker<?>> tracker;

		private DeleteBannerAction(AdvertisingBanner banner, AdapterEventsService eventsService,
		                           AdsTracker<? extends AdsTracker<?>> tracker) {
			this.banner = banner;
			this.eventsService = eventsService;
			this.tracker = tracker;
		}

		/**
		 * Refreshes the adapters and dispatches the dismissal first, then closes the tracker that
		 * was prepared when this listener was created and hides it.
		 */
		@Override
		public void onClick(View view) {
			eventsService.refreshAdapters();
			eventsService.dispatchBannerDismissed(banner);
			tracker.close().hide();
		}
	}
	@Override
	public View.OnClickListener createBannerCloseListener(AdvertisingBanner banner) {
		// The tracker is built once per close listener, with the banner's current provider as its
		// model.
		return new DeleteBannerAction(banner, getEventsService(), getAdsManager()
				.createTrackerForLocation(getAdLocation().getType())
				.withModels(banner.getCurrentProvider()));
	}

	/**
	 * Draws nothing of its own: onDrawOver serves as a per-frame hook that tracks scroll depth and
	 * reports the visible range to the adapter's events service.
	 */
	private class MailsListItemDecorator extends RecyclerView.ItemDecoration {

		private int maxPosition;
		private int itemCount;

		@NotNull
		AbstractCompositeAdapter<? extends AdapterEventsService> getAdapter() {
			return getController().getCompositeAdapter();
		}

		@NotNull
		AdapterEventsService getEventsService() {
			return getAdapter().getEventsService();
		}

		@NotNull
		LinearLayoutManager getLinearLayoutManager(RecyclerView parent) {
			// Any other layout manager, or none at all, makes this throw ClassCastException,
			// because instanceof is false for null.
			RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
			if (layoutManager instanceof LinearLayoutManager) {
				return (LinearLayoutManager) layoutManager;
			} else {
				throw new ClassCastException("MailsListItemDecorator should be used for recyclerView with LinearLayoutManager only");
			}
		}

		/**
		 * For example, a deepest last-visible position of 14 gives 15 viewed items.
		 */
		public int getViewedItemsCount() {
			if (itemCount == 0) {
				return 0;
			}
			return maxPosition + 1;
		}

		public void resetMaxPosition() {
			maxPosition = 0;
		}

		@Override
		public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, RecyclerView.State state) {
			// Frames in which the structure changed are skipped entirely, so the item count, the
			// deepest position and the range report keep their previous values.
			if (state.didStructureChange()) {
				return;
			}
			LinearLayoutManager lm = getLinearLayoutManager(parent);
			super.onDrawOver(canvas, parent, state);
			int firstVisiblePosition = lm.findFirstVisibleItemPosition();
			int lastVisiblePosition = lm.findLastVisibleItemPosition();
			itemCount = lm.getItemCount();
			// The deepest position only grows; the -1 that an empty list reports never exceeds it.
			if (lastVisiblePosition > maxPosition) {
				maxPosition = lastVisiblePosition;
			}
			getEventsService().dispatchVisibilityRangeChanged(firstVisiblePosition, lastVisiblePosition);
		}
	}
}
