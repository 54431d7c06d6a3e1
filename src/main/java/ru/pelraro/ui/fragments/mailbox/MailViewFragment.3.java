package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.EditOperationFactory;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.dialogs.UnsubscribeCompleteDialog;
import ru.pelraro.ui.fragments.OperationConfirmDialog;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.CancelMoneyTransactionProcessor;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.adapter.SmartReplyAdapter;
import ru.pelraro.ui.fragments.adapter.SpacingItemDecorator;
import ru.pelraro.ui.fragments.adapter.ad.ReadEmailAdAdapter;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.mutations.Mutation;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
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
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.SmartReplyView;
import ru.pelraro.ui.photos.ImageViewerActivity;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.MemoryUtils;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

/**
 * Hilt entry point; injection comes through the generated Hilt_MailViewFragment base class.
 */
@SuppressLint("ValidFragment")
@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment
		implements AttachmentsAdapter.OnAttachClickListener,
		MailWebView.ActionModeListener,
		BubblePopupWindow.BubbleActionsListener,
		LoaderManager.LoaderCallbacks<String>,
		GetMessageEventCallback,
		MailFooterState.FooterBroker,
		ContentImagesView,
		MessageRenderStatusListener,
		Replyable,
		MailFooterConfiguration.MailFooterContainer,
		FastReplyPresenter.SmartReplyLoadedListener,
		SubmitHandlerListener,
		MailViewMutationHost,
		DateTimePickerDialog.DateTimePickerObserver,
		WebEventsInterface.AmpListener,
		AmpBridge.AmpLoadingListener,
		ToolbarPromoManager.MailView,
		DialogPromoManager.MailView,
		MailMessageContentProvider,
		AbstractPlateDelegate.PlateOwner,
		AbstractPlateDelegate.PlateViewOwner,
		ReceiptViewDelegate.AttachOwner,
		PhishingViewDelegate.PhishingOwner,
		ParentModeratePlateViewDelegate.ParentModeratePlateOwner,
		MonetaViewDelegate.MessageCategoryProvider,
		FileSaver,
		FragmentPaymentPlatesDelegate.Listener,
		OnTranslateListener,
		MailViewViewModel.View,
		TrustedMailViewDelegate.TrustedMailOwner,
		MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner,
		PushPromoViewDelegate.PushPromoDelegateOwner,
		SnackbarHost {

	private static final Log LOG = Log.getLog(MailViewFragment.class);

	@Nullable
	private DeepFastReply deepFastReply;
	private HeaderInfo headerInfo;
	private TextView textView;
	private MailViewListener mailViewListener;
	private MailMessageContainer messageContainer;
	private MailWebView webView;
	private SmartReplyActionDelegate<MailViewFragment> smartReplyDelegate;
	@Nullable
	private MailMessageContent messageContent;
	private ViewGroup topAdContainer;
	@Nullable
	private BannersContent bannersContent;
	@Nullable
	private BannersContent bottomBanners;
	private CommonDataManager dataManager;
	private MailViewViewModel viewModel;
	private ToolBarAnimator.ShowRule showRule;
	private LinearLayout actionsLayout;
	private View attachmentsContainer;
	private RecyclerView attachmentsRecycler;
	private ViewGroup contentContainer;
	private boolean isAmpMode;
	private MailFooterConfiguration<FooterSections> footerConfiguration;
	private String fromAddress;
	private CheckableImageView flagIcon;
	private CheckableImageView unreadIcon;
	private View bodyContainer;
	private View accessDeniedBlock;
	private View loadingView;
	/**
	 * Every fragment starts in INITIALIZATION_STARTED until loading advances it.
	 */
	private State state = State.INITIALIZATION_STARTED;
	private ReadEmailAdBannerStorage adBannerStorage = new ReadEmailAdBannerStorage();
	private final CancelMoneyTransactionProcessor cancelMoneyProcessor = new CancelMoneyTransactionProcessor();
	private boolean isPrimaryFragment = false;

	/**
	 * Lets the toolbar hide only while the content is scrolled away from both its top and its bottom.
	 */
	private class ToolBarShowRule implements ToolBarAnimator.ShowRule {
		private int getToolbarHeight(Context context) {
			return context.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
		}

		@Override
		public boolean canHide() {
			// An inactive fragment never blocks hiding. An active one allows it only away from
			// both ends.
			return !MailViewFragment.this.isActiveFragment() || !isScrolledToTop() && !isScrolledToBottom();
		}

		public boolean isScrolledToBottom() {
			// Counts as the bottom once the scroll is within one toolbar height of the maximum.
			// For example, with a max of 2000 and a toolbar of 56, any Y above 1944 is the bottom.
			return MailViewFragment.this.messageContainer.getMaxScrollContainerY()
					- getToolbarHeight(MailViewFragment.this.messageContainer.getContext())
					< MailViewFragment.this.messageContainer.getScrollContainerY();
		}

		public boolean isScrolledToTop() {
			// Counts as the top while Y is below one toolbar height. For example, Y = 55 with a 56
			// px toolbar is still the top.
			return MailViewFragment.this.messageContainer.getScrollContainerY()
					< getToolbarHeight(MailViewFragment.this.messageContainer.getContext());
		}
	}

	private void openAttachmentGallery(AttachInformation attachInformation, int clickedAttachPosition) {
		// Assumes the attachments list uses a LinearLayoutManager; any other manager fails this
		// cast. The visible range lets the gallery know which attachments were on screen.
		int firstVisible = ((LinearLayoutManager) attachmentsRecycler.getLayoutManager()).findFirstVisibleItemPosition();
		int lastVisible = ((LinearLayoutManager) attachmentsRecycler.getLayoutManager()).findLastVisibleItemPosition();

		final Intent attachmentActivity = new Intent(getActivity(), AttachmentGalleryActivity.class);
		attachmentActivity.putExtra("visible_attachments", createAttachHolder(clickedAttachPosition, attachInformation));
		attachmentActivity.putExtra("current_visible_attach_position", clickedAttachPosition);
		attachmentActivity.putExtra("mail_id", headerInfo.getMailMessageId());
		attachmentActivity.putExtra("mail_account", headerInfo.getAccountName());
		attachmentActivity.putExtra("folder_id", headerInfo.getFolderId());
		attachmentActivity.putExtra("from", fromAddress);
		attachmentActivity.putExtra("start_position", clickedAttachPosition);
		// Requires messageContent to be set by the time an attachment is clicked.
		attachmentActivity.putExtra("attachments_count", messageContent.getAttachCount());
		attachmentActivity.putExtra("first_visible_position", firstVisible);
		attachmentActivity.putExtra("last_visible_position", lastVisible);
		attachmentActivity.putExtra("has_empty_attach", hasEmptyAttach());
		// Together with the zero transition below, this opens the gallery without animation.
		attachmentActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_NO_ANIMATION);
		getActivity().overridePendingTransition(0, 0);
		launchActivityForResult(attachmentActivity, RequestCode.ATTACHMENTS_ACTIVITY);
	}

	/**
	 * Reads the search-history flag from configuration. createUnsubscribeDialog uses it as one of
	 * its two conditions.
	 */
	private boolean isConfigFeatureEnabled() {
		return ConfigurationRepository.from(getContext()).getConfiguration().isSearchHistoryEnabled();
	}

	private MailViewImagePresenter createImagePresenter(ImageLoaderModeManager mgr, ContentImagesView contentImagesView) {
		return new MailViewImagePresenterImpl(mgr, contentImagesView);
	}

	/**
	 * Actions not listed here are always allowed. Category change depends on the folder being
	 * unknown to FolderGrantsManager, not on a grant.
	 */
	private boolean canPerformToolbarAction(int menuAction) {
		switch (menuAction) {
			case R.id.toolbar_mailview_action_archive:
				return hasFolderGrant(GrantsEnum.MOVE_TO_ARCHIVE);
			case R.id.toolbar_mailview_action_change_cat:
				return !FolderGrantsManager.isKnownFolder(headerInfo.getFolderId());
			case R.id.toolbar_mailview_action_create_event:
				return hasFolderGrant(GrantsEnum.CREATE_EVENT);
			case R.id.toolbar_mailview_action_delete:
				return hasFolderGrant(GrantsEnum.REMOVE);
			case R.id.toolbar_mailview_action_move:
				return hasFolderGrant(GrantsEnum.MOVE);
			case R.id.toolbar_mailview_action_print:
			case R.id.toolbar_mailview_action_save_as_pdf:
				// Print and save-as-PDF share the PRINT grant.
				return hasFolderGrant(GrantsEnum.PRINT);
			case R.id.toolbar_mailview_action_redirect:
				return hasFolderGrant(GrantsEnum.REDIRECT_EVERYWHERE);
			case R.id.toolbar_mailview_action_save_all_attachments:
			case R.id.toolbar_mailview_action_share_all_attachments:
				return hasFolderGrant(GrantsEnum.VIEW_ATTACHMENT);
			case R.id.toolbar_mailview_action_spam:
			case R.id.toolbar_mailview_action_unspam:
				return hasFolderGrant(GrantsEnum.MOVE_TO_SPAM);
		}
		return true;
	}

	private void openLink(String url, int linkType) {
		// Only web URLs of the given type that are also special URLs open in the image viewer.
		// Everything else goes to a custom tab.
		if (isWebUrlForType(url, linkType) && isSpecialUrl(url)) {
			startActivity(ImageViewerActivity.Companion.createIntent(requireContext(), Collections.singletonList(url)));
		} else {
			new CustomTab(url).open(requireActivity());
		}
	}

	private boolean isSmartReplyModeActive() {
		// True only when the activity implements SmartReplyInterface and its mode is not NONE.
		return !(!(getActivity() instanceof SmartReplyInterface) ||
				((SmartReplyInterface) getActivity()).getFastReplyMode() == FastReplyMode.NONE);
	}

	private View createSmartReplyView(List<String> replies) {
		LayoutInflater layoutInflater = getLayoutInflater(null);
		View root = layoutInflater.inflate(R.layout.smart_reply_view, null);
		SmartReplyView recyclerView = root.findViewById(R.id.smart_reply_recycler_view);
		FlowLayoutManager layoutManager = new FlowLayoutManager();
		// Lets the recycler size itself to the flowed reply chips.
		layoutManager.setAutoMeasureEnabled(true);
		recyclerView.setLayoutManager(layoutManager);
		SmartReplyAdapter adapter = new SmartReplyAdapter(replies, smartReplyDelegate);
		recyclerView.setAdapter(adapter);

		int horizontalOffset = getResources().getDimensionPixelOffset(R.dimen.smart_reply_items_horizontal_offset);
		int verticalOffset = getResources().getDimensionPixelOffset(R.dimen.smart_reply_items_vertical_offset);
		// Spacing comes from dimension resources, so it applies in both directions between chips.
		recyclerView.addItemDecoration(new SpacingItemDecorator(horizontalOffset, verticalOffset));
		return root;
	}

	private boolean isValueReached(int value, int threshold) {
		// Inclusive: a value equal to the threshold counts as reached, so 5 with threshold 5 gives
		// true.
		return value >= threshold;
	}

	private void trackPrintAction() {
		// The message is reloaded for its id and folder before the print action is reported.
		viewModel.loadMessage(getMailMessageIdOrEmpty(), getHeaderInfo4().getFolderId());
		MailAppDependencies.analytics(getContext()).messageAction(
				"Print", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
	}

	private void showProtectedFolderState() {
		// The content and views are reset before the access-denied block is shown. The menu is
		// updated last so it reflects the stripped-down state.
		resetContentState();
		resetViews();
		bodyContainer.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		accessDeniedBlock.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		((TextView) contentContainer.findViewById(R.id.message_in_protected_folder)).setText(getProtectedFolderMessage());
		actionsLayout.setVisibility(View.GONE);
		// The unread and flag toggles stay visible but cannot be changed.
		unreadIcon.setEnabled(false);
		flagIcon.setEnabled(false);
		mailViewListener.onProtectedMessageShown(headerInfo.getMailMessageId());
		attachmentsContainer.setVisibility(View.GONE);
		updateSubject(null);
		// Mutations added for the normal view are removed so that none remain over the protected
		// message.
		for (Mutation mutation : createMutations()) {
			mutation.remove();
		}
		updateMenuResolution();
	}

	/**
	 * StateListDrawable picks the first state that matches, so order matters. Checked and enabled
	 * must come before checked alone, and WILD_CARD must come last because it matches every state.
	 * Each drawable is mutated before tinting so that two copies of one resource can carry
	 * different tints.
	 */
	public static Drawable createUnreadDrawable(Context context) {
		StateListDrawable drawable = new StateListDrawable();
		Drawable checkedEnabled = AppCompatResources.getDrawable(context, R.drawable.ic_unread_checked).mutate();
		checkedEnabled.setTint(ContextCompat.getColor(context, R.color.contrast_primary));
		drawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, checkedEnabled);
		Drawable checkedDisabled = AppCompatResources.getDrawable(context, R.drawable.ic_unread_checked).mutate();
		checkedDisabled.setTint(ContextCompat.getColor(context, R.color.contrast_primary_disabled));
		drawable.addState(new int[]{android.R.attr.state_checked}, checkedDisabled);
		Drawable normalEnabled = AppCompatResources.getDrawable(context, R.drawable.ic_unread_normal).mutate();
		normalEnabled.setTint(ContextCompat.getColor(context, R.color.icon_secondary));
		drawable.addState(new int[]{android.R.attr.state_enabled}, normalEnabled);
		Drawable normalDisabled = AppCompatResources.getDrawable(context, R.drawable.ic_unread_normal).mutate();
		normalDisabled.setTint(ContextCompat.getColor(context, R.color.icon_secondary_disabled));
		drawable.addState(StateSet.WILD_CARD, normalDisabled);
		return drawable;
	}

	private NewMailParameters createNewMailParameters() {
		return new NewMailParameters.Builder().setHeaderInfo(getHeaderInfo4()).build();
	}

	/**
	 * Picks the first configured deeplink smart reply whose sender pattern matches the sole sender of the message.
	 */
	private void processDeeplinkSmartReplies() {
		// Any failure, such as a bad regex in configuration, is logged and leaves deepFastReply as
		// it was.
		try {
			Configuration configuration = getConfiguration();
			HeaderInfo info = getHeaderInfo4();
			// Does nothing when the feature is off or there is no header yet.
			if (configuration.isDeeplinkSmartRepliesEnabled() && info != null) {
				DeepFastReply reply = deepFastReply;
				// Already resolved for this message, so the regex matching is not repeated.
				if (reply != null && reply.getMailMessageId().equals(info.getMailMessageId())) {
					return;
				}
				List<Configuration.DeeplinkSmartReply> replies = configuration.getDeeplinkSmartReplies();
				if (replies != null && !replies.isEmpty()) {
					Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(info.getFrom());
					// Only messages with exactly one sender address qualify. Zero or several
					// tokens skip deeplink replies.
					if (tokens.length != 1) {
						return;
					}
					String address = tokens[0].getAddress();
					for (Configuration.DeeplinkSmartReply smartReply : replies) {
						// Pattern.matches needs the whole address to match, not a substring. The
						// first matching entry in configuration order wins.
						if (Pattern.matches(smartReply.getCondition().getFromRegex(), address)) {
							deepFastReply = new DeepFastReply(info.getMailMessageId(), smartReply);
							return;
						}
					}
				}
			}
		} catch (Exception e) {
			LOG.w("Deeplinks smart replies processing failed!", e);
		}
	}

	private void showTopAd() {
		BannersContent content = bannersContent;
		if (content != null && isBannerAllowed(content)) {
			showAd(bannersContent, new TopAdBlockProvider());
		} else {
			topAdContainer.setVisibility(View.GONE);
		}
		// The analytics event depends only on footer visibility, not on whether a top banner was
		// shown.
		if (isFooterVisible()) {
			MailAppDependencies.analytics(getContext()).adsReadMsgView();
		}
	}

	private AbstractAccessDialogFragment createUnsubscribeDialog(EditorFactory factory) {
		// The spam confirmation dialog is shown only when both flags are on. Otherwise the plain
		// unsubscribe-complete dialog is used.
		if (isConfigFeatureEnabled() && isRemoveAfterSpamEnabled(factory)) {
			return OperationConfirmDialog.newInstance(new EditOperationFactory(factory).createOperation(),
					getConfiguration().getSpamConfirmTitle(), getConfiguration().getSpamConfirmMessage());
		}
		return UnsubscribeCompleteDialog.newInstance(factory);
	}

	private ToolBarAnimator.ShowRule getShowRule() {
		// Created once on first use and reused afterwards.
		if (showRule == null) {
			showRule = new ToolBarShowRule();
		}
		return showRule;
	}

	private boolean isMailViewFeatureEnabled() {
		return dataManager.isFeatureEnabled(MailFeature.MAIL_VIEW, new Context[]{getContext()});
	}

	private void readArguments() {
		// Arguments are read only until a header is found. A null header leaves headerInfo unset,
		// so a later call tries again. Once headerInfo is set, isPrimaryFragment is not re-read
		// either.
		if (headerInfo != null) {
			return;
		}
		Bundle arguments = getArguments();
		if (arguments == null) {
			LOG.e("Mail view fragment invoked with null arguments");
			return;
		}
		HeaderInfo header = (HeaderInfo) arguments.getParcelable("extra_mail_header_info");
		LOG.d("Header argument is '" + header);
		if (header != null) {
			headerInfo = header;
		}
		// Once true, isPrimaryFragment stays true even if later arguments say false.
		if (!isPrimaryFragment) {
			isPrimaryFragment = getArguments().getBoolean("extra_is_primary_fragment");
		}
	}

	private void showAd(BannersContent content, ReadEmailAdAdapter.AdHostProvider provider) {
		// Only the first banner is shown. An empty banner list shows nothing.
		Iterator<AdvertisingBanner> iterator = content.getBanners().iterator();
		if (iterator.hasNext()) {
			AdvertisingBanner banner = iterator.next();
			adBannerStorage.getAdBlock(getActivity(), banner, provider, content.getLocation().getType()).show();
		}
	}

	public static void runDeferredAction(MailViewFragment fragment) {
		fragment.handleDeferredAction();
	}

	private void removeFragmentByTag(String tag) {
		Fragment fragment;
		// A detached fragment has no usable fragment manager, so the lookup is skipped.
		if (isAdded()) {
			fragment = getFragmentManager().findFragmentByTag(tag);
		} else {
			fragment = null;
		}
		if (fragment != null) {
			// Removal is allowed even after state is saved. Executing pending transactions right
			// away means a later findFragmentByTag no longer returns this fragment.
			getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
			getFragmentManager().executePendingTransactions();
		}
	}

	private SmartReplyFragmentParams buildSmartReplyParams(boolean isLaunchFromSmartReply) {
		return new SmartReplyFragmentParams.Builder()
				.setHasSmartReply(isSmartReplyFooterShown())
				.setBeenViewedSmartReply(isSmartReplyShown())
				.setIsLaunchFromSmartReply(isLaunchFromSmartReply)
				.setHasStageSmartReply(isSmartReplyStage())
				.setIsDefault(isContentReady())
				.build();
	}

	private boolean isRemoveAfterSpamEnabled(EditorFactory factory) {
		// The feature check receives whether the factory has newsletters.
		return dataManager.isFeatureEnabled(MailFeature.REMOVE_AFTER_SPAM,
				new MailFeature.RemoveAfterSpamParams[]{new MailFeature.RemoveAfterSpamParams(getContext(),
						factory.hasNewsletters())});
	}

	private void showBottomAd() {
		BannersContent content = bottomBanners;
		if (content != null && isBannerAllowed(content)) {
			showAd(bottomBanners, new BottomAdBlockProvider());
		}
	}

	public static void performViewClick(MailViewFragment fragment, View view) {
		fragment.onViewClicked(view);
	}

	public static boolean isStorageReadyToReceiveFile(String account, AttachInformation information, Context context) {
		File attachDir = DirectoryRepository.from(context).getAttachDir(account);
		boolean ready = false;
		// No attachment directory for the account means no download.
		if (attachDir == null) {
			LOG.w("isStorageReadyToReceiveFile = false, reason - attachDir is null");
			return false;
		}
		// Creates the directory if it is missing. If mkdirs fails, the method reports not ready.
		if (attachDir.exists() || attachDir.mkdirs()) {
			long availableBytes = MemoryUtils.getAvailableBytes(attachDir);
			// Strictly less than: a file exactly as large as the free space is refused. For
			// example, a 10 MB file with 10 MB free gives false.
			if (information.getFileSizeInBytes() < availableBytes) {
				ready = true;
			}
			LOG.d("isStorageReadyToReceiveFile = " + ready);
			return ready;
		}
		LOG.w("isStorageReadyToReceiveFile = false, reason - dir not exists");
		return false;
	}

	private void renderBody(MailMessageContent content) {
		State currentState = state;
		// Bodies are drawn only once content loaded fine or was already rendered. Every other
		// state is ignored.
		if (currentState == State.LOADED_CONTENT_OK || currentState == State.RENDERED) {
			if (isAmpMode) {
				renderAmpBody(content.getAmpBody());
			} else {
				renderHtmlBody(messageContent.getFormattedBodyHtml());
			}
		}
	}

	private void showAddressPopup(View anchor, @NotNull AddressViewModel model) {
		// Zero offsets place the popup directly under the anchor.
		new BubblePopupWindow(getActivity(), model, this).showAsDropDown(anchor, 0, 0);
	}

	public static void performDataCall(MailViewFragment fragment, DataManager.Call call) {
		fragment.onDataCall(call);
	}

	private boolean isDescendantOf(@NonNull View view, @NonNull ViewGroup group) {
		// Starts at the parent, so a view passed as the group itself gives false.
		for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
			if (parent == group) {
				return true;
			}
		}
		return false;
	}

	private void updateFooter() {
		// Footer state is applied only to the active fragment with loaded content. The padding and
		// footer view are set on every call.
		if (isActiveFragment() && getMailMessageContent() != null) {
			getFooterState().apply(getContext(), headerInfo.getFrom(), getMetaContact(), this, footerConfiguration);
		}
		footerConfiguration.setBottomPadding(getFooterBottomPadding());
		messageContainer.setFooter(footerConfiguration.getFooterView());
	}
}
