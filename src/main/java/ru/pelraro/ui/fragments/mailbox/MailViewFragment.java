package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;

import dagger.hilt.android.AndroidEntryPoint;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.inject.Inject;

import ru.pelraro.MailApplication;
import ru.pelraro.ads.ui.message.GoogleMessageBannerBinder;
import ru.pelraro.ads.ui.message.MessageBannerHolder;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.logic.content.MetaContact;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.ui.CancelMoneyTransactionDialog;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.calendar.CalendarCreateEventDelegate;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dkim.DkimDelegate;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.BaseAttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.CancelMoneyTransactionProcessor;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.menu.MailViewMenuBuilder;
import ru.pelraro.ui.fragments.mailbox.menu.Resolution;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionListener;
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
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.mailbox.translate.TranslateSection;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.utils.ViewHidingHelper;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.uikit.view.FontTextView;
import ru.pelraro.uikit.view.Fonts;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.PdfPrintAdapter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.safeutils.PackageManagerUtil;
import ru.pelraro.view.letterview.LetterView;

/**
 * Fragment that shows one mail message with its header, attachments, plates, web content and
 * footer sections.
 */
@LogConfig(logLevel = Level.D,
        logTag = "MailViewFragment")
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
        OnTranslateListener,
        MailViewViewModel.View,
        TrustedMailViewDelegate.TrustedMailOwner,
        MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner,
        PushPromoViewDelegate.PushPromoDelegateOwner,
        SnackbarHost {

    private static final Log LOG = Log.getLog(MailViewFragment.class);

    // Opens the category change dialog in its plate variant.
    private class ChangeCategoryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            showCategoryChangeDialog(Configuration.CategoryChangeBehavior.ViewType.PLATE);
        }
    }

    // BLANK_FRAME adds its component through a BlankFrame delegate; every other section uses the
    // default delegate.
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

        @Override
        @NonNull
        public AddFooterComponentDelegate getDelegate() {
            return mDelegate;
        }
    }

    // Whichever setter ran last decides the click action. A click before either setter has run
    // does nothing. With an attach, only that attach is saved; otherwise all attachments behind
    // the URL are saved.
    private class SaveToCloudConfiguration implements View.OnClickListener {
        @Nullable
        private SaveToCloudArguments arguments;

        void setCloudLink(@NonNull String url) {
            arguments = SaveToCloudArguments.forUrl(url);
        }

        void setAttachArguments(@NonNull String url, @NonNull Attach attach) {
            arguments = SaveToCloudArguments.forAttach(url, attach);
        }

        View.OnClickListener asClickListener() {
            return this;
        }

        @Override
        public void onClick(View view) {
            if (arguments != null) {
                final String saveToCloudUrl = arguments.getUrl();
                final Attach attach = arguments.getAttach();
                if (attach != null) {
                    saveAttachToCloud(saveToCloudUrl, attach);
                } else {
                    saveAttachmentsToCloud(saveToCloudUrl);
                }
            }
        }
    }

    // Only the callback set last receives the chosen destination. A URI chosen before any callback
    // is set is dropped.
    private class SaveAsActionConfiguration {
        private SaveAsCallback callback;

        void setAttachSaveAs(AttachInformation attach) {
            callback = new AttachSaveAsCallback(attach);
        }

        void setBodyImageSaveAs(String attachUrl) {
            callback = new BodyImageSaveAsCallback(attachUrl);
        }

        void notifyUriChosen(Uri destinationUri) {
            if (callback != null) {
                callback.saveTo(destinationUri);
            }
        }
    }

    private GoogleMessageBannerBinder googleBannerBinder;

    private LetterReminderDelegate reminderDelegate;

    // Analytics are sent only when the menu opens, but the toolbar promo manager is told about
    // both opening and closing.
    private class OnMenuListener implements ActionBar.OnMenuVisibilityListener {
        @Override
        public void onMenuVisibilityChanged(boolean isVisible) {
            if (isVisible) {
                sendOptionMenuAnalytics();
            }
            toolbarPromoManager.onMenuVisibilityChanged(isVisible);
        }
    }

    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);
    private final SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();
    @Nullable
    private DeepFastReply deepFastReply;

    @Inject
    ConsentManager consentManager;

    @Inject
    AuthOperationExecutor authOperationExecutor;

    private ViewGroup topAdContainer;
    private View bottomBarView;

    private ToggleButton toggleButton;
    private TextView statusTextView;
    private MailFooter footer;
    private MetaContact metaContact;
    private TextView attachCountLabel;
    private ViewGroup attachContainer;
    private View attachmentsContainer;

    private LetterView letterView;
    private LetterView letterView2;
    private LetterView ccAddrBlock;
    private View ccAddrBlockDivider;
    private View headerView;
    private View detailsView;
    private View progressView;
    private View errorView;
    private View emptyView;
    private View dividerView;

    private RecyclerView attachmentsRecycler;
    private View accessDeniedBlock;
    private AbstractPlateDelegate topPlateDelegate;
    private AttachmentsAdapter attachmentsAdapter;
    private CalendarCreateEventDelegate calendarCreateEventDelegate;
    private MailCalendarInviteDelegate calendarInviteDelegate;
    private SmartReplyActionDelegate<MailViewFragment> smartReplyDelegate;
    private LinearLayout plateContainer;
    private boolean darkThemeInMail;

    private boolean isSmartReplyVisible;
    private ViewGroup contentContainer;
    private AbstractPlateDelegate secondPlateDelegate;
    private AbstractPlateDelegate thirdPlateDelegate;
    private AbstractPlateDelegate fourthPlateDelegate;
    private AbstractPlateDelegate fifthPlateDelegate;

    private int attachCount;
    private boolean hasSavedState;

    private DkimDelegate dkimDelegate;
    private CommonDataManager dataManager;
    private MailApplication application;
    private MailViewViewModel viewModel;
    private MailViewListener mailViewListener;
    private MailMessageContainer messageContainer;
    private ProgressDialog progressDialog;
    private ConstraintLayout rootLayout;
    private MailViewImagePresenter imagePresenter;
    @Nullable
    private AnalyticsEventListener analyticsEventListener;
    @Nullable
    private BannersContent dfpBannersContent;
    @Nullable
    private BannersContent bottomBannersContent;
    private ViewHidingHelper viewHidingHelper;
    private ToolBarAnimator toolBarAnimator;
    private ToolBarAnimator.ShowRule toolBarShowRule;
    private PdfPrintAdapter pdfPrintAdapter;
    private PdfPrintWebViewClient pdfPrintWebViewClient;
    private TranslateSection translateSection;
    private OnMenuListener menuListener;
    private MessageBannerHolder messageBannerHolder;
    private ViewModelObtainer viewModelObtainer;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private String mailId;
    private boolean isFlagged;
    private CheckableImageView flagButton;
    private CheckableImageView readButton;
    private boolean isDetailsExpanded;
    private NotificationPromoPlate notificationPromoPlate;
    private ToolbarPromoManager toolbarPromoManager;
    private DialogPromoManager dialogPromoManager;
    private ToolbarManager toolbarManager;

    private TaxiDelegate taxiDelegate;
    private ParentModeratePlateViewDelegate parentModerateDelegate;
    private PushPromoViewDelegate pushPromoDelegate;

    @Inject
    ImageLoaderRepository imageLoaderRepository;

    private PhishingViewDelegate phishingDelegate;
    private LinearLayout actionsLayout;
    private TrustedMailViewDelegate trustedMailDelegate;

    private MailCategoryFeedbackViewDelegate categoryFeedbackDelegate;

    private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;

    private ScrollRegistry scrollRegistry = new ScrollRegistry();
    private ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();
    private ReadEmailAdBannerStorage adBannerStorage = new ReadEmailAdBannerStorage();
    private final CancelMoneyTransactionProcessor cancelMoneyTransactionProcessor = new CancelMoneyTransactionProcessor();

    // These flags track whether initialization finished and whether adding a contact is pending or
    // its dialog is on screen.
    private boolean isInitialized = false;
    private Runnable deferredRunnable = new MailViewRunnable(this);
    private boolean isContactAddPending = false;
    private boolean isContactAddDialogShown = false;

    // This returns false without asking the listener when the smart reply footer is not shown.
    // headerInfo is read only when the footer is shown and the listener is non-null.
    private boolean isSmartReplyShown() {
        if (isSmartReplyFooterShown()) {
            return analyticsEventListener != null
                    && analyticsEventListener.isEventHappened(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN, headerInfo.getMailMessageId());
        } else {
            return false;
        }
    }

    // The stage-specific event is sent in addition to the general one, not instead of it.
    private void trackSmartReplyOpened() {
        Context context = getContext();
        MailAppAnalytics mailAppAnalytics = MailAppDependencies.analytics(context);
        boolean isSmartReplyStage = isSmartReplyStage();
        boolean isContentReady = isContentReady();
        mailAppAnalytics.messageViewMessageWithSmartReplyOpened(isSmartReplyStage, isContentReady);
        if (isSmartReplyStage) {
            mailAppAnalytics.messageViewMessageWithSmartReplyOpenedStage(isContentReady);
        }
    }

    private HeaderInfo buildHeaderInfo(MailMessageContent msg) {
        return HeaderInfoBuilder.fromContentAndInfo(msg, headerInfo);
    }

    // The footer is padded so that its end clears the floating reply button, with one margin on
    // each side of the button plus the ad padding. For example, a 56 px button, 16 px margins and
    // 8 px padding give 56 + 2 * 16 + 8 = 96 px.
    private int getFooterBottomPadding() {
        return getResources().getDimensionPixelSize(R.dimen.fab_size_normal)
                + 2 * getResources().getDimensionPixelSize(R.dimen.reply_menu_margin)
                + getResources().getDimensionPixelSize(R.dimen.ads_in_letter_bottom_padding);
    }

    private HeaderInfo headerInfo;

    private TextView subjectView;
    private boolean heightInitialized;
    private View footerView;
    private RelativeLayout webContainer;
    // The fragment starts in INITIALIZATION_STARTED; a null pendingState means no transition is
    // queued.
    private State state = State.INITIALIZATION_STARTED;
    private State pendingState = null;
    private MailWebView webView;
    private View scrimView;

    // Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());


    @Nullable
    private MailMessageContent messageContent;

    // Each drawable is mutated before it is colorized. Without mutate(), the tint would change the
    // constant state shared by other drawables loaded from the same resource.
    private void bindCategoryView(@NonNull View rootView, @DrawableRes int iconResId, @ColorInt int iconColor,
                                  @StringRes int titleResId, boolean isHeader, boolean isCaps, @ColorInt int titleColor,
                                  @DrawableRes int switchIconResId, @ColorInt int switchIconColor) {
        ImageView icon = (ImageView) rootView.findViewById(R.id.category_icon);
        Drawable drawable = VectorDrawableCompat.create(getResources(), iconResId, null).mutate();
        Colorizer.colorize(drawable, iconColor);
        icon.setImageDrawable(drawable);

        FontTextView title = (FontTextView) rootView.findViewById(R.id.category_name);
        title.setText(titleResId);
        if (isHeader) {
            title.applyFont(FontTextView.fontOf(Fonts.FONT_ROBOTO_MEDIUM));
        } else {
            title.applyFont(FontTextView.fontOf(Fonts.ROBOTO_REGULAR_TTF));
        }
        title.setAllCaps(isCaps);
        title.setTextColor(titleColor);


        ImageView switchBtn = (ImageView) rootView.findViewById(R.id.category_switch);
        // A switchIconResId of -1 means the category has no switch control, and the icon is
        // hidden.
        if (switchIconResId != -1) {
            switchBtn.setVisibility(View.VISIBLE);
            Drawable drawableSwitch = VectorDrawableCompat.create(getResources(), switchIconResId, null).mutate();
            Colorizer.colorize(drawableSwitch, switchIconColor);
            switchBtn.setImageDrawable(drawableSwitch);
            switchBtn.setClickable(true);
            switchBtn.setOnClickListener(new ChangeCategoryClickListener());
        } else {
            switchBtn.setVisibility(View.GONE);
        }
        // The whole category row also opens the change dialog, not only the switch icon.
        rootView.setOnClickListener(new ChangeCategoryClickListener());
    }

    // Leaving a message also reports it as read, with the same time spent.
    private void reportMessageLeave(
            long timeSpent
    ) {
        Context appContext = getAppContext();
        final MailAppAnalytics analytics = MailAppDependencies.analytics(appContext);
        analytics.messageLeave(getAccount(), getMailMessageIdOrEmpty(), timeSpent);

        reportMessageRead(timeSpent);
    }

    // This is the vertical middle of the smart reply section, measured from the footer top. For
    // example, 300 px of sections before it and a 120 px section height give 300 + 120 / 2 = 360.
    private int getSmartReplyOffset() {
        return footerConfiguration.getHeightBefore(FooterSections.SMART_REPLY)
                + footerConfiguration.getHeightOf(FooterSections.SMART_REPLY) / 2;
    }

    // This starts as an empty resolution rather than null, so menu code can read it before the
    // first updateMenuResolution call succeeds.
    @NonNull
    private Resolution resolution = new Resolution(new HashMap<>());

    // This returns null and keeps the previous resolution when the fragment has no activity or no
    // header yet. Otherwise it replaces the resolution and invalidates the options menu, so the
    // menu is rebuilt from the new state.
    @Nullable
    private Resolution updateMenuResolution() {
        Activity activity = getActivity();
        if (activity == null || headerInfo == null) {
            return null;
        }

        boolean isReminderActive = reminderDelegate != null && reminderDelegate.getCanBeChanged();

        MailViewMenuBuilder contextProvider = new MailViewMenuBuilder(activity);
        resolution = contextProvider.resolve(headerInfo, messageContent, isFlagged, isReminderActive, getDarkThemeEnabled(), isContentLoaded());
        activity.invalidateOptionsMenu();

        return resolution;
    }

    private AnalyticsProviderImpl analyticsProvider = new AnalyticsProviderImpl();

    private View.OnClickListener clickListener = new MailViewClickListener(this);
    private View.OnClickListener actionClickListener = new MailViewActionClickListener(this);

    // The current image loading policy is logged before the images are shown.
    private View.OnClickListener showImagesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MailAppDependencies.analytics(getContext())
                    .showImagesBtnPressed(createLoadingPolicyFactory().toString());
            imagePresenter.showImages();
        }
    };

    // The tracker is built for the banner's location type and its current provider, so the open
    // event is attributed to that provider.
    private void openBannerAd(BannersAdapterOld.StaticBannerHolder h, AdLocation.Type type) {
        dataManager
                .getAdsManager().createTrackerForLocation(type)
                .createLinkTracker(h.getBanner().getCurrentProvider())
                .open().send();
    }

    private void trackReplyWithoutSmartReply(boolean isViewScreen, boolean enteredText) {

        Context context = getContext();
        MailAppAnalytics mailAppAnalytics = MailAppDependencies.analytics(context);
        boolean isSmartReplyStage = isSmartReplyStage();

        mailAppAnalytics.replyWithoutSmartReply(isSmartReplyStage, isViewScreen, enteredText);
    }

    // MATCH_DEFAULT_ONLY limits the lookup to activities that accept the default category, which
    // an implicit startActivity requires. If the lookup fails, null is used and the result is
    // false.
    private boolean hasContactInsertApp() {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        return PackageManagerUtil.from(getActivity())
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .withDefault(null)
                .get() != null;
    }

    private void trackContactTap() {
        final MailAppAnalytics agent = MailAppDependencies.analytics(getContext());
        agent.messageAction("contactTap");
    }

    // Only parts with the ATTACHMENT disposition count. Before the content loads this is always
    // false.
    private boolean hasAttachments() {
        if (messageContent == null) {
            return false;
        }

        return !messageContent.getAttachList(Attach.Disposition.ATTACHMENT).isEmpty();
    }

    // The decision is left to the ads manager for the read-email screen.
    private boolean isBannerAllowed(BannersContent content) {
        AdsManager adsManager = dataManager.getAdsManager();
        return adsManager.shouldShowBanner(AdsManager.Screen.READ_EMAIL, content);

    }

    private void trackContactLongTap() {
        final MailAppAnalytics agent = MailAppDependencies.analytics(getContext());
        agent.messageAction("contactLongTap");
    }

    // Any change to money attachments reloads the whole message content. Changes that arrive
    // before the content has loaded are ignored.
    private final ResourceObserver moneyAttachmentsObserver = new ResourceObserver("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mails_money_attachments") {
        @Override
        public void onChanged() {
            if (messageContent != null) {
                viewModel.loadMessageContent(messageContent.getGeneratedId());
            }
        }
    };

    private FragmentPermissionListener permissionListener = new FragmentPermissionListener(this);

    // Unlike the other attachment collections, this one starts as an empty list rather than null.
    private Collection<AttachMoney> attachMoney = new ArrayList<>();

    private Collection<AttachCloudStock> attachCloudStock;
    private Collection<Attach> attaches;
    private Collection<AttachCloud> attachClouds;
    private Collection<AttachLink> attachLinks;

    private AttachInformation attachInformation = null;

    // commitAllowingStateLoss lets the dialog be added after the state has been saved; in that
    // case it can be lost on recreation. The request code routes the dialog result back to this
    // fragment.
    private void showCancelTransactionDialog(AttachMoneyViewModel attachMoney) {
        ResultReceiverDialog dialog = CancelMoneyTransactionDialog.createInstance(attachMoney.getId(), "SENT");
        dialog.setTargetWithCode(this, RequestCode.CANCEL_TRANSACTION);
        getFragmentManager().beginTransaction().add(dialog, "cancel_money").commitAllowingStateLoss();
    }

    // The settings flow is available if either the activity or the configuration enables it.
    private boolean isSettingsFlowAvailable() {
        return BaseSettingsActivity.isSettingsFlowEnabled(getActivity()) || getConfiguration().isSettingsFlowEnabled();
    }

    // Deleting an item in the attachments list means cancelling its money transaction through a
    // confirmation dialog.
    private BaseAttachmentsAdapter.DeleteAttachmentCallback deleteAttachmentCallback = new BaseAttachmentsAdapter.DeleteAttachmentCallback() {
        @Override
        public void onDeleteAttachment(int position) {
            MailAttacheMoney attachMoney = CastUtils.safeCast(attachmentsAdapter.getItem(position), MailAttacheMoney.class);
            showCancelTransactionDialog(attachMoney);
        }
    };

    // The pending flag is cleared before updateFooter, so the rebuilt footer reflects that the
    // contact now exists.
    private void onContactAdded() {
        isContactAddPending = false;
        updateFooter();


        MailAppAnalytics mailAppAnalytics = MailAppDependencies.analytics(getContext());
        mailAppAnalytics.addContactDialogueAction("AddSuccess");
    }

    private SaveAsActionConfiguration saveAsConfiguration = new SaveAsActionConfiguration();

    // This returns true if any one of the three preconditions is missing. Only in that case are
    // all three flags reported together to analytics.
    private boolean isNotReadyForRendering() {
        boolean isNotViewReady = !isAdded();
        boolean isNotWebViewInitialized = webView == null;
        boolean isNotMessageLoaded = this.messageContent == null;
        final boolean isNotReady = isNotViewReady || isNotWebViewInitialized || isNotMessageLoaded;
        if (isNotReady) {
            final MailAppAnalytics agent = MailAppDependencies.analytics(getContext());
            agent.onMailViewNotReadyForRendering(isNotViewReady, isNotWebViewInitialized, isNotMessageLoaded);
        }
        return isNotReady;
    }

    private CategoryViewModel categoryViewModel;

}
