package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.MailboxAccessChecker;
import ru.pelraro.logic.content.impl.MessageReadDurationEvaluator;
import ru.pelraro.logic.converter.MoneyToViewModelConverter;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.ui.CurrentMailViewFragmentInterface;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.SaveAllAttachToCloudProgress;
import ru.pelraro.ui.dialogs.SaveToCloudBaseProgress;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.BaseAttachmentsAdapter;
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
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoteMenuHelper;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.utils.ViewHidingHelper;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SdkUtils;
import ru.pelraro.view.letterview.LetterView;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener,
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
        OnTranslateListener, MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner, PushPromoViewDelegate.PushPromoDelegateOwner, SnackbarHost {
    private static final Log LOG = Log.getLog(MailViewFragment.class);
    @Nullable
    private MailMessageContent messageContent;
    private HeaderInfo headerInfo;
    private boolean isSmartReplyVisible;
    private ProgressDialog progressDialog;
    private Collection<Attach> attaches;
    private Collection<AttachCloud> attachClouds;
    private Collection<AttachCloudStock> attachCloudStock;
    /**
     * Starts as an empty list, so money checks never meet null.
     */
    private Collection<AttachMoney> attachMoney = new ArrayList<>();
    private final SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();
    private Collection<AttachLink> attachLinks;
    private MailWebView webView;
    private TextView subjectView;
    private LetterView letterView;
    private LetterView letterView2;
    private CheckableImageView checkableImage;
    private View anchorView;
    private View hiddenBlock;
    private View contentView;
    private LinearLayout hiddenBlockContainer;
    private MailViewListener mailViewListener;
    private boolean isNetworkError;
    /**
     * Every fragment starts in INITIALIZATION_STARTED, and later changes pass through applyState.
     */
    private State state = State.INITIALIZATION_STARTED;
    private boolean isAmpMode;
    private MailMessageContainer messageContainer;
    private LinearLayout plateContainer;
    private View attachmentsContainer;
    private AttachmentsAdapter attachmentsAdapter;
    private ViewGroup contentContainer2;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private boolean darkThemeInMail;
    @Nullable
    private AnalyticsEventListener analyticsEventListener;
    private CommonDataManager dataManager;
    private ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();
    private boolean isContactAddPending = false;
    private AnalyticsProviderImpl analyticsProvider = new AnalyticsProviderImpl();
    private MailViewViewModel viewModel;
    private ViewHidingHelper viewHidingHelper;
    private MailCategoryFeedbackViewDelegate categoryFeedbackDelegate;
    private PushPromoViewDelegate pushPromoDelegate;
    private NotificationPromoPlate notificationPromoPlate;

    @Override
    @NonNull
    public MailCategoryFeedbackViewDelegate getCategoryFeedbackDelegate() {
        return categoryFeedbackDelegate;
    }

    private Configuration getConfiguration3() {
        return Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration();
    }

    /**
     * The current state object decides how the requested state is applied.
     */
    private void applyState(State state) {
        LOG.d("Apply pending state " + state + " this = " + this);
        this.state.applyPendingState(this, state);
    }

    /**
     * Both loader calls use id 7 and must keep the same id. initLoader reuses a running loader,
     * while restartLoader discards it and starts over.
     */
    private void initLoader2() {
        getLoaderManager().initLoader(7, null, this);
    }

    /**
     * A flag saved in the bundle overrides the current system dark mode, so the theme chosen for
     * this letter survives recreation.
     */
    private void restoreDarkTheme(Bundle savedInstanceState) {
        boolean customTheme = DarkThemeUtils.isDarkModeActive(getContext());
        darkThemeInMail = savedInstanceState != null ? savedInstanceState.getBoolean("extra_dark_theme_in_mail", customTheme) : customTheme;
    }

    @Override
    @NonNull
    public PushPromoViewDelegate getPushPromoViewDelegate() {
        return pushPromoDelegate;
    }

    private int getMixedContentMode() {
        return !getConfiguration3().isMixedContentAllowed() ? WebSettings.MIXED_CONTENT_NEVER_ALLOW : WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;
    }

    @Override
    @NonNull
    public TransitionDetachableFactory createTransitionFactory() {
        return new TransitionDetachableFactory.MailViewFactory<>(getContext());
    }

    private boolean hasPendingMoneyAttachments() {
        // Money attachments count as pending only while the smart reply panel is hidden.
        return !attachMoney.isEmpty() && !isSmartReplyVisible;
    }

    private static final class FragmentsFactory {
        private static MailViewFragment newInstance(@NotNull HeaderInfo headerInfo) {
            return newInstanceWithArgs(headerInfo, false);
        }

        private static MailViewFragment newInstanceWithArgs(@NotNull HeaderInfo headerInfo,
                                                            boolean isPrimary) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_mail_header_info", headerInfo);
            bundle.putBoolean("extra_is_primary_fragment", isPrimary);
            // Arguments are attached after the subclass is chosen, so both fragment types read the
            // same keys.
            final MailViewFragment mailViewFragment = createFragment(headerInfo);
            mailViewFragment.setArguments(bundle);
            return mailViewFragment;
        }

        /**
         * A null header info always yields the plain fragment.
         */
        private static MailViewFragment createFragment(HeaderInfo headerInfo) {
            // messages of the sent folder get their own fragment
            return (headerInfo != null && headerInfo.getFolderId() == 500000L) ? new MailViewSentFragment() : new MailViewFragment();
        }
    }

    public static MailViewFragment newInstance(@NotNull HeaderInfo headerInfo) {
        return FragmentsFactory.newInstance(headerInfo);
    }

    public static MailViewFragment newPrimaryInstance(@NotNull HeaderInfo headerInfo, boolean
            isPrimary) {
        return FragmentsFactory.newInstanceWithArgs(headerInfo, isPrimary);
    }

    private void addLinkMenuItems(WebViewMenu.Creator webViewMenu, String content, int hitTestResultType) {
        webViewMenu.addItem(R.id.action_link_open, R.string.action_link_open, content, hitTestResultType);
        webViewMenu.addItem(R.id.action_link_copy, R.string.action_link_copy, content, hitTestResultType);
        webViewMenu.addItem(R.id.action_link_share, R.string.action_link_share, content, hitTestResultType);
    }

    private void addEmailMenuItems(WebViewMenu.Creator webViewMenu, String content, int hitTestResultType) {
        webViewMenu.addItem(R.id.action_email_copy, R.string.action_email_copy, content, hitTestResultType);
        webViewMenu.addItem(R.id.action_email_send, R.string.action_email_send, content, hitTestResultType);
        webViewMenu.addItem(R.id.action_email_find, R.string.action_email_find, content, hitTestResultType);
    }

    private void addLinkAndImageMenuItems(WebViewMenu.Creator webViewMenu, String title, String extra, int hitTestResultType) {
        webViewMenu.setTitle(title);
        webViewMenu.addItem(R.id.action_link_open, R.string.action_link_open, extra, hitTestResultType);
        webViewMenu.addItem(R.id.action_image_save, R.string.action_image_save, extra, hitTestResultType);
        webViewMenu.addItem(R.id.action_image_save_as, R.string.action_image_save_as, extra, hitTestResultType);
        webViewMenu.addItem(R.id.action_image_share, R.string.action_image_share, extra, hitTestResultType);
        webViewMenu.addItem(R.id.action_image_open, R.string.action_image_open, extra, hitTestResultType);
    }

    private void addImageMenuItems(WebViewMenu.Creator webViewMenu, String imageTypeName, String extra, int hitTestResultType) {
        // Link items come first. The title is set after them, and then the image items are added.
        addLinkMenuItems(webViewMenu, extra, hitTestResultType);

        webViewMenu.setTitle(imageTypeName);
        webViewMenu.addItem(R.id.action_image_save, R.string.action_image_save, extra, hitTestResultType);
        webViewMenu.addItem(R.id.action_image_save_as, R.string.action_image_save_as, extra, hitTestResultType);
        webViewMenu.addItem(R.id.action_image_share, R.string.action_image_share, extra, hitTestResultType);
        webViewMenu.addItem(R.id.action_image_open, R.string.action_image_open, extra, hitTestResultType);
    }

    private MailViewFragment getCurrentMailViewFragment() {
        // This returns null while the fragment is not added. The host activity must implement
        // CurrentMailViewFragmentInterface.
        return isAdded() ? ((CurrentMailViewFragmentInterface) getActivity()).getCurrentMailViewFragment() : null;
    }

    private Uri toProviderUri(@NonNull Uri uri) {
        // A URI with no scheme is taken as a bare file path. From Nougat on, such paths are
        // converted to a content URI from the file provider, since file paths may not be handed to
        // other apps there. URIs with a scheme, and every URI on older releases, pass through
        // unchanged.
        if (uri.getScheme() != null || !SdkUtils.isAtLeastNougat()) {
            return uri;
        }
        File file = new File(uri.getPath());
        return MailFileProvider.getUri(getApplicationContext2(), file);
    }

    private void saveAttachToCloud(@NonNull String cloud, @NonNull Attach attach) {
        // Only one cloud save dialog, under the "SAVE_ATTACH_TO_CLOUD" tag, may exist at a time.
        // While one is present, a new request is silently ignored.
        SaveToCloudBaseProgress progress = (SaveToCloudBaseProgress)
                getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD");
        if (progress == null) {
            saveToCloudConfiguration.setAttachArguments(cloud, attach);
            ResultReceiverDialog progressDialog = SaveAllAttachToCloudProgress
                    .createWithAttach(getResources(), attach, cloud);
            progressDialog.setTargetWithCode(this, RequestCode.SAVE_TO_CLOUD);
            // The dialog is added with state loss allowed, so a save can start even after the
            // fragment state is saved. The dialog may then be missing after a restore.
            getFragmentManager().beginTransaction()
                    .add(progressDialog, "SAVE_ATTACH_TO_CLOUD")
                    .commitAllowingStateLoss();
        }
    }

    private void saveAttachmentsToCloud(String cloud) {
        // This fires when the message has no attachments of ATTACHMENT disposition. The plural
        // message is chosen by the total attach count instead.
        if (messageContent.getAttachList(Attach.Disposition.ATTACHMENT).isEmpty()) {
            String message = getResources().getQuantityString(R.plurals.save_to_cloud_unsupported_attachments,
                    messageContent.getAttachCount());
            AppReporter.from(getActivity()).getInstantMessageReporter().withMessage(message).withLongDuration().show();
        } else {
            SaveToCloudBaseProgress progress =
                    (SaveToCloudBaseProgress) getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD");
            if (progress == null) {
                saveToCloudConfiguration.setCloudLink(cloud);

                ResultReceiverDialog progressDialog = SaveAllAttachToCloudProgress
                        .createWithContent(getResources(), messageContent, cloud);
                progressDialog.setTargetWithCode(this, RequestCode.SAVE_ATTACHMENTS_TO_CLOUD);
                getFragmentManager().beginTransaction()
                        .add(progressDialog, "SAVE_ATTACH_TO_CLOUD")
                        .commitAllowingStateLoss();
            }
        }
        // The analytics event is sent on every call, including when nothing was started.
        MailAppDependencies.analytics(getContext()).messageAttachAction("SaveToCloud");
    }

    @Nullable
    private static String extractHostFromUrl(String url, int type) {
        // Links of email type already carry the address, so they are returned without parsing.
        if (url != null && type == WebView.HitTestResult.EMAIL_TYPE) {
            return url;
        }
        if (isValidWebUrlOfType(url, type)) {
            String mailtoUrl = MailWebViewClient.parseMailtoUri(url);
            if (mailtoUrl != null) {
                // Drops the first seven characters, the length of a "mailto:" prefix, from the
                // parsed address.
                return mailtoUrl.substring(7);
            }
        }
        return null;
    }

    private void saveAsPdf() {
        // The message id falls back to the empty form, and mailbox access is checked with the
        // current mailbox context.
        viewModel.loadMessageToDirectory(
                getMailMessageIdOrEmpty(),
                getHeaderInfo4().getFolderId(),
                DirectoryRepository.from(getApplicationContext2()),
                new MailboxAccessChecker(getApplicationContext2(), dataManager.getMailboxContext(), dataManager)
        );
        MailAppDependencies.analytics(getContext()).messageAction("SaveAsPdf", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    private void loadReadEmailAds() {
        dataManager.getAdsManager().onScreenVisited(AdsManager.Screen.READ_EMAIL);
    }

    private void inflateHiddenBlock() {
        // The layout is inflated only once. Later calls only rebind the existing block, and the
        // hiding helper stays bound to the first inflated view.
        if (hiddenBlock == null) {
            LayoutInflater.from(getContext()).inflate(getHiddenBlockLayoutId(), hiddenBlockContainer, true);
            hiddenBlock = hiddenBlockContainer.findViewById(R.id.hidden_block);
            bindHiddenBlock();
            viewHidingHelper = new ViewHidingHelper(hiddenBlock);
        } else {
            bindHiddenBlock();
        }
    }

    private void onContactNotificationClosed() {
        MailAppDependencies.analytics(getContext()).contactNotificationAction("close");
    }

    private void onContactNotificationShown() {
        MailAppDependencies.analytics(getContext()).contactNotificationView();
    }

    private void sendTranslateSectionStatus(String status) {
        MailAppDependencies.analytics(getApplicationContext2()).onMailTranslateSectionStatus(status, getAccount(), getMailMessageIdOrEmpty());
    }

    private void updateCheckableImage(boolean checked) {
        checkableImage.setChecked(checked);
        checkableImage.setEnabled(true);
    }

    /**
     * Scroll analytics need a positive content height and a listener; otherwise nothing is sent
     * and only a debug line is logged.
     */
    private void trackScrollPosition(int contentHeight) {
        if (analyticsEventListener != null && contentHeight > 0) {
            BaseAttachmentsAdapter adapter = attachmentsAdapter;
            if (adapter != null && adapter.getItemCount() > 0 && attachmentsContainer.getMeasuredHeight() == 0) {
                View parent = (View) attachmentsContainer.getParent();
                // The attachments row can hold items yet report a measured height of 0 before its
                // first layout, so it is measured here. The width is capped by the parent, and the
                // height limit 1073741823 is 2^30 - 1, the largest size a MeasureSpec can carry.
                attachmentsContainer.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST));
            }
            int attachmentsHeight = attachmentsContainer.getMeasuredHeight();
            // Maximum scroll is the total stacked height minus the visible container, floored at
            // 0. For example, content 2000 + header 300 + attachments 200 + footer 100 - container
            // 1500 = 1100. When everything fits on screen the result is 0.
            int maxScroll = Math.max(0, contentHeight + contentContainer2.getHeight() + attachmentsHeight
                    + footerConfiguration.getFooterView().getHeight() - messageContainer.getHeight());
            sendScrollEvents(messageContainer.getScrollContainerY(), maxScroll);
            return;
        }
        LOG.d("mAnalyticsEventListener is null object or MessageContainer height less zero");
    }

    private void sendScrollEvents(int currentScroll, int scrollTo) {
        ScrollAnalyticEvent.MESSAGE_VIEW_SCROLL.sendEventIfNeeded(currentScroll, scrollTo, this);
        ScrollAnalyticEvent.MESSAGE_VIEW_SMART_REPLY_SHOWN.sendEventIfNeeded(currentScroll, scrollTo, this);
    }

    @Override
    public void addViewToContainer(@NotNull View mutatedView) {
        plateContainer.addView(mutatedView);
    }

    @Override
    public void updateDownloadProgress(@NonNull String fileName, int progress) {
        ProgressDialogFragment fragment = findSaveAllDialog();
        if (fragment != null && fragment.isDialogShowing()) {
            TextView messageView = fragment.getMessageView();
            CharSequence ellipsized = TextUtils.ellipsize(fileName, messageView.getPaint(), messageView.getWidth(),
                    TextUtils.TruncateAt.END);
            // %n inserts the platform line separator between the caption and the file name.
            fragment.setMessage(String.format("%s%n%s",
                    getResources().getString(R.string.downloading_attachment), ellipsized));
            fragment.setProgress(progress);
        }
    }

    public long[] getFolderIds() {
        HeaderInfo info = headerInfo;
        // With no header info the result is an empty array, never null.
        return info == null ? new long[0] : new long[]{info.getFolderId()};
    }

    private void setupWebView() {
        // The mixed content mode is set after the shared configuration, so the remote config value
        // always wins. Mixed content is blocked unless the configuration allows it.
        configureWebView(webView);
        webView.getSettings().setMixedContentMode(getMixedContentMode());

        PreferenceHostProvider preferences =
                new PreferenceHostProvider(getActivity().getApplicationContext(), "new_mail_api",
                        R.string.new_mail_api_default_scheme, R.string.new_mail_api_default_host);

        webView.getSettings().setUserAgentString(preferences.getUserAgent());
        // Console output is only logged; the default handling is kept by calling super.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LOG.d("Console message: " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });

        registerForContextMenu(webView);
    }

    /**
     * All five collections must be set before this runs; only attachMoney starts non-null. The
     * adapter receives, in order, attachments, links, cloud files, cloud stock files and converted
     * money items.
     */
    private void updateAttachmentsList() {
        List models = new ArrayList<>();
        models.addAll(attaches);
        models.addAll(attachLinks);
        models.addAll(attachClouds);
        models.addAll(attachCloudStock);
        models.addAll(MoneyToViewModelConverter.convertAll(attachMoney));
        attachmentsAdapter.setItems(models);
    }

    protected void initToAddrBlock() {
        letterView2 = (LetterView) contentContainer2.findViewById(R.id.to_addr_block);
    }

    protected void initToAddrTopDivider() {
        anchorView = contentContainer2.findViewById(R.id.to_addr_block_top_divider);
    }

    @Override
    public void copyEmailToClipboard(String email) {
        new CopyToClipboardListener(R.string.clipboard_label_email, email,
                R.string.copied_to_clipboard_toast_email).copy(getActivity());
    }

    private void reportMessageRead(long millis) {
        // The duration is formatted first, and the event is sent only when the evaluator does not
        // abort.
        MessageReadDurationEvaluator evaluator = new MessageReadDurationEvaluator();
        String duration = evaluator.formatDuration(millis);
        if (!evaluator.abort()) {
            MailAppDependencies.analytics(getApplicationContext2()).messageViewRead(duration);
        }
    }

    private void translateMessage(String data) {
        // The palette takes the theme flag and the bg and link colors of the current context. The
        // HTML is prepared through the callback, and the raw data is also loaded into the web view
        // right away.
        MailPalette defaultPalette = new MailPalette(getDarkThemeEnabled(), ContextCompat.getColor(requireContext(), R.color.bg), ContextCompat.getColor(requireContext(), R.color.link));
        MailViewDataCallback dataCallback = new MailViewDataCallback(this);
        dataManager.prepareMessageHtml(defaultPalette, data, dataCallback);
        loadHtmlIntoWebView(data);
    }

    private void updateContentPadding(boolean animate) {
        // This does nothing until both the content container and the listener are set. Only the
        // top padding is replaced, and the web view is asked to lay out again for the new offset.
        if (contentContainer2 != null && mailViewListener != null) {
            int padding = mailViewListener.resolveTheme(animate);
            contentContainer2.setPadding(contentContainer2.getPaddingLeft(), padding,
                    contentContainer2.getPaddingRight(), contentContainer2.getPaddingBottom());
            webView.requestLayout();
        }
    }

    @Override
    public void showFormattedMessage(int resId, @NotNull String... formatArgs) {
        String message = String.format(getResources().getString(resId), formatArgs);
        AppReporter.from(requireContext()).getInstantMessageReporter().withMessage(message).show();
    }

    @Override
    public void showLoadingError(boolean show) {
        onLoadingChanged(show);
    }

    @Override
    public void onLoadingChanged(boolean isNetworkError) {
        this.isNetworkError = isNetworkError;
        applyState(State.LOAD_ERROR);
    }

    private void restartLoader2() {
        getLoaderManager().restartLoader(7, null, this);
    }

    @Override
    public void onItemLongClick(int i) {
        // Adapter items are cast to AttachInformation. Nothing happens when the fragment is
        // detached or the item is empty.
        AttachInformation attachInformation = (AttachInformation) attachmentsAdapter.getItem(i);
        if (isAdded() && !attachInformation.isEmpty()) {
            viewModel.prepareAttachment(attachInformation);
            MailAppDependencies.analytics(getContext())
                    .onAttachPreviewFromMailLongClicked(getMailMessageIdOrEmpty(), getAccount());
        }
    }

    public HeaderInfo getHeaderInfo4() {
        return headerInfo;
    }

    protected void showFromField(HeaderInfo headerInfo) {
        setLetterViewField(LetterViewType.FROM, headerInfo.getFrom());
    }

    protected void setLetterViewField(LetterViewType type, @Nullable String field) {
        viewModel.loadAddresses(type, field);
    }

    protected LetterView getLetterView() {
        return letterView;
    }

    protected int getHeaderLayoutId() {
        return R.layout.mailview_header_from_to;
    }

    public void setAnalyticsEventListener(AnalyticsEventListener analyticsEventListener) {
        this.analyticsEventListener = analyticsEventListener;
        analyticsProvider.setListener(analyticsEventListener);
    }

    public boolean isContentLoaded() {
        return isAmpMode;
    }

    public boolean canAddContact() {
        // All four conditions are required: the feature is on, an add is pending, a meta contact
        // exists, and contact access is granted.
        return isAddContactEnabled() && isContactAddPending && getMetaContact() != null && hasContactAccess();
    }

    @Override
    public boolean isActive() {
        return isActiveFragment();
    }

    public void resumeReadDurability() {
        // The leave duration is reported only when stopping the timer returns true.
        if (readDurabilityDelegate.stopReadingTimer()) {
            reportMessageLeave(readDurabilityDelegate.getElapsedTime());
        }
    }

    public void stopReadDurability() {
        readDurabilityDelegate.onShown();
    }

    @Override
    @Nullable
    public PromoteMenuHelper.ToolbarActivity getToolbarActivity() {
        return (PromoteMenuHelper.ToolbarActivity) getActivity();
    }

    @Override
    public boolean isSmartReplyEnabled() {
        MailMessageContent content = messageContent;
        // A missing message content gives false. Otherwise the message must allow smart reply, and
        // either the feature flag or the smart reply mode must be on.
        return content != null && content.isSmartReply() && (dataManager
                .isFeatureEnabled(MailFeature.smartReply, getApplicationContext2()) || isSmartReplyModeActive());
    }
}
