package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;

import dagger.hilt.android.AndroidEntryPoint;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.TransitionAccessEvent;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.CancelMoneyTransactionProcessor;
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
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener,
        LoaderManager.LoaderCallbacks<String>, GetMessageEventCallback, MailFooterState.FooterBroker,
        ContentImagesView, MessageRenderStatusListener, Replyable, MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener,
        MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView, DialogPromoManager.MailView,
        MailMessageContentProvider, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner,
        ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner, ParentModeratePlateViewDelegate.ParentModeratePlateOwner,
        MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View,
        TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner, PushPromoViewDelegate.PushPromoDelegateOwner,
        SnackbarHost {
    private static final Log LOG = Log.getLog(MailViewFragment.class);
    private TextView subjectView;
    private MailViewListener mailViewListener;
    private MailMessageContainer messageContainer;
    private MailWebView webView;
    private HeaderInfo headerInfo;
    @Nullable
    private AnalyticsEventListener mAnalyticsEventListener;
    private CommonDataManager dataManager;
    private ViewModelObtainer viewModelObtainer;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private AbstractPlateDelegate fourthPlateDelegate;

    @Nullable
    private MailMessageContent messageContent;

    /**
     * No-op callback used when the event owner cannot receive message results.
     */
    private static class GetMessageEventCallbackStub implements GetMessageEventCallback {
        @Override
        public void onMessageLoaded(MailMessageContent mail, @Nullable BannersContent topBanners, @Nullable BannersContent bottomBanners) {
        }

        @Override
        public void onLoadingChanged(boolean isRetryPossible) {
        }

        @Override
        public void onMessageFailed() {
        }

        @Override
        public void onMessageEmpty() {
        }
    }

    private class SaveToCloudConfiguration implements View.OnClickListener {
        @Nullable
        private SaveToCloudArguments arguments;

        /**
         * Replaces any attach set earlier, so a click saves all attachments by URL.
         */
        void setCloudLink(@NonNull String url) {
            this.arguments = SaveToCloudArguments.forUrl(url);
        }

        /**
         * Replaces any URL-only link set earlier, so a click saves just this attach.
         */
        void setAttachArguments(@NonNull String previewUrl, @NonNull Attach attach) {
            this.arguments = SaveToCloudArguments.forAttach(previewUrl, attach);
        }

        View.OnClickListener asClickListener() {
            return this;
        }

        @Override
        public void onClick(View v) {
            // Clicks before either setter are ignored. The latest setter decides whether one
            // attach or all attachments are saved.
            if (this.arguments != null) {
                String previewUrl = this.arguments.getUrl();
                Attach attach = this.arguments.getAttach();
                if (attach != null) {
                    saveAttachToCloud(previewUrl, attach);
                } else {
                    saveAttachmentsToCloud(previewUrl);
                }
            }
        }
    }

    private static class SaveToCloudArguments {
        @NonNull
        private final String url;
        @Nullable
        private final Attach attach;

        private SaveToCloudArguments(@NonNull String url, @Nullable Attach attach) {
            this.url = url;
            this.attach = attach;
        }

        public static SaveToCloudArguments forUrl(@NonNull String url) {
            return new SaveToCloudArguments(url, null);
        }

        public static SaveToCloudArguments forAttach(@NonNull String url, @NonNull Attach attach) {
            return new SaveToCloudArguments(url, attach);
        }

        @Nullable
        public Attach getAttach() {
            return this.attach;
        }

        @NonNull
        public String getUrl() {
            return this.url;
        }
    }

    private static final class FragmentsFactory {
        private static MailViewFragment createFragment(HeaderInfo info) {
            // A header in folder 500000 gets the MailViewSentFragment subclass. A null header, or
            // any other folder, gets the plain fragment.
            return (info == null || info.getFolderId() != 500000) ? new MailViewFragment() : new MailViewSentFragment();
        }

        private static MailViewFragment newInstance(@NotNull HeaderInfo headerInfo) {
            // Plain instances are created as non-primary.
            return newInstanceWithArgs(headerInfo, false);
        }

        private static MailViewFragment newInstanceWithArgs(@NotNull HeaderInfo headerInfo, boolean isPrimary) {
            Bundle args = new Bundle();
            // Header and primary flag travel in the arguments, so they survive fragment
            // recreation.
            args.putParcelable("extra_mail_header_info", headerInfo);
            args.putBoolean("extra_is_primary_fragment", isPrimary);
            MailViewFragment fragment = createFragment(headerInfo);
            fragment.setArguments(args);
            return fragment;
        }
    }

    private final class ToggleFlagUnflagListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Clicks that arrive after the fragment is detached from its activity are ignored.
            if (MailViewFragment.this.getActivity() != null) {
                MailViewFragment.this.toggleImportantMark();
            }
        }
    }

    private final class ReadUnreadAction implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Same detach guard as the flag toggle.
            if (MailViewFragment.this.getActivity() != null) {
                MailViewFragment.this.toggleReadStatus();
            }
        }
    }

    private class ToolBarShowRule implements ToolBarAnimator.ShowRule {
        private int getMinToolbarHeight(Context context) {
            return context.getResources().getDimensionPixelSize(com.my.mail.R.dimen.toolbar_min_height);
        }

        @Override
        public boolean canHide() {
            // The toolbar rule holds whenever this fragment is not the active one. On the active
            // fragment it holds only mid-scroll, away from both edges. With a 56 px minimum height
            // and a 1000 px maximum, Y from 56 to 944 satisfies it.
            return !MailViewFragment.this.isActiveFragment() || !isScrolledToTop() && !isScrolledToBottom();
        }

        public boolean isScrolledToBottom() {
            // Counts as bottom once the scroll is within one minimum toolbar height of the
            // maximum. With a 56 px minimum height and a maximum of 1000, any Y above 944 is at
            // the bottom.
            return MailViewFragment.this.messageContainer.getMaxScrollContainerY() - getMinToolbarHeight(MailViewFragment.this.messageContainer.getContext()) < MailViewFragment.this.messageContainer.getScrollContainerY();
        }

        public boolean isScrolledToTop() {
            return MailViewFragment.this.messageContainer.getScrollContainerY() < getMinToolbarHeight(MailViewFragment.this.messageContainer.getContext());
        }
    }

    private class BubbleLongClickListener implements View.OnLongClickListener {
        private final AddressViewModel model;

        private BubbleLongClickListener(AddressViewModel model) {
            this.model = model;
        }

        @Override
        public boolean onLongClick(View view) {
            MailViewFragment.this.trackContactLongTap();
            MailViewFragment.this.showAddressPopup(view, model);
            // Consumes the long press so no click fires after the address popup opens.
            return true;
        }
    }

    private class BubbleClickListener implements View.OnClickListener {
        private final AddressViewModel model;

        private BubbleClickListener(AddressViewModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View view) {
            MailViewFragment.this.trackContactTap();
            MailViewFragment.this.openContactCard(model);
        }
    }

    // Holds the fragment weakly; serves the print logo from the app assets while rendering for print
    private static class PdfPrintWebViewClient extends WebViewClient {
        /**
         * A weak reference, so a pending print load does not keep a closed fragment in memory.
         */
        private final WeakReference<MailViewFragment> fragmentRef;

        private PdfPrintWebViewClient(MailViewFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        private Context findContext() {
            MailViewFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return null;
            }
            return fragment.getSafeContext();
        }

        /**
         * Drops the fragment so later callbacks do nothing.
         */
        public void release() {
            fragmentRef.clear();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            MailViewFragment.LOG.d("PdfPrintWebViewClient onPageFinished");
            MailViewFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // The print adapter is built only after the page has finished loading, so the document
            // has its full content.
            fragment.printMail(view.createPrintDocumentAdapter());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Only URLs ending in the print logo name are served locally. All other requests go
            // through default handling.
            if (url.endsWith("print_logo.png")) {
                WebResourceResponse response = null;
                Context context = findContext();
                if (context == null) {
                    // Returning null lets the WebView fetch the logo itself once the fragment is
                    // gone.
                    return null;
                }
                try {
                    InputStream stream = context.getAssets().open("print_logo.png");
                    // The WebView reads and owns this stream. If the asset fails to open, the
                    // response stays null and the WebView falls back to its own loading.
                    response = new WebResourceResponse("image/*", "UTF-8", stream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return response;
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation stays inside this WebView.
            return false;
        }
    }

    public static class MailMessageContainerOnScrollListener implements ScrollRegistry.OnScrollListener {
        private final ToolBarAnimator.InnerScrollListener innerListener;

        public MailMessageContainerOnScrollListener(Context context, ToolBarAnimator.InnerScrollListenerDelegate delegate) {
            this.innerListener = new ToolBarAnimator.InnerScrollListener(context, delegate);
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer scrollContainer, int scrollX, int scrollY) {
            this.innerListener.onScroll(scrollY);
            // Always stays registered. Only vertical scroll feeds the toolbar animation.
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    enum ScrollAnalyticEvent {
        MESSAGE_VIEW_SCROLL {
            @Override
            public void sendEventIfNeeded(int newX, int currentY, MailViewFragment fragment) {
                // Sent only while an analytics listener is attached and the scroll threshold is
                // reached.
                if (fragment.mAnalyticsEventListener != null && fragment.isValueReached(newX, currentY)) {
                    fragment.mAnalyticsEventListener.onAnalyticsEvent(AnalyticEventId.MESSAGE_VIEW_SCROLL, new MessageViewScrollAnalyticEvent(), fragment.headerInfo.getMailMessageId());
                }
            }
        },
        MESSAGE_VIEW_SMART_REPLY_SHOWN {
            private boolean isSmartReplyShown(int newX, int currentY, MailViewFragment fragment) {
                return fragment.isValueReached(newX, computeScrollY(currentY, fragment));
            }

            private int computeScrollY(int currentY, MailViewFragment fragment) {
                // Shifts the scroll position back by the footer height that lies below the smart
                // reply. With Y 900, footer 300 and offset 100, the check sees 700.
                return currentY - (fragment.footerConfiguration.getContainer().getHeight() - fragment.getSmartReplyOffset());
            }

            @Override
            public void sendEventIfNeeded(int newX, int currentY, MailViewFragment fragment) {
                // Checked only while the smart reply footer is shown. Both the stage and content
                // readiness go into the event.
                if (fragment.mAnalyticsEventListener != null && fragment.isSmartReplyFooterShown() && isSmartReplyShown(newX, currentY, fragment)) {
                    fragment.mAnalyticsEventListener.onAnalyticsEvent(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN, new SmartReplyShownAnalyticEvent(fragment.isSmartReplyStage(), fragment.isContentReady()), fragment.headerInfo.getMailMessageId());
                }
            }
        };

        public abstract void sendEventIfNeeded(int i, int i2, MailViewFragment mailViewFragment);
    }

    @LogConfig(logLevel = Level.D, logTag = "GetMessageEvent")
    public static class GetMessageEvent extends TransitionAccessEvent<AbstractAccessFragment, GetMessageEventCallback, DataManager.OnGetMessageCompleteListener> {
        private static final long serialVersionUID = 9074578488588399815L;
        private static final Log LOG = Log.getLog(GetMessageEvent.class);
        private final HeaderInfo mHeaderInfo;
        private final boolean mShowPasswordDialog;

        private class OnGetMessageSuccessPending implements TransitionAccessEvent.SerializableRunnable {
            private static final long serialVersionUID = -4970961458129144187L;
            /**
             * Transient, so it is not written when the pending action is serialized; it is null
             * after restore.
             */
            private transient Command<?, ?> cmd;
            private final MailMessageContent mMailMessageContent;
            @Nullable
            private final BannersContent mTopBannersContent;
            @Nullable
            private final BannersContent mBottomBannersContent;

            OnGetMessageSuccessPending(@Nullable BannersContent topBanners, BannersContent bottomBanners, MailMessageContent mailMessageContent) {
                this.mMailMessageContent = mailMessageContent;
                this.mTopBannersContent = topBanners;
                this.mBottomBannersContent = bottomBanners;
            }

            @Override
            public void run() {
                // Delivers the content and then completes the event. Reversing the order would
                // complete before the fragment has the message.
                GetMessageEvent.this.getFragmentAsInterface(GetMessageEvent.this.getOwner()).onMessageLoaded(this.mMailMessageContent, this.mTopBannersContent, this.mBottomBannersContent);
                GetMessageEvent.this.onEventComplete();
            }
        }

        private class OnGetMessageErrorPending implements TransitionAccessEvent.SerializableRunnable {
            private static final long serialVersionUID = -4970961458129144187L;
            private boolean mIsRetryPossible;

            OnGetMessageErrorPending(boolean isRetryPossible) {
                this.mIsRetryPossible = isRetryPossible;
            }

            @Override
            public void run() {
                GetMessageEvent.this.getFragmentAsInterface(GetMessageEvent.this.getOwner()).onLoadingChanged(this.mIsRetryPossible);
                GetMessageEvent.this.onEventComplete();
            }
        }

        private class OnFolderAccessDeniedPending implements TransitionAccessEvent.SerializableRunnable {
            private static final long serialVersionUID = 2828645178678382091L;

            @Override
            public void run() {
                GetMessageEvent.this.getFragmentAsInterface(GetMessageEvent.this.getOwner()).onMessageFailed();
            }
        }

        private class OnGetMessageStartedPending implements TransitionAccessEvent.SerializableRunnable {
            private static final long serialVersionUID = 2237817037150862987L;

            @Override
            public void run() {
                GetMessageEvent.this.getFragmentAsInterface(GetMessageEvent.this.getOwner()).onMessageEmpty();
            }
        }

        public GetMessageEvent(AbstractAccessFragment owner, HeaderInfo headerInfo, boolean showPasswordDialog) {
            super(owner);
            this.mHeaderInfo = headerInfo;
            this.mShowPasswordDialog = showPasswordDialog;
        }

        private DataManager.OnGetMessageCompleteListener createCompleteListener() {
            return new DataManager.OnGetMessageCompleteListener() {
                @Override
                public void onMessageLoaded(boolean isRetryPossible) {
                    // Loader results reach the fragment only once this event is marked logically
                    // complete. Until then they are dropped.
                    if (GetMessageEvent.this.isLogicallyComplete()) {
                        // The listener's onMessageLoaded(boolean) carries only the retry flag, so
                        // it is passed on as onLoadingChanged rather than as a loaded message.
                        GetMessageEvent.this.handleAction(GetMessageEvent.this.new OnGetMessageErrorPending(isRetryPossible));
                    }
                }

                @Override
                public void onMessageWithBanners(MailMessageContent mailMessageContent, BannersContent topBanners, BannersContent bottomBanners) {
                    if (GetMessageEvent.this.isLogicallyComplete()) {
                        GetMessageEvent.this.handleAction(GetMessageEvent.this.new OnGetMessageSuccessPending(topBanners, bottomBanners, mailMessageContent));
                    }
                }
            };
        }

        @Override
        public void access(AccessCallBackHolder accessCallBacks) throws AccessibilityException {
            // Asks for both formatted HTML and AMP content in one request, tagged as a manual
            // request.
            getDataManagerOrThrow().loadMessageWithBanners(accessCallBacks, this.mHeaderInfo, RequestInitiator.MANUAL, this, SelectMailContent.ContentType.FORMATTED_HTML, SelectMailContent.ContentType.AMP);
            // Queued after the load is started, so the fragment gets onMessageEmpty while the
            // request runs. This runnable does not complete the event.
            handleAction(new OnGetMessageStartedPending());
        }

        @Override
        @NonNull
        protected DataManager.OnGetMessageCompleteListener getCallHandler(@NonNull AbstractAccessFragment owner) {
            return createCompleteListener();
        }

        @Override
        public GetMessageEventCallback getFragmentAsInterface(Fragment fragment) {
            // Owners that do not implement the callback get a no-op stub, so pending actions can
            // run against any fragment.
            return fragment instanceof GetMessageEventCallback ? (GetMessageEventCallback) fragment
                    : new GetMessageEventCallbackStub();
        }

        public HeaderInfo getHeaderInfo() {
            return this.mHeaderInfo;
        }

        @Override
        public void handle(DataManager.Call<DataManager.OnGetMessageCompleteListener> call) {
            call.call(createCompleteListener());
        }

        @Override
        public boolean onCancelled() {
            return true;
        }

        @Override
        public void onFolderAccessDenied(AccessCallBack accessCallBacks, MailBoxFolder folder) {
            // With the password dialog allowed, the superclass handles the denial. Otherwise the
            // fragment is told the message failed and the event is marked logically complete.
            if (this.mShowPasswordDialog) {
                super.onFolderAccessDenied(accessCallBacks, folder);
            } else {
                handleAction(new OnFolderAccessDeniedPending());
                setLogicallyComplete(true);
            }

        }

    }

    public enum State {
        ;

        /**
         * State changes apply at once only while the fragment is resumed. Otherwise the newest
         * state replaces any earlier pending one.
         */
        public void applyPendingState(MailViewFragment fragment, State newState) {
            if (fragment.isResumed()) {
                fragment.performStateChange(newState);
            } else {
                fragment.pendingState = newState;
            }
        }

        public void onPause(MailViewFragment fragment) {
            fragment.webView.onPause();
        }

        public void onResume(MailViewFragment fragment) {
            fragment.moveToFolder();
            fragment.setupToolbarAnimation();
            // The web view is resumed only when content exists. The listener is still told the
            // content is ready either way.
            if (fragment.messageContent != null) {
                fragment.webView.onResume();
            }
            fragment.mailViewListener.onContentReady();
        }

        public void onViewCreated(MailViewFragment fragment) {
            fragment.observeHeader();
            // From here, changes to money attachments reload the current message.
            fragment.dataManager.registerObserver(fragment.moneyAttachmentsObserver);
            // Content that outlives the view is shown again by reapplying the loaded state to the
            // new views.
            if (fragment.messageContent != null) {
                fragment.applyState(LOADED_CONTENT_OK);
            }
            fragment.clearNotificationIfNeeded();
        }
    }

    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);
    private State pendingState = null;

    private final CancelMoneyTransactionProcessor cancelMoneyProcessor = new CancelMoneyTransactionProcessor();

    private final ResourceObserver moneyAttachmentsObserver = new ResourceObserver("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mails_money_attachments") {

        @Override
        public void onChanged() {
            // Changes that arrive before content is known are ignored. Otherwise the message is
            // reloaded by its generated id.
            if (messageContent != null) {
                viewModel.loadMessageContent(messageContent.getGeneratedId());
            }
        }
    };


}
