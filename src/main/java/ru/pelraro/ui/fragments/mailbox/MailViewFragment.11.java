package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintDocumentAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailWebView;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.Collection;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.ads.ui.message.MessageBannerHolder;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.portal.Features;
import ru.pelraro.portal.features.CloudFolderChooserFeature;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.browser.FileBrowserIntentProcessorCompat;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.dkim.DkimDelegate;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.CancelMoneyTransactionProcessor;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.MoveToAnalyticsManager;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.parentModerate.ParentModeratePlateViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.PdfPrintAdapter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.view.letterview.LetterView;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>, GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView,
        MessageRenderStatusListener, Replyable, MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener, MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView,
        DialogPromoManager.MailView, MailMessageContentProvider, AbstractPlateDelegate.PlateOwner,
        AbstractPlateDelegate.PlateViewOwner,
        ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner,
        ParentModeratePlateViewDelegate.ParentModeratePlateOwner,
        MonetaViewDelegate.MessageCategoryProvider,
        FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner, PushPromoViewDelegate.PushPromoDelegateOwner, SnackbarHost {

    private static final Log LOG = Log.getLog(MailViewFragment.class);
    private static final String EXTRA_SELECTED_ATTACH = "selected_attach";
    private static final String EXTRA_MAIL_DELETED = "mail_deleted";
    private final CancelMoneyTransactionProcessor cancelMoneyProcessor = new CancelMoneyTransactionProcessor();
    private static final String EXTRA_MENU_VISIBILITY = "menu_visibility";
    private static final String MOVE_COMPLETE_DIALOG_TAG = "MoveCompleteDialog";
    private static final String EXTRA_DARK_THEME_IN_MAIL = "extra_dark_theme_in_mail";
    private static final String EXTRA_HEADER_INFO = "extra_mail_header_info";
    private static final String EXTRA_IMAGE_LOADER_STATE = "extra_image_loader_state";

    private PdfPrintAdapter pdfPrintAdapter;
    private LetterView letterView;
    private LetterView ccAddrBlock;
    private View ccAddrBlockDivider;
    private MailWebView webView;
    private RelativeLayout contentContainer;
    private ViewGroup headerContainer;
    private LinearLayout plateContainer;
    private ConstraintLayout rootLayout;
    private View attachmentsContainer;
    private View anchorView;
    private AttachmentsAdapter attachmentsAdapter;
    private AttachInformation attachInformation = null;
    private View loadingView;
    private LetterReminderDelegate reminderDelegate;
    private CommonDataManager dataManager;
    private View footerView;
    private AbstractPlateDelegate fifthPlateDelegate;
    private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;
    private AbstractPlateDelegate fourthPlateDelegate;
    private CheckableImageView flagIcon;
    private MessageBannerHolder bannerHolder;
    private boolean darkThemeInMail;
    private MailViewImagePresenter imagePresenter;
    private HeaderInfo headerInfo;
    private AbstractPlateDelegate thirdPlateDelegate;
    private DkimDelegate dkimDelegate;
    private AbstractPlateDelegate secondPlateDelegate;
    private AbstractPlateDelegate topPlateDelegate;
    private TaxiDelegate taxiDelegate;
    private DialogPromoManager dialogPromoManager;
    private View bodyContainer;
    private MailViewViewModel viewModel;
    private TrustedMailViewDelegate trustedMailDelegate;
    private View scrimView;
    private TextView subjectView;
    private NotificationPromoPlate notificationPromoPlate;
    private CategoryViewModel categoryViewModel;
    private State state = State.INITIALIZATION_STARTED;
    /**
     * This holds a state change that has to wait for onResume. It is null when nothing is waiting.
     */
    private State pendingState = null;
    /**
     * This handler is bound to the main looper, so posted work always runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ReadEmailAdBannerStorage adBannerStorage = new ReadEmailAdBannerStorage();
    @Nullable
    private DeepFastReply deepFastReply;
    @Nullable
    private MailMessageContent messageContent;

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        // The state hook runs before super.onResume(), so the current state reacts before the base
        // class does its resume work.
        state.onResume(this);
        super.onResume();
        // A state change requested while the fragment was not resumed is stored here and applied
        // once, after super.onResume(). Clearing it stops it from being applied again on the next
        // resume.
        if (pendingState != null) {
            applyState(pendingState);
            pendingState = null;
        }
        imagePresenter.onResume();
        if (bannerHolder != null) {
            bannerHolder.getAdView().resume();
        }
        adBannerStorage.resume();
    }


    @Override
    @SuppressLint("RestrictedApi")
    public void onSaveInstanceState(Bundle outState) {
        // Banner storage is saved before super.onSaveInstanceState(), ahead of everything else
        // written to the bundle.
        adBannerStorage.save();
        super.onSaveInstanceState(outState);
        outState.putSerializable(EXTRA_SELECTED_ATTACH, attachInformation);
        outState.putBoolean(EXTRA_MENU_VISIBILITY, isMenuVisible());
        outState.putBoolean(EXTRA_DARK_THEME_IN_MAIL, darkThemeInMail);
        outState.putParcelable(EXTRA_HEADER_INFO, headerInfo);
        outState.putParcelable(EXTRA_IMAGE_LOADER_STATE, imagePresenter.saveState());
        // All five plate delegates write their state into the same bundle that holds this
        // fragment's own extras.
        topPlateDelegate.saveState(outState);
        secondPlateDelegate.saveState(outState);
        thirdPlateDelegate.saveState(outState);
        fourthPlateDelegate.saveState(outState);
        fifthPlateDelegate.saveState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // As in onResume, the state is told about view creation before super.onViewCreated() runs.
        state.onViewCreated(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showNotificationFilterPromo() {
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        // With attachToRoot set to true, inflate() returns contentContainer itself, so the lookup
        // below searches the whole container.
        View root = inflater.inflate(R.layout.notification_filter_promo, contentContainer, true);
        final View promoView = root.findViewById(R.id.notification_promo_view);
        final View closeButton = promoView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportContactNotificationClose();
                // Closing only hides the promo. The view stays attached to contentContainer.
                promoView.setVisibility(View.GONE);
                notificationPromoPlate.onClosed();
            }
        });
        notificationPromoPlate.onShown();
        reportContactNotificationView();
    }

    @Override
    public boolean canReply() {
        return isActiveFragment();
    }

    @Override
    public void shareAttach(@NonNull Uri uri, @Nullable String mimeType) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(mimeType);
        startIntentSafely(intent);
    }

    @Override
    public void onMessageContentLoaded(@NonNull MailMessageContent content, @Nullable BannersContent contentBanners, @Nullable BannersContent topBanners) {
        onContentLoaded(content, contentBanners, topBanners);
    }

    @Override
    public void onLinksLoaded(@Nullable Collection<AttachLink> links) {
        setAttachLinks(links);
        updateAttachmentsList();
    }

    @NotNull
    @Override
    public TaxiDelegate getTaxiDelegate() {
        return taxiDelegate;
    }

    @Override
    public void viewAttach(@NonNull Uri uri, @Nullable String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        // The Uri is converted by toProviderUri() before the read-permission flags are set, so the
        // grant applies to the converted Uri.
        intent.setDataAndType(toProviderUri(uri), mimeType);
        startIntentSafely(intent);
    }

    public void toggleReadStatus() {
        // A new message is marked read and an unread one is marked unread. The analytics event
        // always matches the action taken.
        if (headerInfo.isNew()) {
            markRead();
            trustedMailDelegate.sendAnalytics(TrustedAnalyticsType.MarkAsRead.INSTANCE, getContent());
        } else {
            markUnread();
            trustedMailDelegate.sendAnalytics(TrustedAnalyticsType.MarkAsUnread.INSTANCE, getContent());
        }
    }

    @Override
    public void hideImages() {
        if (footerView != null) {
            // The progress bar is re-anchored below the divider before the footer is hidden, so it
            // no longer hangs off a GONE view.
            ConstraintSet set = new ConstraintSet();
            set.clone(rootLayout);
            set.connect(R.id.progress_bar, ConstraintSet.TOP, R.id.gray_line_divider3, ConstraintSet.BOTTOM);
            set.applyTo(rootLayout);
            footerView.setVisibility(View.GONE);
        }
        WebView webView = this.webView;
        if (webView != null) {
            // Both settings turn image loading on, so the web view may load images, including
            // those fetched over the network.
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setBlockNetworkImage(false);
        }
    }

    @Override
    public void updateCategoryPlate() {
        // The configuration is read before the guard, even when the method then returns without
        // using it.
        Configuration.CategoryChangeBehavior behavior = ConfigurationRepository.from(getApplicationContext()).getConfiguration().getCategoryChangeBehavior();
        if (!canChangeCategory()) {
            return;
        }
        CategoryViewModel category = getCategoryViewModel();
        boolean shouldShowNotice = false;
        // Only ordinals 0, 1 and 2 are accepted. Any other category type throws
        // IllegalArgumentException.
        switch (category.getType().ordinal()) {
            case 0:
            case 1:
                if (behavior.getCategoryViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE)) {
                    bindCategoryView(getCategoryNoticeView(), category.getIcon(), category.getIconTintColor(), category.getName(), false, false, ContextCompat.getColor(requireContext(), R.color.text), R.drawable.ic_arrow_down, getResources().getColor(R.color.icon_secondary));
                    shouldShowNotice = true;
                } else {
                    // If the configuration does not allow a plate for this type, every view in
                    // plateContainer is removed, not only the category notice.
                    plateContainer.removeAllViews();
                }
                break;
            case 2:
                if (behavior.getNoCategoryViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE)) {
                    bindCategoryView(getCategoryNoticeView(), R.drawable.ic_all_apps, getResources().getColor(R.color.icon_secondary), R.string.add_mail_category, true, true, getResources().getColor(R.color.contrast_primary), -1, -1);
                    shouldShowNotice = true;
                } else {
                    plateContainer.removeAllViews();
                }
                break;
            default:
                throw new IllegalArgumentException("wrong cat");
        }
        if (shouldShowNotice) {
            // The alert is reported only when a notice is shown and the category differs from the
            // last one seen. The field below is updated even when no notice was shown.
            if (!category.equals(categoryViewModel)) {
                sendCategoryAlertView();
            }
        }
        categoryViewModel = category;
    }

    @Override
    public void showMoveCompleteDialog() {
        UndoPreparedListener undoListener = createUndoListener().getForFolder(500017L);
        ResultReceiverDialog dialog = new WaitForActionDialogComplereFactory().createMoveCompleteDialog(0L, createEditorFactory(), new MailsUndoStringProvider(1), undoListener);
        dialog.setRequestCode(RequestCode.MOVE_MAIL);
        // commitAllowingStateLoss() lets the dialog be added even after the instance state was
        // saved. Its result comes back with RequestCode.MOVE_MAIL.
        getFragmentManager().beginTransaction().add(dialog, MOVE_COMPLETE_DIALOG_TAG).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        // Google Pay results return early, so neither super.onActivityResult() nor
        // handleResultIntent() runs for them.
        if (requestCode == RequestCode.GOOGLE_PAY) {
            paymentPlatesDelegate.onGooglePayResult(resultCode, data);
            return;
        }
        // Cancelled and OK results are handled in separate switches. CHANGE_CATEGORY_WITH_FILTER
        // appears in both and passes false or true to say which one applies.
        if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case ATTACHMENTS_ACTIVITY:
                    boolean isMailDeleted = data != null && data.getBooleanExtra(EXTRA_MAIL_DELETED, false);
                    if (isMailDeleted) {
                        AppReporter.get(getContext()).builder().message(R.string.unable_to_load_message).error().show();
                        getActivity().onBackPressed();
                    }
                    break;
                case SAVE_ATTACHMENTS_TO_CLOUD:
                case SAVE_TO_CLOUD:
                    // A cloud upload error is shown only when the cancelled result explicitly
                    // carries "retry" set to true. A null intent counts as no retry.
                    boolean retry = (data != null) && data.getBooleanExtra("retry", false);
                    if (retry) {
                        showCloudUploadError();
                    }
                    break;
                case CONTACT_INFO:
                    refreshHeader();
                    break;
                case ADD_CONTACT:
                    viewModel.onContactNotAdded(getContent().getFrom());
                    break;
                case CHANGE_CATEGORY_WITH_FILTER:
                    handleTransactionCategory(data, false);
                    break;
                default:
                    break;
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ADD_CONTACT:
                    onContactAdded();
                    break;
                case GET_CLOUD_PATH_FOR_ATTACHES:
                    CloudFolderChooserFeature cloudFolderChooserFeature = Features.Companion.get(CloudFolderChooserFeature.class);
                    // If the folder chooser feature is not available, the default cloud folder
                    // string is used.
                    String pathForAttaches = cloudFolderChooserFeature != null ? cloudFolderChooserFeature.getChosenFolderPath(data) : getString(R.string.cloud_folder_to_save);
                    saveAttachmentsToCloud(pathForAttaches);
                    break;
                case MOVE_MAIL:
                    if (data != null) {
                        // -1 is the default used when the extra is missing, so analytics are sent
                        // only for a folder id of 0 or more.
                        long moveToFolder = data.getLongExtra("extra_folder_to", -1L);
                        if (moveToFolder > -1L) {
                            MoveToAnalyticsManager.sendMovedToAnalytics(requireContext(), moveToFolder);
                        }
                    }
                    break;
                case GET_CLOUD_PATH_FOR_ONE_ATTACH:
                    CloudFolderChooserFeature chooserFeature = Features.Companion.get(CloudFolderChooserFeature.class);
                    String path = chooserFeature != null ? chooserFeature.getChosenFolderPath(data) : getString(R.string.cloud_folder_to_save);
                    Attach attach = (Attach) data.getSerializableExtra("EXTRA.HIDDEN.ATTACH");
                    saveAttachToCloud(path, attach);
                    break;
                case CONTEXT_MENU:
                    WebViewMenu.Item item = WebViewMenu.getSelectedItem(data);
                    onWebViewMenuItemSelected(item);
                    break;
                case CHANGE_CATEGORY_WITH_FILTER:
                    handleTransactionCategory(data, true);
                    break;
                case SAVE_ATTACHMENT:
                    new FileBrowserIntentProcessorCompat().processResult(data, this);
                    break;
                case CANCEL_TRANSACTION:
                    String transactionId = data.getStringExtra("extra_tr_id");
                    cancelMoneyProcessor.cancelTransaction(attachmentsAdapter, transactionId);
                    break;
                case LETTER_REMINDER:
                    reminderDelegate.onReminderResult(data);
                    break;
                case UNSUBSCRIBE_MAIL:
                    updateFooter();
                    break;
                default:
                    break;
            }
        }
        // Every result except Google Pay reaches super.onActivityResult() and
        // handleResultIntent(), whatever its code and result.
        super.onActivityResult(requestCode, resultCode, data);
        handleResultIntent(data);
    }

    void showMailContent() {
        // Nothing changes until the web view exists. The attachments container is shown only when
        // the message has attachments.
        if (webView != null) {
            loadingView.setVisibility(View.GONE);
            if (hasAttaches()) {
                attachmentsContainer.setVisibility(View.VISIBLE);
            } else {
                attachmentsContainer.setVisibility(View.GONE);
            }
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startSaveAttachment(@NonNull String path, @NonNull String uri) {
        Intent intent = new FileBrowserIntentProcessorCompat().createIntent(getContext(), uri, path);
        // The chosen location comes back as RequestCode.SAVE_ATTACHMENT and is handled through
        // FileBrowserIntentProcessorCompat in onActivityResult.
        startActivityForResult(intent, RequestCode.SAVE_ATTACHMENT);
        getActivity().overridePendingTransition(R.anim.open_up_activity, R.anim.close_up_activity);
    }

    @Override
    public void shareFile(@NonNull File file, String mimeType) {
        // The file is shared through a Uri from MailFileProvider, not through its path.
        shareAttach(MailFileProvider.getUri(getApplicationContext(), file), mimeType);
    }

    protected LetterView getCcAddrBlock() {
        return ccAddrBlock;
    }

    @Override
    public void onAttachPartLoaded(@NotNull String partId) {
        Attach attach = findAttachByPartId(partId);
        // An unknown part id is logged and ignored, and no attachment is opened.
        if (attach == null) {
            LOG.w("Attach is null!! Part ID = " + partId);
            return;
        }
        openAttach(attach, 0);
    }

    @Override
    public void onScriptsAppended(@NonNull String body) {
        // A null message content is only reported to analytics. Rendering still goes ahead.
        if (messageContent == null) {
            MailAppDependencies.analytics(getApplicationContext()).onMailViewAppendScriptsFinishedWithContentNull();
        }
        renderContentToWebView(body);
    }

    @Override
    public void onDatesChanged(Date from, Date to, String requestCode) {
        // Only the end date sets the reminder time. The start date and the request code are not
        // used.
        reminderDelegate.setReminderTime(to.getTime());
    }

    @Override
    public void openSecurityLink() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.security_letters_link))));
    }

    @Override
    public boolean hasNotificationPromo() {
        // The null checks come first so that messageContent is known to be non-null before getId()
        // is called.
        return getActivity() != null && letterView != null && messageContent != null && notificationPromoPlate.shouldShow(messageContent.getId(), messageContent.isNewsletter());
    }

    protected View getCcAddrBlockDivider() {
        return ccAddrBlockDivider;
    }

    protected void initCcAddrBlockDivider() {
        ccAddrBlockDivider = headerContainer.findViewById(R.id.cc_addr_block_top_divider);
    }

    public void printMail(PrintDocumentAdapter printDocumentAdapter) {
        // The print adapter is kept in a field before the loader is restarted.
        pdfPrintAdapter = new PdfPrintAdapter(getActivity(), printDocumentAdapter);
        restartLoader();
    }

    protected void initCcAddrBlock() {
        ccAddrBlock = headerContainer.findViewById(R.id.cc_addr_block);
    }

    void setFlagChecked(boolean checked) {
        flagIcon.setChecked(checked);
        flagIcon.setEnabled(true);
    }

    @Override
    public void refreshContent() {
        try {
            // A RuntimeException while rendering is logged and shown as a loading error instead of
            // being thrown further.
            renderBody(messageContent);
        } catch (RuntimeException e) {
            LOG.e("Web view init error on refresh content", e);
            showLoadingError();
        }
    }

    protected void initFromAddrBlock() {
        letterView = headerContainer.findViewById(R.id.from_addr_block);
    }

    protected void moveToFolder() {
        viewModel.moveToFolder(headerInfo.getFolderId(), new ActionBuilderImpl<>(getApplicationContext(), dataManager));
    }

    public void addPlateView(View plate) {
        // When a DKIM plate is present the new plate goes at index 1, just below it. Otherwise it
        // goes first in the header.
        headerContainer.addView(plate, dkimDelegate.hasDkimPlate(headerContainer) ? 1 : 0);
    }

    public DeepFastReply getDeepFastReply() {
        return deepFastReply;
    }

    @NotNull
    @Override
    public String getThreadId() {
        // An empty string is returned until headerInfo is set, because the result must not be
        // null.
        return headerInfo == null ? "" : headerInfo.getThreadId();
    }

    @NotNull
    @Override
    public AbstractPlateDelegate getBottomPlateDelegate() {
        return fifthPlateDelegate;
    }

    @Override
    public void fillLetterBlock(@NotNull LetterViewType letterViewType) {
        LetterView block = letterViewType.getView(this);
        if (block == null) {
            return;
        }
        // The block is cleared first, so a repeated call replaces its field instead of adding to
        // it. If there is no field for the type, the block is hidden.
        block.clearFields();
        View field = getPlateViewForType(letterViewType);
        if (field != null) {
            block.addView(field, createLayoutParams());
        } else {
            block.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDialogPromo() {
        // The promo is shown only while this fragment is the active one.
        if (isActiveFragment()) {
            dialogPromoManager.showPromo(this);
        }
    }

    @Override
    public void onNewLinkClicked(@NonNull String link) {
        translateMessage(link);
    }

    protected void initAddressBlocks() {
        initToAddrBlock();
        initCcAddrBlock();
        // The address fields and dividers are set only once message content exists. The To and CC
        // block views are looked up either way.
        if (messageContent != null) {
            setLetterViewField(LetterViewType.TO, messageContent.getTo());
            setLetterViewField(LetterViewType.CC, messageContent.getCC());
            initCcAddrBlockDivider();
            if (ccAddrBlockDivider == null) {
                // A missing divider view is reported to analytics before its visibility is set.
                MailAppDependencies.analytics(getApplicationContext()).viewIsNull("mCcAddrBlockDivider");
            }
            // The CC divider is visible only when the CC string is not empty.
            ccAddrBlockDivider.setVisibility(TextUtils.isEmpty(messageContent.getCC()) ? View.GONE : View.VISIBLE);
            initToAddrTopDivider();
            if (anchorView == null) {
                MailAppDependencies.analytics(getApplicationContext()).viewIsNull("mToAddrBlockDivider");
            }
            // The anchor view is visible only when the To string is not empty.
            anchorView.setVisibility(!TextUtils.isEmpty(messageContent.getTo()) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void restorePaymentPlatesState(@Nullable Bundle savedState) {
        paymentPlatesDelegate.restoreState(savedState);
    }

    @Override
    public void postPendingRefresh() {
        // The refresh is posted to the main looper, so it runs on the main thread after the
        // current message, whichever thread calls this.
        mainHandler.post(this::refreshHeader);
    }

    protected View getToolbarView() {
        return scrimView;
    }

    public void logContent() {
        // A view is reported only for the active fragment and only once content has loaded.
        if (isActiveFragment() && messageContent != null) {
            dataManager.onMailContentViewed(messageContent);
        }
    }
}
