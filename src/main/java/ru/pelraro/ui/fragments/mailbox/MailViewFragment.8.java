package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SearchActivity;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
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
import ru.pelraro.ui.fragments.mailbox.translate.TranslateSection;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.MessagePrinter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.view.letterview.LetterView;

@LogConfig(logTag = "MailViewFragment", logLevel = Level.D)
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener,
        MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>,
        GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView, MessageRenderStatusListener,
        Replyable, MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener,
        SubmitHandlerListener, MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener,
        AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView, DialogPromoManager.MailView, MailMessageContentProvider,
        AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner,
        PhishingViewDelegate.PhishingOwner, ParentModeratePlateViewDelegate.ParentModeratePlateOwner, MonetaViewDelegate.MessageCategoryProvider,
        FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View,
        TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner,
        PushPromoViewDelegate.PushPromoDelegateOwner, SnackbarHost {


    private static final Log LOG = Log.getLog(MailViewFragment.class);

    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);

    private State state = State.INITIALIZATION_STARTED;
    private State pendingState = null;

    private ScrollRegistry scrollRegistry = new ScrollRegistry();

    private LinearLayout plateContainer;

    private HeaderInfo headerInfo;

    private View.OnClickListener replyClickListener = new MailViewActionClickListener(this);
    private View.OnClickListener passwordClickListener = new MailViewClickListener(this);
    private View.OnClickListener showImagesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The current loading policy is reported before images are requested.
            MailAppDependencies.analytics(getContext())
                    .showImagesBtnPressed(createLoadingPolicyFactory().toString());
            imagePresenter.onShowImagesClicked();
        }
    };

    private AbstractPlateDelegate topPlateDelegate;
    private AbstractPlateDelegate secondPlateDelegate;
    private AbstractPlateDelegate thirdPlateDelegate;
    private AbstractPlateDelegate fourthPlateDelegate;
    private AbstractPlateDelegate fifthPlateDelegate;

    private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;

    private View loadingView;
    private TextView subjectView;
    private TextView subjectView2;
    private ToggleButton toggleButton;

    private ViewGroup topAdContainer;
    private ConstraintLayout rootLayout;
    private LinearLayout actionsLayout;
    private ViewGroup contentContainer2;
    private ViewGroup attachContainer;
    private CheckableImageView flagIcon;
    private CheckableImageView checkableImage;
    private TextView attachCountLabel;
    private MailWebView webView;
    private View scrimView;

    private boolean hasSavedState;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private SaveAsActionConfiguration saveAsConfiguration = new SaveAsActionConfiguration();

    private ProgressDialog progressDialog;
    private MailMessageContainer messageContainer;

    private View footerContainer;
    private RelativeLayout contentContainer;

    private View actionBarView;
    private View attachmentsContainer;
    private View footerView;
    private View accessDeniedBlock;
    private LetterReminderDelegate reminderDelegate;
    private RecyclerView attachmentsRecycler;
    private View bodyContainer;
    private TranslateSection translateSection;
    private View bannerView;
    private View anchorView;

    private TrustedMailViewDelegate trustedMailDelegate;
    private LetterView letterView2;
    private OnMenuListener menuListener;

    private ToolbarPromoManager toolbarPromoManager;
    private ToolbarManager toolbarManager;
    private String fromAddress;

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Together with the finish log, these timestamps measure how long view creation takes.
        LOG.d(System.currentTimeMillis() + " onCreateView start");

        View fragmentRootView = inflater.inflate(getMessageContainerLayoutId(), container, false);

        // The row tag is the message id's String hash code, an int widened to Long, so two
        // messages whose ids share a hash get equal tags.
        fragmentRootView.setTag(R.id.tag_item_id, Long.valueOf(headerInfo.getMailMessageId().hashCode()));

        // Inflated with no parent, so the header's root layout params are not applied here. It is
        // attached below through messageContainer.setHeader().
        contentContainer2 = (ViewGroup) inflater.inflate(R.layout.mailview_header, null);
        plateContainer = contentContainer2.findViewById(R.id.notice_container);
        attachContainer = (ViewGroup) contentContainer2.findViewById(R.id.payment_plate_container);

        scrimView = inflater.inflate(R.layout.mailview_toggle_view, null);
        messageContainer = (MailMessageContainer) fragmentRootView.findViewById(R.id.mailbox_mailmessage_content_view);
        messageContainer.setScrollListener(scrollRegistry);
        messageContainer.setNeedDrawBody(true);
        footerView = contentContainer2.findViewById(R.id.show_images_layout);
        if (footerView == null) {
            MailAppDependencies.analytics(getApplicationContext()).viewIsNull("mShowImagesLayout");
        }
        footerView.setVisibility(View.GONE);
        bannerView = contentContainer2.findViewById(R.id.show_images_text);
        bannerView.setOnClickListener(showImagesClickListener);
        rootLayout = contentContainer2.findViewById(R.id.content_under_expandable_header);
        // The hosting activity must implement ToolbarManagerResolver, or the cast fails.
        toolbarManager = CastUtils.checkedCastTo(requireActivity(), ToolbarManagerResolver.class).getToolbarManager();
        updateNavigationIcon();
        webView = messageContainer.getWebView();
        webView.initBackground(getContext(), getDarkThemeEnabled());
        // Android exposes JavaScript interfaces only to pages loaded after they are added, so both
        // bridges are registered before setupWebView() and any rendering.
        webView.addJavascriptInterface(new MessageRenderJsBridge(this), "MessageRenderJsBridge");
        webView.addJavascriptInterface(new SubmitHandlerJsBridge(this, getApplicationContext()), "SubmitHandlerJsBridge");
        webView.addActionModeListener(this);

        // The host activity also gets action mode callbacks, but only when it implements the
        // listener.
        MailWebView.ActionModeListener listener = (getActivity() instanceof MailWebView.ActionModeListener) ?
                (MailWebView.ActionModeListener) getActivity() : null;
        if (listener != null) {
            webView.addActionModeListener(listener);
        }
        // INVISIBLE, unlike GONE, keeps the web view in layout while it stays hidden.
        webView.setVisibility(View.INVISIBLE);
        setupWebView();

        messageContainer.setHeader(contentContainer2);
        updateContentPadding(false);

        loadingView = contentContainer2.findViewById(R.id.progress_bar);
        actionBarView = contentContainer2.findViewById(R.id.retry_block);
        footerContainer = contentContainer2.findViewById(R.id.retry);
        footerContainer.setOnClickListener(replyClickListener);
        accessDeniedBlock = contentContainer2.findViewById(R.id.access_denied_block);
        contentContainer2.findViewById(R.id.enter_password).setOnClickListener(passwordClickListener);
        bodyContainer = contentContainer2.findViewById(R.id.unable_to_load_message);

        attachCountLabel = (TextView) contentContainer2.findViewById(R.id.mailbox_attach_count_label);
        attachmentsContainer = contentContainer2.findViewById(R.id.mailbox_mailcontent_attachcounter_view);

        subjectView = (TextView) contentContainer2.findViewById(R.id.mailbox_mailmessage_content_theme);
        subjectView2 = (TextView) contentContainer2.findViewById(R.id.mailbox_mailmessage_content_date);
        flagIcon = (CheckableImageView) contentContainer2.findViewById(R.id.mailbox_mailmessage_content_flagged);
        flagIcon.setImageDrawable(createFlagDrawable(requireContext()));
        flagIcon.setOnClickListener(new ToggleFlagUnflagListener());
        checkableImage = (CheckableImageView) contentContainer2.findViewById(R.id.mailbox_mailmessage_content_readed);
        checkableImage.setImageDrawable(createUnreadToggleDrawable(requireContext()));
        checkableImage.setOnClickListener(new ReadUnreadAction());
        toggleButton = (ToggleButton) scrimView.findViewById(R.id.toggle_btn);
        // The toggle starts disabled.
        toggleButton.setEnabled(false);
        adjustToggleMinWidth();
        actionsLayout = (LinearLayout) contentContainer2.findViewById(R.id.from_to_layout);

        // attachToRoot is true, so the header layout becomes a child of actionsLayout. The
        // from-address container lookup that follows depends on this.
        inflater.inflate(getHeaderLayoutId(), actionsLayout, true);
        contentContainer = actionsLayout.findViewById(R.id.from_addr_block_container);
        inflateHiddenBlock();
        initFromAddrBlock();
        initToAddrBlock();
        initCcAddrBlock();

        topAdContainer = contentContainer2.findViewById(R.id.read_msg_ad_block);
        // Runs after every header view above has been looked up.
        bindHeader(headerInfo);
        attachmentsRecycler = contentContainer2.findViewById(R.id.attachments_gallery);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        attachmentsRecycler.setLayoutManager(layoutManager);

        // The loader is started only when it is active.
        if (isLoaderActive()) {
            initLoader2();
        }
        LOG.d(System.currentTimeMillis() + " onCreateView finish");

        // Only the initial state is advanced. A state already set, for example
        // INITIALIZATION_ERROR from onInitFailed(), is left untouched when the view is recreated.
        if (state == State.INITIALIZATION_STARTED) {
            applyState2(State.INITIALIZATION_FINISHED);
        }
        footerConfiguration = new MailFooterConfiguration<>(requireActivity(), this);
        // The viewed-message analytics listener is tied to the MESSAGE_SHOWED scroll position.
        scrollRegistry.register(ScrollRegistry.Position.MESSAGE_SHOWED, new MessageViewedAnalyticsScrollListener());

        initBannerHolder();

        // translateSection must be set before this point, since it is used without a null check.
        translateSection.attachToView(fragmentRootView);

        return fragmentRootView;
    }

    @Nullable
    protected View getViewForType(@NonNull LetterViewType type) {
        // Only the FROM type has a view here. Every other type gets null, and its addresses are
        // skipped.
        if (type.equals(LetterViewType.FROM)) {
            return getToolbarView();
        }
        return null;
    }

    public void openAttach(AttachInformation firstAttach, int frameDefaultSize) {
        boolean isAttachPrefetched = AttachmentHelper.attachFileExists(getContext(),
                headerInfo.getAccountName(), headerInfo.getMailMessageId(), fromAddress, firstAttach);
        final boolean isStorageReadyToReceiveFile = isStorageReadyForFile(headerInfo.getAccountName(), firstAttach, getApplicationContext());
        LOG.d("openAttach() isAttachPrefetched = " + isAttachPrefetched
                + ", isStorageReadyToReceiveFile = " + isStorageReadyToReceiveFile);
        // The gallery opens if the file is already on disk, or if storage can take a download.
        // Otherwise the storage dialog is shown.
        if (isAttachPrefetched || isStorageReadyToReceiveFile) {
            LOG.d("Can open attach");
            openAttachmentGallery(firstAttach, frameDefaultSize);
        } else {
            LOG.w("Can not open attach");
            showSdCardNotReadyDialog();
        }
    }

    @Override
    public void restorePlatesState(@Nullable Bundle savedInstanceState) {
        paymentPlatesDelegate.restoreState(savedInstanceState);
    }

    /**
     * The new header is stored first, so every step below reads it. Any exception is logged
     * together with the recorded lifecycle events, and the remaining steps are skipped.
     */
    @Override
    public void updateHeaderInfo(HeaderInfo headerInfo) {
        try {
            this.headerInfo = headerInfo;
            updateFooter();
            // The icon views are null until onCreateContentView() has run, so icons are refreshed
            // only once the view exists.
            if (checkableImage != null && flagIcon != null) {
                setActionIconsEnabled(this.headerInfo.isComparableWithMailMessage());
                updateImportantFlag();
                setSmartReplyChecked(this.headerInfo.isNew());
                setFlagChecked(this.headerInfo.isFlagged());
            }
            if (isChangeCategoryDialogVisible()) {
                updateCategoryPlate();
            }
            // A reminder time of -1 means no reminder is set, so nothing is scheduled.
            if (isCommonFeatureEnabled() && headerInfo.getReminderTime() != -1L) {
                reminderDelegate.remindAt(headerInfo.getReminderTime());
            }

            topPlateDelegate.pause();
            secondPlateDelegate.pause();
            thirdPlateDelegate.pause();
            fourthPlateDelegate.pause();
            fifthPlateDelegate.pause();

            toolbarPromoManager.onResolutionL(updateMenuResolution());
        } catch (Exception e) {
            LOG.e("Error while updating header info", e);
            MailViewFragmentErrorTracker.logHeaderUpdateError(e, getApplicationContext(), lifecycleLogger.getEvents());
        }
    }

    @Override
    public void saveAsFile(@NotNull String savedFilePath) {
        saveAsConfiguration.notifyUriChosen(Uri.fromFile(new File(savedFilePath)));
    }

    @Override
    public void openSearchFrom(String from) {
        // The cast selects putExtra's Parcelable overload for the search object.
        Intent intent = new Intent(getActivity(), SearchActivity.class)
                .putExtra("extra_search_query", (Parcelable) MailboxSearch.createSearchForFrom(from))
                .putExtra("extra_search_type", SearchMailsFragment.SearchType.FROM.toString())
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    public void onContentRendered(int previousHeight) {
        // Scroll analytics and performance traces need the container. The message view event below
        // is sent even without it.
        if (messageContainer != null) {
            updateScrollAnalytics(messageContainer.getContentHeight());
            scrollRegistry.invalidate(messageContainer);
            PerformanceMonitor performanceMonitor = PerformanceMonitor.getInstance(getApplicationContext());
            // The open, load and render traces all end together once content is rendered.
            performanceMonitor.getMessageOpenTrace().stop();
            performanceMonitor.getMessageLoadTrace().stop();
            performanceMonitor.getMessageRenderTrace().stop();
            if (hasReplacedSignature()) {
                sendFinesUrlView();
            }
        }
        MailAppDependencies.analytics(getApplicationContext()).messageViewEvent(hasHtmlThumbnail());
    }

    public ViewGroup getHeaderView() {
        return contentContainer2;
    }

    @Override
    public void showSnackbar(@NonNull String message, boolean isLongMessage) {
        // Long messages stay 2750 ms and short ones 1500 ms.
        showSnackbar(new SnackbarParams()
                .setMessage(message)
                .setDuration(isLongMessage ? 2750 : 1500));
    }

    @Override
    public void onSubmitClick() {
        LOG.d("onSubmitClick");
        handleSubmit();
    }

    @Override
    public void shareFiles(@NonNull List<? extends File> files) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        // Any MIME type is declared, since the files may be of different kinds.
        shareIntent.setType("*/*");
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            // Files are shared as MailFileProvider URIs rather than raw paths. An empty list
            // yields a chooser with no streams.
            uris.add(MailFileProvider.getUri(getApplicationContext(), file));
        }

        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(shareIntent, ""));
    }

    @Override
    protected void onInitFailed() {
        super.onInitFailed();
        // The queued state is dropped so it cannot replace the error state applied next.
        pendingState = null;
        applyState2(State.INITIALIZATION_ERROR);
    }

    public long getCurrentFolderId() {
        return getHeaderInfo4().getFolderId();
    }

    @Nullable
    @Override
    public Long getNullableFolderId() {
        // headerInfo must already be set, since it is dereferenced without a check. The long
        // folder id is boxed.
        return headerInfo.getFolderId();
    }

    @NotNull
    @Override
    public AbstractPlateDelegate getPlateDelegate() {
        return secondPlateDelegate;
    }

    public boolean isNewsletterMail() {
        // False until a header has been set.
        return headerInfo != null && headerInfo.isNewsletter();
    }

    @Nullable
    @Override
    public View findViewIfReady(int id) {
        // Returns null unless the fragment is active and its view has been created.
        if (isActiveFragment()) {
            final View view = getView();
            if (view != null) {
                return view.findViewById(id);
            }
        }
        return null;
    }

    @Override
    public void onPaymentMethodChosen(@NotNull PaymentMethod paymentMethod, @Nullable Bundle resumePaymentExtras) {
        paymentPlatesDelegate.startPayment(paymentMethod, resumePaymentExtras);
    }

    @Nullable
    @Override
    public String getEventIcsMeta() {
        if (headerInfo != null) {
            return headerInfo.getEventICSMeta();
        }
        return null;
    }

    public void redirectMail() {
        Intent intent = WriteActivity.createIntentForResId(getContext(), R.string.action_redirect);
        intent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
        startActivity(intent);
        MailAppDependencies.analytics(getContext()).messageAction("Redirect", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    @NotNull
    @Override
    public String getAccountName3() {
        return getMailMessageIdOrEmpty();
    }

    @Override
    public void addAddressViews(@NonNull LetterViewType type, @NonNull List<AddressViewModel> addresses) {
        // Nothing is added when this type has no view. Existing addresses are cleared first, so a
        // repeat call replaces the list rather than appending to it.
        LetterView view = type.getView(this);
        if (view == null) {
            return;
        }
        view.clearAddresses();
        for (AddressViewModel address : addresses) {
            view.addView(createBubbleView(address), createLayoutParams());
        }

    }

    public void dismissDialogs() {
        // Each tag must match the one used when that dialog was added. Tags with no fragment are
        // simply not found.
        removeFragmentByTag("MoveTrash");
        removeFragmentByTag("MoveFromTrash");
        removeFragmentByTag("MarkSpam");
        removeFragmentByTag("MarkNoSpam");
        removeFragmentByTag("MoveCompleteDialog");
        removeFragmentByTag("FOLDER_SELECTION_DIALOG");
        removeFragmentByTag("MoveArchive");
        removeFragmentByTag("MarkSpamComplete");
        removeFragmentByTag("tag_selsec_emails_spinner");
        removeFragmentByTag("save_all_attaches_dialog");
    }

    public State getState() {
        return state;
    }

    @Override
    public void onCloseRequested() {
        showUnsubscribeDialog();
    }

    @Override
    public void initAmpBridge(@NonNull String ampBridgeData, @NonNull String body) {
        // Both bridges are added before renderContentToWebView(), because an interface added after
        // a page loads is not visible to that page.
        webView.addJavascriptInterface(new WebEventsInterface(getApplicationContext(),
                getConfiguration3().getWebEventsConfig().getEnabledEvents(), this), "MailRuWebviewInterface");
        final MailMessageContent content = getContent();
        // When no content is loaded yet, the sender falls back to fromAddress and the recipient is
        // left empty.
        webView.addJavascriptInterface(new AmpBridge(getConfiguration3().getAmpConfig(), ampBridgeData, content != null ? content.getFrom() : fromAddress,
                content != null ? content.getTo() : "", this), "AmpBridge");
        // Compatibility mode lets an HTTPS page load some insecure subresources, such as images,
        // that the default WebView mode would block.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        renderContentToWebView(body);
    }

    @Override
    public void printMessage(@NonNull MailMessageContent messageContent) {
        MessagePrinter messagePrinter = new MessagePrinter(getContext(), messageContent);
        messagePrinter.print(getActivity());
    }

    @Override
    public void onMessageDisplayed() {
        markSpam();
    }

    public void dismissProgress() {
        // Cleared after dismissing, so a second call does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected LetterView getLetterView2() {
        return letterView2;
    }

    @NonNull
    @Override
    public TrustedMailViewDelegate getTrustedMailDelegate() {
        return trustedMailDelegate;
    }

    @Override
    public void setToggleChecked(boolean b) {
        // Can be called before the view exists, while toggleButton is still null.
        if (toggleButton == null) {
            return;
        }
        toggleButton.setChecked(b);
    }

    protected View getAnchorView() {
        return anchorView;
    }

    @NotNull
    @Override
    public String getAccountId() {
        return getAccount();
    }

    @Override
    public void showSaveImageProgress() {
        Fragment prd = ProgressDialogFragment.newInstance(getResources().getString(R.string.downloading));
        // The target and PROGRESS request code let the dialog report back to this fragment.
        prd.setTargetFragment(this, RequestCode.PROGRESS.id());
        // commitAllowingStateLoss avoids an exception when this runs after the state is saved. The
        // dialog may then be missing after a restore.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(prd, "save_image_progress")
                .commitAllowingStateLoss();
    }

    @Override
    public void onAccessDenied() {
        applyState(State.ACCESS_DENIED);
    }

    private final class ReadUnreadAction implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Clicks that arrive after the fragment has detached are ignored.
            if (getActivity() != null) {
                toggleReadStatus();
            }
        }
    }

    private final class ToggleFlagUnflagListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Clicks that arrive after the fragment has detached are ignored.
            if (getActivity() != null) {
                toggleImportantMark();
            }
        }
    }

    // Reports how far the message has been scrolled while the analytics listener is attached.
    private class MessageViewedAnalyticsScrollListener implements ScrollRegistry.OnScrollListener {

        /**
         * y is added to the container's own scroll offset. For example, a container at 300 with y
         * = 120 reports 420 against the maximum. The listener always stays LISTENING, so it is
         * never removed.
         */
        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer messageContainer, int x, int y) {
            // Nothing is sent while no analytics listener is attached, but scrolling keeps being
            // tracked.
            if (analyticsEventListener != null) {
                int contentViewScrollY = MailViewFragment.this.messageContainer.getScrollContainerY() + y;
                int webViewHeight = messageContainer.getMaxScrollContainerY();
                sendScrollEvents(contentViewScrollY, webViewHeight);
            }
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }
}
