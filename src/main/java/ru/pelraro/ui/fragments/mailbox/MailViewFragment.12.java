package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.loader.app.LoaderManager;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;

import dagger.hilt.android.AndroidEntryPoint;
import java.util.Collections;

import javax.inject.Inject;
import ru.pelraro.ads.ui.message.GoogleMessageBannerBinder;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.CancelMoneyTransactionProcessor;
import ru.pelraro.ui.fragments.adapter.ad.BannerArbiterBinder;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;
import ru.pelraro.ui.fragments.adapter.ad.ReadEmailAdAdapter;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.mutations.MutationKt;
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
import ru.pelraro.ui.fragments.view.AbstractMailsItemView;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.MailsBannerView;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.view.letterview.LetterView;

@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
public class MailViewFragment extends Hilt_MailViewFragment implements
        AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener,
        BubblePopupWindow.BubbleActionsListener,
        LoaderManager.LoaderCallbacks<String>, GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView,
        MessageRenderStatusListener, Replyable, MailFooterConfiguration.MailFooterContainer,
        FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener, MailViewMutationHost,
        DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener,
        ToolbarPromoManager.MailView, DialogPromoManager.MailView, MailMessageContentProvider,
        AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner,
        PhishingViewDelegate.PhishingOwner, ParentModeratePlateViewDelegate.ParentModeratePlateOwner,
        MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener,
        OnTranslateListener, MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner,
        MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner,
        PushPromoViewDelegate.PushPromoDelegateOwner, SnackbarHost {

    private static final Log LOG = Log.getLog(MailViewFragment.class);

    @NonNull
    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);
    @NonNull
    private final SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();
    private ToggleButton toggleButton;
    private MailViewListener mailViewListener;
    private LinearLayout actionsLayout;
    private String fromAddress;
    private HeaderInfo headerInfo;
    private ViewGroup contentContainer2;
    @Nullable
    private AnalyticsEventListener analyticsEventListener;
    private MailWebView webView;
    private MailViewViewModel viewModel;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private ViewGroup topAdContainer;
    private ToolbarPromoManager toolbarPromoManager;
    private MailMessageContainer messageContainer;
    private ToolBarAnimator toolBarAnimator;
    @Inject
    ImageLoaderRepository imageLoaderRepository;
    private TextView subjectView2;
    /**
     * Every fragment starts here. A null pendingState means no state is waiting to be applied.
     */
    @NonNull
    private State state = State.INITIALIZATION_STARTED;
    @Nullable
    private State pendingState = null;
    @Nullable
    private MailMessageContent messageContent;
    private boolean isNetworkError;
    private ScrollRegistry scrollRegistry = new ScrollRegistry();

    private AbstractPlateDelegate fourthPlateDelegate;

    @NonNull
    private final CancelMoneyTransactionProcessor cancelMoneyProcessor = new CancelMoneyTransactionProcessor();

    /**
     * The state is stored before apply() runs because LOADED_CONTENT_OK.apply() calls this method
     * again with RENDERED. Assigning afterwards would overwrite RENDERED with LOADED_CONTENT_OK.
     */
    protected void applyState2(@NonNull State newState) {
        LOG.d("Apply state " + newState + " this = " + this);
        state = newState;
        newState.apply(this);
    }

    /**
     * Ad-view analytics are sent only if ads are visible after the update.
     */
    public void updateFooterAndAds() {
        updateFooter();
        updateAds();
        if (isAdsShown()) {
            MailAppDependencies.analytics(getContext()).adsReadMsgView();
        }
    }

    /**
     * Does nothing without an activity or message container. The activity must implement
     * ToolbarAnimatorFactory or the cast fails.
     */
    public void setupToolbarAnimation() {
        if (getActivity() != null && messageContainer != null) {
            toolBarAnimator = ((ToolbarAnimatorFactory) getActivity()).getToolBarAnimator();
            ToolBarAnimator.InnerScrollListenerDelegate listenerDelegate = getScrollListenerDelegate(getActivity());
            scrollRegistry.register(ScrollRegistry.Position.TOOLBAR,
                    new MailMessageContainerOnScrollListener(getActivity(), listenerDelegate));
            messageContainer.setClickListener(new MailViewContainerClickListener(this));
            messageContainer.setToolbarAnimator(toolBarAnimator);
        }
    }

    /**
     * Callback whose methods all do nothing, for use where no reaction to loading events is
     * needed.
     */
    private static class GetMessageEventCallbackStub implements GetMessageEventCallback {

        @Override
        public void onLoadingChanged(boolean loading) {

        }

        @Override
        public void onMessageLoaded(MailMessageContent content, @Nullable BannersContent topBannerContent,
                                    @Nullable BannersContent bottomBannerContent) {

        }

        @Override
        public void onMessageFailed() {

        }

        @Override
        public void onMessageEmpty() {

        }
    }

    public static class MailMessageContainerOnScrollListener implements ScrollRegistry.OnScrollListener {

        @NonNull
        private final ToolBarAnimator.InnerScrollListener innerListener;

        public MailMessageContainerOnScrollListener(Context context,
                ToolBarAnimator.InnerScrollListenerDelegate delegate) {
            this.innerListener = new ToolBarAnimator.InnerScrollListener(context, delegate);
        }

        /**
         * Only the vertical delta reaches the toolbar animator. dx is ignored.
         */
        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer messageContainer, int dx, int dy) {
            innerListener.onScroll(dy);
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    private class OnMenuListener implements ActionBar.OnMenuVisibilityListener {
        /**
         * Option-menu analytics are sent only when the menu opens. The promo manager is told about
         * both opening and closing.
         */
        @Override
        public void onMenuVisibilityChanged(boolean b) {
            if (b) {
                sendOptionMenuAnalytics();
            }
            toolbarPromoManager.onMenuVisibilityChanged(b);
        }
    }

    private class ChangeCategoryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showCategoryChangeDialog(Configuration.CategoryChangeBehavior.ViewType.PLATE);
        }
    }

    private class TopAdBlockProvider implements ReadEmailAdAdapter.AdHostProvider {

        private ViewGroup.LayoutParams createBannerLayoutParams() {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void attachHolder(ReadEmailAdAdapter.BannerType type, BannersAdapterOld.StaticBannerHolder holder) {
        }

        @Override
        public void onRelease() {
            topAdContainer.removeAllViews();
        }

        /**
         * Ads are treated as disabled once the fragment is no longer added.
         */
        @Override
        public boolean isEnabled() {
            return isAdded();
        }

        @Override
        public void bindArbiter(BannerArbiterBinder manager) {
            scrollRegistry.register(ScrollRegistry.Position.TOP_AD_BLOCK, new TopBarAdBlockScrollListener(getContext(),
                    AdLocation.Type.MSG_BODY, manager));
        }

        @Override
        public void bindHolder(BannersAdapterOld.StaticBannerHolder holder) {
            // The container is emptied first, so it holds at most one banner at a time.
            topAdContainer.removeAllViews();
            holder.bannerView.setLayoutParams(createBannerLayoutParams());
            topAdContainer.addView(holder.bannerView);
            topAdContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> getClickListener() {
            return new OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>() {
                @Override
                public void onItemClick(BannersAdapterOld.BannerHolder holder, TrackAction action) {
                    onStaticBannerAction((BannersAdapterOld.StaticBannerHolder) holder);
                }
            };
        }
    }

    private class BottomAdBlockProvider implements ReadEmailAdAdapter.AdHostProvider {

        /**
         * Fragment.getResources() throws when the fragment is not attached, so this provider must
         * be created while attached.
         */
        private final int bottomPadding = getResources()
                .getDimensionPixelSize(com.my.mail.R.dimen.bottom_banner_vertical_padding);

        BottomAdBlockProvider() {}

        @Override
        public void attachHolder(ReadEmailAdAdapter.BannerType type, BannersAdapterOld.StaticBannerHolder holder) {
            // Default banners get their divider on top. The big Google, RB and myTarget banners
            // get a transparent background. Other types are left as they are.
            if (type == ReadEmailAdAdapter.BannerType.DEFAULT_BANNER) {
                MailsBannerView itemViewBase = holder.bannerView.findViewById(com.my.mail.R.id.item_view_base_internal);
                itemViewBase.setDividerAlignment(AbstractMailsItemView.DividerAlignment.TOP);
            } else if (type == ReadEmailAdAdapter.BannerType.BIG_GOOGLE_BANNER
                    || type == ReadEmailAdAdapter.BannerType.BIG_RB_BANNER
                    || type == ReadEmailAdAdapter.BannerType.BIG_MY_TARGET_BANNER) {
                holder.bannerView.setBackgroundColor(
                        ContextCompat.getColor(getContext(), android.R.color.transparent));
            }
        }

        /**
         * Removes only the bottom ad section and leaves the other footer sections in place.
         */
        @Override
        public void onRelease() {
            footerConfiguration.removeSection(FooterSections.BOTTOM_AD_BAR);
        }

        @Override
        public boolean isEnabled() {
            return isAdded();
        }

        @Override
        public void bindArbiter(BannerArbiterBinder manager) {
            scrollRegistry.register(ScrollRegistry.Position.BOTTOM_AD_BLOCK,
                    new BottomBarAdBlockScrollListener(getContext(), AdLocation.Type.MESSAGEBELOW, manager));
        }

        /**
         * The section is added before the padding is recomputed, so the padding accounts for the
         * banner.
         */
        @Override
        public void bindHolder(BannersAdapterOld.StaticBannerHolder holder) {
            footerConfiguration.addSection(holder.bannerView, FooterSections.BOTTOM_AD_BAR);
            footerConfiguration.setPadding(getFooterBottomPadding());
        }

        @Override
        public OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> getClickListener() {
            return new OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>() {
                @Override
                public void onItemClick(BannersAdapterOld.BannerHolder holder, TrackAction action) {
                    openBannerAd((BannersAdapterOld.StaticBannerHolder) holder, AdLocation.Type.MESSAGEBELOW);
                }
            };
        }
    }

    /**
     * Checks the banner impression on every scroll and always stays registered.
     */
    private static class AdScrollListener implements ScrollRegistry.OnScrollListener {

        @NonNull
        private GoogleMessageBannerBinder.ImpressionHandler impressionHandler;

        AdScrollListener(@NonNull GoogleMessageBannerBinder.ImpressionHandler impressionHandler) {
            this.impressionHandler = impressionHandler;
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer messageContainer, int dx, int dy) {
            impressionHandler.check();
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    private class BottomBarAdBlockScrollListener extends AdBlockScrollListener {

        BottomBarAdBlockScrollListener(Context context, AdLocation.Type type, BannerArbiterBinder manager) {
            super(context, type, manager);
        }

        @Override
        void handleBannerVisibility(BannersAdapterOld.BannerHolder holder, RectF visibleBounds) {
            footerConfiguration.fillVisibleBounds(holder.itemView, visibleBounds);
        }
    }

    private class TopBarAdBlockScrollListener extends AdBlockScrollListener {

        TopBarAdBlockScrollListener(Context context, AdLocation.Type type, BannerArbiterBinder manager) {
            super(context, type, manager);
        }

        /**
         * Clamps the banner rect to the visible part of the message container, with the banner
         * taken to end at contentContainer2's bottom. With container height 800, bottom 300 and
         * banner height 200, the rect is 100..300. With bottom 1000 it is 800..800, so nothing is
         * visible. With bottom -50 it is 0..0.
         */
        @Override
        void handleBannerVisibility(BannersAdapterOld.BannerHolder holder, RectF visibleBounds) {
            int clippedContainerHeight = messageContainer.getHeight();
            int left = contentContainer2.getLeft();
            int right = contentContainer2.getRight();
            int bottom = contentContainer2.getBottom();
            int vertical = bottom - holder.itemView.getHeight();
            int clippedContainerTop = Math.min(vertical, clippedContainerHeight);
            int clippedContainerBottom = Math.min(bottom, clippedContainerHeight);
            int top = Math.max(0, clippedContainerTop);
            int bottom2 = Math.max(0, clippedContainerBottom);
            visibleBounds.set(left, top, right, bottom2);
        }
    }

    /**
     * Scroll analytics are sent only while an analytics listener is set. The listener keeps
     * listening either way.
     */
    private class MessageViewedAnalyticsScrollListener implements ScrollRegistry.OnScrollListener {

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer messageContainer, int dx, int dy) {
            if (analyticsEventListener != null) {
                // This reads the fragment's own container rather than the parameter and adds this
                // scroll's dy to its current Y before comparing with the maximum scroll Y.
                int scrollContainerY = MailViewFragment.this.messageContainer.getScrollContainerY() + dy;
                int containerHeight = messageContainer.getMaxScrollContainerY();
                sendScrollEvents(scrollContainerY, containerHeight);
            }
            return ScrollRegistry.ListenerState.LISTENING;
        }

    }

    /**
     * Returns null when the message has no payments meta.
     */
    @Nullable
    @Override
    public String getMailPaymentsId() {
        MailPaymentsMeta mailPaymentsMeta = getMailPaymentsMeta();
        return mailPaymentsMeta != null ? mailPaymentsMeta.getMerchantId() : null;
    }

    @Override
    public void onSubjectChanged(String subject) {

    }

    /**
     * Maps each address row to its label and view. TO reads getLetterView2 and FROM reads
     * getLetterView.
     */
    public enum LetterViewType {
        TO(com.my.mail.R.string.mailbox_to) {
            @Nullable
            @Override
            public LetterView getView(MailViewFragment fragment) {
                return fragment.getLetterView2();
            }

            // Creates the block only if it does not exist yet, so repeated calls are harmless.
            @Override
            public void initView(MailViewFragment fragment) {
                if (getView(fragment) == null) {
                    fragment.initToAddrBlock();
                }
            }
        },
        FROM(com.my.mail.R.string.mailbox_from) {
            @Nullable
            @Override
            public LetterView getView(MailViewFragment fragment) {
                return fragment.getLetterView();
            }

            @Override
            public void initView(MailViewFragment fragment) {
                if (getView(fragment) == null) {
                    fragment.initFromAddrBlock();
                }
            }
        },
        CC(com.my.mail.R.string.mailbox_cc) {
            @Nullable
            @Override
            public LetterView getView(MailViewFragment fragment) {
                return fragment.getCcAddrBlock();
            }

            @Override
            public void initView(MailViewFragment fragment) {
                if (getView(fragment) == null) {
                    fragment.initCcAddrBlock();
                }
            }
        };

        @StringRes
        private final int mLabelRes;

        LetterViewType(@StringRes int labelRes) {
            mLabelRes = labelRes;
        }

        @StringRes
        int getLabelRes() {
            return mLabelRes;
        }

        @Nullable
        public abstract LetterView getView(MailViewFragment fragment);

        public abstract void initView(MailViewFragment fragment);
    }

    public enum State {
        INITIALIZATION_STARTED {
            void apply(MailViewFragment fragment) {
                // no-op
            }
        },

        INITIALIZATION_FINISHED {
            void apply(MailViewFragment fragment) {
                fragment.hideAccessDenied();
            }

            @Override
            public void onViewCreated(MailViewFragment fragment) {
                super.onViewCreated(fragment);
                if (fragment.pendingState == null && fragment.messageContent == null) {
                    fragment.updateHeaderFlag(false);
                    fragment.setActionIconsEnabled(fragment.headerInfo.isComparableWithMailMessage());
                }
            }
        },

        /**
         * In this state, pending states, pause, resume and view creation are only logged and have
         * no other effect.
         */
        INITIALIZATION_ERROR {
            @Override
            void apply(MailViewFragment fragment) {
                // no-op
            }

            @Override
            public void applyPendingState(MailViewFragment fragment, State pendingState) {
                LOG.d("INITIALIZATION_ERROR, applyPendingState");
            }

            @Override
            public void onPause(MailViewFragment fragment) {
                LOG.d("INITIALIZATION_ERROR, onPause");
            }

            @Override
            public void onResume(MailViewFragment fragment) {
                LOG.d("INITIALIZATION_ERROR, onResume");
            }

            @Override
            public void onViewCreated(MailViewFragment fragment) {
                LOG.d("INITIALIZATION_ERROR, onViewCreated");
            }
        },

        LOADING_CONTENT {
            void apply(MailViewFragment fragment) {
                fragment.hideAccessDenied();
                fragment.showLoadingState();
            }
        },

        /**
         * The order matters: a message whose id differs from the header's is dropped before
         * anything uses it, and mutations are applied before the state moves on to RENDERED.
         */
        LOADED_CONTENT_OK {
            void apply(MailViewFragment fragment) {
                fragment.showLoadingState();
                if (fragment.messageContent != null) {
                    fragment.viewModel.checkEmailInContacts(fragment.messageContent.getFrom());
                    // Content belonging to another message is discarded and logged rather than
                    // shown under this header.
                    if (!fragment.messageContent.getId().equals(fragment.headerInfo.getMailMessageId())) {
                        MailAppDependencies.analytics(fragment.getContext()).onMailViewSettingContentNull();
                        fragment.messageContent = null;
                    }
                }
                fragment.actionsLayout.setVisibility(View.VISIBLE);
                fragment.updateDkimBanner();
                fragment.hideAccessDenied();
                fragment.onContentLoaded();
                fragment.updateFooter();
                fragment.mailViewListener.onLinkLongClicked(fragment.headerInfo.getMailMessageId());
                fragment.toggleButton.setEnabled(true);
                fragment.showFastReply();
                MutationKt.applyBestPendingMutation(fragment.createMutations());
                // Leaves this state straight away, so after apply() the fragment is RENDERED,
                // never LOADED_CONTENT_OK. Auto-translate runs only after that switch.
                fragment.applyState2(RENDERED);
                fragment.checkAutoTranslate();
            }
        },

        RENDERED {
            void apply(MailViewFragment fragment) {
                // no-op
            }
        },

        LOAD_ERROR {
            void apply(MailViewFragment fragment) {
                fragment.showLoadError(fragment.isNetworkError);
            }
        },

        ACCESS_DENIED {
            void apply(MailViewFragment fragment) {
                fragment.showProtectedFolderMessage();
            }
        };

        abstract void apply(MailViewFragment fragment);
    }

    /**
     * abort() stays false until evaluate() has run with a policy whose first value is true.
     */
    static class LoadingPolicyEvaluator implements LogEvaluator<String> {

        private Pair<Boolean, String> loadingPolicy;

        private boolean aborted;
        @Override
        public boolean abort() {
            return aborted;
        }

        public LoadingPolicyEvaluator(Pair<Boolean, String> loadingPolicy) {
            this.loadingPolicy = loadingPolicy;
        }

        /**
         * The input string is ignored and the policy's message is always returned. A true first
         * value also makes abort() report true from then on.
         */
        @Override
        public String evaluate(String s) {
            if (loadingPolicy.first) {
                aborted = true;
            }
            return loadingPolicy.second;
        }
    }

    private class AttachSaveAsCallback implements SaveAsCallback {

        private final AttachInformation attachInformation;

        AttachSaveAsCallback(AttachInformation attachInformation) {
            this.attachInformation = attachInformation;
        }

        /**
         * Saves just this one attachment under the message id current at the moment of saving.
         */
        @Override
        public void saveTo(Uri uri) {
            viewModel.saveAttaches(Collections.singletonList(attachInformation), messageContent.getId(), fromAddress, uri);
        }
    }

    private class BodyImageSaveAsCallback implements SaveAsCallback {

        private final String imageUrl;

        public BodyImageSaveAsCallback(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * The body image is saved under the fixed name "attach.png" for the header's account.
         */
        @Override
        public void saveTo(Uri uri) {
            viewModel.loadWebViewImage(getHeaderInfo4().getAccountName(), imageUrl, uri, "attach.png");
        }
    }

    private interface SaveAsCallback {

        void saveTo(Uri uri);
    }

    /**
     * Holds only the most recently chosen save target. Setting a new one replaces the previous
     * callback.
     */
    private class SaveAsActionConfiguration {

        private SaveAsCallback callback;

        void setAttachSaveAs(AttachInformation attachInformation) {
            callback = new AttachSaveAsCallback(attachInformation);
        }

        void setBodyImageSaveAs(String url) {
            callback = new BodyImageSaveAsCallback(url);
        }

        /**
         * A chosen URI is ignored if no save target was set.
         */
        void notifyUriChosen(Uri uri) {
            if (callback != null) {
                callback.saveTo(uri);
            }
        }
    }

    /**
     * Each footer section carries the delegate that inserts it. BLANK_FRAME uses BlankFrame and
     * all the others use Default.
     */
    enum FooterSections implements AddFooterComponentDelegate.DelegateProvider {
        @SuppressWarnings("unused")
        SMART_REPLY,
        @SuppressWarnings("unused")
        CARD,
        @SuppressWarnings("unused")
        DFP_AD_BAR,
        @SuppressWarnings("unused")
        BOTTOM_AD_BAR,
        @SuppressWarnings("unused")
        BLANK_FRAME(new AddFooterComponentDelegate.BlankFrame());

        @NonNull
        private final AddFooterComponentDelegate mDelegate;

        FooterSections(AddFooterComponentDelegate delegate) {
            mDelegate = delegate;
        }

        /**
         * Sections declared without an argument get the Default delegate.
         */
        FooterSections() {
            this(new AddFooterComponentDelegate.Default());
        }

        @NonNull
        @Override
        public AddFooterComponentDelegate getDelegate() {
            return mDelegate;
        }
    }
}
