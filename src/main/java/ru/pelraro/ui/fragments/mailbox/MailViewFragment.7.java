package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.ads.ui.message.GoogleMessageBannerBinder;
import ru.pelraro.ads.ui.message.MessageBannerActionTracker;
import ru.pelraro.ads.ui.message.MessageBannerHolder;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ProgressCancelableDialog;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.SaveAttachesDialog;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.fragments.adapter.AdsLoaderStrategyResolver;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.adapter.ad.wrapper.AdAnalyticsImpl;
import ru.pelraro.ui.fragments.adapter.ad.wrapper.AdBannerMapper;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.menu.Resolution;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.calendarInvite.MailCalendarInviteDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.parentModerate.ParentModeratePlateViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.mailbox.translate.TranslateSection;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.PdfPrintAdapter;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.reporter.AppReporter;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener,
        MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>,
        GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView, MessageRenderStatusListener,
        Replyable, MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener,
        SubmitHandlerListener, MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver,
        WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView,
        DialogPromoManager.MailView, MailMessageContentProvider, AbstractPlateDelegate.PlateOwner,
        AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner,
        ParentModeratePlateViewDelegate.ParentModeratePlateOwner, MonetaViewDelegate.MessageCategoryProvider, FileSaver,
        FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View,
        TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner,
        PushPromoViewDelegate.PushPromoDelegateOwner, SnackbarHost {

	@Override
	public void onValueReceived(String value) {
	}

	/**
	 * Every section uses the default footer delegate except BLANK_FRAME, which gets its own
	 * blank-frame delegate.
	 */
	enum FooterSections implements AddFooterComponentDelegate.DelegateProvider {
		SMART_REPLY,
		CARD,
		DFP_AD_BAR,
		BOTTOM_AD_BAR,
		BLANK_FRAME(new AddFooterComponentDelegate.BlankFrame());

		@NonNull
		private final AddFooterComponentDelegate mDelegate;

		FooterSections() {
			this(new AddFooterComponentDelegate.Default());
		}

		FooterSections(AddFooterComponentDelegate delegate) {
			mDelegate = delegate;
		}


		@NonNull
		@Override
		public AddFooterComponentDelegate getDelegate() {
			return mDelegate;
		}
	}

    protected int getHiddenBlockLayoutId() {
		return com.my.mail.R.layout.hidden_block_from_to;
	}

	private static class AdScrollListener implements ScrollRegistry.OnScrollListener {

		@NonNull
		private GoogleMessageBannerBinder.ImpressionHandler impressionHandler;

		AdScrollListener(@NonNull GoogleMessageBannerBinder.ImpressionHandler impressionHandler) {
			this.impressionHandler = impressionHandler;
		}

		@Override
		public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int oldTop, int top) {
			impressionHandler.check();
			// Returning LISTENING keeps the listener registered for all later scrolls.
			return ScrollRegistry.ListenerState.LISTENING;
		}
	}

	/**
	 * Decides whether the image-policy analytics event is sent. When the pair's first value is
	 * true (the fragment was restored from saved state), evaluate marks the run aborted so the
	 * event is not sent again after recreation. The argument to evaluate is ignored.
	 */
	static class LoadingPolicyEvaluator implements LogEvaluator<String> {
		private boolean aborted;
		private Pair<Boolean, String> loadingPolicy;

		public LoadingPolicyEvaluator(Pair<Boolean, String> loadingPolicy) {
			this.loadingPolicy = loadingPolicy;
		}

		@Override
		public String evaluate(String arg) {
			if (loadingPolicy.first) {
				aborted = true;
			}
			return loadingPolicy.second;
		}

		@Override
		public boolean abort() {
			return aborted;
		}
	}

	private State state = State.INITIALIZATION_STARTED;
	private boolean isFlagged;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private ScrollRegistry scrollRegistry = new ScrollRegistry();
	private ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();
	private boolean isInitialized = false;
	private boolean heightInitialized = false;
	@NonNull
	private Resolution resolution = new Resolution(new HashMap<>());
	@Nullable
	private BannersContent bannersContent;
	@Nullable
	private BannersContent bottomBanners;
	@Nullable
	private MailMessageContent messageContent;
	private View.OnClickListener replyClickListener = new MailViewActionClickListener(this);
	private View.OnClickListener passwordClickListener = new MailViewClickListener(this);
	private SaveAsActionConfiguration saveAsConfiguration = new SaveAsActionConfiguration();
	private Collection<AttachLink> attachLinks;
	private Collection<AttachCloud> attachClouds;
	private HeaderInfo headerInfo;
	private int attachCount;
	private boolean hasSavedState;
	private MailApplication application;
	private LinearLayout plateContainer;
	private PdfPrintAdapter pdfPrintAdapter;
	private MailWebView webView;
	private TranslateSection translateSection;
	private MailViewViewModel viewModel;
	private MessageBannerHolder bannerHolder;
	private GoogleMessageBannerBinder googleBannerBinder;
	private MailFooterConfiguration<FooterSections> footerConfiguration;
	private View footerView;
	private SmartReplyActionDelegate<MailViewFragment> smartReplyDelegate;
	private TextView subjectView2;
	private MailMessageContainer messageContainer;
	private ConstraintLayout rootLayout;
	private AbstractPlateDelegate topPlateDelegate;
	private MailCalendarInviteDelegate calendarInviteDelegate;
	private ToolbarPromoManager toolbarPromoManager;
	private MailViewImagePresenter imagePresenter;
	private ToolbarManager toolbarManager;
	private ViewGroup attachContainer;
	private MailViewListener mailViewListener;


	public boolean onWebViewMenuItemSelected(WebViewMenu.Item item) {
		switch (item.getId()) {
			case com.my.mail.R.id.action_email_copy: {
				// The email actions use the host extracted from the item's extra and type, not the
				// raw extra.
				onCopyEmail(extractHostFromUrl(item.getExtra(), item.getType()));
				return true;
			}
			case com.my.mail.R.id.action_email_find: {
				openSearchFrom(extractHostFromUrl(item.getExtra(), item.getType()));
				return true;
			}
			case com.my.mail.R.id.action_email_send: {
				sendEmailTo(extractHostFromUrl(item.getExtra(), item.getType()));
				return true;
			}
			case com.my.mail.R.id.action_image_open: {
				saveInlineImage(item.getExtra());
				return true;
			}
			case com.my.mail.R.id.action_image_save: {
				Context context = getContext();
				// Returns false when detached, so the item counts as not handled.
				if (context == null) {
					return false;
				}
				Uri uri = DestinationToDownloads.getDownloadsUri(context);
				// Saves into Downloads under the fixed name "attach.png", for the current account.
				viewModel.loadWebViewImage(getHeaderInfo4().getAccountName(), item.getExtra(), uri, "attach.png");
				return true;
			}
			case com.my.mail.R.id.action_image_save_as: {
				saveAsImage(item.getExtra());
				return true;
			}
			case com.my.mail.R.id.action_image_share: {
				saveImageAttachment(item.getExtra());
				return true;
			}
			case com.my.mail.R.id.action_link_copy: {
				copyUrlToClipboard(item.getExtra());
				return true;
			}
			case com.my.mail.R.id.action_link_open: {
				openLink(item.getExtra(), getHitTestType());
				return true;
			}
			case com.my.mail.R.id.action_link_share: {
				shareText(item.getExtra());
				return true;
			}
		}
		// Unknown item ids return false so the menu can pass them on.
		return false;
	}

	@Override
	public boolean canShowPromo() {
		if (isAdded()) {
			FragmentManager fragmentManager = getChildFragmentManager();
			// Flushes pending child transactions so a promo fragment that was just committed is
			// found by its tag. Without this, a second promo could be shown on top of it.
			fragmentManager.executePendingTransactions();
			Fragment promoBanner = fragmentManager.findFragmentByTag("FRAGMENT_FULLSCREEN_PROMO_TAG");
			Fragment dialogPromo = fragmentManager.findFragmentByTag("dialog_promote_feature");
			return promoBanner == null && dialogPromo == null;
		}
		return false;
	}

	@NonNull
	@Override
	public MailCalendarInviteDelegate getCalendarInviteDelegate() {
		return calendarInviteDelegate;
	}

	@Override
	public void onAddContactClick() {
		onAddContactClicked();
	}

	public void clearMailNotification() {
		// Clears only this message's notification for the header's account; does nothing without a
		// message id.
		if ((headerInfo == null ? null : headerInfo.getMailMessageId()) != null) {
			ClearNotificationParams params = new ClearNotificationParams.Builder(headerInfo.getAccountName())
					.setMessageIds(Collections.singletonList(headerInfo.getMailMessageId())).build();
			NotificationHandler.from(requireActivity()).clearNotification(params);
		}
	}

	protected void clearNotificationIfNeeded() {
		String messageId = headerInfo == null ? null : headerInfo.getMailMessageId();
		// Clears the notification only when a listener is set and it reports shouldOverrideUrl for
		// this message id.
		if (messageId != null
				&& mailViewListener != null
				&& mailViewListener.shouldOverrideUrl(messageId)) {
			clearMailNotification();
		}
	}

	@Nullable
	@Override
	public MailItemTransactionCategory getMailCategory() {
		return headerInfo != null ? headerInfo.getMailCategory() : null;
	}

	@Override
	public void showFromAddresses(@NonNull List<AddressViewModel> addresses) {
		// Expects at least one address; only the first one's flag is read, and an empty list
		// throws IndexOutOfBoundsException.
		boolean isFlagged = addresses.get(0).isFlagged();
		// The menu resolution is rebuilt only when the flag actually changes; otherwise the cached
		// resolution is passed on unchanged, so the promo manager is notified on every call either
		// way.
		if (this.isFlagged != isFlagged) {
			this.isFlagged = isFlagged;
			toolbarPromoManager.onResolutionChanged(updateMenuResolution());
		} else {
			toolbarPromoManager.onResolutionChanged(resolution);
		}
	}

	@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
	public void configureWebView(WebView webView) {

		webView.setVerticalScrollBarEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		webView.setLongClickable(true);

		// A scale of 1 percent starts the page fully zoomed out; together with the wide viewport
		// and overview mode, wide mail fits the screen.
		webView.setInitialScale(1);
		WebSettings webSettings = webView.getSettings();

		// Message pages are always loaded fresh rather than from the web view cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true); // enabled means - use whole content, not only viewport
		webSettings.setLoadWithOverviewMode(true); //enabled means - no need for double tap and web fit screen size with "zoom out only".
		webSettings.setDisplayZoomControls(false);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
	}

	protected int getMessageContainerLayoutId() {
		return com.my.mail.R.layout.mailview_message_container;
	}

	public boolean hasMessageContent() {
		// Content counts as present only when it has been loaded and initialization did not fail.
		return !(messageContent == null || state == State.INITIALIZATION_ERROR);
	}

	@Override
	public void showMessage(int message) {
		AppReporter.from(requireContext())
				.message()
				.withResId(message)
				.show();
	}

	@Override
	public void saveTo(@NotNull Uri uri) {
		saveAsConfiguration.notifyUriChosen(uri);
	}

	@Override
	public boolean isCategoryPlateEnabled() {
		Configuration.CategoryChangeBehavior behavior = ConfigurationRepository.from(getApplicationContext2())
				.getConfiguration()
				.getCategoryChangeBehavior();


		if (canChangeCategory()) {
			// Depends on the declaration order of the category type enum. Ordinals 0 and 1 check
			// the default view types, 2 checks the available ones, and anything else disables the
			// plate. Reordering the enum silently changes the result.
			switch (getCategoryViewModel().getType().ordinal()) {
				case 0:
				case 1:
					return behavior
							.getDefaultViewTypes()
							.contains(Configuration.CategoryChangeBehavior.ViewType.PLATE);
				case 2:
					return behavior
							.getAvailableViewTypes()
							.contains(Configuration.CategoryChangeBehavior.ViewType.PLATE);
				default:
					return false;
			}
		}
		return false;
	}

	@Override
	public void showGoogleAd(@NonNull AdvertisingParameters parameters, @NonNull final AdvertisingBanner banner) {
		// The Google banner is set up only once per fragment. Later calls are ignored, even with
		// different parameters or a different banner.
		if (googleBannerBinder == null) {
			footerConfiguration.addSection(bannerHolder.getContainer(), FooterSections.DFP_AD_BAR);
			AdAnalyticsImpl analytics = new AdAnalyticsImpl(requireContext(), MailAppDependencies.analytics(requireContext()));
			MailViewGoogleSettingsProvider settingsProvider = new MailViewGoogleSettingsProvider(this);
			final AdsManager adsManager = ((MailApplication) requireActivity().getApplicationContext()).getDataManager().getAdsManager();
			MessageBannerActionTracker actionTracker = new MessageBannerActionTracker() {
				@Override
				public void onClick() {
					adsManager
							.createTrackerForLocation(AdLocation.Type.MESSAGE)
							.createLinkTracker(banner.getCurrentProvider())
							.open();
				}

				@Override
				public void onLoadFailed() {
					adsManager
							.createTrackerForLocation(AdLocation.Type.MESSAGE)
							.createTrackerForEntities(banner.getBannersContent().getId())
							.loadFailed();
				}

				@Override
				public void onImpression() {
					adsManager
							.createTrackerForLocation(AdLocation.Type.MESSAGE)
							.createLinkTracker(banner.getCurrentProvider())
							.impression();
				}
			};
			googleBannerBinder = new GoogleMessageBannerBinder(
					parameters.getSegment(),
					AdBannerMapper.toInMessageBanner(banner.getBannersContent()),
					analytics,
					settingsProvider,
					AdsLoaderStrategyResolver.resolve(requireContext()),
					actionTracker);
			googleBannerBinder.bind(bannerHolder);
			// Impressions are re-checked on every scroll of the message container, because the
			// banner can scroll into view at any time.
			scrollRegistry.register(ScrollRegistry.Position.ITALIA_AD, new AdScrollListener(googleBannerBinder.getImpressionHandler()));
			// Padding is recomputed after the section is added so the footer height includes the
			// banner.
			footerConfiguration.setPadding(getFooterBottomPadding());
		}

	}

	ImageLoaderModeManagerImpl.LoadingPolicyFactory createLoadingPolicyFactory() {
		return ImageLoaderModeManagerImpl.LoadingPolicyFactory.from(
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext2()));
	}

	/**
	 * First is hasSavedState and drives abort in LoadingPolicyEvaluator; second is the policy
	 * factory's toString, which is reported as the event value.
	 */
	Pair<Boolean, String> getLoadingPolicyPair() {
		return new Pair<>(hasSavedState, createLoadingPolicyFactory().toString());
	}

	@Override
	public void onLoadFinished(Loader<String> loader, String data) {
		// The loader is destroyed first so its result is not delivered again, for example after
		// recreation. The text is then shown once as a long message.
		getLoaderManager().destroyLoader(loader.getId());
		AppReporter.from(getContext())
				.message()
				.withText(data)
				.longDuration()
				.show();
	}

	@Override
	public void hideProgress() {
		ProgressDialogFragment fragment = findSaveAllDialog();
		if (fragment != null && fragment.isShowingDialog()) {
			// Allowing state loss lets the dialog close even after onSaveInstanceState, where a
			// plain dismiss would throw.
			fragment.dismissAllowingStateLoss();
		}
	}

	@Override
	public void onBlockRequested() {
		markSpam();
	}

	@Override
	@Nullable
	public MailMessageContent getContent() {
		return messageContent;
	}

	public MailMessageContainer getMessageContainer() {
		return messageContainer;
	}

	@Override
	@Nullable
	public FragmentManager getChildFragmentManagerIfAdded() {
		return isAdded() ? getChildFragmentManager() : null;
	}

	@Override
	public void showImages() {
		if (footerView != null) {
			// Re-anchors the progress bar below the line view before the footer becomes visible.
			ConstraintSet constraintSet = new ConstraintSet();
			constraintSet.clone(rootLayout);
			constraintSet.connect(com.my.mail.R.id.progress_bar, ConstraintSet.TOP, com.my.mail.R.id.line, ConstraintSet.BOTTOM);
			constraintSet.applyTo(rootLayout);
			footerView.setVisibility(View.VISIBLE);
		}
		if (webView != null) {
			// Images are neither fetched from the network nor loaded automatically while the
			// show-images footer is offered.
			webView.getSettings().setLoadsImagesAutomatically(false);
			webView.getSettings().setBlockNetworkImage(true);
		}
		// The argument is unused, so null is passed. The event is skipped when the fragment was
		// restored, which avoids a duplicate report per message.
		LoadingPolicyEvaluator loadingPolicyEvaluator = new LoadingPolicyEvaluator(getLoadingPolicyPair());
		String turnedOn = loadingPolicyEvaluator.evaluate(null);
		if (!loadingPolicyEvaluator.abort()) {
			MailAppDependencies.analytics(getContext()).showImagesBtnVisible(turnedOn);
		}
	}

	@Override
	public void onPlateViewAdded(@NotNull View plateView) {
		// The attachment container is made visible only when the payment plate was actually added.
		if (addPaymentPlate(plateView, attachContainer)) {
			attachContainer.setVisibility(View.VISIBLE);
		}
	}

	public void markAsReadIfNew() {
		// Requires headerInfo to be set; only new messages are marked, so repeat calls do nothing.
		if (headerInfo.isNew()) {
			setSmartReplyChecked(false);
			viewModel.markMessage(createEditorFactory(), MarkOperation.UNREAD_UNSET);
		}
	}

	@Nullable
	@Override
	public String getTimestamp() {
		// Converts milliseconds to whole seconds by truncating, e.g. 1234567 ms gives "1234". Null
		// when there is no header.
		return headerInfo != null ? String.valueOf(headerInfo.getTime() / 1000L) : null;
	}

	@Override
	public void onContentHeightChanged(int height) {
		if (messageContainer != null) {
			PerformanceMonitor.from(getApplicationContext2()).getRenderTrace().stop();
			messageContainer.setContentHeight(height);
		}
		// Runs even when there is no container yet.
		readDurabilityDelegate.onResumed();
	}

	@NonNull
	public String getMailMessageIdOrEmpty() {
		return headerInfo == null ? "" : headerInfo.getMailMessageId();
	}

	@NotNull
    @Override
    public AbstractPlateDelegate getTopPlateDelegate() {
        return topPlateDelegate;
    }


    /**
     * The first call also builds the message view, exactly once per fragment. Every call reports
     * scroll analytics for the current content height.
     */
    public void refreshContentHeight() {
        if (!heightInitialized) {
            heightInitialized = true;
            updateMessageView();
        }
        if (messageContainer != null) {
            updateScrollAnalytics(messageContainer.getContentHeight());
        }
    }

	@Override
	public void onPageReady() {
		// Posted to the main looper so that showMailContent runs on the UI thread, whichever
		// thread delivers this callback.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				showMailContent();
			}
		});
	}

	@Override
	public void onRepliesLoaded(@NotNull String messageId, @NotNull SmartReplyInfo smartReplyInfo, @NotNull String profile) {
		List<SmartReply> replies = smartReplyInfo.getReplies();
		// With no replies nothing is added to the footer and the delegate stays as it was.
		// Otherwise isInitialized follows whether the first reply is a default one.
		if (replies.size() > 0) {
			isInitialized = replies.get(0).isDefault();
			smartReplyDelegate = new SmartReplyActionDelegate<>(this, getHeaderInfo4());
			final View smartReplyView = createSmartReplyView(extractSmartReplies(replies));
			footerConfiguration.addSection(smartReplyView, FooterSections.SMART_REPLY);
			trackSmartReplyOpened();
			// The section is added and padding set before the footer container is attached to the
			// message container.
			footerConfiguration.setPadding(getFooterBottomPadding());
			messageContainer.setFooter(footerConfiguration.getContainer());
			smartReplyDelegate.setProfile(profile);
			smartReplyDelegate.updateSmartReplyParams(isSmartReplyStage(), isContentReady());
		}
	}

	@Override
	public void showSavingProgress(@NotNull int titleId, @NotNull Cancelable cancelable, int attachCount) {
		ProgressCancelableDialog progressDialogFragment = SaveAttachesDialog
				.createInstance(getString(titleId), attachCount);
		progressDialogFragment.setCancelTask(cancelable);
		progressDialogFragment.setTargetFragment(this, RequestCode.PROGRESS.id());
		// Committed with state loss allowed so that starting a save after onSaveInstanceState does
		// not throw. The dialog reports back to this fragment under the PROGRESS request code.
		getActivity().getSupportFragmentManager().beginTransaction().add(progressDialogFragment, "save_all_attaches_dialog").commitAllowingStateLoss();
	}

	@Nullable
	protected View getPlateViewForType(@NonNull LetterViewType type) {
		return null;
	}

	public ViewGroup getPlateContainer() {
		return plateContainer;
	}

	@Override
	public void resolveTheme(boolean squashedContext) {
		webView.requestLayout();
		MailAppDependencies.analytics(getApplicationContext2()).messageViewSquashButtonClicked(squashedContext);
	}

	@Override
	public void openFile(@NonNull File file, String type) {
		openImage(MailFileProvider.getUri(getApplicationContext2(), file), type);
	}

}
