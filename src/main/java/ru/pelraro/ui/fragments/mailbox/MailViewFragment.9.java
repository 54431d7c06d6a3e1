package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailWebView;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailInfo;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailPaymentsMetaUtils;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.converter.CategoryViewModelConverter;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.datepicker.DateTimePickerHelper;
import ru.pelraro.ui.dialogs.FolderSelectDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.AttachDialogItem;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionListener;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.calendarInvite.MailCalendarInviteDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.parentModerate.ParentModeratePlateViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingProvider;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.utils.ViewHidingHelper;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.ui.writemail.SharingActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.PdfPrinter;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.UriUtils;
import ru.pelraro.view.letterview.LetterView;

/**
 * Fragment that shows one opened message: header, plates, attachments, footer and the web view
 * body. It answers callbacks from the view model, plate delegates, the loader and the web view.
 */
@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>, GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView, MessageRenderStatusListener, Replyable, MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener, MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView, DialogPromoManager.MailView, MailMessageContentProvider, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner, ParentModeratePlateViewDelegate.ParentModeratePlateOwner, MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner, PushPromoViewDelegate.PushPromoDelegateOwner, SnackbarHost {

    private static final Log LOG = Log.getLog(MailViewFragment.class);
    private LinearLayout plateContainer;
    private HeaderInfo headerInfo;
    private ViewGroup attachContainer;
    private View bottomBarView;
    private TextView subjectView2;
    private MailViewListener mailViewListener;
    private MailWebView webView;
    private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;
    @Nullable
    private MailMessageContent messageContent;
    @Nullable
    private BannersContent bannersContent;
    @Nullable
    private BannersContent bottomBanners;
    private CommonDataManager dataManager;
    private MailViewViewModel viewModel;
    private ViewHidingHelper viewHidingHelper;
    private Collection<AttachCloud> attachClouds;
    @Inject
    ConsentManager consentManager;
    private AttachmentsAdapter attachmentsAdapter;
    private ViewGroup contentContainer2;
    private MailFooter footer;
    private boolean isAmpMode;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private AbstractPlateDelegate topPlateDelegate;
    private AbstractPlateDelegate thirdPlateDelegate;
    private MailViewFragment.PdfPrintWebViewClient pdfPrintClient;
    private AbstractPlateDelegate fourthPlateDelegate;
    private AbstractPlateDelegate fifthPlateDelegate;
    private CheckableImageView checkableImage;
    private MailCalendarInviteDelegate calendarInviteDelegate;
    private TaxiDelegate taxiDelegate;
    private PhishingViewDelegate phishingDelegate;
    private ParentModeratePlateViewDelegate parentModerateDelegate;
    /**
     * Its recorded events go into the null letter view report.
     */
    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);

    private FragmentPermissionListener permissionListener = new FragmentPermissionListener(this);
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean isContactAddPending = false;

    private AnalyticsProviderImpl analyticsProvider = new AnalyticsProviderImpl();

    @Override
    public void showLetterView(@NotNull LetterViewType type, boolean withAddresses) {
        // initView has to run before getView, which reads the view it prepared.
        type.initView(this);
        LetterView view = type.getView(this);

        // With no view for the type, the diagnostics record the view and lifecycle state plus the
        // logged lifecycle events, and nothing is shown.
        if (view == null) {
            MailViewFragmentErrorTracker.logNullLetterViewError(getContext(),
                    Descriptions.join(
                            Descriptions.of("LetterViewType: " + type),
                            Descriptions.of("With addresses: " + withAddresses),
                            Descriptions.of("Header is null: " + (contentContainer2 == null)),
                            Descriptions.of("Fragment view is null: " + (getView() == null)),
                            Descriptions.of("Fragment state: " + getLifecycle().getCurrentState().name()),
                            Descriptions.of(lifecycleLogger.getEvents())
                    ));
            return;
        }

        View headerToLabel = view.findViewById(R.id.mail_view_header_to_label_root);
        // If the letter view has no label root of its own, a fresh one is inflated without a
        // parent, so layout params from the XML root are not applied.
        if (headerToLabel == null) {
            headerToLabel = LayoutInflater.from(getActivity()).inflate(R.layout.mailview_header_to_label, null);
        }
        TextView label = headerToLabel.findViewById(R.id.label);
        label.setText(type.getLabelRes());
        @Nullable View valueView = getViewForType(type);
        // A Space stands in when the type has no value view, so setHeaderViews always receives two
        // views.
        view.setHeaderViews(headerToLabel, valueView == null ? new Space(getActivity()) : valueView);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStoragePermissionHint() {
        // The toast appears only when cannotBeRequested reports true for the storage permission.
        if (Permission.WRITE_EXTERNAL_STORAGE.cannotBeRequested(getActivity())) {
            Toast.makeText(getContext(), getString(R.string.permission_external_storage_attach), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void notifyContactAction(String email, boolean isAdded) {
        viewModel.setAddressMuted(email, isAdded);
        MailAppDependencies.analytics(getContext()).contactNotificationAction("menu", isAdded);
    }

    protected WebView getWebView() {
        return webView;
    }

    public void observeHeader() {
        // A missing header is only logged, and the view model is not updated.
        if (headerInfo != null) {
            viewModel.updateHeaderInfo(headerInfo);
        } else {
            LOG.d("Mail header cannot be observed because it's null");
        }
    }

    @Nullable
    @Override
    public MailMessageContent getMessageContent() {
        return messageContent;
    }

    @Override
    public void reportPhishing() {
        // Marks the phishing plate closed for this message, then rebuilds the header so the plate
        // state is re-read.
        PhishingProvider.markPlateClosed(getContext(), headerInfo.getMailMessageId());
        refreshHeader();
    }

    @Override
    public void applyAttachMoney(@NotNull Collection<AttachMoney> moneyAttaches) {
        setAttachMoney(moneyAttaches);
        updateAttachmentsList();
    }

    public void finishActionMode() {
        if (webView != null) {
            webView.finishActionMode();
        }
    }

    @Override
    public MailFooter createFooter(final MailInfo mailInfo, final View.OnClickListener onHeaderClick) {
        // One footer instance is reused and rebound on each call.
        if (footer == null) {
            footer = new MailFooter(getContext());
        }
        footer.bind(mailInfo, onHeaderClick);

        return footer;
    }

    @Override
    public void previewAttach(int pageNumber) {
        // Skipped when the fragment is detached, because the analytics call needs a context.
        if (isAdded()) {
            AttachInformation information = (AttachInformation) attachmentsAdapter.getItemAt(pageNumber);
            openAttach3(information, pageNumber);
            MailAppDependencies.analytics(getContext()).onAttachPreviewFromMailClicked(getMailMessageIdOrEmpty(), getAccount());
        }
    }

    public void forwardMessage() {
        // Forwarding requires the FORWARD grant on the folder; without it only a notification
        // appears.
        if (!hasFolderGrant(GrantsEnum.FORWARD)) {
            showDisabledActionNotification();
            return;
        }

        Intent writeMailIntent = WriteActivity.createIntentForResId(getContext(), R.string.action_forward);
        writeMailIntent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
        startActivity(writeMailIntent);
        MailAppDependencies.analytics(getContext()).messageAction("Forward", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    public void replyMessage() {
        // Replying requires the WRITE grant on the folder.
        if (!hasFolderGrant(GrantsEnum.WRITE)) {
            showDisabledActionNotification();
            return;
        }

        // Tracked only when the smart reply footer is visible.
        if (isSmartReplyFooterShown()) {
            trackReplyWithoutSmartReply(isSmartReplyShown(), isContentReady());
        }

        Intent writeMailIntent = WriteActivity.createIntentForResId(getContext(), R.string.action_reply);
        writeMailIntent.putExtra("reply_all", false);
        writeMailIntent.putExtra("extra_smart_reply_params", (Parcelable) buildSmartReplyParams(false));
        writeMailIntent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
        startActivity(writeMailIntent);
        MailAppDependencies.analytics(getContext()).messageAction("Reply", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    public void showDisabledActionNotification() {
        AppReporter.from(getApplicationContext2()).builder().withMessageRes(R.string.disable_action_notification).asWarning().show();
    }

    @Override
    public void onPaymentPlatesShown() {
        paymentPlatesDelegate.onPause();
    }

    @Override
    public void sendEmailTo(String email) {
        // The recipient goes in as a one-element array, which EXTRA_EMAIL expects.
        startActivity(WriteActivity.createIntentForRoute(getContext(), Intent.ACTION_SEND)
                .setClass(getActivity(), SharingActivity.class)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_EMAIL, new String[]{email}));
    }

    @Override
    public void onRefreshRequested() {
        updateFolderState();
    }

    @Override
    public void removeHeaderView(@NotNull View view) {
        plateContainer.removeView(view);
    }

    @Override
    public void onReloadRequested() {
        updateMessageView();
    }

    protected String getProtectedFolderText() {
        long folderId = getHeaderInfo4().getFolderId();
        FoldersManager foldersManager = dataManager.getFoldersManager();
        AccessCallBackHolder accessCallBackHolder = new AccessCallBackHolder(
                getAccessCallBack(),
                null
        );
        ContextualMailBoxFolder folder = foldersManager.findFolder(accessCallBackHolder, folderId);
        // Falls back to the generic protected folder text when the folder is not found or has no
        // name.
        String folderName = folder == null ? null : folder.getName(getActivity());
        return folderName == null ? getString(R.string.message_in_protected_folder) : getString(R.string.message_in_protected_folder_template, folderName);
    }

    public void replyAllMessage() {
        if (!hasFolderGrant(GrantsEnum.WRITE)) {
            showDisabledActionNotification();
            return;
        }

        if (isSmartReplyFooterShown()) {
            trackReplyWithoutSmartReply(isSmartReplyShown(), isContentReady());
        }

        Intent writeMailIntent = WriteActivity.createIntentForResId(getContext(), R.string.action_reply);
        // Reply-all also passes the current folder id as previous_folder, which plain reply does
        // not.
        writeMailIntent.putExtra("reply_all", true);
        writeMailIntent.putExtra("previous_folder", getCurrentFolderId());
        writeMailIntent.putExtra("extra_smart_reply_params", (Parcelable) buildSmartReplyParams(false));
        writeMailIntent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
        startActivity(writeMailIntent);
        MailAppDependencies.analytics(getContext()).messageAction("replyAll", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    @Override
    public void onPaymentPlatesHidden() {
        paymentPlatesDelegate.onResume();
    }

    @Override
    public void removeAttachView(@NotNull View view) {
        attachContainer.removeView(view);
        // The container is hidden once its last child is removed, so no empty block stays on
        // screen.
        if (attachContainer.getChildCount() == 0) {
            attachContainer.setVisibility(View.GONE);
        }
    }

    public void onAddContactClicked() {
        // Contacts are added directly only with READ_CONTACTS granted; otherwise permission is
        // requested. The analytics event fires either way.
        if (Permission.READ_CONTACTS.isGranted(getActivity())) {
            addContact();
        } else {
            permissionListener.requestPermission(Permission.READ_CONTACTS);
        }
        MailAppDependencies.analytics(getContext()).addContactDialogueAction("AddClick");
    }

    @Keep
    @NonNull
    public String getAccount() {
        // Returns an empty string, never null, when no header is set, as @NonNull requires.
        return headerInfo == null ? "" : headerInfo.getAccountName();
    }

    @Override
    public long getFolderId() {
        // -1 signals that no header is set.
        return headerInfo == null ? -1 : headerInfo.getFolderId();
    }

    @Override
    @Nullable
    public MailPaymentsMeta getMailPaymentsMeta() {
        // Malformed payments JSON is logged and turns into null instead of propagating.
        try {
            return MailPaymentsMetaUtils.fromJson(getPaymentsMeta());
        } catch (JSONException e) {
            LOG.w("Getting MailPaymentsMeta failed!", e);
            return null;
        }
    }

    @Nullable
    @Override
    public String getSubject() {
        return headerInfo != null ? headerInfo.getSubject() : null;
    }

    public void showMessage(int messageResId) {
        AbstractErrorReporter.from(requireContext())
                .builder()
                .withMessageRes(messageResId)
                .asSuccess()
                .show();
    }

    @Override
    public void printMessage2(@Nullable MailMessageContent messageContent) {
        // Null content prints nothing.
        if (messageContent != null) {
            new PdfPrinter(getApplicationContext2(), messageContent)
                    .print(pdfPrintClient);
        }
    }

    @NonNull
    @Override
    public ParentModeratePlateViewDelegate getParentModerateDelegate() {
        return parentModerateDelegate;
    }

    @Override
    public void showAttachDialog(@NonNull List<? extends AttachDialogItem> items, AttachInformation information) {
        final List<String> itemTitles = new ArrayList<>();
        for (AttachDialogItem item : items) {
            itemTitles.add(item.getItemTitle(getContext()));
        }
        final Runnable[] actions = createAttachActions(information);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(information.getFullName());
        builder.setItems(itemTitles.toArray(new String[itemTitles.size()]),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index of the tapped title picks the action. This relies on
                        // createAttachActions returning actions in the same order as items and at
                        // least as many, or the tap throws ArrayIndexOutOfBoundsException.
                        actions[which].run();
                    }
                });
        builder.show();
    }

    @Override
    public void refreshHeader() {
        // Once content is loaded, the header is rebuilt from it. Before that, the stored
        // headerInfo is used.
        showFromField(messageContent != null ? buildHeaderInfo(messageContent) : headerInfo);
        inflateHiddenBlock();
    }

    @Override
    public void onFileSaved(@NonNull Uri uri, @NonNull String fileName) {
        // Content URIs have no usable file path, so only a generic message is shown. For file URIs
        // the parent directory is shown, and a null path shows nothing.
        if (UriUtils.isContentUri(uri)) {
            showMessage(R.string.file_saved_successfully);
        } else {
            String path = uri.getPath();
            if (path == null) {
                return;
            }
            File file = new File(path);
            showFormattedMessage(R.string.file_saved_in_folder, file.getParent());
        }
    }

    public CategoryViewModel getCategoryViewModel() {
        return CategoryViewModelConverter.convert(getHeaderInfo4(), getApplicationContext2());
    }

    void updateSenderInfo() {
        final MailMessageContent content = getContent();
        final String sender = content != null ? content.getFrom() : "";
        // Participants are loaded only when data processing is allowed. With no content the sender
        // is an empty string.
        if (BaseSettingsActivity.isDataProcessingAllowed(getApplicationContext2()))
            viewModel.loadParticipants(sender);
    }

    @Override
    public void scheduleLayoutRefresh() {
        // Runs the handling on the main thread.
        mainHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        onAmpLoadingError();
                    }
                }
        );
    }

    @Override
    @NotNull
    public AbstractPlateDelegate getSecondPlateDelegate() {
        return thirdPlateDelegate;
    }

    public void scrollToView(@NonNull View view) {
        // Nothing scrolls unless the view lies inside the message container, so views outside it
        // leave the scroll position as it is.
        if (isDescendantOf(view, getMessageContainer())) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int yOnScreen = location[1];
            DisplayMetrics displayMetrics = getApplicationContext2().getResources().getDisplayMetrics();
            // Worked example: with heightPixels 1800 the band is 600..1200. A view at y=300
            // scrolls by -300 and lands at 600. A view at y=1500 scrolls by 300 and lands at 1200.
            // A view in between is not moved. Integer division truncates: 1000 px gives 333 and
            // 666.
            int oneThirdOfDisplayHeight = displayMetrics.heightPixels / 3;
            int twoThirdsOfDisplayHeight = 2 * oneThirdOfDisplayHeight;
            if (yOnScreen < oneThirdOfDisplayHeight) {
                getMessageContainer().scrollBy(0, yOnScreen - oneThirdOfDisplayHeight);
            } else if (yOnScreen > twoThirdsOfDisplayHeight) {
                getMessageContainer().scrollBy(0, yOnScreen - twoThirdsOfDisplayHeight);
            }
        }
    }

    @Override
    public void updateLoadingState(boolean isLoading) {
        // The pending flag mirrors the loading state, and the footer is redrawn to reflect it.
        isContactAddPending = isLoading;
        updateFooter();
    }

    @Override
    @NotNull
    public AbstractPlateDelegate getThirdPlateDelegate() {
        return fourthPlateDelegate;
    }

    @NonNull
    @Override
    public PhishingViewDelegate getPhishingDelegate() {
        return phishingDelegate;
    }

    @Override
    public boolean isReadyToRender() {
        return mailViewListener.shouldOverrideUrl(headerInfo.getMailMessageId()) && isResumed() && isActiveFragment();
    }

    @Override
    public void onAccessDenied2() {
        applyState(State.ACCESS_DENIED);
    }

    @Override
    public void onDateTimePickerVisibility(boolean dateTimePickerVisibility) {
        DateTimePickerHelper.notifyVisibility(this, dateTimePickerVisibility);
    }

    protected void updateHeaderFlag(boolean isRead) {
        viewModel.loadMessageForHeader(headerInfo, isRead);
    }

    @NotNull
    @Override
    public String getAccountName2() {
        return getAccount();
    }

    @Override
    public void onLoadingContent() {
        applyState(State.LOADING_CONTENT);
    }

    @Override
    public void onViewportChanged() {
        updateViewport();
    }

    @Override
    @Nullable
    public HeaderInfo getHeaderInfo2() {
        return headerInfo;
    }

    public AnalyticsProvider getAnalyticsProvider() {
        return analyticsProvider;
    }

    public boolean hasMultipleRecipients() {
        // True only for more than one recipient; missing content gives false.
        return getContent() != null && getContent().getRecipientsCount() > 1;
    }

    public void showMoveToFolderDialog() {
        ResultReceiverDialog selectFolderDialog = FolderSelectDialog.newInstance(
                R.string.action_move_to_folder,
                createEditorFactory(),
                createUndoListener(),
                new MailsUndoStringProvider(1),
                new WaitForActionDialogComplereFactory(),
                FolderGrantsManager.getOwnerByFolderId(getHeaderInfo4().getFolderId()),
                getHeaderInfo4().getFolderId(),
                500014L
        );
        selectFolderDialog.setRequestCode2(RequestCode.MOVE_DIALOG);
        // commitAllowingStateLoss avoids the IllegalStateException raised after state is saved, at
        // the cost of the dialog possibly not being restored.
        getFragmentManager().beginTransaction().add(selectFolderDialog, "FOLDER_SELECTION_DIALOG").commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("Move", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    protected boolean toggleNavigationPanel(boolean visible) {
        webView.invalidate();
        // Returns false when the bar is already in the requested state; otherwise it returns the
        // helper's result. The web view is invalidated in every case.
        boolean isVisible = bottomBarView.getVisibility() == View.VISIBLE;
        if (isVisible && !visible) {
            return viewHidingHelper.hide();
        } else if (!isVisible && visible) {
            return viewHidingHelper.show();
        }
        return false;
    }

    @Override
    public void onContentLoaded(MailMessageContent content, @Nullable BannersContent bannersContent, @Nullable BannersContent aBottomBanners) {
        // The field must be assigned before isAmpMode is computed, because that check reads
        // messageContent rather than the parameter.
        messageContent = content;

        ConfigurationRepository configurationRepository = Locator.from(getContext()).locate(ConfigurationRepository.class);
        boolean hasPersonalizedAd = BaseSettingsActivity.isDataProcessingAllowed(getContext())
                && consentManager.isConsentInitialized();

        // Top banners are kept only when dataManager exists, the config enables mail view banners
        // and personalized ads are allowed. Otherwise the field is cleared to null, so stale
        // banners from an earlier load never survive.
        this.bannersContent = (dataManager != null
                && configurationRepository.getConfiguration().isMailViewBannersEnabled()
                && hasPersonalizedAd) ?
                bannersContent : null;

        // Bottom banners depend only on the personalized ad check, not on the config flag or
        // dataManager.
        this.bottomBanners = hasPersonalizedAd ? aBottomBanners : null;

        // AMP mode needs the AMP config enabled and a non-empty AMP body. Null content or an empty
        // body turns it off.
        this.isAmpMode = getConfiguration3().getAmpConfig().isEnabled()
                && messageContent != null
                && !TextUtils.isEmpty(messageContent.getAmpBody());

        if (webView != null) {
            webView.initBackground(getContext(), getDarkThemeEnabled());
        }
        updateMenuResolution();

        // The loaded state is applied last, after banners, AMP mode and menu are set, so rendering
        // for that state sees the new values.
        applyState(State.LOADED_CONTENT_OK);
    }

    @Override
    public void onContentReload() {
        onLoadingContent();
    }

    @Override
    public void showFormattedMessage(int messageResId, String... args) {
        // The number of args must match the placeholders in the resource string, or String.format
        // throws.
        String message = String.format(getResources().getString(messageResId), args);
        AbstractErrorReporter.from(requireContext())
                .builder()
                .withMessage(message)
                .asSuccess()
                .show();
    }

    @Nullable
    public Attach findAttachByPartId(String partId) {
        List<?> adapterList = attachmentsAdapter.getAttachments();
        if (adapterList != null) {
            LOG.d("Receipt view attachments size: " + adapterList.size());
            for (int i = 0; i < adapterList.size(); i++) {
                // Every adapter item is cast to AttachableEntity. Entries that are not Attach are
                // skipped, and the first part id match wins.
                AttachableEntity att = (AttachableEntity) adapterList.get(i);
                if (att instanceof Attach) {
                    Attach attach = (Attach) att;
                    if (attach.getPartId().equals(partId)) {
                        return attach;
                    }
                }
            }
        }
        return null;
    }
}
