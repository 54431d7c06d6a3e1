package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailWebView;

import dagger.hilt.android.AndroidEntryPoint;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import ru.pelraro.ads.ui.message.MessageBannerHolder;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MetaContact;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.MailboxAccessChecker;
import ru.pelraro.logic.converter.MoneyToViewModelConverter;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.ui.NavigationIconSetter;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachViewBinder;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.AttachmentsInReadMailDecorator;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.AbandonedCartViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.CategoryViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.FinesViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.MailCategoryFeedbackMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.mutations.MobilesPaymentViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.MonetaMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.Mutation;
import ru.pelraro.ui.fragments.mailbox.mutations.NotificationFilterPromoMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.ParentModeratePlateViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.PhishingViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.PlateInviteViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.PushPromoViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.ReceiptViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.TaxiMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.TrustedMailsMutation;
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
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.DateFormat;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;

/**
 * Fragment showing one mail message: subject, date and sender header, the body in a MailWebView
 * (plain HTML or AMP), an attachments list, plates added by mutations, and ad blocks. Most of the
 * listed interfaces let those collaborators call back into it.
 */
@AndroidEntryPoint
@LogConfig(
        logTag = "MailViewFragment",
        logLevel = Level.D
)
@SuppressLint("ValidFragment")
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener,
        BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>, GetMessageEventCallback,
        MailFooterState.FooterBroker, ContentImagesView, MessageRenderStatusListener, Replyable,
        MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener,
        MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener,
        AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView, DialogPromoManager.MailView,
        MailMessageContentProvider, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner,
        ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner,
        ParentModeratePlateViewDelegate.ParentModeratePlateOwner,
        MonetaViewDelegate.MessageCategoryProvider, FileSaver,
        FragmentPaymentPlatesDelegate.Listener, OnTranslateListener,
        MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner,
        MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner, PushPromoViewDelegate.PushPromoDelegateOwner,
        SnackbarHost {

    private static final Log LOG = Log.getLog(MailViewFragment.class);

    @Nullable
    private MailMessageContent messageContent;

    private LinearLayout plateContainer;

    private TextView subjectView;

    private TextView dateView;

    private MailWebView webView;

    private View scrimView;
    private CommonDataManager dataManager;

    private ViewGroup topAdContainer;

    private HeaderInfo headerInfo;

    private int attachCount;

    private MailViewViewModel viewModel;

    private MetaContact metaContact;

    /**
     * Starts as an empty list so attachMoney.size() and the money conversion work before
     * loadAttachments replaces it.
     */
    private Collection<AttachMoney> attachMoney = new ArrayList<>();

    /**
     * Properties for mailmessage with attaches
     */
    private View attachmentsContainer;
    private RecyclerView attachmentsRecycler;
    private AttachmentsAdapter attachmentsAdapter;
    private TextView attachCountLabel;
    private Collection<Attach> attaches;
    private Collection<AttachLink> attachLinks;
    private Collection<AttachCloud> attachClouds;
    private Collection<AttachCloudStock> attachCloudStock;
    private ToolbarManager toolbarManager;
    private MessageBannerHolder bannerHolder;
    private MailViewImagePresenter imagePresenter;

    private boolean isAmpMode;

    private String fromAddress;

    private CheckableImageView flagIcon;
    private ToggleButton toggleButton;

    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whatever thread
     * posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read by isContentReady together with the smart reply footer state.
     */
    private boolean isInitialized = false;
    private boolean heightInitialized = false;
    private SaveAsActionConfiguration saveAsConfiguration = new SaveAsActionConfiguration();

    /**
     * True only while this instance is the current mail view fragment and the top ad container is
     * visible.
     */
    private Boolean isFooterVisible() {
        return isActiveFragment() && topAdContainer.getVisibility() == View.VISIBLE;
    }

    private void renderContentToWebView(String content) {
        // Rendering is skipped entirely when not ready. In that case the footer and ad updates
        // below do not run either.
        if (isNotReadyForRendering()) return;
        LOG.d("Setting message content to the WebView");
        try {
            // Cache and history are cleared first so the previous message cannot be shown or
            // reached through back navigation in the reused WebView.
            webView.clearCache(true);
            webView.clearHistory();
            // The tag ties the WebView to the message it is rendering.
            webView.setTag(headerInfo.getMailMessageId());
            initWebView(
                    webView,
                    messageContent,
                    new MessageContentInlineAttachProvider(messageContent),
                    new MailWebViewClient.AMPCallback() {
                        @Override
                        public void onFallback() {
                            // The fallback is posted to the main handler so that onAmpLoadingError
                            // always runs on the UI thread.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onAmpLoadingError();
                                }
                            });
                        }
                    }
            );
            // Inline images start loading before the HTML is set.
            loadInlineImagesIfNeeded();
            loadHtmlIntoWebView(content);
            webView.refreshDrawableState();
        } catch (RuntimeException e) {
            LOG.e("Web view init error on content ready", e);
            onWebViewInitError();
        }
        // In AMP mode the content is not shown here.
        if (!isAmpMode) {
            showMailContent();
        }
        updateFooter();
        loadReadEmailAds();
        updateTopAdBlock();
        updateBottomAdBlock();
        if (BuildVariantHelper.isDebugBuild()) {
            updateSenderInfo();
        }
    }

    private void setAttachLinks(Collection<AttachLink> attachLinks) {
        this.attachLinks = attachLinks;
    }

    private boolean isChangeCategoryDialogVisible() {
        View dialog = plateContainer.findViewWithTag("CHANGE_CATEGORY_DLG");
        return dialog != null && dialog.getVisibility() == View.VISIBLE;
    }

    private void setAttachMoney(Collection<AttachMoney> attachMoney) {
        this.attachMoney = attachMoney;
    }

    /**
     * Returns the inner scroll listener delegate of the activity's toolbar animator.
     *
     * @return listener delegate
     */
    private ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate(Activity activity) {
        // The activity must implement ToolbarAnimatorFactory.
        return CastUtils.checkedCastTo(activity, ToolbarAnimatorFactory.class).getScrollListenerDelegate();
    }

    private boolean canChangeCategory() {
        return dataManager.isFeatureEnabled(MailFeature.changeCategory, new MailFeature.ChangeCategoryParams(getContext(), getHeaderInfo().getFolderId()));
    }

    /**
     * Despite the name, this opens the image through openWebViewImage. The target is always the
     * Downloads URI with the fixed name "attach.png".
     */
    private void saveInlineImage(String url) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Uri dest = DestinationToDownloads.getDownloadsUri(context);
        viewModel.openWebViewImage(
                getHeaderInfo().getAccountName(),
                url,
                dest,
                "attach.png"
        );
    }

    private void loadAttachments() {
        // Requires messageContent to be non-null; there is no check here.
        attachCount = messageContent.getAttachCount();
        attaches = messageContent.getAttachList(Attach.Disposition.ATTACHMENT);
        attachLinks = messageContent.getAttachLinksList();
        attachClouds = messageContent.getAttachmentsCloud();
        attachCloudStock = messageContent.getAttachmentsCloudStock();
        attachMoney = messageContent.getAttachMoney();
        fromAddress = messageContent.getFrom();

        logAttachState();

        // Adding the decoration on every call that has attaches stacks a new decoration onto the
        // same recycler each time.
        if (hasAttaches()) {
            attachmentsRecycler.setVisibility(View.VISIBLE);
            attachmentsRecycler.setItemAnimator(new SimpleAnimation());
            attachmentsRecycler.addItemDecoration(new AttachmentsInReadMailDecorator(getActivity()));

            //Set adapter
            List litsAttaches = new ArrayList<>();
            litsAttaches.addAll(attaches);
            if (!attachLinks.isEmpty()) {
                litsAttaches.addAll(attachLinks);
                // Only the first link is checked for a file id, so the group is updated when that
                // first link has none.
                if (!hasFileIdLink()) {
                    updateAttachLinkGroup();
                }
            }

            if (hasPendingMoneyAttachments()) {
                markMessageAsLoaded();
            }

            litsAttaches.addAll(attachClouds);
            litsAttaches.addAll(attachCloudStock);

            List attachesAndMoney = new ArrayList<>();
            attachesAndMoney.addAll(litsAttaches);
            attachesAndMoney.addAll(MoneyToViewModelConverter.convertAll(attachMoney));
            attachmentsAdapter = new AttachmentsAdapter(
                    getActivity(),
                    attachesAndMoney,
                    getHeaderInfo().getAccountName(),
                    this,
                    deleteAttachmentCallback,
                    AttachLocation.MAIL_READ
            );
            attachmentsRecycler.setAdapter(attachmentsAdapter);
            attachmentsContainer.setVisibility(View.VISIBLE);

            // The count includes money items, but only the non-money list is passed for the label
            // text. For example, 2 files, 1 link and 1 money item give a count of 4 with 3 items
            // in the list.
            attachCountLabel.setText(AttachmentHelper.buildAttachmentsLabel(requireContext(),
                    litsAttaches.size() + attachMoney.size(), litsAttaches));
        } else {
            attachmentsRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Despite the name, this shares the image through shareWebViewImage. Like saveInlineImage, it
     * returns silently when the fragment has no context.
     */
    private void saveImageAttachment(String url) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Uri dest = DestinationToDownloads.getDownloadsUri(context);
        viewModel.shareWebViewImage(
                getHeaderInfo().getAccountName(),
                url,
                dest,
                "attach.png"
        );
    }

    /**
     * Sets the min-width of the show/hide scrim layout from the toggle's padding
     * and the wider of its two upper-cased labels.
     */
    private void adjustToggleMinWidth() {
        // Sizing to the wider of the two labels keeps the scrim from changing width when the
        // toggle flips. For example, padding 24 + 24 and label widths 60 and 72 give 48 + 72 = 120
        // px. The float is truncated toward zero.
        final TextPaint paint = toggleButton.getPaint();
        float padding = toggleButton.getPaddingLeft() + toggleButton.getPaddingRight();
        int textWidth = (int) (padding + Math.max(
                paint.measureText(getString(R.string.mailbox_hide).toUpperCase()),
                paint.measureText(getString(R.string.mailbox_show).toUpperCase())));
        scrimView.setMinimumWidth(textWidth);
    }

    private void updateNavigationIcon() {
        toolbarManager.invalidateToolbar();
        if (getActivity() instanceof NavigationIconSetter) {
            int iconResId = toolbarManager.getToolbarConfiguration().getNavigationIcon();
            ((NavigationIconSetter) getActivity()).setNavigationIcon(AppCompatResources.getDrawable(getActivity(), iconResId));
        }
    }

    private boolean isActiveFragment() {
        return this == getCurrentMailViewFragment();
    }

    private void updateMessageView() {
        // Nothing is rendered until the height is known and the content has loaded. Whichever of
        // the two arrives last should call this again.
        if (!heightInitialized || messageContent == null) {
            return;
        }

        if (isAmpMode) {
            // The AMP path ignores the palette; only the regular HTML body is themed with the
            // background and link colours.
            viewModel.prepareAmpContent(messageContent.getAmpBody());
        } else {
            MailPalette palette = new MailPalette(
                    getDarkThemeEnabled(),
                    ContextCompat.getColor(getContext(), R.color.bg),
                    ContextCompat.getColor(getContext(), R.color.link)
            );
            viewModel.applyMailPalette(palette, messageContent.getFormattedBodyHtml());
        }
    }

    private List<Mutation> createMutations() {
        // Entries are listed from the highest first argument to the lowest. Keep that ordering
        // when adding a mutation.
        return Arrays.asList(
                new PhishingViewMutation(5, this),
                new PlateInviteViewMutation(5, this),
                new PushPromoViewMutation(5, this),
                new ParentModeratePlateViewMutation(5, this),
                new TrustedMailsMutation(5, this),
                new MailCategoryFeedbackMutation(4, this),
                new ReceiptViewMutation(4, this),
                new AbandonedCartViewMutation(4, this),
                new FinesViewMutation(4, this),
                new MobilesPaymentViewMutation(4, this),
                new MonetaMutation(4, this),
                new TaxiMutation(3, this),
                new NotificationFilterPromoMutation(2, this),
                new CategoryViewMutation(1, this)
        );
    }

    private boolean isContentReady() {
        // Both the smart reply footer and initialization must be done.
        return isSmartReplyFooterShown() && isInitialized;
    }

    private void sendOptionMenuAnalytics() {
        MailAppDependencies.analytics(getAppContext()).messageOptionMenuView();
    }

    private void bindHeader(HeaderInfo headerInfo) {
        setSubject(headerInfo.getSubject());
        setActionIconsEnabled(headerInfo.isComparableWithMailMessage());
        updateImportantFlag();
        setFlagChecked(headerInfo.isFlagged());
        setSmartReplyChecked(headerInfo.isNew());
        // The same formatted string is shown and copied on long press, so the clipboard matches
        // the screen.
        String date = DateFormat.getInstance().formatDateTime(headerInfo.getTime(), getActivity().getApplicationContext());
        dateView.setText(date);
        dateView.setOnLongClickListener(new CopyToClipboardListener(R.string.clipboard_label_date, date));
        showFromField(headerInfo);
        bindToggleListener();
        inflateHiddenBlock();
    }

    private boolean hasEmptyAttach() {
        // With no attach list loaded this reports false rather than failing.
        if (attaches == null) {
            return false;
        }
        for (Attach item : attaches) {
            if (item.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    private String getPaymentsMeta() {
        if (headerInfo != null) {
            return headerInfo.getMailPaymentsMeta();
        }
        return null;
    }

    private boolean hasFolderGrant(GrantsEnum grantsEnum) {
        return FolderGrantsManager.hasGrant(getHeaderInfo().getFolderId(), grantsEnum);
    }

    private void bindToggleListener() {
        // Without the scrim the toggle has nothing to control, so no listener is attached.
        if (this.scrimView == null) {
            return;
        }
        toggleButton.setOnCheckedChangeListener(new MailViewCheckedChangeListener(this));
    }

    private void copyUrlToClipboard(String url) {
        new CopyToClipboardListener(R.string.clipboard_label_url, url, R.string.copied_to_clipboard_toast_url).copy(getActivity());
    }

    private static boolean isWebUrlForType(String url, int type) {
        // Null URLs are rejected first. WEB_URL must match the whole string, not a part of it.
        return url != null && isPromoType(type) && Patterns.WEB_URL.matcher(url).matches();
    }

    private void saveAsImage(String url) {
        // The URL is stored before the download starts, because loadAttachment receives only the
        // file name and MIME type.
        saveAsConfiguration.setBodyImageSaveAs(url);
        downloadWithAccessCheck(
                "attach.png",
                "image/png"
        );
    }

    private void loadInlineImagesIfNeeded() {
        if (messageContent != null && (messageContent.hasImages() || messageContent.hasInlineAttaches())) {
            imagePresenter.loadImages();
        }
    }

    /**
     * Set up AdHolder
     */
    private void initBannerHolder() {
        bannerHolder = new MessageBannerHolder(requireActivity());
    }

    @Nullable
    private MetaContact resolveMetaContact() {
        MailMessageContent content = getContent();
        // The contact meta is parsed at most once per fragment. While it is null or empty, the
        // result stays null and parsing is retried on the next call.
        if (metaContact == null && content != null) {
            String metaContact = content.getContactMeta();
            if (!TextUtils.isEmpty(metaContact)) {
                this.metaContact = MetaContact.parse(metaContact);
            }
        }
        return metaContact;
    }

    private static boolean isPromoType(int type) {
        return type == 5 || type == 8;
    }

    private void setSubject(String subject) {
        // An empty or null subject is replaced by the placeholder, and that placeholder is also
        // what gets copied on long press.
        if (TextUtils.isEmpty(subject)) {
            subject = getString(R.string.mailbox_mailmessage_empty_subject);
        }
        subjectView.setText(subject);
        subjectView.setOnLongClickListener(new CopyToClipboardListener(R.string.clipboard_label_subject, subject));
    }

    private boolean isSpecialUrl(@NonNull String url) {
        final Matcher readMsgMatcher = MailWebViewClient.readMsgPattern.matcher(url);
        // matches() requires the whole URL to fit the read-message pattern.
        return readMsgMatcher.matches();
    }

    private void onStaticBannerAction(BannersAdapterOld.StaticBannerHolder holder) {
        openBannerAd(holder, AdLocation.Type.MSG_BODY);
        MailAppDependencies.analytics(getContext()).adsReadMsgAction();
    }

    private void sendMailReadRequest() {
        // The request is skipped until the message content has loaded.
        if (messageContent != null) {
            viewModel.shareAllFiles(
                    collectAttachInfos(),
                    getHeaderInfo().getMailMessageId(),
                    fromAddress
            );
        }
    }

    @NonNull
    private AttachmentGalleryActivity.PreviewInfo buildPreviewInfo(View item) {
        AttachmentGalleryActivity.PreviewInfo previewInfo = new AttachmentGalleryActivity.PreviewInfo();
        ImageView imageView = item.findViewById(R.id.attachment_thumbnail);
        int[] screenLocation = new int[2];
        // These are window coordinates, and the size is the full view size. The visible rect below
        // is in the view's own coordinates and covers only the unclipped part, for example when
        // the thumbnail is partly scrolled out.
        imageView.getLocationInWindow(screenLocation);
        previewInfo.startX = screenLocation[0];
        previewInfo.startY = screenLocation[1];
        previewInfo.width = imageView.getWidth();
        previewInfo.height = imageView.getHeight();

        Rect bounds = new Rect();
        imageView.getLocalVisibleRect(bounds);
        previewInfo.left = bounds.left;
        previewInfo.top = bounds.top;
        previewInfo.right = bounds.right;
        previewInfo.bottom = bounds.bottom;
        return previewInfo;
    }

    private static boolean isValidWebUrlOfType(String url, int type) {
        return url != null && type == 7 && Patterns.WEB_URL.matcher(url).matches();
    }

    private void shareText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        startActivity(intent);
    }

    private EditorFactory createEditorFactory() {
        EditorFactory factory;
        if (isHeaderComparable()) {
            // A comparable header is edited as a thread built from its single thread id. Otherwise
            // the edit targets the message id, which may be empty.
            EditOperationContextImpl context = new EditOperationContextImpl(getFolderIds(), isNewsletterMail());
            factory = new EditorFactory.ThreadEditorFactory(Collections.singletonList(getThreadId()), context);
        } else {
            EditOperationContextImpl context = new EditOperationContextImpl(isNewsletterMail());
            factory = new EditorFactory.MailsEditorFactory(getMailMessageIdOrEmpty(), context);
        }

        return factory;
    }

    private AttachmentGalleryActivity.PreviewInfo findPreviewInfo(AttachInformation attachInfo, int adapterPosition) {
        // The holder is null when the row is not currently laid out. In that case, or when the
        // thumbnail is not ready, no preview info is returned.
        RecyclerView.ViewHolder holder = attachmentsRecycler.findViewHolderForPosition(adapterPosition);
        View itemView = holder == null ? null : holder.itemView;
        if (itemView != null) {
            if (AttachViewBinder.isThumbnailReady(getContext(), itemView, attachInfo)) {
                return buildPreviewInfo(itemView);
            }
        }
        return null;
    }

    private boolean hasFileIdLink() {
        Iterator<AttachLink> iterator = attachLinks.iterator();
        // Only the first link is inspected; an empty collection gives false.
        return iterator.hasNext() && iterator.next().getFileId() != null;
    }

    private void downloadWithAccessCheck(String filename, String mimeType) {
        // A new access checker is built for every download.
        MailboxAccessChecker restrictionsHelper = new MailboxAccessChecker(getAppContext(),
                dataManager.getCurrentContext(), dataManager);
        viewModel.loadAttachment(
                filename,
                mimeType,
                restrictionsHelper
        );
    }

    /**
     * Updates "important" flag of the message checking grant for the {@link GrantsEnum#MARK_AS_IMPORTANT}
     */
    private void updateImportantFlag() {
        // For folders the grants manager does not know, checkable state and alpha are left
        // unchanged.
        if (FolderGrantsManager.isKnownFolder(getHeaderInfo().getFolderId())) {
            boolean isMarkAsImportantGranted = hasFolderGrant(GrantsEnum.MARK_AS_IMPORTANT);
            flagIcon.setCheckable(isMarkAsImportantGranted);
            // 255 is fully opaque; 123 dims the icon to about 48 % when marking as important is
            // not granted.
            flagIcon.setImageAlpha(isMarkAsImportantGranted ? 255 : 123);
        }
    }

    public static Drawable createFlagDrawable(Context context) {
        // A StateListDrawable uses the first entry whose states match, so order matters.
        // Checked+enabled must come before checked-only, and enabled before the wildcard.
        // Otherwise a checked-disabled flag would take the enabled tint, or the wildcard would
        // hide the others.
        StateListDrawable stateListDrawable = new StateListDrawable();

        // mutate() gives each copy its own state, so tinting one does not recolour other users of
        // the same resource.
        Drawable checkedFlagEnabledWrapped = AppCompatResources.getDrawable(context, R.drawable.ic_flag_checked).mutate();
        checkedFlagEnabledWrapped.setTint(ContextCompat.getColor(context, R.color.ic_flag));
        stateListDrawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, checkedFlagEnabledWrapped);

        Drawable checkedFlagDisabledWrapped = AppCompatResources.getDrawable(context, R.drawable.ic_flag_checked).mutate();
        checkedFlagDisabledWrapped.setTint(ContextCompat.getColor(context, R.color.ic_flag_disabled));
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedFlagDisabledWrapped);

        Drawable wrappedFlag = AppCompatResources.getDrawable(context, R.drawable.ic_flag_normal).mutate();
        wrappedFlag.setTint(ContextCompat.getColor(context, R.color.icon_secondary));
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, wrappedFlag);

        Drawable flagButtonDisabledWrapped = AppCompatResources.getDrawable(context, R.drawable.ic_flag_normal).mutate();
        flagButtonDisabledWrapped.setTint(ContextCompat.getColor(context, R.color.icon_secondary_disabled));
        stateListDrawable.addState(StateSet.WILD_CARD, flagButtonDisabledWrapped);

        return stateListDrawable;
    }

    @Nullable
    private ProgressDialogFragment findSaveAllDialog() {
        // Requires an attached activity. Returns null when no dialog with that tag is present.
        return (ProgressDialogFragment) getActivity()
                .getSupportFragmentManager()
                .findFragmentByTag("save_all_attaches_dialog");
    }

    private static boolean hasUrlForType(String url, int type) {
        // True exactly when a host can be extracted for the given URL and type.
        return extractHostFromUrl(url, type) != null;
    }
}
