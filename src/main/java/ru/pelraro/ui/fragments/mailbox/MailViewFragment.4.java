package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import com.google.android.material.color.MaterialColors;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailWebView;

import dagger.hilt.android.AndroidEntryPoint;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.ad.AdParamsKeysResolver;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.IsMetaThreadsEnabledForCurrentAccountEvaluator;
import ru.pelraro.logic.content.impl.MoveArchiveOperation;
import ru.pelraro.logic.content.impl.MoveTrashOperation;
import ru.pelraro.logic.content.impl.RemoveFromTrashOperation;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.addressbook.card.ContactActivity;
import ru.pelraro.ui.addressbook.model.ContactInfo;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.UndoListenerFabric;
import ru.pelraro.ui.dialogs.UndoListenerMailViewFabric;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.dkim.DkimDelegate;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.CancelMoneyTransactionProcessor;
import ru.pelraro.ui.fragments.mailbox.category.ChangeCategoryPlateTypeEvaluator;
import ru.pelraro.ui.fragments.mailbox.category.SelectCategoryDialog;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.menu.Resolution;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.newmail.BubbleView;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.parentModerate.ParentModeratePlateViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingProvider;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;

/**
 * Read screen for a single message. It renders the body in a MailWebView, shows the toolbar
 * actions for that message and hosts the plates, the fast reply and the address bubbles through
 * the many owner and listener interfaces it implements.
 */
@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
public class MailViewFragment extends Hilt_MailViewFragment
		implements AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener,
		BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>,
		GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView,
		MessageRenderStatusListener, Replyable, MailFooterConfiguration.MailFooterContainer,
		FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener,
		MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener,
		AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView, DialogPromoManager.MailView,
		MailMessageContentProvider, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner,
		ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner,
		ParentModeratePlateViewDelegate.ParentModeratePlateOwner,
		MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener,
		OnTranslateListener, MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner,
		PushPromoViewDelegate.PushPromoDelegateOwner, SnackbarHost {

	/**
	 * Information about email
	 */
	private HeaderInfo headerInfo;

	/**
	 * Content of the opened message
	 */
	@Nullable
	private MailMessageContent messageContent;

	private MailViewViewModel viewModel;

	private MailWebView webView;

	private ProgressDialog progressDialog;

	@Inject
	ImageLoaderRepository imageLoaderRepository;

	private ToolBarAnimator toolBarAnimator;

	private MailViewListener mailViewListener;

	private CommonDataManager dataManager;

	/**
	 * Loading state
	 */
	private State state = State.INITIALIZATION_STARTED;

	private boolean isSmartReplyVisible;
	private ViewGroup contentContainer2;

	private boolean isAmpMode;
	private DkimDelegate dkimDelegate;

	private CheckableImageView flagIcon;
	private CheckableImageView checkableImage;
	private TextView subjectView2;
	private View actionBarView;
	private View bodyContainer;
	private View footerContainer;
	private ToggleButton toggleButton;

	private boolean darkThemeInMail;

	private final CancelMoneyTransactionProcessor cancelMoneyTransactionProcessor = new CancelMoneyTransactionProcessor();

	@Nullable
	private String getHitTestExtra() {
		// getHitTestResult may return null. In that case the extra falls back to null.
		final WebView.HitTestResult result = webView.getHitTestResult();
		return result != null ? result.getExtra() : null;
	}

	@Nullable
	private int getHitTestType() {
		// A null hit-test result is reported as UNKNOWN_TYPE.
		final WebView.HitTestResult result = webView.getHitTestResult();
		return result != null ? result.getType() : WebView.HitTestResult.UNKNOWN_TYPE;
	}

	private void showCategoryChangeDialog(Configuration.CategoryChangeBehavior.ViewType viewType) {
		// The dialog is shown first, and the analytics event follows. The event is sent only when
		// the meta-threads evaluator does not abort. Both evaluators are called with a null
		// argument.
		SelectCategoryDialog dialog = SelectCategoryDialog.newInstance(getHeaderInfo(), getApplicationContext(), viewType);
		dialog.setTargetWithCode(this, RequestCode.CHANGE_CATEGORY);
		dialog.show(getFragmentManager(), "CHANGE_CATEGORY_DLG");
		IsMetaThreadsEnabledForCurrentAccountEvaluator metaThreadsEvaluator = new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
		String areMetaThreadsEnabled = metaThreadsEvaluator.evaluate(null);
		String category = new ChangeCategoryPlateTypeEvaluator(getCategoryViewModel()).evaluate(null);
		if (!metaThreadsEvaluator.abort()) {
			MailAppDependencies.analytics(getContext()).addCategoryAlertActionClick(viewType.toString(), areMetaThreadsEnabled, category);
		}
	}

	// Static bridges to private members
	public static void invokeDisplayModeCheckedChanged(MailViewFragment fragment, CompoundButton button, boolean isChecked) {
		fragment.onDisplayModeCheckedChanged(button, isChecked);
	}

	public static void invokeHandleViewClick(MailViewFragment fragment, View view) {
		fragment.handleViewClick(view);
	}

	public static Resolution invokeUpdateMenuResolution(MailViewFragment fragment) {
		return fragment.updateMenuResolution();
	}

	public static void invokeShowToolbar(MailViewFragment fragment) {
		fragment.showToolbar();
	}

	public static List invokeGetAdParamsKeys(MailViewFragment fragment) {
		return fragment.getAdParamsKeys();
	}

	public static void invokeLoadHtmlBody(MailViewFragment fragment, String html) {
		fragment.loadHtmlBody(html);
	}

	private class BubbleClickListener implements View.OnClickListener {

		private final AddressViewModel addressModel;

		private BubbleClickListener(AddressViewModel addressModel) {
			this.addressModel = addressModel;
		}

		@Override
		public void onClick(View v) {
			trackContactTap();
			openContactCard(addressModel);
		}
	}

	private class BubbleLongClickListener implements View.OnLongClickListener {

		private final AddressViewModel addressModel;

		private BubbleLongClickListener(AddressViewModel addressModel) {
			this.addressModel = addressModel;
		}

		@Override
		public boolean onLongClick(View v) {
			trackContactLongTap();
			showAddressPopup(v, addressModel);
			return true;
		}
	}

	private void setActionIconsEnabled(boolean value) {
		checkableImage.setEnabled(value);
		flagIcon.setEnabled(value);
	}

	private void markMessageAsLoaded() {
		// messageContent must be non-null here, since its id and sender are read without a check.
		isSmartReplyVisible = true;
		dataManager.storeLoginCredentials(messageContent.getId(), messageContent.getFrom());
	}

	private void loadHtmlBody(String html) {
		loadHtmlIntoWebView(html);
	}

	private void openContactCard(AddressViewModel addressModel) {
		ContactInfo contactInfo = new ContactInfo(addressModel.getName(), addressModel.getEmail());
		contactInfo.setFull(addressModel.isFull());
		contactInfo.setMuted(addressModel.isMuted());
		Intent intent = new Intent(getActivity(), ContactActivity.class);
		intent.putExtra("contactInfo", contactInfo);
		intent.putExtra("from", "MailView");
		startActivityForResultSafely(intent, RequestCode.CONTACT_INFO);
	}

	private void setMenuItemEnabled(Menu menu, int menuItemId, boolean enabled) {
		MenuItem item = menu.findItem(menuItemId);
		if (item == null) {
			return;
		}
		item.setEnabled(enabled);
		// In a restricted folder, an item whose action canPerformToolbarAction rejects is only
		// greyed out. Its enabled flag stays as passed in above.
		boolean isFolderBlocked = FolderGrantsManager.isRestrictedFolder(getHeaderInfo().getFolderId());
		if (isFolderBlocked && !canPerformToolbarAction(menuItemId)) {

			Drawable icon = item.getIcon();
			String title = item.getTitle().toString();

			SpannableString spannableTitle = new SpannableString(title);
			// The grey span covers the whole title, from 0 to its length.
			spannableTitle.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spannableTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			item.setTitle(spannableTitle);

			if (icon != null) {
				// 123 out of 255 leaves the icon at about 48% opacity.
				icon.setAlpha(123);
			}
		}

	}

	private UndoListenerFabric createUndoListener() {
		return new UndoListenerMailViewFabric();
	}

	private void runDataCall(DataManager.Call call) {
		call.call(new MailViewScriptsListener(this));
	}

	private void showFastReply() {
		// Skipped when replying is not allowed or smart reply mode is already active. Recipients
		// come from the header, not from the loaded content.
		if (!isReplyAllowed() || isSmartReplyModeActive()) {
			return;
		}
		ReplyContainer replyContainer = new ReplyContainer(headerInfo.getMailMessageId(), headerInfo.getTo(), headerInfo.getCc());
		getFastReplyLoader().withListener(this).load(replyContainer, null);
	}

	private void showContextMenu(WebViewMenu.Creator menuCreator) {
		ResultReceiverDialog dialog = menuCreator.build();
		dialog.setTargetWithCode(this, RequestCode.CONTEXT_MENU);
		// commitAllowingStateLoss lets the menu appear even after the fragment state has been
		// saved. The dialog may then be missing after the activity is recreated.
		getFragmentManager()
				.beginTransaction()
				.add(dialog, "CONTEXT_MENU_FRAGMENT")
				.commitAllowingStateLoss();
	}

	private void updateToolbarMenu(Menu menu) {
		//disable all items if something is wrong with the message
		MailMessageContent data = getContent();
		// Missing content or an ACCESS_DENIED state disables every action below except translate,
		// which follows its own rule.
		final boolean allowExecuteOnMessage = data != null && state != State.ACCESS_DENIED;

		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_move, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_spam, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_unspam, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_delete, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_archive, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_print, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_change_cat, allowExecuteOnMessage);
		// Saving to the cloud also needs at least one attachment.
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_save_to_cloud, allowExecuteOnMessage && hasAttachments());
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_save_as_pdf, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_unsubscribe, allowExecuteOnMessage);
		// Save all and share all are disabled whenever hasEmptyAttach reports true, even for an
		// otherwise usable message.
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_save_all_attachments, allowExecuteOnMessage && !hasEmptyAttach());
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_share_all_attachments, allowExecuteOnMessage && !hasEmptyAttach());
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_redirect, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_mute, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_unmute, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_remind, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_toggle_dark_mode, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_create_event, allowExecuteOnMessage);
		// Translate depends only on loaded content without an AMP body. The access state is not
		// considered here.
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_translate_letter, messageContent != null && TextUtils.isEmpty(messageContent.getAmpBody()));
	}

	private void invalidateWebView() {
		getWebView().invalidate();
	}

	private void deleteMessage() {
		// The undo text is built for exactly one message.
		MailsUndoStringProvider provider = new MailsUndoStringProvider(1);
		WaitForActionDialogComplereFactory dialogCompleteFactory = new WaitForActionDialogComplereFactory();
		new RemoveFromTrashOperation.Builder()
				.setEditorFactory(createEditorFactory())
				.setUndoStringProvider(provider)
				.setUndoListener(createUndoListener().getForFolder(-1L))
				.setRequestCode(RequestCode.REMOVE_FROM_TRASH_DIALOG)
				.setDialogCompleteFactory(dialogCompleteFactory)
				.setCallback(getCancelCallback())
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.build()
				.execute();
		// Analytics is logged right after execute() is called, whatever the operation's later
		// result.
		MailAppDependencies.analytics(getContext()).messageAction("Delete",isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
	}

	private void onDisplayModeCheckedChanged(CompoundButton button, boolean isChecked) {
		if (applyDisplayModeToggle(isChecked)) {
			ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
			int horizontalPadding = toggleButton.getPaddingLeft() + toggleButton.getPaddingRight();
			String label = (isChecked ? toggleButton.getTextOn() : toggleButton.getTextOff()).toString();
			// Fit the button width to its uppercased label
			layoutParams.width = (int) (horizontalPadding + toggleButton.getPaint().measureText(label.toUpperCase()));
			button.setLayoutParams(layoutParams);
			viewModel.onDisplayModeToggled(isChecked);
		} else {
			// The toggle was refused, so the button is flipped back to keep its checked state
			// matching the mode actually in use.
			button.setChecked(!isChecked);
		}
	}

	@SuppressLint("NewApi")
	private void loadHtmlIntoWebView(String html) {
		// The null host is used only outside AMP mode. Outside it, either the feature flag or the
		// authenticator setting is enough to turn it on, so AMP content always loads against the
		// regular base host.
		boolean useNullHost = !isAmpMode
				&& (CommonDataManager.getInstance(getContext()).getFeatureChecker().isFeatureEnabled(MailFeature.NULL_WEBVIEW_HOST, new Void[0])
				|| AuthenticatorConfig.getInstance().isNullHostEnabled());
		// The base URL sets the origin that the loaded HTML and its relative links resolve
		// against. The scheme is always https, and only the host string changes.
		String baseUrl = "https://" + getString(useNullHost ? R.string.null_webview_base_host : R.string.webview_base_host);
		webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
		// Handing the HTML to the WebView ends the content-load measurement and begins the render
		// measurement. Keep the stop before the start so the two intervals do not overlap.
		PerformanceMonitor monitor = PerformanceMonitor.getInstance(getContext());
		monitor.getContentLoadTimer().stop();
		monitor.getContentRenderTimer().start();
	}

	private void showSdCardNotReadyDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getString(R.string.mailbox_mailcontent_attach_sd_card_is_not_ready));
		builder.setTitle(R.string.app_name);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	private List getAdParamsKeys() {
		return new AdParamsKeysResolver(requireContext()).resolve();
	}

	private void startActivitySafely(Intent intent) {
		// A null intent is ignored. A missing handler or a permission denial shows an error
		// message instead of propagating the exception.
		if (intent != null) {
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException | SecurityException e) {
				AbstractErrorReporter.from(requireContext()).builder()
						.message(R.string.application_unavailable_to_open_this_file).show();
			}
		}
	}

	private void showToolbar() {
		toolBarAnimator.updateVisibility(true, true);
	}

	private void updateDkimBanner() {
		// The banner is added only when content is loaded and the delegate judges its DKIM value
		// worth a warning.
		if (messageContent != null && dkimDelegate.shouldShowWarning(messageContent.getDkim())) {
			LayoutInflater layoutInflater = LayoutInflater.from(getContext());
			dkimDelegate.addWarningHeader(layoutInflater, contentContainer2);
		}
	}

	@Nullable
	private ActionBar getSupportActionBarOrNull() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			// This cast requires the host activity to be an AppCompatActivity. Null is returned
			// while the fragment is detached.
			return ((AppCompatActivity) activity).getSupportActionBar();
		} else {
			return null;
		}
	}

	private void handleTransactionCategory(Intent data, boolean isChecked) {
		// Without a category extra, the checked flag goes to setLoginAutoSync. With one, the
		// category and flag are passed to logTransaction.
		MailItemTransactionCategory category = (MailItemTransactionCategory) data.getSerializableExtra("transaction_cat");
		if (category == null) {
			CommonDataManager.getInstance(getContext())
					.setLoginAutoSync(getHeaderInfo().getMailMessageId(), isChecked);
		} else {
			CommonDataManager.getInstance(getContext())
					.logTransaction(category, getHeaderInfo().getMailMessageId(), isChecked);
		}
	}

	private void updateAttachLinkGroup() {
		// The view model is told about the content only when an attach link group id is present.
		// messageContent must be non-null when this is called.
		if (messageContent.getAttachLinkGroupId() != null) {
			viewModel.onMessageContentLoaded(getContent());
		}
	}

	@Keep
	private boolean getDarkThemeEnabled() {
		// True only when darkThemeInMail is set and isContentLoaded() returns false.
		return darkThemeInMail && !isContentLoaded();
	}

	@Keep
	private String getNightModeSetting() {
		DarkThemeUtils.DarkThemeSetting nightMode = new DarkThemeUtils(getContext()).getSetting();
		// Any setting other than LIGHT or DARK, null included, maps to "system".
		if (nightMode == DarkThemeUtils.DarkThemeSetting.LIGHT) {
			return "light";
		} else if (nightMode == DarkThemeUtils.DarkThemeSetting.DARK) {
			return "dark";
		} else {
			return "system";
		}
	}

	@Keep
	private boolean hasHtmlThumbnail() {
		boolean hasHtmlThumb = false;
		MailMessageContent content = getContent();
		if (content != null) {
			List<Attach> attachList = content.getAttachList();
			for (Attach attachment : attachList) {
				String htmlThumbnail = attachment.getThumbnailHtml();
				if (!TextUtils.isEmpty(htmlThumbnail)) {
					hasHtmlThumb = true;
					break;
				}
			}
		}
		return hasHtmlThumb;
	}

	/**
	 * Clears the bound message, then shows the action bar and body area and hides the WebView. The
	 * footer is made visible only when the flag is true, and otherwise is left untouched.
	 */
	private void showLoadError(boolean disableFastReply) {
		bindMessage(null);
		showMailContent();
		dismissProgress();
		actionBarView.setVisibility(View.VISIBLE);
		bodyContainer.setVisibility(View.VISIBLE);
		if (disableFastReply) {
			footerContainer.setVisibility(View.VISIBLE);
		}
		mailViewListener.onAttachmentClicked(headerInfo.getMailMessageId());
		webView.setVisibility(View.GONE);
	}

	private void archiveMessage() {
		MailsUndoStringProvider provider = new MailsUndoStringProvider(1);
		MoveArchiveOperation.Builder builder = new MoveArchiveOperation.Builder();
		// The archive folder is resolved from the current folder, with 500010L passed as the
		// fallback. The same id feeds both the move and the undo listener, so undo refers to the
		// folder the message was sent to.
		long archiveFolderId = FolderGrantsManager.getArchiveFolderId(getFolderId(), 500010L);
		builder.setFolderId(archiveFolderId)
				.setCallback(getCancelCallback())
				.setUndoStringProvider(provider)
				.setUndoListener(createUndoListener().getForFolder(archiveFolderId))
				.setEditorFactory(createEditorFactory())
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.setRequestCode(RequestCode.ARCHIVE_MAIL_DIALOG)
				.build()
				.execute();
		MailAppDependencies.analytics(getContext()).messageAction("Archive", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
	}

	private void moveMessageToTrash() {
		MailsUndoStringProvider provider = new MailsUndoStringProvider(1);
		WaitForActionDialogComplereFactory dialogCompleteFactory = new WaitForActionDialogComplereFactory();
		// The trash folder is resolved from the current folder, with the default trash id as the
		// fallback. The move and the undo listener share that id.
		long appropriateTrashFolderId = FolderGrantsManager.getTrashFolderId(getFolderId(), MailBoxFolder.trashFolderId());
		new MoveTrashOperation.Builder()
				.setFolderId(appropriateTrashFolderId)
				.setUndoStringProvider(provider)
				.setUndoListener(createUndoListener().getForFolder(appropriateTrashFolderId))
				.setEditorFactory(createEditorFactory())
				.setCallback(getCancelCallback())
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.setRequestCode(RequestCode.REMOVE_DIALOG)
				.setDialogCompleteFactory(dialogCompleteFactory)
				.build()
				.execute();
		MailAppDependencies.analytics(getContext()).messageAction("MoveToBin", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
	}

	private View createBubbleView(@NotNull AddressViewModel addressModel) {
		// Inflated without a parent, so the root's XML layout params take effect only once the
		// view is added to a container.
		BubbleView bubbleView = (BubbleView) getActivity().getLayoutInflater().inflate(R.layout.bubble_item, null);
		bubbleView.setChildIndex(0);
		bubbleView.setOnClickListener(new BubbleClickListener(addressModel));
		bubbleView.setOnLongClickListener(new BubbleLongClickListener(addressModel));
		TextView textView = bubbleView.findViewById(com.vk.qr.R.id.text);
		boolean isMaybePhishing = messageContent != null && messageContent.isMaybePhishing();
		boolean isPhishingEnabled = getConfiguration().getPhishingConfig().isEnabled();
		// This is a substring match of the bubble's email against the sender header. It is false
		// when the header or its sender is null.
		boolean isFirstFromAddress = headerInfo != null && headerInfo.getFrom() != null && headerInfo.getFrom().contains(addressModel.getEmail());
		boolean isPlateClosed = headerInfo != null && PhishingProvider.isPlateClosed(getContext(), headerInfo.getMailMessageId());
		// The raw address is shown in the negative text color only when all four conditions hold.
		// In every other case the display name is shown.
		if (isMaybePhishing && isPhishingEnabled && isFirstFromAddress && !isPlateClosed) {
			textView.setText(addressModel.getEmail());
			textView.setTextColor(MaterialColors.getColor(textView, R.attr.vkuiColorTextNegative));
		} else {
			textView.setText(addressModel.getDisplayName());
		}
		bubbleView.findViewById(R.id.mute_icon).setVisibility(addressModel.isMuted() ? View.VISIBLE : View.GONE);
		ImageView imageView = bubbleView.findViewById(R.id.left_icon);
		// The avatar is loaded by email, and the name is passed along with it.
		imageLoaderRepository.getImageLoader(addressModel.getEmail())
				.into(imageView, addressModel.getName(), getActivity(), null);
		return bubbleView;
	}
}
