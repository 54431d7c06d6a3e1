package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailWebView;

import dagger.hilt.android.AndroidEntryPoint;
import java.util.HashMap;

import javax.inject.Inject;

import ru.pelraro.MailApplication;
import ru.pelraro.ads.ui.message.MessageBannerHolder;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.calendar.CalendarCreateEventDelegate;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.dkim.DkimDelegate;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.CancelMoneyTransactionProcessor;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.menu.Resolution;
import ru.pelraro.ui.fragments.mailbox.menu.ResolutionApplier;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.mailbox.plates.PlateDelegatesFactory;
import ru.pelraro.ui.fragments.mailbox.plates.ReadMailPlateDelegatesFactory;
import ru.pelraro.ui.fragments.mailbox.plates.calendarInvite.MailCalendarInviteDelegate;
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
import ru.pelraro.ui.fragments.mailbox.translate.TranslateSection;
import ru.pelraro.ui.fragments.utils.ViewHidingHelper;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogBuilder;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.PdfPrintAdapter;
import ru.pelraro.util.printing.PdfPrintLoader;
import ru.pelraro.utils.CastUtils;

/**
 * Screen that shows one opened mail message. Plates, attachments, menu actions, printing and
 * translation are handed to delegates, and the fragment serves as the owner or listener each of
 * them calls back into.
 */
@AndroidEntryPoint
@LogConfig(logTag = "MailViewFragment", logLevel = Level.D)
@SuppressLint("ValidFragment")
public class MailViewFragment extends Hilt_MailViewFragment implements
        AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener,
        LoaderManager.LoaderCallbacks<String>, GetMessageEventCallback, MailFooterState.FooterBroker,
        ContentImagesView, MessageRenderStatusListener, Replyable, MailFooterConfiguration.MailFooterContainer,
        FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener, MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener,
        AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView, DialogPromoManager.MailView, MailMessageContentProvider, AbstractPlateDelegate.PlateOwner,
        AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner,
        ParentModeratePlateViewDelegate.ParentModeratePlateOwner, MonetaViewDelegate.MessageCategoryProvider, FileSaver,
        FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner, PushPromoViewDelegate.PushPromoDelegateOwner, SnackbarHost {

    private static final Log LOG = Log.getLog(MailViewFragment.class);

    private TextView subjectView2;
    private MailViewListener mailViewListener;
    private MailWebView webView;
    private HeaderInfo headerInfo;
    @Nullable
    private MailMessageContent messageContent;
    private CommonDataManager dataManager;
    private MailApplication application;
    @Inject
    AuthOperationExecutor authOperationExecutor;
    @Inject
    ImageLoaderRepository imageLoaderRepository;

    private ViewHidingHelper viewHidingHelper;
    private PdfPrintAdapter pdfPrintAdapter;
    private OnMenuListener menuListener;
    private TranslateSection translateSection;
    private boolean hasSavedState;
    private PdfPrintWebViewClient pdfPrintClient;
    private MessageBannerHolder bannerHolder;
    private ViewModelObtainer viewModelObtainer;
    private MailViewViewModel viewModel;
    private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;
    private MailViewImagePresenter imagePresenter;
    private String fromAddress;

    private AbstractPlateDelegate topPlateDelegate;
    private AbstractPlateDelegate secondPlateDelegate;
    private AbstractPlateDelegate thirdPlateDelegate;
    private AbstractPlateDelegate fourthPlateDelegate;
    private AbstractPlateDelegate fifthPlateDelegate;
    private MailCalendarInviteDelegate calendarInviteDelegate;
    private TaxiDelegate taxiDelegate;
    private ParentModeratePlateViewDelegate parentModerateDelegate;
    private TrustedMailViewDelegate trustedMailDelegate;
    private MailCategoryFeedbackViewDelegate categoryFeedbackDelegate;
    private PushPromoViewDelegate pushPromoDelegate;
    private NotificationPromoPlate notificationPromoPlate;
    private LetterReminderDelegate reminderDelegate;
    private CalendarCreateEventDelegate calendarCreateEventDelegate;

    private AttachInformation attachInformation = null;

    /**
     * Lifecycle callbacks such as onPause pass through the current state, so one callback can
     * behave differently before and after initialization finishes.
     */
    private State state = State.INITIALIZATION_STARTED;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();
    private final CancelMoneyTransactionProcessor cancelMoneyTransactionProcessor = new CancelMoneyTransactionProcessor();
    /**
     * Posted on mainHandler and removed again in onDetach, so it never runs against a detached
     * fragment.
     */
    private Runnable deferredRunnable = new MailViewRunnable(this);

    /**
     * Starts as an empty map rather than null, so ResolutionApplier always gets a value even
     * before updateMenuResolution has filled it.
     */
    @NonNull
    private Resolution resolution = new Resolution(new HashMap<>());

    // Reloads money attachments of the shown message when their content changes.
    private final ResourceObserver moneyAttachmentsObserver = new ResourceObserver("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mails_money_attachments") {
        @Override
        public void onChanged() {
            // The observer can fire before any message content is loaded; with no content there is
            // no id to refresh, so the change is ignored.
            if (messageContent != null) {
                viewModel.refreshMoneyAttachments(messageContent.getGeneratedId());
            }
        }
    };

    private DkimDelegate dkimDelegate;

    private ToolbarPromoManager toolbarPromoManager;
    private DialogPromoManager dialogPromoManager;
    private PhishingViewDelegate phishingDelegate;
    private ToolbarManager toolbarManager;

    /**
     * Plate delegates are built here, not in onCreate, because onCreate restores their saved state
     * and needs them to exist already.
     */
    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        final FragmentActivity activity = requireActivity();

        viewModelObtainer = new ViewModelObtainer(this, this, null);
        mailViewListener = CastUtils.checkedCastTo(activity, MailViewListener.class);
        pdfPrintClient = new PdfPrintWebViewClient(this);

        // Paired with removeShowRule in onDetach; both pass getShowRule(), so it has to return the
        // same rule both times for the removal to match.
        getScrollListenerDelegate(activity).addShowRule(getShowRule());

        PlateDelegatesFactory plateFactory = new ReadMailPlateDelegatesFactory();
        paymentPlatesDelegate = new FragmentPaymentPlatesDelegate<>(this, requireActivity(), InteractorObtainers.from(this),
                obtainAccessHolder(activity), authOperationExecutor);
        // Every plate delegate below shares this factory, so paymentPlatesDelegate must be created
        // before them.
        final PaymentPlatesPresenterFactory presenterFactory = paymentPlatesDelegate.getPresenterFactory();

        topPlateDelegate = plateFactory.createTopPlateDelegate(this, this, requireActivity(), this, presenterFactory);
        secondPlateDelegate = plateFactory.createSecondPlateDelegate(this, this, requireActivity(), presenterFactory);
        thirdPlateDelegate = plateFactory.createThirdPlateDelegate(this, this, requireActivity(), presenterFactory);
        fourthPlateDelegate = plateFactory.createFourthPlateDelegate(this, this, requireActivity(), presenterFactory);
        fifthPlateDelegate = plateFactory.createFifthPlateDelegate(this, this, requireActivity(), this, presenterFactory);
        phishingDelegate = new PhishingViewDelegate(requireActivity(), this, this);
        parentModerateDelegate = new ParentModeratePlateViewDelegate(requireActivity(), this, this, getConfiguration3().getParentalControlConfig().isEnabled());
        trustedMailDelegate = new TrustedMailViewDelegate(requireActivity(), this, this);
        taxiDelegate = plateFactory.createTaxiDelegate(this);

        calendarInviteDelegate = new MailCalendarInviteDelegate(requireActivity(), imageLoaderRepository, this, viewModelObtainer, this, this, getConfiguration3(), Portal.getLogger("PortalApp"));

        LOG.d("onAttach");
    }

    /**
     * Analytics are sent only when the overflow menu opens, while the promo manager hears about
     * both opening and closing.
     */
    private class OnMenuListener implements ActionBar.OnMenuVisibilityListener {
        @Override
        public void onMenuVisibilityChanged(boolean show) {
            if (show) {
                sendOptionMenuAnalytics();
            }
            // Called on both show and hide, so the promo manager sees every visibility change.
            toolbarPromoManager.onMenuVisibilityChanged(show);
        }
    }

    public void showUnsubscribeDialog() {
        final ResultReceiverDialog dialog = createOperationDialog(createEditorFactory());
        dialog.setRequestCode2(EntityAction.UNSUBSCRIBE.getCode(EntityAction.Entity.MAIL));
        final FragmentManager manager = getFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state. In that case the dialog is not part of the saved state and is not restored.
        transaction.add(dialog, "UnsubscribeCompleteDialog").commitAllowingStateLoss();
        final MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.messageAction("Unsubscribe", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    public void toggleImportantMark() {
        // Without the folder grant the user only sees the disabled-action notice and the flag
        // stays as it was.
        if (!hasFolderGrant(GrantsEnum.MARK_AS_IMPORTANT)) {
            showDisabledActionNotification();
        } else {
            // Assumes headerInfo is already set, either from saved state or from the arguments.
            if (headerInfo.isFlagged()) {
                markUnflagged();
            } else {
                markFlagged();
            }
        }
    }

    @Override
    public void onActionModeFinished() {
        updateContentPadding(false);
    }

    @Override
    public void onActionModeStarted() {
        updateContentPadding(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelObtainerKt.obtainViewModel(this, MailViewViewModel.class, this, obtainAccessHolder(requireActivity()));
        hasSavedState = savedInstanceState != null;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        imagePresenter = (createImagePresenter(new ImageLoaderModeManagerImpl(preferences, getContext()), this));
        MailAppAnalytics analytics = MailAppDependencies.analytics(requireContext().getApplicationContext());
        categoryFeedbackDelegate = new MailCategoryFeedbackViewDelegate(requireActivity(), preferences, analytics, this, this, ViewModelObtainerKt.viewModelObtainer(this), getFragmentScope());
        pushPromoDelegate = new PushPromoViewDelegate(requireActivity(), analytics, this, this, ViewModelObtainerKt.viewModelObtainer(this), getConfiguration3());
        // Keys read here must match the ones written when the state is saved. On a first start
        // none of this runs and the defaults stay.
        if (savedInstanceState != null) {
            // The saved value must be an Attach or absent; a missing value gives null and leaves
            // attachInformation unset.
            attachInformation = (Attach) savedInstanceState.getSerializable("selected_attach");
            setMenuVisibility(savedInstanceState.getBoolean("menu_visibility"));
            MailViewImagePresenterImpl.State imageLoaderState = savedInstanceState.getParcelable("extra_image_loader_state");
            // State may have been saved without image loader state, so restoring is skipped then.
            if (imageLoaderState != null) {
                imagePresenter.restoreState(imageLoaderState);
            }
            topPlateDelegate.restoreState(savedInstanceState);
            secondPlateDelegate.restoreState(savedInstanceState);
            thirdPlateDelegate.restoreState(savedInstanceState);
            fourthPlateDelegate.restoreState(savedInstanceState);
            fifthPlateDelegate.restoreState(savedInstanceState);
            headerInfo = savedInstanceState.getParcelable("extra_mail_header_info");
        }
        restoreDarkTheme(savedInstanceState);
        application = ((MailApplication) getActivity().getApplicationContext());
        toolbarPromoManager = new ToolbarPromoManager(this, hasSavedState);
        dialogPromoManager = DialogPromoManager.Companion.create(getApplicationContext2());
        dataManager = CommonDataManager.getInstance(getActivity());
        notificationPromoPlate = new NotificationPromoPlate(getApplicationContext2());
        // Runs before TranslateSection is built below, which reads the message id.
        readArguments();

        setHasOptionsMenu(true);

        reminderDelegate = new LetterReminderDelegate(this);
        calendarCreateEventDelegate = new CalendarCreateEventDelegate(this, dataManager, analytics,
                dataManager.getNetworkManager());
        dkimDelegate = new DkimDelegate(getActivity(), getConfiguration3());
        translateSection = new TranslateSection(this, this, viewModelObtainer, getMailMessageIdOrEmpty(),
                getFragmentScope(), preferences);

        updateMenuResolution();
        processDeeplinkSmartReplies();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the web view gets a context menu. Long presses on other views fall through without
        // one.
        if (v.getId() == webView.getId()) {
            final WebViewMenu.Creator creator = new WebViewMenu.Creator();
            String webUrl = getHitTestExtra();
            final int type = getHitTestType();
            // Checks run in order: email link, then web link, then image. The first match decides
            // which items are added.
            if (hasUrlForType(webUrl, type)) {
                addEmailMenuItems(creator, webUrl, type);
            } else if (isValidWebUrlOfType(webUrl, type)) {
                addLinkMenuItems(creator, webUrl, type);
            } else if (isWebUrlForType(webUrl, type)) {
                // A special URL gets both link and image items; any other image URL gets image
                // items only.
                if (isSpecialUrl(webUrl)) {
                    addLinkAndImageMenuItems(creator, webUrl, webUrl, type);
                } else {
                    addImageMenuItems(creator, webUrl, webUrl, type);
                }
            } else {
                // Hit types that match none of the checks show no menu at all.
                return;
            }
            showContextMenu(creator);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only the visible fragment builds the menu. The menu is cleared first so repeated calls
        // do not add duplicate items.
        if (isVisible()) {
            menu.clear();
            inflater.inflate(toolbarManager.getToolbarConfig().getMenuRes(), menu);
            inflater.inflate(R.menu.mailview_additional_actions, menu);

            super.onCreateOptionsMenu(menu, inflater);
            ActionBar actionBar = getSupportActionBarOrNull();
            // The null check adds the listener only once; onDestroyOptionsMenu removes it and
            // resets the field, so the next menu creation adds it again.
            if (actionBar != null && menuListener == null) {
                actionBar.addOnMenuVisibilityListener(menuListener = new OnMenuListener());
            }
            // Inflated icons are tinted one by one, because the theme tint is not applied to them
            // automatically.
            for (int i = 0; i < menu.size(); i++) {
                final MenuItem item = menu.getItem(i);
                Drawable icon = item.getIcon();
                if (icon != null) {
                    DrawableCompat.setTint(icon, toolbarManager.getToolbarConfig().getIconTintColor(false));
                }
            }
        }
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // Needs content to be loaded already. An empty or null subject is replaced by the
        // placeholder string in the PDF.
        String subject = getContent().getSubject();
        if (TextUtils.isEmpty(subject)) {
            subject = getString(R.string.mailbox_mailmessage_empty_subject);
        }
        return new PdfPrintLoader(getApplicationContext2(), pdfPrintAdapter, subject);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LOG.d("onDestroy");
        imagePresenter.onDestroy();
        // Read time is reported only when the timer was actually running, so a message never
        // opened for reading sends nothing.
        if (readDurabilityDelegate.stopReadingTimer()) {
            reportMessageRead(readDurabilityDelegate.getElapsedTime());
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        if (menuListener != null) {
            ActionBar actionBar = getSupportActionBarOrNull();
            if (actionBar != null) {
                actionBar.removeOnMenuVisibilityListener(menuListener);
            }
            menuListener = null;
        }
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        LOG.d("onDestroyView");

        dismissProgress();

        dataManager.unregisterObserver(moneyAttachmentsObserver);
        // The web view is taken out of its parent before destroy(), as WebView requires. Nulling
        // the field afterwards lets later code tell that the view is gone.
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        viewHidingHelper = null;
        // The plate views are released here, but the delegates themselves live until the fragment
        // is detached.
        topPlateDelegate.destroyView();
        secondPlateDelegate.destroyView();
        thirdPlateDelegate.destroyView();
        fourthPlateDelegate.destroyView();
        fifthPlateDelegate.destroyView();

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes what onAttach set up: the pending runnable, the scroll show rule, and the print
        // client's reference back to this fragment.
        mainHandler.removeCallbacks(deferredRunnable);
        getScrollListenerDelegate(getActivity()).removeShowRule(getShowRule());
        pdfPrintClient.releaseFragment();

        LOG.d("onDetach");
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // A disabled action still consumes the click, so neither the promo manager nor super
        // handles it.
        if (!canPerformToolbarAction(id)) {
            showDisabledActionNotification();
            return true;
        }
        toolbarPromoManager.onPromoItemClicked(id);

        switch (id) {
            case R.id.toolbar_mailview_action_archive:
                archiveMessage();
                trustedMailDelegate.reportAnalytics(TrustedAnalyticsType.Archive.INSTANCE, getContent());
                return true;
            case R.id.toolbar_mailview_action_spam:
                markSpam();
                trustedMailDelegate.reportAnalytics(TrustedAnalyticsType.Spam.INSTANCE, getContent());
                return true;
            case R.id.toolbar_mailview_action_unspam:
                markNotSpam();
                return true;
            case R.id.toolbar_mailview_action_change_cat:
                showCategoryChangeDialog(Configuration.CategoryChangeBehavior.ViewType.DOTS);
                return true;
            case R.id.toolbar_mailview_action_create_event:
                calendarCreateEventDelegate.createEvent(headerInfo, messageContent);
                return true;
            case R.id.toolbar_mailview_action_delete:
                LOG.d("mMailHeader.getMailMessageId() " + headerInfo.getMailMessageId());
                updateFolderState();
                trustedMailDelegate.reportAnalytics(TrustedAnalyticsType.Delete.INSTANCE, getContent());
                return true;
            case R.id.toolbar_mailview_action_move:
                showMoveToFolderDialog();
                MoveToAnalyticsManager.rememberMail(messageContent);
                return true;
            case R.id.toolbar_mailview_action_unmute:
                sendContactNotificationAction(fromAddress, false);
                return true;
            case R.id.toolbar_mailview_action_mute:
                sendContactNotificationAction(fromAddress, true);
                return true;
            case R.id.toolbar_mailview_action_remind:
                reminderDelegate.onRemindActionClicked();
                return true;
            case R.id.toolbar_mailview_action_redirect:
                redirectMail();
                return true;
            case R.id.toolbar_mailview_action_save_all_attachments:
                saveAttaches();
                return true;
            case R.id.toolbar_mailview_action_save_to_cloud:
                saveAttachesToCloud();
                return true;
            case R.id.toolbar_mailview_action_unsubscribe:
                showUnsubscribeDialog();
                return true;
            case R.id.toolbar_mailview_action_share_all_attachments:
                shareAllAttachments();
                return true;
            case R.id.toolbar_mailview_action_translate_letter:
                MailAppDependencies.analytics(requireContext()).onMailTranslateMenuOptionClicked();
                // The field is read once into a local, so the null check and the body read see the
                // same content.
                MailMessageContent content = messageContent;
                if (content == null) {
                    return true;
                }
                String body = content.getFormattedBodyHtml();
                // A message with an empty body is not sent for translation; the click is still
                // consumed.
                if (!TextUtils.isEmpty(body)) {
                    translateSection.translate(body, true);
                }
                return true;
            case R.id.toolbar_mailview_action_toggle_dark_mode:
                toggleDarkMode();
                return true;
            case R.id.toolbar_mailview_action_save_as_pdf:
                // From API 28 the PDF option goes through the same path as print; older versions
                // call saveAsPdf.
                if (Build.VERSION.SDK_INT >= 28) {
                    trackPrintAction();
                } else {
                    saveAsPdf();
                }
                return true;
            case R.id.toolbar_mailview_action_print:
                trackPrintAction();
                return true;
            // Up navigation is reported as cancelled before going back, so the caller gets
            // RESULT_CANCELED.
            case android.R.id.home:
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        // What onPause does beyond this depends on the current lifecycle state.
        state.onPause(this);

        // Closing uses a fade-out and no enter animation.
        getActivity().overridePendingTransition(0, R.anim.fade_out);

        // Without an ad banner there is nothing to request or pause.
        if (bannerHolder != null) {
            requestMessageAds();
            bannerHolder.getAdView().pause();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (isVisible()) {
            mailViewListener.onPageLoaded();
            final LogBuilder logBuilder = new LogBuilder("onPrepareOptionsMenu")
                    .addString("subject", headerInfo.getSubject());
            LOG.d(logBuilder.build());
            // The resolution is applied first. The translate item is then made visible whenever
            // the config enables it, and updateToolbarMenu runs last.
            new ResolutionApplier(getApplicationContext2()).apply(menu, resolution);
            // The promo badge is placed on the menu after the resolution has shown or hidden its
            // items.
            toolbarPromoManager.applyBadgeToMenu(menu);
            if (getConfiguration3().isTranslateLetterEnabled()) {
                MenuItem translateMenuItem = menu.findItem(R.id.toolbar_mailview_action_translate_letter);
                if (translateMenuItem != null) {
                    translateMenuItem.setVisible(true);
                }
            }
            updateToolbarMenu(menu);
            toolbarPromoManager.updateResolution(resolution);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // addContact runs after every permission result, whatever the request code or outcome.
        addContact();
    }
}
