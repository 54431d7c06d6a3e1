package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;

import dagger.hilt.android.AndroidEntryPoint;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.ads.ui.message.GoogleMessageBannerBinder;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.MetaContact;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.IsMetaThreadsEnabledForCurrentAccountEvaluator;
import ru.pelraro.logic.content.impl.MarkNoSpamOperation;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.portal.Features;
import ru.pelraro.portal.features.CloudFolderChooserFeature;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarWrapper;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.AttachHolder;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamDialog;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.category.ChangeCategoryPlateTypeEvaluator;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.menu.MailViewMenuBuilder;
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
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener,
        MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>, GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView, MessageRenderStatusListener, Replyable, MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener,
        SubmitHandlerListener, MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView, DialogPromoManager.MailView, MailMessageContentProvider, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner, ParentModeratePlateViewDelegate.ParentModeratePlateOwner, MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner, PushPromoViewDelegate.PushPromoDelegateOwner, SnackbarHost {

    private static final Log LOG = Log.getLog(MailViewFragment.class);

    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);
    private final SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();
    private HeaderInfo headerInfo;
    private TextView subjectView;
    private TextView subjectView2;
    private MailMessageContainer messageContainer;
    private boolean darkThemeInMail;
    private MailWebView webView;
    @Nullable
    private MailMessageContent messageContent;
    private int attachCount;
    private LinearLayout plateContainer;
    private MailApplication application;
    private MailViewViewModel viewModel;
    private Collection<Attach> attaches;
    private Collection<AttachLink> attachLinks;
    private Collection<AttachCloud> attachClouds;
    private Collection<AttachCloudStock> attachCloudStock;
    private Collection<AttachMoney> attachMoney = new ArrayList<>();

    private View loadingView;
    private View actionBarView;
    private View footerContainer;
    private View accessDeniedBlock;
    private View bodyContainer;
    private boolean isAmpMode;
    private TranslateSection translateSection;
    private View attachmentsContainer;
    private GoogleMessageBannerBinder googleBannerBinder;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private ToolbarPromoManager toolbarPromoManager;
    private String fromAddress;
    private SaveAsActionConfiguration saveAsConfiguration = new SaveAsActionConfiguration();

    /**
     * No-op when no banner binder was set. Only the impression handler is released.
     */
    private void releaseBannerBinder() {
        GoogleMessageBannerBinder binder = googleBannerBinder;
        if (binder != null) {
            binder.getImpressionHandler().release();
        }
    }

    /**
     * Muting needs a non-empty address, but the analytics event is sent in every case.
     */
    private void sendContactNotificationAction(@Nullable String address, boolean alwaysEnabled) {
        if (!TextUtils.isEmpty(address)) {
            viewModel.setAddressMuted(address, alwaysEnabled);
        }
        MailAppDependencies.analytics(getContext()).contactNotificationAction("dots", alwaysEnabled);
    }

    /**
     * The flag is flipped before the web view is told, so the web view and the analytics both get
     * the new state. If the web view throws, the flag stays flipped, the web view state is reset
     * and no analytics event is sent.
     */
    private void toggleDarkMode() {
        try {
            darkThemeInMail = !darkThemeInMail;
            webView.toggleDarkTheme(getContext(), getDarkThemeEnabled());
            updateMenuResolution();

            MailAppDependencies.analytics(getContext()).toggleMailDarkMode(getDarkThemeEnabled(),
                    getNightModeSetting());
        } catch (RuntimeException e) {
            LOG.e("Web view init error on toggle dark mode", e);
            resetWebViewState();
        }
    }

    /**
     * Loading state shows only the progress view. Every content area is hidden.
     */
    private void showLoadingState() {
        attachmentsContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        actionBarView.setVisibility(View.GONE);
        footerContainer.setVisibility(View.GONE);
        accessDeniedBlock.setVisibility(View.GONE);
        bodyContainer.setVisibility(View.GONE);
    }

    private void hideAccessDenied() {
        if (accessDeniedBlock == null) {
            MailAppDependencies.analytics(getApplicationContext()).viewIsNull("mAccessDeniedBlock");
        }
        accessDeniedBlock.setVisibility(View.GONE);
        updateMenuResolution();
    }

    @Keep
    private boolean isThreadEnabled() {
        return BaseSettingsActivity.isThreadEnabled(getActivity());
    }

    private static LinearLayout.LayoutParams createLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns silently when there is no content yet or the views are not bound. A null subjectView
     * serves as the "view not created" check. Attachments load only with the VIEW_ATTACHMENT
     * folder grant. The menu is updated before the toolbar promo gets its result.
     */
    private void onContentLoaded() {
        if (messageContent == null) {
            return;
        }
        if (subjectView == null) {
            return;
        }
        LOG.d("loaded messageContent = " + messageContent.getId());
        bindHeader(buildHeaderInfo(messageContent));
        if (hasFolderGrant(GrantsEnum.VIEW_ATTACHMENT)) {
            loadAttachments();
        }

        updateMessageView();
        toolbarPromoManager.onResolutionChanged(updateMenuResolution());
        logContent();
    }

    private void onHeaderFlagOff(View view) {
        updateHeaderFlag(false);
    }

    private void onHeaderFlagOn(View view) {
        updateHeaderFlag(true);
    }

    /**
     * Unsubscribe takes priority over add-contact. Without a context the unsubscribe check is
     * skipped, and the state depends only on render readiness.
     */
    private MailFooterState getFooterState() {
        Context context = getContext();
        boolean canUnsubscribe = context != null && new MailViewMenuBuilder.UnsubscribeAction(context).canUnsubscribe(headerInfo, messageContent);

        if (canUnsubscribe) {
            return MailFooterState.UNSUBSCRIBE;
        }

        return isReadyForRendering() ? MailFooterState.ADD_CONTACT : MailFooterState.DISABLED;
    }

    /**
     * True only for a single-message header that is not comparable with the loaded message.
     */
    private boolean isHeaderComparable() {
        return headerInfo != null && !headerInfo.isComparableWithMailMessage() && !headerInfo.hasMultipleMessages();
    }

    private void sendFinesUrlView() {
        MailAppDependencies.analytics(getApplicationContext()).finesURLIdSigView();
    }

    /**
     * A null collection is logged as "= null", not as a size, so a null collection is told apart
     * from an empty one.
     */
    private void logAttachState() {
        StringBuilder builder = new StringBuilder("setAttachments: ");
        builder.append("mAttachCount = ");
        builder.append(attachCount);
        if (attaches != null) {
            builder.append("mAttachments.size() = ");
            builder.append(attaches.size());
        } else {
            builder.append("mAttachments = null");
        }
        builder.append("; ");
        if (attachLinks != null) {
            builder.append("mAttachLink.size() = ");
            builder.append(attachLinks.size());
        } else {
            builder.append("mAttachLink = null");
        }
        builder.append("; ");
        if (attachClouds != null) {
            builder.append("mAttachsCloud.size() = ");
            builder.append(attachClouds.size());
        } else {
            builder.append("mAttachsCloud = null");
        }
        if (attachCloudStock != null) {
            builder.append("mAttachCloudStock.size() = ");
            builder.append(attachCloudStock.size());
        } else {
            builder.append("mAttachCloudStock = null");
        }
        builder.append("; ");
        builder.append("mFrom = ")
                .append(fromAddress)
                .append(";");
        LOG.d(builder.toString());
    }

    /**
     * A message outside the trash is moved there. A message already in the trash is deleted.
     */
    private void updateFolderState() {
        if (!FolderMatcher.isTrash(headerInfo.getFolderId())) {
            moveMessageToTrash();
        } else {
            deleteMessage();
        }
    }

    /**
     * When the activity implements SnackbarUpdater it gets the snackbar, so the snackbar does not
     * depend on this fragment's view. Otherwise the snackbar is shown from the fragment.
     */
    private void showSnackbar(SnackbarParams params) {
        if (getActivity() instanceof SnackbarUpdater) {
            ((SnackbarUpdater) getActivity()).addSnackbar(params);
        } else {
            SnackbarWrapper.forFragment(this).showSnackbar(params);
        }
    }

    /**
     * The result is ordered as attachments, then links, then cloud attachments, then cloud stock.
     * Money attachments are never included.
     */
    private Collection<AttachInformation> collectAttachInfos() {
        Collection<AttachInformation> attaches = new ArrayList<>();
        attaches.addAll(this.attaches);
        attaches.addAll(attachLinks);
        attaches.addAll(attachClouds);
        attaches.addAll(attachCloudStock);
        return attaches;
    }

    /**
     * Detects the replaced-signature marker in the formatted body. False when there is no content.
     */
    private boolean hasReplacedSignature() {
        MailMessageContent content = getContent();
        return content != null && content.getFormattedBodyHtml().contains("mail-app-replaced-attr-sig");
    }

    /**
     * Both evaluators run before the abort check. The event is sent only when the meta-threads
     * evaluator did not abort.
     */
    private void sendCategoryAlertView() {
        IsMetaThreadsEnabledForCurrentAccountEvaluator isMetaThreadsEnabledForCurrentAccountEvaluator = new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
        String status = isMetaThreadsEnabledForCurrentAccountEvaluator.evaluate(null);
        String type = new ChangeCategoryPlateTypeEvaluator(getCategoryViewModel()).evaluate(null);

        if (isMetaThreadsEnabledForCurrentAccountEvaluator.abort()) {
            return;
        }

        MailAppDependencies.analytics(getContext()).addCategoryAlertView(status, type);
    }

    /**
     * Auto-translate applies only to non-AMP messages marked as English. Each early exit reports
     * its own status: both config flags are required ("disabled"), an English interface needs no
     * translation ("english_interface"), and a refusing section gives "never". An empty body
     * returns without any report.
     */
    private void checkAutoTranslate() {
        if (messageContent != null && TextUtils.isEmpty(messageContent.getAmpBody()) && messageContent.isEnglish()) {
            final Configuration configuration = getConfiguration();
            if (!configuration.isMarkdownEnabled() || !configuration.isStarredEnabled()) {
                reportTranslateSectionStatus("disabled");
                return;
            }
            Context context = getApplicationContext();
            android.content.res.Configuration contextConfiguration = context.getResources().getConfiguration();
            // From API 24 (N) the configuration holds a locale list and the first entry is the
            // primary one. Older versions expose only the single locale field.
            Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? contextConfiguration.getLocales().get(0) : contextConfiguration.locale;
            boolean englishLocale = locale.getLanguage().equalsIgnoreCase(
                    Locale.ENGLISH.getLanguage());
            if (englishLocale) {
                reportTranslateSectionStatus("english_interface");
                return;
            }
            if (!translateSection.canTranslate()) {
                reportTranslateSectionStatus("never");
                return;
            }
            String html = messageContent.getFormattedBodyHtml();
            if (!TextUtils.isEmpty(html)) {
                translateSection.translate(html, false);
                reportTranslateSectionStatus("viewed");
            }
        }
    }

    /**
     * Fallback from AMP to the plain body. The steps run in order: stop loading, restore the mixed
     * content mode, load a blank page, then clear isAmpMode before updateMessageView so the redraw
     * takes the non-AMP path. The analytics event is sent even when the web view is null or the
     * switch throws.
     */
    private void onAmpLoadingError() {
        try {
            if (webView != null) {
                webView.stopLoading();
                webView.getSettings().setMixedContentMode(getMixedContentMode());
                webView.loadUrl("about:blank");
                isAmpMode = false;
                updateMessageView();
            }
        } catch (RuntimeException e) {
            LOG.e("Web view init error on switch from amp", e);
            resetWebViewState();
        }
        MailAppDependencies.analytics(getApplicationContext()).ampLoadingError();
    }

    /**
     * The plural form follows the message's attachment count. Retry re-runs the pending cloud
     * save, and the snackbar shows for 1500 ms.
     */
    private void showCloudUploadError() {
        String message = getResources()
                .getQuantityString(com.my.mail.R.plurals.save_to_cloud_unable_to_upload, getContent().getAttachCount());
        showSnackbar(new SnackbarParams()
                .setMessage(message)
                .setAction(getString(com.my.mail.R.string.retry), saveToCloudConfiguration.asClickListener())
                .setDuration(1500));
    }

    /**
     * Any loader registered under id 7 counts as active, whether or not it has delivered data.
     */
    private boolean isLoaderActive() {
        Loader<?> messageLoader = getLoaderManager().getLoader(7);
        return (messageLoader != null);
    }

    /**
     * Keeps the order of the smart replies.
     */
    private List<String> extractSmartReplies(List<SmartReply> smartReplies) {
        List<String> smartRepliesStrings = new ArrayList<>();
        for(SmartReply smartReply : smartReplies) {
            smartRepliesStrings.add(smartReply.getSmartReplyContent());
        }
        return smartRepliesStrings;
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the activity saved its state. In
     * that case the dialog may be lost on restore. The undo text is built for exactly one message.
     */
    private void markSpam() {
        ResultReceiverDialog confirmMarkSpamDialog = ConfirmMarkSpamDialog.newInstanceWithRemoveDialog(createEditorFactory(), isConfigFeatureEnabled(), new MailsUndoStringProvider(1),
                createUndoListener().getForFolder(950L));
        confirmMarkSpamDialog.setRequestCode(RequestCode.SPAM_DIALOG);
        getFragmentManager().beginTransaction()
                .add(confirmMarkSpamDialog, "MarkSpam")
                .commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("MarkSpam", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    private void requestMessageAds() {
        ((MailApplication) getApplicationContext()).getDataManager().getAdsManager()
                .forLocation(AdLocation.Type.MESSAGE)
                .load();
    }

    private Context getApplicationContext() {
        return application;
    }

    /**
     * The builder needs the activity's support fragment manager, so the fragment must be attached
     * when this runs.
     */
    private void markNotSpam() {
        MailsUndoStringProvider mailsUndoStringProvider = new MailsUndoStringProvider(1);
        new MarkNoSpamOperation.Builder()
                .setMessages(getSelectedMessages())
                .setEditorFactory(createEditorFactory())
                .setUndoStringProvider(mailsUndoStringProvider)
                .setUndoListener(createUndoListener().getNotSpamListener())
                .setRequestCode(RequestCode.NO_SPAM_DIALOG)
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .build()
                .execute();
        MailAppDependencies.analytics(getContext()).messageAction("MarkNotSpam", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    private void markFlagged() {
        viewModel.markMessage(createEditorFactory(), MarkOperation.FLAG_SET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkFlag", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    private boolean isSmartReplyFooterShown() {
        return footerConfiguration.hasSection(FooterSections.SMART_REPLY);
    }

    /**
     * UNREAD_UNSET clears the unread flag, which marks the message read.
     */
    private void markRead() {
        viewModel.markMessage(createEditorFactory(), MarkOperation.UNREAD_UNSET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkRead", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    // Actions in order: download, save as, share, open, save to cloud
    private Runnable[] createAttachActions(final AttachInformation attachInformation) {
        return new Runnable[] {
                new Runnable() {
                    @Override
                    public void run() {
                        // The download is skipped when the fragment is detached, because the
                        // destination URI needs a context.
                        Context context = getContext();
                        if (context == null) return;
                        Uri destination = DestinationToDownloads.getDownloadsUri(context);
                        viewModel.saveSingleAttach(Collections.singletonList(attachInformation), messageContent.getId(),
                                fromAddress, destination);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        saveAsConfiguration.setAttachSaveAs(attachInformation);
                        downloadWithAccessCheck(attachInformation.getFullName(),
                                attachInformation.getContentType());
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        viewModel.shareOneFile(Collections.singletonList(attachInformation), messageContent.getId(),
                                messageContent.getFrom(), attachInformation.getContentType());
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        viewModel.openOneFile(Collections.singletonList(attachInformation), messageContent.getId(),
                                messageContent.getFrom());
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        saveAttachToCloud((Attach) attachInformation);
                    }
                }};
    }

    /**
     * Requires both the smart reply footer section and content in the smart reply stage.
     */
    private boolean isSmartReplyStage() {
        return isSmartReplyFooterShown() && messageContent != null && messageContent.isSmartReplyStage();
    }

    private void markUnflagged() {
        viewModel.markMessage(createEditorFactory(), MarkOperation.FLAG_UNSET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkUnflag", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    /**
     * The folder chooser is used only when the feature is registered and enabled in the cloud
     * config. The attachment travels as a Serializable extra under "EXTRA.HIDDEN.ATTACH", so the
     * result for GET_CLOUD_PATH_FOR_ONE_ATTACH can tell which file to upload. Otherwise it goes
     * straight to the default folder named in resources.
     */
    private void saveAttachToCloud(@NonNull Attach attachToSave) {
        CloudFolderChooserFeature saveFolderChooser = Features.instance.findFeature(CloudFolderChooserFeature.class);
        boolean isEnabled = getConfiguration().getCloudConfig().
                isSaveFolderChooserEnabled();
        if (saveFolderChooser != null && isEnabled) {
            Intent intent = saveFolderChooser.createIntent(requireContext());
            intent.putExtra("EXTRA.HIDDEN.ATTACH", (Serializable) attachToSave);
            startActivityForResultSafe(intent, RequestCode.GET_CLOUD_PATH_FOR_ONE_ATTACH);
        } else {
            saveAttachToCloudFolder(getString(com.my.mail.R.string.cloud_folder_to_save), attachToSave);
        }
    }

    private AttachHolder createAttachHolder(int position, AttachInformation attach) {
        return new AttachHolder(attach, findPreviewInfo(attach, position), true);
    }

    private void markUnread() {
        viewModel.markMessage(createEditorFactory(), MarkOperation.UNREAD_SET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkUnread", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    /**
     * Same choice as for a single attachment, but no attachment goes in the intent. The separate
     * request code, GET_CLOUD_PATH_FOR_ATTACHES, marks the result as "save all".
     */
    private void saveAttachesToCloud() {
        CloudFolderChooserFeature saveFolderChooser = Features.instance.findFeature(CloudFolderChooserFeature.class);
        boolean isEnabled = getConfiguration().getCloudConfig().
                isSaveFolderChooserEnabled();
        if (saveFolderChooser != null && isEnabled) {
            Intent intent = saveFolderChooser.createIntent(requireContext());
            startActivityForResultSafe(intent, RequestCode.GET_CLOUD_PATH_FOR_ATTACHES);
        } else {
            saveAttachmentsToCloud(getString(com.my.mail.R.string.cloud_folder_to_save));
        }
    }

    /**
     * Does nothing unless a contact is resolved and READ_CONTACTS is granted. Name and phone are
     * added only when non-empty. finishActivityOnSaveCompleted asks the contacts app to return
     * here after saving.
     */
    private void addContact() {
        MetaContact metaContact = resolveMetaContact();
        if (metaContact != null && Permission.READ_CONTACTS.isGranted(getActivity())) {
            Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            intent.setType("vnd.android.cursor.item/contact");

            intent.putExtra("email", metaContact.getEmail());
            if (!TextUtils.isEmpty(metaContact.getName())) {
                intent.putExtra("name", metaContact.getName());
            }
            if (!TextUtils.isEmpty(metaContact.getPhone())) {
                intent.putExtra("phone", metaContact.getPhone());
            }
            intent.putExtra("finishActivityOnSaveCompleted", true);
            startActivityForResultSafe(intent, RequestCode.ADD_CONTACT);
        }
    }

    /**
     * The tag makes this idempotent, so repeated calls reuse one notice view. It is inserted at
     * index 0 so it sits above any plates already in the container.
     */
    private View getCategoryNoticeView() {
        View categoryAlertView = plateContainer.findViewWithTag("CHANGE_CATEGORY_DLG");
        if (categoryAlertView == null) {
            categoryAlertView = LayoutInflater.from(getActivity()).inflate(com.my.mail.R.layout.change_category_notice, plateContainer, false);
            categoryAlertView.setTag("CHANGE_CATEGORY_DLG");
            plateContainer.addView(categoryAlertView, 0);
        }
        return categoryAlertView;
    }

    /**
     * A message with money attachments counts as having attachments even when attachCount is 0.
     */
    private boolean hasAttaches() {
        return attachCount > 0 || !attachMoney.isEmpty();
    }

    /**
     * Returns early without content or a context, since the destination and the message id need
     * both.
     */
    private void saveAttaches() {
        if (messageContent == null) {
            return;
        }
        Context context = getContext();
        if (context == null) return;
        Uri destination = DestinationToDownloads.getDownloadsUri(context);
        Collection<AttachInformation> attaches = collectAttachInfos();
        viewModel.saveAttaches(attaches, getHeaderInfo().getMailMessageId(), fromAddress, destination);
    }

    /**
     * A view can have only one parent and addView throws IllegalStateException otherwise, so the
     * plate is first detached from any earlier container. Any exception is logged with the
     * recorded lifecycle events and reported as false instead of being rethrown.
     */
    private boolean addPaymentPlate(@NotNull View view, ViewGroup rootContainer) {
        try {
            ViewParent viewParent = view.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(view);
            }
            rootContainer.addView(view);
            return true;
        } catch (Exception e) {
            LOG.e("Unable to add payment plate", e);
            MailViewFragmentErrorTracker.logAddPaymentPlateError(e, getContext(), lifecycleLogger.getEvents());
            return false;
        }
    }

    /**
     * Each footer section supplies its add delegate. BLANK_FRAME uses the blank-frame delegate and
     * all others use the default one.
     */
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
}
