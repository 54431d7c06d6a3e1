/*
 * Shows one mail message inside a reading pager and runs the actions a reader can take on it. A
 * load goes out as a GetMessageEvent; its result reaches onMessageLoaded, which moves the State
 * machine to LOADED_CONTENT_OK, and onContentLoaded then binds the header and attachments and asks
 * the view model to put the theme's palette into the body, which comes back through
 * showScriptedBody into renderContentToWebView. A state is applied at once only while the fragment
 * is resumed; otherwise it waits in pendingState until onResume. The body is not rendered before
 * refreshContentHeight has run once, because updateMessageView returns until heightInitialized is
 * set. Plates, banners, smart replies and the footer live in delegates and a footer configuration
 * that call back through the host interfaces the class implements, and the toolbar menu is rebuilt
 * from a Resolution whenever the header or content changes.
 */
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
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.StateSet;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.MailboxAccessChecker;
import ru.pelraro.logic.converter.MoneyToViewModelConverter;
import ru.pelraro.ui.NavigationIconSetter;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachViewBinder;
import ru.pelraro.ui.fragments.adapter.AttachmentsInReadMailDecorator;
import ru.pelraro.ui.fragments.mailbox.mutations.AbandonedCartViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.CategoryViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.FinesViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.MailCategoryFeedbackMutation;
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
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.TrustedUrlsMatcher;
import ru.pelraro.util.DateFormat;
import ru.pelraro.uikit.utils.TypeFaceUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewParent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;
import java.io.File;
import java.util.regex.Pattern;
import org.jetbrains.annotations.NotNull;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.EditOperationFactory;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.dialogs.UnsubscribeCompleteDialog;
import ru.pelraro.ui.fragments.OperationConfirmDialog;
import ru.pelraro.ui.fragments.adapter.SmartReplyAdapter;
import ru.pelraro.ui.fragments.adapter.SpacingItemDecorator;
import ru.pelraro.ui.fragments.adapter.ad.ReadEmailAdAdapter;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.SmartReplyView;
import ru.pelraro.ui.photos.ImageViewerActivity;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.MemoryUtils;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;
import ru.pelraro.webcomponent.chrometabs.CustomTab;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.CompoundButton;
import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.color.MaterialColors;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.ad.AdParamsKeysResolver;
import ru.pelraro.logic.content.impl.IsMetaThreadsEnabledForCurrentAccountEvaluator;
import ru.pelraro.logic.content.impl.MoveArchiveOperation;
import ru.pelraro.logic.content.impl.MoveTrashOperation;
import ru.pelraro.logic.content.impl.UndoableOperation;
import ru.pelraro.logic.content.impl.RemoveFromTrashOperation;
import ru.pelraro.ui.addressbook.card.ContactActivity;
import ru.pelraro.ui.addressbook.model.ContactInfo;
import ru.pelraro.ui.dialogs.UndoListenerFabric;
import ru.pelraro.ui.dialogs.UndoListenerMailViewFabric;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.fragments.mailbox.category.ChangeCategoryPlateTypeEvaluator;
import ru.pelraro.ui.fragments.mailbox.category.SelectCategoryDialog;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.ui.fragments.mailbox.newmail.BubbleView;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingProvider;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import android.os.Build;
import androidx.loader.content.Loader;
import java.io.Serializable;
import java.util.Locale;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.MarkNoSpamOperation;
import ru.pelraro.portal.Features;
import ru.pelraro.portal.features.CloudFolderChooserFeature;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarWrapper;
import ru.pelraro.ui.attachmentsgallery.AttachHolder;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamDialog;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import ru.pelraro.logic.content.impl.MessageReadDurationEvaluator;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.ui.CurrentMailViewFragmentInterface;
import ru.pelraro.ui.dialogs.SaveAllAttachToCloudProgress;
import ru.pelraro.ui.dialogs.SaveToCloudBaseProgress;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoteMenuHelper;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SdkUtils;
import android.preference.PreferenceManager;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import ru.pelraro.ads.ui.message.MessageBannerActionTracker;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.ui.dialogs.ProgressCancelableDialog;
import ru.pelraro.ui.dialogs.SaveAttachesDialog;
import ru.pelraro.ui.fragments.adapter.AdsLoaderStrategyResolver;
import ru.pelraro.ui.fragments.adapter.ad.wrapper.AdAnalyticsImpl;
import ru.pelraro.ui.fragments.adapter.ad.wrapper.AdBannerMapper;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import android.os.Parcelable;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.ui.SearchActivity;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.util.printing.MessagePrinter;
import android.util.DisplayMetrics;
import android.widget.Space;
import android.widget.Toast;
import org.json.JSONException;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailInfo;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailPaymentsMetaUtils;
import ru.pelraro.logic.converter.CategoryViewModelConverter;
import ru.pelraro.ui.datepicker.DateTimePickerHelper;
import ru.pelraro.ui.dialogs.FolderSelectDialog;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;
import ru.pelraro.ui.fragments.mailbox.mailview.AttachDialogItem;
import ru.pelraro.ui.writemail.SharingActivity;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.printing.PdfPrinter;
import ru.pelraro.utils.UriUtils;
import android.content.SharedPreferences;
import android.view.ContextMenu;
import android.view.MenuInflater;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentTransaction;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.fragments.mailbox.menu.ResolutionApplier;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.mailbox.plates.PlateDelegatesFactory;
import ru.pelraro.ui.fragments.mailbox.plates.ReadMailPlateDelegatesFactory;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.MoveToAnalyticsManager;
import ru.pelraro.util.log.LogBuilder;
import ru.pelraro.util.printing.PdfPrintLoader;
import android.print.PrintDocumentAdapter;
import java.util.Date;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.ui.attachmentsgallery.browser.FileBrowserIntentProcessorCompat;
import android.graphics.RectF;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.BannerArbiterBinder;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;
import ru.pelraro.ui.fragments.mailbox.mutations.MutationKt;
import ru.pelraro.ui.fragments.view.AbstractMailsItemView;
import ru.pelraro.ui.fragments.view.MailsBannerView;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.TransitionAccessEvent;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Every interface in the list below makes this fragment the host of one collaborator (view model,
 * plate delegates, banner binders, web view bridges, payment and translate sections), so those
 * objects call back into it rather than into each other. Most of the callbacks touch views created
 * in createView or delegates created in onAttach, so they must not arrive before those steps have
 * run.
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

	public void onValueReceived(String value) {
	}

    // Bundle key for the selected attachment. onSaveInstanceState writes under this constant while
    // onCreate reads the same text as a literal, so the two strings must stay equal or the
    // selection is lost across recreation.
    private static final Log LOG = Log.getLog(MailViewFragment.class);
    private static final String EXTRA_SELECTED_ATTACH = "selected_attach";
    // Boolean extra read from a cancelled attachments gallery result; when it is true the message
    // was deleted there, so handleRequestResult shows an error and closes this screen.
    private static final String EXTRA_MAIL_DELETED = "mail_deleted";

    // Opens the category dialog with the PLATE view type, so the analytics sent by
    // showCategoryChangeDialog tell a tap on the category plate apart from the toolbar item, which
    // passes DOTS.
    private class ChangeCategoryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            showCategoryChangeDialog(Configuration.CategoryChangeBehavior.ViewType.PLATE);
        }
    }

    // Host for the banner shown above the message body. isEnabled follows isAdded, so the ad
    // adapter stops binding into this fragment once it is detached.
    private class TopAdBlockProvider implements ReadEmailAdAdapter.AdHostProvider {

        /**
         * Full width and content height, set on each banner before it is added to the top
         * container.
         */
        private ViewGroup.LayoutParams createBannerLayoutParams() {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * The top block takes banner holders as the adapter built them, unlike the bottom block,
         * which restyles some types.
         */
        @Override
        public void attachHolder(ReadEmailAdAdapter.BannerType type, BannersAdapterOld.StaticBannerHolder holder) {
        }

        /**
         * Releasing the banner empties the container but leaves its visibility as it was.
         */
        @Override
        public void onRelease() {
            topAdContainer.removeAllViews();
        }

        @Override
        public boolean isEnabled() {
            return isAdded();
        }

        /**
         * Registers the top banner's visibility tracker on the message container's scroll
         * registry, so each scroll recomputes how much of the banner is on screen through
         * TopBarAdBlockScrollListener.
         */
        @Override
        public void bindArbiter(BannerArbiterBinder manager) {
            scrollRegistry.register(ScrollRegistry.Position.TOP_AD_BLOCK, new TopBarAdBlockScrollListener(getContext(),
                    AdLocation.Type.MSG_BODY, manager));
        }

        /**
         * The container is emptied first so it holds at most one banner; layout params are set
         * before the view is added and the container is made visible only after.
         */
        @Override
        public void bindHolder(BannersAdapterOld.StaticBannerHolder holder) {
            topAdContainer.removeAllViews();
            holder.itemView.setLayoutParams(createBannerLayoutParams());
            topAdContainer.addView(holder.itemView);
            topAdContainer.setVisibility(View.VISIBLE);
        }

        /**
         * A tap on the top banner goes to onStaticBannerAction, which tracks an open for the
         * MSG_BODY location and sends the read-message ad analytics.
         */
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

    // Host for the banner shown below the message; instead of its own container it adds the banner
    // as the BOTTOM_AD_BAR section of the footer configuration.
    private class BottomAdBlockProvider implements ReadEmailAdAdapter.AdHostProvider {

        /**
         * Resolved when the provider is constructed, which needs the fragment's resources to be
         * available at that moment.
         */
        private final int bottomPadding = getResources()
                .getDimensionPixelSize(com.my.mail.R.dimen.bottom_banner_vertical_padding);

        BottomAdBlockProvider() {}

        /**
         * The plain banner gets its divider moved to its top edge; the three big banner types get
         * a transparent background. Any other type is left untouched.
         */
        @Override
        public void attachHolder(ReadEmailAdAdapter.BannerType type, BannersAdapterOld.StaticBannerHolder holder) {
            if (type == ReadEmailAdAdapter.BannerType.DEFAULT_BANNER) {
                MailsBannerView itemViewBase = holder.itemView.findViewById(com.my.mail.R.id.item_view_base_internal);
                itemViewBase.setDividerAlignment(AbstractMailsItemView.DividerAlignment.TOP);
            } else if (type == ReadEmailAdAdapter.BannerType.BIG_GOOGLE_BANNER
                    || type == ReadEmailAdAdapter.BannerType.BIG_RB_BANNER
                    || type == ReadEmailAdAdapter.BannerType.BIG_MY_TARGET_BANNER) {
                holder.itemView.setBackgroundColor(
                        ContextCompat.getColor(getContext(), android.R.color.transparent));
            }
        }

        /**
         * Releasing removes only the BOTTOM_AD_BAR section; other footer sections stay.
         */
        @Override
        public void onRelease() {
            footerConfiguration.removeSection(FooterSections.BOTTOM_AD_BAR);
        }

        @Override
        public boolean isEnabled() {
            return isAdded();
        }

        /**
         * Same tracking as the top block but for the MESSAGEBELOW location, and visibility is
         * measured inside the footer.
         */
        @Override
        public void bindArbiter(BannerArbiterBinder manager) {
            scrollRegistry.register(ScrollRegistry.Position.BOTTOM_AD_BLOCK,
                    new BottomBarAdBlockScrollListener(getContext(), AdLocation.Type.MESSAGEBELOW, manager));
        }

        /**
         * The padding is applied again after the section is added so the footer's bottom stays
         * clear of the floating reply controls (see getFooterBottomPadding).
         */
        @Override
        public void bindHolder(BannersAdapterOld.StaticBannerHolder holder) {
            footerConfiguration.addSection(holder.itemView, FooterSections.BOTTOM_AD_BAR);
            footerConfiguration.setPadding(getFooterBottomPadding());
        }

        @Override
        public OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> getClickListener() {
            return new OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>() {
                @Override
                public void onItemClick(BannersAdapterOld.BannerHolder holder, TrackAction action) {
                    // Taps on the bottom banner are tracked as opens for MESSAGEBELOW.
                    openBannerAd((BannersAdapterOld.StaticBannerHolder) holder, AdLocation.Type.MESSAGEBELOW);
                }
            };
        }
    }

    // Names of the parts the footer configuration can hold. Each carries the delegate the
    // configuration uses to add that part; every constant but BLANK_FRAME uses the Default
    // delegate. getSmartReplyOffset asks for the height before SMART_REPLY, so the configuration
    // keeps some order among them.
    enum FooterSections implements AddFooterComponentDelegate.DelegateProvider {
        SMART_REPLY,
        CARD,
        DFP_AD_BAR,
        BOTTOM_AD_BAR,
        BLANK_FRAME(new AddFooterComponentDelegate.BlankFrame());

        @NonNull
        private final AddFooterComponentDelegate mDelegate;

        /**
         * Constants declared without an argument get a Default delegate through this constructor.
         */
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

    // Protected hook for the layout that inflateHiddenBlock adds, once, into the hidden block
    // container.
    protected int getHiddenBlockLayoutId() {
		return com.my.mail.R.layout.hidden_block_from_to;
	}

	// Scroll hook for the in-message banner bound in showGoogleAd: each scroll asks the impression
	// handler to check the banner again, and the listener answers LISTENING every time, so it
	// stays registered.
	private static class AdScrollListener implements ScrollRegistry.OnScrollListener {

		@NonNull
		private GoogleMessageBannerBinder.ImpressionHandler impressionHandler;

		AdScrollListener(@NonNull GoogleMessageBannerBinder.ImpressionHandler impressionHandler) {
			this.impressionHandler = impressionHandler;
		}

		@Override
		public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int oldTop, int top) {
			impressionHandler.check();
			return ScrollRegistry.ListenerState.LISTENING;
		}
    }

    // Tracker for the bottom banner; the footer configuration fills in where the banner currently
    // sits.
    private class BottomBarAdBlockScrollListener extends AdBlockScrollListener {

        BottomBarAdBlockScrollListener(Context context, AdLocation.Type type, BannerArbiterBinder manager) {
            super(context, type, manager);
        }

        @Override
        void handleBannerVisibility(BannersAdapterOld.BannerHolder holder, RectF visibleBounds) {
            footerConfiguration.fillVisibleBounds(holder.itemView, visibleBounds);
        }
    }

    // Tracker for the top banner. The banner is taken to end at the header's bottom, and both
    // edges are clipped to the message container's height and to zero.
    private class TopBarAdBlockScrollListener extends AdBlockScrollListener {

        TopBarAdBlockScrollListener(Context context, AdLocation.Type type, BannerArbiterBinder manager) {
            super(context, type, manager);
        }

        @Override
        void handleBannerVisibility(BannersAdapterOld.BannerHolder holder, RectF visibleBounds) {
            // Example: container height 1000, header bottom 1200, banner height 300. The banner
            // spans 900 to 1200; clipping gives top min(900, 1000) = 900 and bottom min(1200,
            // 1000) = 1000, so only 100 px count as visible.
            int clippedContainerHeight = messageContainer.getHeight();
            int left = contentContainer2.getLeft();
            int right = contentContainer2.getRight();
            int bottom = contentContainer2.getBottom();
            int vertical = bottom - holder.itemView.getHeight();
            int clippedContainerTop = Math.min(vertical, clippedContainerHeight);
            int clippedContainerBottom = Math.min(bottom, clippedContainerHeight);
            // Clamping at zero keeps the bounds non-negative when the banner's computed top lies
            // above the container.
            int top = Math.max(0, clippedContainerTop);
            int bottom2 = Math.max(0, clippedContainerBottom);
            visibleBounds.set(left, top, right, bottom2);
        }
    }

	// Wraps a (flag, value) pair as a log evaluator: evaluate hands back the value and, when the
	// flag is true, marks the evaluation aborted, after which abort stays true. showImages builds
	// it from getLoadingPolicyPair, whose flag is hasSavedState.
	static class LoadingPolicyEvaluator implements LogEvaluator<String> {
		private boolean aborted;
		private Pair<Boolean, String> loadingPolicy;

		public LoadingPolicyEvaluator(Pair<Boolean, String> loadingPolicy) {
			this.loadingPolicy = loadingPolicy;
		}

		@Override
		public String evaluate(String arg) {
			// Example: the pair (true, "policy") returns "policy" and aborts, so a recreated
			// screen does not log; (false, "policy") returns the same text and lets the event
			// through.
			if (loadingPolicy.first) {
				aborted = true;
			}
			return loadingPolicy.second;
		}

		@Override
		public boolean abort() {
			return aborted;
		}
    }

    // Saves one attachment to a destination the user picked. It reads messageContent and
    // fromAddress when saveTo runs, so the message must still be loaded at that point.
    private class AttachSaveAsCallback implements SaveAsCallback {

        private final AttachInformation attachInformation;

        AttachSaveAsCallback(AttachInformation attachInformation) {
            this.attachInformation = attachInformation;
        }

        @Override
        public void saveTo(Uri uri) {
            // A single-item list so the same view model call serves both one attachment and the
            // "save all" path.
            viewModel.saveAttaches(Collections.singletonList(attachInformation), messageContent.getId(), fromAddress, uri);
        }
    }

    // Saves an image from the body to the chosen destination, always under the name attach.png,
    // using the account of the current header.
    private class BodyImageSaveAsCallback implements SaveAsCallback {

        private final String imageUrl;

        public BodyImageSaveAsCallback(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void saveTo(Uri uri) {
            viewModel.loadWebViewImage(getHeaderInfo().getAccountName(), imageUrl, uri, "attach.png");
        }
    }

    // What to do once a destination URI has been chosen; set by SaveAsActionConfiguration and run
    // from onUriSelected or onFolderSelected.
    private interface SaveAsCallback {

        void saveTo(Uri uri);
    }

    // Remembers the last cloud save so the retry action of the cloud upload error snackbar can
    // repeat it. With an attachment stored it saves that one file; with only a URL it saves all
    // attachments; before anything is stored a click does nothing.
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

    // Immutable pair of cloud URL and optional attachment; a null attachment means "all
    // attachments of the message".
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

    // Holds the pending "save as" action between the user choosing it and the destination coming
    // back. Only the last action set is kept, and a destination that arrives before any action is
    // dropped.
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

    // Created on the first showGoogleAd call; while it is non-null later calls do nothing, so the
    // in-message banner is bound once per fragment.
    private GoogleMessageBannerBinder googleBannerBinder;

    private LetterReminderDelegate reminderDelegate;

    // Registered on the action bar from onCreateOptionsMenu and removed in onDestroyOptionsMenu.
    // Opening the overflow sends the option menu analytics; every change is passed on to the
    // toolbar promo manager.
    private class OnMenuListener implements ActionBar.OnMenuVisibilityListener {
        @Override
        public void onMenuVisibilityChanged(boolean isVisible) {
            if (isVisible) {
                sendOptionMenuAnalytics();
            }
            toolbarPromoManager.onMenuVisibilityChanged(isVisible);
        }
    }

    // The dialog's request code is derived from the unsubscribe action for a mail entity; the
    // commit allows state loss so it does not throw when the state was already saved, at the cost
    // of the dialog possibly not being restored.
    public void showUnsubscribeDialog() {
        final ResultReceiverDialog dialog = createUnsubscribeDialog(createEditorFactory());
        dialog.setRequestCode(EntityAction.UNSUBSCRIBE.getCode(EntityAction.Entity.MAIL));
        final FragmentManager manager = getFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(dialog, "UnsubscribeCompleteDialog").commitAllowingStateLoss();
        final MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.messageAction("Unsubscribe", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    // Without the MARK_AS_IMPORTANT grant on the current folder only a notice is shown; otherwise
    // the flag is flipped from what the header says now.
    public void toggleImportantMark() {
        if (!hasFolderGrant(GrantsEnum.MARK_AS_IMPORTANT)) {
            showDisabledActionNotification();
        } else {
            if (headerInfo.isFlagged()) {
                markUnflagged();
            } else {
                markFlagged();
            }
        }
    }

    // Leaving the web view's selection mode restores the header's top padding; the value comes
    // from mailViewListener.resolveTheme.
    @Override
    public void onActionModeFinished() {
        updateContentPadding(false);
    }

    @Override
    public void onActionModeStarted() {
        updateContentPadding(true);
    }

    // Order matters here. Plate delegates were created in onAttach, so their state can be restored
    // now. A saved header is read before readArguments, which returns early when a header exists,
    // so after recreation the saved header wins over the arguments. TranslateSection reads the
    // message id, so it must come after readArguments.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model comes first because the image presenter, the delegates and
        // updateMenuResolution below depend on it through this fragment.
        viewModel = ViewModelObtainerKt.obtainViewModel(this, MailViewViewModel.class, this, getInteractorAccessor(requireActivity()));
        // Kept for ToolbarPromoManager and for getLoadingPolicyPair, which suppresses the
        // show-images analytics after a recreation.
        hasSavedState = savedInstanceState != null;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Built before the saved state is read, because restoreState below is called on it.
        imagePresenter = (createImagePresenter(new ImageLoaderModeManagerImpl(preferences, getContext()), this));
        MailAppAnalytics analytics = MailAppDependencies.analytics(requireContext().getApplicationContext());
        categoryFeedbackDelegate = new MailCategoryFeedbackViewDelegate(requireActivity(), preferences, analytics, this, this, ViewModelObtainerKt.viewModelObtainer(this), accessInvoker);
        pushPromoDelegate = new PushPromoViewDelegate(requireActivity(), analytics, this, this, ViewModelObtainerKt.viewModelObtainer(this), getConfiguration());
        if (savedInstanceState != null) {
            // The saved value is cast to Attach; the bundle key equals EXTRA_SELECTED_ATTACH.
            attachInformation = (Attach) savedInstanceState.getSerializable("selected_attach");
            setMenuVisibility(savedInstanceState.getBoolean("menu_visibility"));
            MailViewImagePresenterImpl.State imageLoaderState = savedInstanceState.getParcelable("extra_image_loader_state");
            if (imageLoaderState != null) {
                imagePresenter.restoreState(imageLoaderState);
            }
            // Each of the five plate delegates reads its own part of the bundle written by
            // onSaveInstanceState.
            topPlateDelegate.restoreDelegateState(savedInstanceState);
            secondPlateDelegate.restoreDelegateState(savedInstanceState);
            thirdPlateDelegate.restoreDelegateState(savedInstanceState);
            fourthPlateDelegate.restoreDelegateState(savedInstanceState);
            fifthPlateDelegate.restoreDelegateState(savedInstanceState);
            headerInfo = savedInstanceState.getParcelable("extra_mail_header_info");
        }
        // Restores the per-message dark mode toggle, defaulting to the system dark mode when
        // nothing was saved.
        restoreDarkTheme(savedInstanceState);
        application = ((MailApplication) getActivity().getApplicationContext());
        toolbarPromoManager = new ToolbarPromoManager(this, hasSavedState);
        dialogPromoManager = DialogPromoManager.Companion.createManager(getApplicationContext());
        dataManager = CommonDataManager.getInstance(getActivity());
        notificationPromoPlate = new NotificationPromoPlate(getApplicationContext());
        // Reads the header and the primary flag from the arguments; with a header already restored
        // above it only keeps that one.
        readArguments();

        setHasOptionsMenu(true);

        reminderDelegate = new LetterReminderDelegate(this);
        calendarCreateEventDelegate = new CalendarCreateEventDelegate(this, dataManager, analytics,
                dataManager.getNetworkManager());
        dkimDelegate = new DkimDelegate(getActivity(), getConfiguration());
        // Bound to the message id known now; a header that arrives later does not change this
        // section's id.
        translateSection = new TranslateSection(this, this, viewModelObtainer, getMailMessageIdOrEmpty(),
                accessInvoker, preferences);

        // Returns null and changes nothing when the activity or header is still missing.
        updateMenuResolution();
        // Must run after the header is known, because the deeplink reply is matched against the
        // sender.
        processDeeplinkSmartReplies();
    }

    // The web view's hit test decides the menu. Email targets are checked first, so a link whose
    // address parses as mailto gets the email items rather than the link items. Plain links get
    // link items; image targets get image items, or link plus image items when their URL matches
    // the read-message pattern; anything else shows no menu.
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Context menus of other views registered on this fragment are ignored.
        if (v.getId() == webView.getId()) {
            final WebViewMenu.Creator creator = new WebViewMenu.Creator();
            String webUrl = getHitTestExtra();
            final int type = getHitTestType();
            // hasUrlForType is true when extractHostFromUrl finds an address: an email hit, or a
            // type 7 web URL that parses as mailto.
            if (hasUrlForType(webUrl, type)) {
                addEmailMenuItems(creator, webUrl, type);
            } else if (isValidWebUrlOfType(webUrl, type)) {
                addLinkMenuItems(creator, webUrl, type);
            } else if (isWebUrlForType(webUrl, type)) {
                if (isSpecialUrl(webUrl)) {
                    addLinkAndImageMenuItems(creator, webUrl, webUrl, type);
                } else {
                    addImageMenuItems(creator, webUrl, webUrl, type);
                }
            } else {
                return;
            }
            showContextMenu(creator);
        }
    }

    // Runs only for the page that is visible; the menu is cleared first so items from another page
    // do not stay. The menu listener is added once and the icons are tinted with the toolbar's
    // colour.
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isVisible()) {
            menu.clear();
            inflater.inflate(toolbarManager.getConfiguration().getMailViewActionsMenu(), menu);
            inflater.inflate(R.menu.mailview_additional_actions, menu);

            super.onCreateOptionsMenu(menu, inflater);
            ActionBar actionBar = getSupportActionBarOrNull();
            // menuListener doubles as the "already added" marker, so the listener is never added
            // twice.
            if (actionBar != null && menuListener == null) {
                actionBar.addOnMenuVisibilityListener(menuListener = new OnMenuListener());
            }
            for (int i = 0; i < menu.size(); i++) {
                final MenuItem item = menu.getItem(i);
                Drawable icon = item.getIcon();
                if (icon != null) {
                    DrawableCompat.setTint(icon, toolbarManager.getConfiguration().getButtonTintColor(false));
                }
            }
        }
    }

    // The loader turns the prepared print adapter into a PDF named after the subject; printMail
    // sets pdfPrintAdapter just before restartLoader, so this must not run earlier.
    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        String subject = getContent().getSubject();
        // An empty or null subject falls back to the empty-subject text so the document still gets
        // a name.
        if (TextUtils.isEmpty(subject)) {
            subject = getString(R.string.mailbox_mailmessage_empty_subject);
        }
        return new PdfPrintLoader(getApplicationContext(), pdfPrintAdapter, subject);
    }

    // If the reading timer was still running, the time spent is reported as a read before the
    // fragment goes away.
    @Override
    public void onDestroy() {
        super.onDestroy();
        LOG.d("onDestroy");
        imagePresenter.onDestroy();
        if (readDurabilityDelegate.stopReadingTimer()) {
            reportMessageRead(readDurabilityDelegate.getElapsedTime());
        }
    }

    // Removes the listener added in onCreateOptionsMenu and clears the field, so the next menu
    // creation adds it again.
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

    // The web view is taken out of its parent before destroy, and set to null so later callbacks,
    // which check webView for null, stop touching it. The money observer registered in
    // State.onViewCreated is unregistered here.
    @Override
    public void onDestroyView() {
        LOG.d("onDestroyView");

        dismissProgress();

        dataManager.unregisterObserver(moneyAttachmentsObserver);
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        viewHidingHelper = null;
        topPlateDelegate.destroyView();
        secondPlateDelegate.destroyView();
        thirdPlateDelegate.destroyView();
        fourthPlateDelegate.destroyView();
        fifthPlateDelegate.destroyView();

        super.onDestroyView();
    }

    // The deferred refresh posted by postPendingRefresh is cancelled, the show rule added in
    // onAttach is removed from the same delegate, and the print client drops its weak reference to
    // this fragment.
    @Override
    public void onDetach() {
        super.onDetach();
        mainHandler.removeCallbacks(deferredRunnable);
        getScrollListenerDelegate(getActivity()).removeShowRule(getShowRule());
        pdfPrintClient.release();

        LOG.d("onDetach");
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {
    }

    // The folder's grants are checked first; a forbidden action shows a notice and still counts as
    // handled. The promo manager hears about every allowed click before the action runs. Items not
    // matched fall through to the superclass.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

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
            // Delete goes through updateFolderState: outside the trash the message is moved there,
            // inside it is removed for good.
            case R.id.toolbar_mailview_action_delete:
                LOG.d("mMailHeader.getMailMessageId() " + headerInfo.getMailMessageId());
                updateFolderState();
                trustedMailDelegate.reportAnalytics(TrustedAnalyticsType.Delete.INSTANCE, getContent());
                return true;
            case R.id.toolbar_mailview_action_move:
                showMoveToFolderDialog();
                // The message is remembered so the result of the move dialog can be reported with
                // it (see the MOVE_MAIL case in handleRequestResult).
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
                // Local copy of the content; with no content loaded the item is consumed without
                // translating.
                MailMessageContent content = messageContent;
                if (content == null) {
                    return true;
                }
                String body = content.getFormattedBodyHtml();
                if (!TextUtils.isEmpty(body)) {
                    translateSection.translate(body, true);
                }
                return true;
            case R.id.toolbar_mailview_action_toggle_dark_mode:
                toggleDarkMode();
                return true;
            case R.id.toolbar_mailview_action_save_as_pdf:
                // API level 28 and up take the same path as Print; older levels load the message
                // to a directory through saveAsPdf.
                if (Build.VERSION.SDK_INT >= 28) {
                    trackPrintAction();
                } else {
                    saveAsPdf();
                }
                return true;
            case R.id.toolbar_mailview_action_print:
                trackPrintAction();
                return true;
            case android.R.id.home:
                // Cancelled result first, so the caller sees no result from this screen, then a
                // normal back press.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // The current state pauses the web view (INITIALIZATION_ERROR only logs). While a message
    // banner holder exists, message ads are requested again before its ad view is paused.
    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        state.onPause(this);

        getActivity().overridePendingTransition(0, R.anim.fade_out);

        if (bannerHolder != null) {
            requestMessageAds();
            bannerHolder.getAdView().pause();
        }
    }

    // Only the visible page edits the menu. The Resolution decides which items exist, the
    // translate item is then forced visible when the feature is on, and updateToolbarMenu finally
    // enables or greys items from the loaded content and folder grants.
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (isVisible()) {
            mailViewListener.onPageLoaded();
            final LogBuilder logBuilder = new LogBuilder("onPrepareOptionsMenu")
                    .addString("subject", headerInfo.getSubject());
            LOG.d(logBuilder.build());
            new ResolutionApplier(getApplicationContext()).apply(menu, resolution);
            toolbarPromoManager.applyBadgeToMenu(menu);
            if (getConfiguration().isTranslateLetterEnabled()) {
                MenuItem translateMenuItem = menu.findItem(R.id.toolbar_mailview_action_translate_letter);
                if (translateMenuItem != null) {
                    translateMenuItem.setVisible(true);
                }
            }
            updateToolbarMenu(menu);
            toolbarPromoManager.onToolbarReady(resolution);
        }
    }

    // Called for any permission result; addContact checks READ_CONTACTS again, so a denial simply
    // does nothing.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        addContact();
    }

    // Its recorded lifecycle events are attached to the error reports sent from showHeaderInfo,
    // addPaymentPlate and setAddressesVisible.
    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);
    private final SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();
    @Nullable
    private DeepFastReply deepFastReply;

    @Inject
    ConsentManager consentManager;

    @Inject
    AuthOperationExecutor authOperationExecutor;

    private ViewGroup topAdContainer;
	// Top banners for the current message; onMessageLoaded keeps them only when ads are enabled
	// and data processing is allowed with consent initialised, otherwise null.
	@Nullable
	private BannersContent bannersContent;
	// Bottom banners; kept only with personalised ads allowed, but unlike the top banners not
	// gated on the ads-enabled setting.
	@Nullable
	private BannersContent bottomBanners;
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
	private View loadingView;
    private AbstractPlateDelegate topPlateDelegate;
    private AttachmentsAdapter attachmentsAdapter;
    private CalendarCreateEventDelegate calendarCreateEventDelegate;
    private MailCalendarInviteDelegate calendarInviteDelegate;
    private SmartReplyActionDelegate<MailViewFragment> smartReplyDelegate;
    private LinearLayout plateContainer;
    // The reader's dark mode toggle for this message; getDarkThemeEnabled also requires a non-AMP
    // message.
    private boolean darkThemeInMail;

    // Set once by markMessageAsLoaded; afterwards hasPendingMoneyAttachments is false, so a later
    // attachment load does not repeat that step.
    private boolean isSmartReplyVisible;
	private ViewGroup contentContainer2;
    private ViewGroup contentContainer;
    private ViewGroup headerContainer;
    private AbstractPlateDelegate secondPlateDelegate;
    private AbstractPlateDelegate thirdPlateDelegate;
    private MailViewFragment.PdfPrintWebViewClient pdfPrintClient;
    private PdfPrinter pdfPrinter;
    private MessagePrinter messagePrinter;
    private AbstractPlateDelegate fourthPlateDelegate;
    private AbstractPlateDelegate fifthPlateDelegate;

    // Count from the content, set in loadAttachments; with the money list it decides whether the
    // attachments block is shown.
    private int attachCount;
    private boolean hasSavedState;

    private DkimDelegate dkimDelegate;
    private CommonDataManager dataManager;
    private MailApplication application;
    private MailViewViewModel viewModel;
	private ToolBarAnimator.ShowRule showRule;
    private MailViewListener mailViewListener;


	// Entry for items picked in the web view context menu, delivered through handleRequestResult
	// under CONTEXT_MENU. Email items first reduce the target to an address. Returns false when
	// the item is unknown or, for plain image save, when no context is attached.
	public boolean onWebViewMenuItemSelected(WebViewMenu.Item item) {
		switch (item.getId()) {
			case com.my.mail.R.id.action_email_copy: {
				onCopyEmail(extractHostFromUrl(item.getExtra(), item.getType()));
				return true;
			}
			case com.my.mail.R.id.action_email_find: {
				onSearchMails(extractHostFromUrl(item.getExtra(), item.getType()));
				return true;
			}
			case com.my.mail.R.id.action_email_send: {
				onSendMail(extractHostFromUrl(item.getExtra(), item.getType()));
				return true;
			}
			case com.my.mail.R.id.action_image_open: {
				saveInlineImage(item.getExtra());
				return true;
			}
			case com.my.mail.R.id.action_image_save: {
				Context context = getContext();
				if (context == null) {
					return false;
				}
				// Plain save goes to the downloads destination under attach.png, without asking
				// the user.
				Uri uri = DestinationToDownloads.getDownloadsUri(context);
				viewModel.loadWebViewImage(getHeaderInfo().getAccountName(), item.getExtra(), uri, "attach.png");
				return true;
			}
			case com.my.mail.R.id.action_image_save_as: {
				saveAsImage(item.getExtra());
				return true;
			}
			case com.my.mail.R.id.action_image_share: {
				saveImageAttachment(item.getExtra());
				return true;
			}
			case com.my.mail.R.id.action_link_copy: {
				copyUrlToClipboard(item.getExtra());
				return true;
			}
			case com.my.mail.R.id.action_link_open: {
				openLink(item.getExtra(), getHitTestType());
				return true;
			}
			case com.my.mail.R.id.action_link_share: {
				shareText(item.getExtra());
				return true;
			}
		}
		return false;
	}

	// Pending child transactions are executed first, so a promo added moments ago is found; a
	// promo is allowed only when neither the fullscreen promo nor the promo dialog is present and
	// the fragment is added.
	@Override
	public boolean canShowPromo() {
		if (isAdded()) {
			FragmentManager fragmentManager = getChildFragmentManager();
			fragmentManager.executePendingTransactions();
			Fragment promoBanner = fragmentManager.findFragmentByTag("FRAGMENT_FULLSCREEN_PROMO_TAG");
			Fragment dialogPromo = fragmentManager.findFragmentByTag("dialog_promote_feature");
			return promoBanner == null && dialogPromo == null;
		}
		return false;
	}

	@NonNull
	@Override
	public MailCalendarInviteDelegate getPlateInviteDelegate() {
		return calendarInviteDelegate;
	}

	@Override
	public void onAddContactClick() {
		onAddContactClicked();
	}

	// Clears the push notification of this message for its account; does nothing while there is no
	// header or message id.
	public void clearMailNotification() {
		if ((headerInfo == null ? null : headerInfo.getMailMessageId()) != null) {
			ClearNotificationParams params = new ClearNotificationParams.Builder(headerInfo.getAccountName())
					.setMessageIds(Collections.singletonList(headerInfo.getMailMessageId())).build();
			NotificationHandler.from(requireActivity()).clearNotification(params);
		}
	}

	// Clears the notification only when the activity's listener reports this message id via
	// shouldOverrideUrl; called from State.onViewCreated.
	protected void clearNotificationIfNeeded() {
		String messageId = headerInfo == null ? null : headerInfo.getMailMessageId();
		if (messageId != null
				&& mailViewListener != null
				&& mailViewListener.shouldOverrideUrl(messageId)) {
			clearMailNotification();
		}
	}

	@Nullable
	@Override
	public MailItemTransactionCategory getMailCategory() {
		return headerInfo != null ? headerInfo.getMailCategory() : null;
	}

	// isFlagged takes the mute state of the first sender address, not the message flag. The list
	// must hold at least one address. The menu is rebuilt only when that state changed; otherwise
	// the promo manager gets the existing resolution.
	@Override
	public void showFromAddresses(@NonNull List<? extends AddressViewModel> addresses) {
		boolean isFlagged = addresses.get(0).isMuted();
		if (this.isFlagged != isFlagged) {
			this.isFlagged = isFlagged;
			toolbarPromoManager.onListReady(updateMenuResolution());
		} else {
			toolbarPromoManager.onListReady(resolution);
		}
	}

	// Scale 1 together with the wide viewport and overview mode lets a wide HTML body open zoomed
	// out to fit. JavaScript is on because the render, submit and AMP bridges added later talk to
	// the page through it.
	@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
	public void configureWebView(WebView webView) {

		webView.setVerticalScrollBarEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		webView.setLongClickable(true);

		webView.setInitialScale(1);
		WebSettings webSettings = webView.getSettings();

		// Cache off, so a body reloaded with another palette or translation is not served from an
		// earlier load.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true); // enabled means - use whole content, not only viewport
		webSettings.setLoadWithOverviewMode(true); //enabled means - no need for double tap and web fit screen size with "zoom out only".
		webSettings.setDisplayZoomControls(false);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
	}

	protected int getMessageContainerLayoutId() {
		return com.my.mail.R.layout.mailview_message_container;
	}

	// False with no content, and also after an initialization error even if content was set.
	public boolean hasMessageContent() {
		return !(messageContent == null || state == State.INITIALIZATION_ERROR);
	}

	@Override
	public void showMessage(int message) {
		AppReporter.from(requireContext())
				.createBuilder()
				.withMessageRes(message)
				.show();
	}

    // The printer renders the content into pdfPrintClient; when that page finishes, the client
    // calls printMail, which restarts the PDF loader, and onLoadFinished reports the result.
    @Override
    public void showSaveAsPdfContent(@Nullable MailMessageContent messageContent) {
        if (messageContent != null) {
            pdfPrinter = new PdfPrinter(getApplicationContext(), messageContent);
            pdfPrinter.print(pdfPrintClient);
        }
    }

    @NonNull
    @Override
    public ParentModeratePlateViewDelegate getParentModerateDelegate() {
        return parentModerateDelegate;
    }

    // Titles are built in the order of items, and a tap at index which runs actions[which], so
    // items must line up with the five runnables of createAttachActions.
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
                        actions[which].run();
                    }
                });
        builder.show();
    }

    // Uses a header rebuilt from the loaded content when there is one, otherwise the stored
    // header; the hidden address block is refreshed as well.
    public void refreshHeader() {
        showFromField(messageContent != null ? buildHeaderInfo(messageContent) : headerInfo);
        inflateHiddenBlock();
    }

    // A content URI gets a plain "saved" message; a file URI names the folder that holds the file;
    // a URI without a path shows nothing.
    @Override
    public void openWebViewFile(@NonNull Uri uri, @NonNull String url) {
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
        return CategoryViewModelConverter.convert(getHeaderInfo(), getApplicationContext());
    }

    // Called only from renderContentToWebView in debug builds. Participants are loaded only when
    // data processing is allowed; with no content the sender is the empty string.
    void updateSenderInfo() {
        final MailMessageContent content = getContent();
        final String sender = content != null ? content.getFrom() : "";
        if (BaseSettingsActivity.isDataProcessingAllowed(getApplicationContext()))
            viewModel.loadParticipants(sender);
    }

    // The handling is onAmpLoadingError, so a refresh request here drops AMP mode and renders the
    // formatted HTML body instead.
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
    public AbstractPlateDelegate getFinesPlate() {
        return thirdPlateDelegate;
    }

    // Scrolls a view inside the message container into the middle third of the display. Example
    // with a 1800 px display: the band is 600 to 1200; a view at 300 scrolls by -300, one at 1500
    // by +300, one at 900 not at all. Views outside the container are ignored.
    public void scrollToView(@NonNull View view) {
        if (isDescendantOf(view, getMessageContainer())) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int yOnScreen = location[1];
            DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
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
    public void showContactState(boolean contactIsNew) {
        // A sender not yet in the address book can be added; the footer is redrawn to offer it.
        isContactAddPending = contactIsNew;
        updateFooter();
    }

    @Override
    @NotNull
    public AbstractPlateDelegate getMobilesPaymentPlate() {
        return fourthPlateDelegate;
    }

    @NonNull
    @Override
    public PhishingViewDelegate getPhishingDelegate() {
        return phishingDelegate;
    }

    // Needs a header; true only when the listener accepts this message id and the page is both
    // resumed and the active one.
    public boolean isReadyToRender() {
        return mailViewListener.shouldOverrideUrl(headerInfo.getMailMessageId()) && isResumed() && isActiveFragment();
    }

    public void onAccessDenied() {
        applyState(State.ACCESS_DENIED);
    }

    @Override
    public void onDateTimePickerVisibility(boolean dateTimePickerVisibility) {
        DateTimePickerHelper.notifyVisibility(this, dateTimePickerVisibility);
    }

    // isRead is passed through to the view model with the current header.
    protected void updateHeaderFlag(boolean isRead) {
        viewModel.loadMessageForHeader(headerInfo, isRead);
    }

    @NotNull
    @Override
    public String getOwnerName() {
        return getAccount();
    }

    @Override
    public void showMessageLoading() {
        applyState(State.LOADING_CONTENT);
    }

    public void onViewportChanged() {
        refreshContentHeight();
    }

    @Override
    @Nullable
    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    public AnalyticsProvider getAnalyticsProvider() {
        return analyticsProvider;
    }

    // False while no content is loaded.
    public boolean hasMultipleRecipients() {
        return getContent() != null && getContent().getRecipientsCount() > 1;
    }

    // The dialog receives an editor factory for this message or thread, the undo listener, the
    // folder's owner and id, and the outbox id; its result returns under MOVE_DIALOG.
    public void showMoveToFolderDialog() {
        ResultReceiverDialog selectFolderDialog = FolderSelectDialog.newInstance(
                R.string.action_move_to_folder,
                createEditorFactory(),
                createUndoListener(),
                new MailsUndoStringProvider(1),
                new WaitForActionDialogComplereFactory(),
                FolderGrantsManager.getOwnerByFolderId(getHeaderInfo().getFolderId()),
                getHeaderInfo().getFolderId(),
                MailBoxFolder.FOLDER_ID_OUTBOX
        );
        selectFolderDialog.setRequestCode(RequestCode.MOVE_DIALOG);
        getFragmentManager().beginTransaction().add(selectFolderDialog, "FOLDER_SELECTION_DIALOG").commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("Move", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    // Shows or hides the hidden address block only on a real change, judged from bottomBarView's
    // visibility. It returns false when nothing changed, and onDisplayModeCheckedChanged then
    // turns the toggle back.
    protected boolean toggleNavigationPanel(boolean visible) {
        webView.invalidate();
        boolean isVisible = bottomBarView.getVisibility() == View.VISIBLE;
        if (isVisible && !visible) {
            return viewHidingHelper.hide();
        } else if (!isVisible && visible) {
            return viewHidingHelper.show();
        }
        return false;
    }

    // The content is stored before anything reads it. Banners are kept only under the consent
    // checks below, AMP mode is fixed here from the config and a non-empty AMP body, and the web
    // view background is redone because dark mode is off for AMP. Only then is the menu rebuilt
    // and LOADED_CONTENT_OK requested.
    @Override
    public void onMessageLoaded(MailMessageContent content, @Nullable BannersContent bannersContent, @Nullable BannersContent aBottomBanners) {
        messageContent = content;

        ConfigurationRepository configurationRepository = Locator.from(getContext()).locate(ConfigurationRepository.class);
        boolean hasPersonalizedAd = BaseSettingsActivity.isDataProcessingAllowed(getContext())
                && consentManager.isConsentInitialized();

        // Top banners need the data manager, ads enabled in the configuration and personalised ads
        // allowed; failing any of them they are dropped.
        this.bannersContent = (dataManager != null
                && configurationRepository.getConfiguration().isAdsEnabled()
                && hasPersonalizedAd) ?
                bannersContent : null;

        this.bottomBanners = hasPersonalizedAd ? aBottomBanners : null;

        this.isAmpMode = getConfiguration().getAmpConfig().isEnabled()
                && messageContent != null
                && !TextUtils.isEmpty(messageContent.getAmpBody());

        if (webView != null) {
            webView.initBackground(getContext(), getDarkThemeEnabled());
        }
        updateMenuResolution();

        applyState(State.LOADED_CONTENT_OK);
    }

    public void onContentReload() {
        showMessageLoading();
    }

	@Override
	public void onUriSelected(@NotNull Uri uri) {
		saveAsConfiguration.notifyUriChosen(uri);
	}

	// Only with category change allowed for this folder. The first two category type ordinals look
	// at the default view types, the third at the available ones; any other ordinal gives false.
	@Override
	public boolean isCategoryAvailable() {
		Configuration.CategoryChangeBehavior behavior = ConfigurationRepository.from(getApplicationContext())
				.getConfiguration()
				.getCategoryChangeBehavior();


		if (canChangeCategory()) {
			switch (getCategoryViewModel().getType().ordinal()) {
				case 0:
				case 1:
					return behavior
							.getDefaultViewTypes()
							.contains(Configuration.CategoryChangeBehavior.ViewType.PLATE);
				case 2:
					return behavior
							.getAvailableViewTypes()
							.contains(Configuration.CategoryChangeBehavior.ViewType.PLATE);
				default:
					return false;
			}
		}
		return false;
	}

	// Binds the in-message banner once. The banner holder's container goes into the footer as
	// DFP_AD_BAR before binding, the tracker maps click, load failure and impression to the ads
	// manager's open, swipe and show, and a scroll listener checks impressions.
	@Override
	public void showGoogleAd(@NonNull AdvertisingParameters parameters, @NonNull final AdvertisingBanner banner) {
		if (googleBannerBinder == null) {
			footerConfiguration.addSection(bannerHolder.getContainer(), FooterSections.DFP_AD_BAR);
			AdAnalyticsImpl analytics = new AdAnalyticsImpl(requireContext(), MailAppDependencies.analytics(requireContext()));
			MailViewGoogleSettingsProvider settingsProvider = new MailViewGoogleSettingsProvider(this);
			final AdsManager adsManager = ((MailApplication) requireActivity().getApplicationContext()).getDataManager().getAdsManager();
			MessageBannerActionTracker actionTracker = new MessageBannerActionTracker() {
				@Override
				public void onClick() {
					adsManager
							.createTrackerForLocation(AdLocation.Type.MESSAGE)
							.withModels(banner.getCurrentProvider())
							.open();
				}

				@Override
				public void onLoadFailed() {
					adsManager
							.createTrackerForLocation(AdLocation.Type.MESSAGE)
							.withDuration(banner.getBannersContent().getId())
							.swipe();
				}

				@Override
				public void onImpression() {
					adsManager
							.createTrackerForLocation(AdLocation.Type.MESSAGE)
							.withModels(banner.getCurrentProvider())
							.show();
				}
			};
			googleBannerBinder = new GoogleMessageBannerBinder(
					parameters.getSegment(),
					AdBannerMapper.toInMessageBanner(banner.getBannersContent()),
					analytics,
					settingsProvider,
					AdsLoaderStrategyResolver.resolve(requireContext()),
					actionTracker);
			googleBannerBinder.bind(bannerHolder);
			scrollRegistry.register(ScrollRegistry.Position.ITALIA_AD, new AdScrollListener(googleBannerBinder.getImpressionHandler()));
			footerConfiguration.setPadding(getFooterBottomPadding());
		}

	}

	// The policy factory reads the image loading preference from the default shared preferences.
	ImageLoaderModeManagerImpl.LoadingPolicyFactory createLoadingPolicyFactory() {
		return ImageLoaderModeManagerImpl.LoadingPolicyFactory.from(
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
	}

	// The flag is hasSavedState, so LoadingPolicyEvaluator aborts logging after a recreation.
	Pair<Boolean, String> getLoadingPolicyPair() {
		return new Pair<>(hasSavedState, createLoadingPolicyFactory().toString());
	}

	// The loader is destroyed after one result, so the next print must restart it; the result text
	// is shown as a long message.
	@Override
	public void onLoadFinished(Loader<String> loader, String data) {
		getLoaderManager().destroyLoader(loader.getId());
		AppReporter.from(getContext())
				.createBuilder()
				.withMessage(data)
				.withLongPeriod()
				.show();
	}

	// Dismisses the save-all dialog only while it is showing, allowing state loss.
	@Override
	public void hideProgress() {
		ProgressDialogFragment fragment = findSaveAllDialog();
		if (fragment != null && fragment.isShowingDialog()) {
			fragment.dismissAllowingStateLoss();
		}
	}

	@Override
	public void onBlockRequested() {
		markSpam();
	}

	@Override
	@Nullable
	public MailMessageContent getContent() {
		return messageContent;
	}

	public MailMessageContainer getMessageContainer() {
		return messageContainer;
	}

	@Nullable
	public FragmentManager getChildFragmentManagerIfAdded() {
		return isAdded() ? getChildFragmentManager() : null;
	}

	// Shows the "show images" footer and blocks network images in the web view: the progress bar
	// is attached below the divider line and image loading stops until the button is pressed. The
	// analytics event is sent only when LoadingPolicyEvaluator does not abort, that is, without
	// saved state.
	@Override
	public void showImages() {
		if (footerView != null) {
			ConstraintSet constraintSet = new ConstraintSet();
			constraintSet.clone(rootLayout);
			constraintSet.connect(com.my.mail.R.id.progress_bar, ConstraintSet.TOP, com.my.mail.R.id.line, ConstraintSet.BOTTOM);
			constraintSet.applyTo(rootLayout);
			footerView.setVisibility(View.VISIBLE);
		}
		if (webView != null) {
			webView.getSettings().setLoadsImagesAutomatically(false);
			webView.getSettings().setBlockNetworkImage(true);
		}
		LoadingPolicyEvaluator loadingPolicyEvaluator = new LoadingPolicyEvaluator(getLoadingPolicyPair());
		String turnedOn = loadingPolicyEvaluator.evaluate(null);
		if (!loadingPolicyEvaluator.abort()) {
			MailAppDependencies.analytics(getContext()).showImagesBtnVisible(turnedOn);
		}
	}

	// The plate goes into the payment plate container, which becomes visible only when adding
	// succeeded.
	@Override
	public void showPlate(@NotNull View plateView) {
		if (addPaymentPlate(plateView, attachContainer)) {
			attachContainer.setVisibility(View.VISIBLE);
		}
	}

	// The unread icon is unchecked before the mark operation runs, so the change shows at once.
	public void markAsReadIfNew() {
		if (headerInfo.isNew()) {
			updateCheckableImage(false);
			viewModel.markMessage(createEditorFactory(), MarkOperation.UNREAD_UNSET);
		}
	}

	@Nullable
	public String getTimestamp() {
		// The header time is in milliseconds and is returned in whole seconds: 5123 gives "5".
		// Null without a header.
		return headerInfo != null ? String.valueOf(headerInfo.getTime() / 1000L) : null;
	}

	// Stops the render trace and passes the new height to the container; the read timer is told
	// the content is shown even when the container is missing.
	@Override
	public void onContentHeightChanged(int height) {
		if (messageContainer != null) {
			PerformanceMonitor.from(getApplicationContext()).getMessageRenderTrace().stop();
			messageContainer.setContentHeight(height);
		}
		readDurabilityDelegate.onResumed();
	}

	@NonNull
	public String getMailMessageIdOrEmpty() {
		return headerInfo == null ? "" : headerInfo.getMailMessageId();
	}

	@NotNull
    @Override
    public AbstractPlateDelegate getReceiptPlate() {
        return topPlateDelegate;
    }


    // The first call opens the gate that updateMessageView waits on and renders the body; every
    // call recomputes scroll analytics against the current content height.
    public void refreshContentHeight() {
        if (!heightInitialized) {
            heightInitialized = true;
            updateMessageView();
        }
        if (messageContainer != null) {
            trackScrollPosition(messageContainer.getContentHeight());
        }
    }

	@Override
	public void onRenderFinished() {
		// Posted so showMailContent runs on the main thread.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				showMailContent();
			}
		});
	}

	// An empty reply list changes nothing. Otherwise whether the first reply is a default one is
	// remembered, a new delegate is made for this load, and the replies become the SMART_REPLY
	// footer section; the padding and footer are set again so the container shows the new section.
	@Override
	public void onRepliesLoaded(@NotNull String messageId, @NotNull SmartReplyInfo smartReplyInfo, @NotNull String profile) {
		List<SmartReply> replies = smartReplyInfo.getReplies();
		if (replies.size() > 0) {
			isInitialized = replies.get(0).isDefault();
			smartReplyDelegate = new SmartReplyActionDelegate<>(this, getHeaderInfo());
			final View smartReplyView = createSmartReplyView(extractSmartReplies(replies));
			footerConfiguration.addSection(smartReplyView, FooterSections.SMART_REPLY);
			trackSmartReplyOpened();
			footerConfiguration.setPadding(getFooterBottomPadding());
			messageContainer.setFooter(footerConfiguration.getContainer());
			smartReplyDelegate.setProfile(profile);
			smartReplyDelegate.updateSmartReplyParams(isSmartReplyStage(), isContentReady());
		}
	}

	// The progress dialog is targeted at this fragment so its result comes back under PROGRESS;
	// cancel runs the given task.
	@Override
	public void showSavingProgress(@NotNull int titleId, @NotNull Cancelable cancelable, int attachCount) {
		ProgressCancelableDialog progressDialogFragment = SaveAttachesDialog
				.createInstance(getString(titleId), attachCount);
		progressDialogFragment.setCancelTask(cancelable);
		progressDialogFragment.setTargetFragment(this, RequestCode.PROGRESS.id());
		getActivity().getSupportFragmentManager().beginTransaction().add(progressDialogFragment, "save_all_attaches_dialog").commitAllowingStateLoss();
	}

	// Default has no value view, so fillLetterBlock hides the block.
	@Nullable
	protected View getPlateViewForType(@NonNull LetterViewType type) {
		return null;
	}

	public ViewGroup getPlateContainer() {
		return plateContainer;
	}

	@Override
	public void onSquashButtonClicked(boolean squashedContext) {
		webView.requestLayout();
		MailAppDependencies.analytics(getApplicationContext()).messageViewSquashButtonClicked(squashedContext);
	}

	@Override
	public void openFile(@NonNull File file, String type) {
		// Files are shared through the app's file provider so the viewer gets a content URI.
		openImage(MailFileProvider.getUri(getApplicationContext(), file), type);
	}

	/**
	 * Opens the saved file in an app that shows its type; the app may read it through the file
	 * provider's address.
	 */
	public void openImage(Uri uri, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, type);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivitySafely(intent);
	}
    // Passed by onLoadingChanged and read by LOAD_ERROR.apply; true makes showLoadError show the
    // retry footer.
    private boolean isNetworkError;
    private MailMessageContainer messageContainer;
    private ProgressDialog progressDialog;
    private ConstraintLayout rootLayout;
    private MailViewImagePresenter imagePresenter;

    // Decided in onMessageLoaded and cleared by onAmpLoadingError; it picks the AMP or HTML path
    // in updateMessageView, renderBody and loadHtmlIntoWebView.
    private boolean isAmpMode;
    @Nullable
    private AmpChangeListener ampChangeListener;

    // The sender of the loaded content, set by loadAttachments and used when saving, sharing and
    // opening attachments.
    private String fromAddress;

    // Builds the view tree: the header layout is inflated without a parent and handed to the
    // message container as its header, the web view stays invisible until content is shown, and
    // the JavaScript bridges and click listeners are attached. The toggle stays disabled until
    // LOADED_CONTENT_OK, and the footer configuration is built last.
    @Override
    public View createView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOG.d(System.currentTimeMillis() + " onCreateView start");

        View fragmentRootView = inflater.inflate(getMessageContainerLayoutId(), container, false);

        // The tag is the message id's string hash widened to Long, so it can be negative.
        fragmentRootView.setTag(R.id.tag_item_id, Long.valueOf(headerInfo.getMailMessageId().hashCode()));

        contentContainer2 = (ViewGroup) inflater.inflate(R.layout.mailview_header, null);
        plateContainer = contentContainer2.findViewById(R.id.notice_container);
        attachContainer = (ViewGroup) contentContainer2.findViewById(R.id.payment_plate_container);

        scrimView = inflater.inflate(R.layout.mailview_toggle_view, null);
        messageContainer = (MailMessageContainer) fragmentRootView.findViewById(R.id.mailbox_mailmessage_content_view);
        // The scroll registry receives every scroll of the container; the ad, toolbar and
        // analytics listeners are registered on it later.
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
        toolbarManager = CastUtils.checkedCastTo(requireActivity(), ToolbarManagerResolver.class).getToolbarManager();
        updateNavigationIcon();
        webView = messageContainer.getWebView();
        webView.initBackground(getContext(), getDarkThemeEnabled());
        // The names given here are the ones the page's scripts call.
        webView.addJavascriptInterface(new MessageRenderJsBridge(this), "MessageRenderJsBridge");
        webView.addJavascriptInterface(new SubmitHandlerJsBridge(this, getApplicationContext()), "SubmitHandlerJsBridge");
        webView.addActionModeListener(this);

        MailWebView.ActionModeListener listener = (getActivity() instanceof MailWebView.ActionModeListener) ?
                (MailWebView.ActionModeListener) getActivity() : null;
        if (listener != null) {
            webView.addActionModeListener(listener);
        }
        // Invisible rather than gone, so it keeps its place while the body loads.
        webView.setVisibility(View.INVISIBLE);
        setupWebView();

        messageContainer.setHeader(contentContainer2);
        updateContentPadding(false);

        loadingView = contentContainer2.findViewById(R.id.progress_bar);
        actionBarView = contentContainer2.findViewById(R.id.retry_block);
        footerContainer = contentContainer2.findViewById(R.id.retry);
        // This view is the retry button; its listener leads to handleViewClick, which loads the
        // message again.
        footerContainer.setOnClickListener(replyClickListener);
        accessDeniedBlock = contentContainer2.findViewById(R.id.access_denied_block);
        // The password button also leads to handleViewClick, which reloads with the password
        // dialog allowed.
        contentContainer2.findViewById(R.id.enter_password).setOnClickListener(passwordClickListener);
        bodyContainer = contentContainer2.findViewById(R.id.unable_to_load_message);

        attachCountLabel = (TextView) contentContainer2.findViewById(R.id.mailbox_attach_count_label);
        attachmentsContainer = contentContainer2.findViewById(R.id.mailbox_mailcontent_attachcounter_view);

        subjectView = (TextView) contentContainer2.findViewById(R.id.mailbox_mailmessage_content_theme);
        dateView = (TextView) contentContainer2.findViewById(R.id.mailbox_mailmessage_content_date);
        flagIcon = (CheckableImageView) contentContainer2.findViewById(R.id.mailbox_mailmessage_content_flagged);
        flagIcon.setImageDrawable(createFlagDrawable(requireContext()));
        flagIcon.setOnClickListener(new ToggleFlagUnflagListener());
        checkableImage = (CheckableImageView) contentContainer2.findViewById(R.id.mailbox_mailmessage_content_readed);
        checkableImage.setImageDrawable(createUnreadDrawable(requireContext()));
        checkableImage.setOnClickListener(new ReadUnreadAction());
        toggleButton = (ToggleButton) scrimView.findViewById(R.id.toggle_btn);
        // Enabled only when LOADED_CONTENT_OK has applied.
        toggleButton.setEnabled(false);
        adjustToggleMinWidth();
        actionsLayout = (LinearLayout) contentContainer2.findViewById(R.id.from_to_layout);

        // The from/to layout is inflated into actionsLayout; the from block container inside it
        // becomes contentContainer.
        inflater.inflate(getHeaderLayoutId(), actionsLayout, true);
        contentContainer = actionsLayout.findViewById(R.id.from_addr_block_container);
        hiddenBlockContainer = actionsLayout;
        // The from-address block container, which the address and plate methods read by this name.
        headerContainer = contentContainer;
        inflateHiddenBlock();
        initFromAddrBlock();
        initToAddrBlock();
        initCcAddrBlock();

        topAdContainer = contentContainer2.findViewById(R.id.read_msg_ad_block);
        bindHeader(headerInfo);
        attachmentsRecycler = contentContainer2.findViewById(R.id.attachments_gallery);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        attachmentsRecycler.setLayoutManager(layoutManager);

        // A PDF loader that survived a recreation is reconnected to this fragment.
        if (isLoaderActive()) {
            initLoader();
        }
        LOG.d(System.currentTimeMillis() + " onCreateView finish");

        // The view now exists, so the starting state moves on at once, not through the pending
        // path.
        if (state == State.INITIALIZATION_STARTED) {
            applyState2(State.INITIALIZATION_FINISHED);
        }
        footerConfiguration = new MailFooterConfiguration<>(requireActivity(), this);
        // Scroll analytics are registered here; the toolbar and ad listeners follow later.
        scrollRegistry.register(ScrollRegistry.Position.MESSAGE_SHOWED, new MessageViewedAnalyticsScrollListener());

        initBannerHolder();

        translateSection.bindViews(fragmentRootView);

        return fragmentRootView;
    }

    // Only the FROM row has a value view: the show/hide toggle on its right.
    @Nullable
    protected View getViewForType(@NonNull LetterViewType type) {
        if (type.equals(LetterViewType.FROM)) {
            return getToolbarView();
        }
        return null;
    }

    // Opens when the file is already on disk or the attachment directory has room for it;
    // otherwise the storage dialog appears. frameDefaultSize is used as the clicked position.
    public void openAttach(AttachInformation firstAttach, int frameDefaultSize) {
        boolean isAttachPrefetched = AttachmentHelper.attachFileExists(getContext(),
                headerInfo.getAccountName(), headerInfo.getMailMessageId(), fromAddress, firstAttach);
        final boolean isStorageReadyToReceiveFile = isStorageReadyToReceiveFile(headerInfo.getAccountName(), firstAttach, getApplicationContext());
        LOG.d("openAttach() isAttachPrefetched = " + isAttachPrefetched
                + ", isStorageReadyToReceiveFile = " + isStorageReadyToReceiveFile);
        if (isAttachPrefetched || isStorageReadyToReceiveFile) {
            LOG.d("Can open attach");
            openAttachmentGallery(firstAttach, frameDefaultSize);
        } else {
            LOG.w("Can not open attach");
            showSdCardNotReadyDialog();
        }
    }

    @Override
    public void onPaymentChooserCancelled(@Nullable Bundle savedInstanceState) {
        paymentPlatesDelegate.restoreState(savedInstanceState);
    }

    // Stores the header, refreshes footer, icons, category plate and reminder, pauses the five
    // plate delegates and hands a new menu resolution to the promo manager. Any exception is
    // logged and reported instead of thrown.
    @Override
    public void showHeaderInfo(HeaderInfo headerInfo) {
        try {
            this.headerInfo = headerInfo;
            updateFooter();
            // The icon views are null until createView() has run, so icons are refreshed
            // only once the view exists.
            if (checkableImage != null && flagIcon != null) {
                setActionIconsEnabled(this.headerInfo.isComparableWithMailMessage());
                updateImportantFlag();
                updateCheckableImage(this.headerInfo.isNew());
                setFlagChecked(this.headerInfo.isFlagged());
            }
            if (isChangeCategoryDialogVisible()) {
                showCategory();
            }
            // A reminder time of -1 means none; the reminder is set only while the reminder
            // feature is on.
            if (isCommonFeatureEnabled() && headerInfo.getReminderTime() != -1L) {
                reminderDelegate.remindAt(headerInfo.getReminderTime());
            }

            topPlateDelegate.pause();
            secondPlateDelegate.pause();
            thirdPlateDelegate.pause();
            fourthPlateDelegate.pause();
            fifthPlateDelegate.pause();

            toolbarPromoManager.onDataReady(updateMenuResolution());
        } catch (Exception e) {
            LOG.e("Error while updating header info", e);
            MailViewFragmentErrorTracker.logHeaderUpdateError(e, getApplicationContext(), lifecycleLogger.getEvents());
        }
    }

    // The chosen folder becomes a file URI and runs the pending "save as" action.
    @Override
    public void onFolderSelected(@NotNull String savedFilePath) {
        saveAsConfiguration.notifyUriChosen(Uri.fromFile(new File(savedFilePath)));
    }

    // Opens search for messages from this sender, without animation.
    @Override
    public void onSearchMails(String from) {
        Intent intent = new Intent(getActivity(), SearchActivity.class)
                .putExtra("extra_search_query", (Parcelable) MailboxSearch.createSearchForFrom(from))
                .putExtra("extra_search_type", SearchMailsFragment.SearchType.FROM.toString())
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    // Stops the open, load and render traces and rechecks scroll analytics with the new height;
    // messages whose formatted body holds the replaced signature marker send an extra event.
    public void onContentRendered(int previousHeight) {
        if (messageContainer != null) {
            trackScrollPosition(messageContainer.getContentHeight());
            scrollRegistry.invalidate(messageContainer);
            PerformanceMonitor performanceMonitor = PerformanceMonitor.from(getApplicationContext());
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

    // Long messages stay 2750 ms, short ones 1500 ms.
    @Override
    public void showSnackbar(@NonNull String message, boolean isLongMessage) {
        showSnackbar(new SnackbarParams()
                .setMessage(message)
                .setDuration(isLongMessage ? 2750 : 1500));
    }

    @Override
    public void onSubmitFormPrevented() {
        LOG.d("onSubmitClick");
        showSubmitFormNotSupportedDialog();
    }

    // Every file becomes a provider URI in one multi-send intent, shown in a chooser with an empty
    // title.
    @Override
    public void shareFiles(@NonNull List<? extends File> files) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("*/*");
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(MailFileProvider.getUri(getApplicationContext(), file));
        }

        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(shareIntent, ""));
    }

    // Any waiting state is dropped so onResume cannot overwrite the error, and the error state is
    // applied at once.
    @Override
    protected void onContentViewFailed() {
        super.onContentViewFailed();
        pendingState = null;
        applyState2(State.INITIALIZATION_ERROR);
    }

    public long getCurrentFolderId() {
        return getHeaderInfo().getFolderId();
    }

    @Nullable
    @Override
    public Long getNullableFolderId() {
        return headerInfo.getFolderId();
    }

    @NotNull
    @Override
    public AbstractPlateDelegate getCartPlate() {
        return secondPlateDelegate;
    }

    public boolean isNewsletterMail() {
        return headerInfo != null && headerInfo.isNewsletter();
    }

    // Looks up views only for the active page; other pages return null.
    @Nullable
    @Override
    public View findViewById(int id) {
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

    // The write screen gets the current header as new mail parameters.
    public void redirectMail() {
        Intent intent = WriteActivity.createIntentForResId(getContext(), R.string.action_redirect);
        intent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
        startActivity(intent);
        MailAppDependencies.analytics(getContext()).messageAction("Redirect", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    @NotNull
    @Override
    public String getMessageId() {
        return getMailMessageIdOrEmpty();
    }

    // The row is cleared first, so repeated calls replace rather than add bubbles; a type without
    // a view is skipped.
    @Override
    public void showAddresses(@NonNull LetterViewType type, @NonNull List<? extends AddressViewModel> addresses) {
        LetterView view = type.getView(this);
        if (view == null) {
            return;
        }
        view.clearAddresses();
        for (AddressViewModel address : addresses) {
            view.addView(createBubbleView(address), createLayoutParams());
        }

    }

    // Removes each listed dialog fragment if present, running pending transactions after each
    // removal.
    public void dismissDialogs() {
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
    public void onUnsubscribeClick() {
        showUnsubscribeDialog();
    }

    // Installs the web events and AMP bridges before the body loads, falling back to fromAddress
    // and an empty recipient without content. The frame source from the configuration is passed to
    // the AMP change listener, and mixed content is set to compatibility mode for AMP.
    @Override
    public void initAmpBridge(@NonNull String ampBridgeData, @NonNull String body) {
        webView.addJavascriptInterface(new WebEventsInterface(getApplicationContext(),
                getConfiguration().getWebViewConfig().getMailWebViewEventsConfig(), this), "MailRuWebviewInterface");
        final MailMessageContent content = getContent();
        webView.addJavascriptInterface(new AmpBridge(getConfiguration().getAmpConfig(), ampBridgeData, content != null ? content.getFrom() : fromAddress,
                content != null ? content.getTo() : "", this), "AmpBridge");
        // The AMP viewer's frame is where the letter is shown from.
        ampChangeListener = new AmpChangeListener(new TrustedUrlsMatcher(getApplicationContext()));
        ampChangeListener.onUrlChanged(getConfiguration().getAmpConfig().getIframeSrc());
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        renderContentToWebView(body);
    }

    @Override
    public void printMessage(@NonNull MailMessageContent messageContent) {
        messagePrinter = new MessagePrinter(getContext(), messageContent);
        messagePrinter.print(getActivity());
    }

    @Override
    public void onSpamRequested() {
        markSpam();
    }

    // Dismisses and forgets the progress dialog; safe to call when none is shown.
    public void dismissProgress() {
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

    // Ignored before createView has found the toggle.
    @Override
    public void setAddressMuteChecked(boolean b) {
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
    public String getOwnerId() {
        return getAccount();
    }

    // The dialog is added to the activity's fragment manager and targeted at this fragment under
    // PROGRESS.
    @Override
    public void showWebViewImageLoading() {
        Fragment prd = ProgressDialogFragment.newInstance(getResources().getString(R.string.downloading));
        prd.setTargetFragment(this, RequestCode.PROGRESS.id());
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(prd, "save_image_progress")
                .commitAllowingStateLoss();
    }

    @Override
    public void showFolderAccessDenied() {
        applyState(State.ACCESS_DENIED);
    }

    // Clicks after the fragment lost its activity are ignored.
    private final class ReadUnreadAction implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (getActivity() != null) {
                toggleReadStatus();
            }
        }
    }

    private final class ToggleFlagUnflagListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (getActivity() != null) {
                toggleImportantMark();
            }
        }
    }

    // Reports how far the message has been scrolled while the analytics listener is attached.
    private class MessageViewedAnalyticsScrollListener implements ScrollRegistry.OnScrollListener {

        /**
         * Adds the scroll delta y to this fragment's container scroll position and compares it
         * with the maximum scroll of the container passed in. Example: scroll 1800, y 200, max
         * 2000 gives 2000, which reaches the bottom threshold.
         */
        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer messageContainer, int x, int y) {
            if (analyticsEventListener != null) {
                int contentViewScrollY = MailViewFragment.this.messageContainer.getScrollContainerY() + y;
                int webViewHeight = messageContainer.getMaxScrollContainerY();
                sendScrollEvents(contentViewScrollY, webViewHeight);
            }
            return ScrollRegistry.ListenerState.LISTENING;
        }

    }

    // Null when there is no payments meta or it fails to parse.
    @Nullable
    @Override
    public String getMerchantId() {
        MailPaymentsMeta mailPaymentsMeta = getMailPaymentsMeta();
        return mailPaymentsMeta != null ? mailPaymentsMeta.getMerchantId() : null;
    }

    public void onSubjectChanged(String subject) {

    }

    // The three address rows of the header. Each constant finds its LetterView on the fragment
    // and, in initView, creates it only when it is still missing; the label resource names the
    // row.
    public enum LetterViewType {
        TO(com.my.mail.R.string.mailbox_to) {
            @Nullable
            @Override
            public LetterView getView(MailViewFragment fragment) {
                return fragment.getLetterView2();
            }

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

    // Screen states. applyState2 stores a state and calls its apply at once; applyState goes
    // through the current state's applyPendingState, which applies at once only while resumed. The
    // lifecycle hooks are shared by all states except INITIALIZATION_ERROR, which replaces every
    // one of them with logging, so once in that state no later pending state is applied.
    public enum State {
        INITIALIZATION_STARTED {
            void apply(MailViewFragment fragment) {
                // no-op
            }
        },

        /**
         * On view creation with nothing pending and no content, the header flags are loaded and
         * the icons enabled from the header.
         */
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
         * Order matters: loading visuals first; content whose id differs from the header's is
         * dropped as belonging to another message; then the header row, DKIM banner, content,
         * footer, fast reply and plates; then RENDERED is applied directly, and auto translation
         * runs last.
         */
        LOADED_CONTENT_OK {
            void apply(MailViewFragment fragment) {
                fragment.showLoadingState();
                if (fragment.messageContent != null) {
                    fragment.viewModel.checkEmailInContacts(fragment.messageContent.getFrom());
                    // Example: content for id "b" arriving while the header shows "a" is set to
                    // null, so the rest of apply works without content.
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
                // All plate mutations are built and passed to applyBestPendingMutation together.
                MutationKt.applyBestPendingMutation(fragment.createMutations());
                // Switches straight to RENDERED inside this same call.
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
                fragment.showProtectedFolderState();
            }
        };

        /**
         * Example: a LOAD_ERROR arriving while paused is stored in pendingState and applied by
         * onResume; a later request while still paused overwrites it, so only the last one
         * survives.
         */
        public void applyPendingState(MailViewFragment fragment, State newState) {
            if (fragment.isResumed()) {
                fragment.applyState2(newState);
            } else {
                fragment.pendingState = newState;
            }
        }

        /**
         * Shared by all states but INITIALIZATION_ERROR; needs the web view to exist.
         */
        public void onPause(MailViewFragment fragment) {
            fragment.webView.onPause();
        }

        /**
         * Runs the folder action and the toolbar animation setup on each resume; the web view
         * resumes only with content loaded.
         */
        public void onResume(MailViewFragment fragment) {
            fragment.moveToFolder();
            fragment.setupToolbarAnimation();
            if (fragment.messageContent != null) {
                fragment.webView.onResume();
            }
            fragment.mailViewListener.onContentReady();
        }

        /**
         * Starts header observation and the money observer (unregistered in onDestroyView).
         * Content already present, as after a view recreation, is applied again, and the
         * notification is cleared when the listener agrees.
         */
        public void onViewCreated(MailViewFragment fragment) {
            fragment.observeHeader();
            fragment.dataManager.registerObserver(fragment.moneyAttachmentsObserver);
            if (fragment.messageContent != null) {
                fragment.applyState(LOADED_CONTENT_OK);
            }
            fragment.clearNotificationIfNeeded();
        }

        abstract void apply(MailViewFragment fragment);
    }

    private CheckableImageView flagIcon;
	private CheckableImageView checkableImage;
    private View anchorView;
    private View hiddenBlock;
    private View contentView;
    private LinearLayout hiddenBlockContainer;
	private TextView subjectView2;
	private View actionBarView;
	private View bodyContainer;
	private View footerContainer;
    // Set together with mAnalyticsEventListener by setAnalyticsEventListener; the scroll listener
    // reads this one, the analytics events the other.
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
    private View bannerView;
    private OnMenuListener menuListener;
    private MessageBannerHolder messageBannerHolder;
    private ViewModelObtainer viewModelObtainer;
    // Created in createView; updateFooter and every footer section call need it.
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private String mailId;
    // Holds whether the first sender is muted (see showFromAddresses) and is passed to the menu
    // builder.
    private boolean isFlagged;
    private CheckableImageView flagButton;
    private CheckableImageView readButton;
    private boolean isDetailsExpanded;
    private NotificationPromoPlate notificationPromoPlate;

    @Override
    @NonNull
    public MailCategoryFeedbackViewDelegate getCategoryFeedbackDelegate() {
        return categoryFeedbackDelegate;
    }

    private Configuration getConfiguration() {
        return Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration();
    }

    // Goes through the current state's applyPendingState, so the new state may wait until
    // onResume.
    private void applyState(State state) {
        LOG.d("Apply pending state " + state + " this = " + this);
        this.state.applyPendingState(this, state);
    }

    private void initLoader() {
        // Loader id 7 is also used by restartLoader and isLoaderActive; all three must agree.
        getLoaderManager().initLoader(7, null, this);
    }

    // A saved toggle wins; otherwise the system dark mode decides.
    private void restoreDarkTheme(Bundle savedInstanceState) {
        boolean customTheme = DarkThemeUtils.isDarkMode(getContext());
        darkThemeInMail = savedInstanceState != null ? savedInstanceState.getBoolean("extra_dark_theme_in_mail", customTheme) : customTheme;
    }

    @Override
    @NonNull
    public PushPromoViewDelegate getPushPromoDelegate() {
        return pushPromoDelegate;
    }

    // The configuration decides between never and always allowing mixed content; AMP replaces this
    // with compatibility mode.
    private int getMixedContentMode() {
        return !getConfiguration().isMixedContentAllowed() ? WebSettings.MIXED_CONTENT_NEVER_ALLOW : WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;
    }

    @Override
    @NonNull
    public TransitionDetachableFactory createTransitionFactory() {
        return new TransitionDetachableFactory.MailViewFactory<>(getContext());
    }

    // True when money attachments exist and markMessageAsLoaded has not run yet.
    private boolean hasPendingMoneyAttachments() {
        return !attachMoney.isEmpty() && !isSmartReplyVisible;
    }

    // Puts the header and the primary flag into the arguments, which readArguments reads in
    // onCreate. A header from the sent folder yields a MailViewSentFragment instead.
    private static final class FragmentsFactory {
        private static MailViewFragment newInstance(@NotNull HeaderInfo headerInfo) {
            return newInstanceWithArgs(headerInfo, false);
        }

        private static MailViewFragment newInstanceWithArgs(@NotNull HeaderInfo headerInfo,
                                                            boolean isPrimary) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_mail_header_info", headerInfo);
            bundle.putBoolean("extra_is_primary_fragment", isPrimary);
            final MailViewFragment mailViewFragment = createFragment(headerInfo);
            mailViewFragment.setArguments(bundle);
            return mailViewFragment;
        }

        private static MailViewFragment createFragment(HeaderInfo headerInfo) {
            // messages of the sent folder get their own fragment
            return (headerInfo != null && headerInfo.getFolderId() == MailBoxFolder.FOLDER_ID_SENT) ? new MailViewSentFragment() : new MailViewFragment();
        }
    }

    public static MailViewFragment newInstance(@NotNull HeaderInfo headerInfo) {
        return FragmentsFactory.newInstance(headerInfo);
    }

    public static MailViewFragment newPrimaryInstance(@NotNull HeaderInfo headerInfo, boolean
            isPrimary) {
        return FragmentsFactory.newInstanceWithArgs(headerInfo, isPrimary);
    }

    // Open, copy and share, each carrying the URL and hit-test type back to
    // onWebViewMenuItemSelected.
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

    // An image that is also a link gets the link items first, then the title and the image items.
    private void addImageMenuItems(WebViewMenu.Creator webViewMenu, String imageTypeName, String extra, int hitTestResultType) {
        addLinkMenuItems(webViewMenu, extra, hitTestResultType);

        webViewMenu.setTitle(imageTypeName);
        webViewMenu.addItem(R.id.action_image_save, R.string.action_image_save, extra, hitTestResultType);
        webViewMenu.addItem(R.id.action_image_save_as, R.string.action_image_save_as, extra, hitTestResultType);
        webViewMenu.addItem(R.id.action_image_share, R.string.action_image_share, extra, hitTestResultType);
        webViewMenu.addItem(R.id.action_image_open, R.string.action_image_open, extra, hitTestResultType);
    }

    // Null when not added; the activity must implement CurrentMailViewFragmentInterface, and
    // isActiveFragment compares against this result.
    private MailViewFragment getCurrentMailViewFragment() {
        return isAdded() ? ((CurrentMailViewFragmentInterface) getActivity()).getCurrentMailView() : null;
    }

    // A URI with a scheme is returned as is, and so is any URI before Nougat; a bare path on
    // Nougat or later becomes a file provider URI.
    private Uri toProviderUri(@NonNull Uri uri) {
        if (uri.getScheme() != null || !SdkUtils.isAtLeastNougat()) {
            return uri;
        }
        File file = new File(uri.getPath());
        return MailFileProvider.getUri(getApplicationContext(), file);
    }

    // Starts only when no cloud save dialog with this tag exists, so a second request cannot start
    // a parallel upload. The arguments are stored for the snackbar retry before the dialog opens.
    private void saveAttachToCloud(@NonNull String cloud, @NonNull Attach attach) {
        SaveToCloudBaseProgress progress = (SaveToCloudBaseProgress)
                getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD");
        if (progress == null) {
            saveToCloudConfiguration.setAttachArguments(cloud, attach);
            ResultReceiverDialog progressDialog = SaveAllAttachToCloudProgress
                    .createWithAttach(getResources(), attach, cloud);
            progressDialog.setTargetWithCode(this, RequestCode.SAVE_TO_CLOUD);
            getFragmentManager().beginTransaction()
                    .add(progressDialog, "SAVE_ATTACH_TO_CLOUD")
                    .commitAllowingStateLoss();
        }
    }

    // With no attachment-disposition files a plural message based on the message's total
    // attachment count is shown; otherwise all attachments are saved under the same single-dialog
    // rule. The analytics event is sent in both cases.
    private void saveAttachmentsToCloud(String cloud) {
        if (messageContent.getAttachList(Attach.Disposition.ATTACHMENT).isEmpty()) {
            String message = getResources().getQuantityString(R.plurals.save_to_cloud_unsupported_attachments,
                    messageContent.getAttachCount());
            AppReporter.from(getActivity()).createBuilder().withMessage(message).withLongPeriod().show();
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
        MailAppDependencies.analytics(getContext()).messageAttachAction("SaveToCloud");
    }

    // An email hit returns the hit text itself. A type 7 web URL is parsed as mailto and the first
    // seven characters of the parse result are dropped. Anything else gives null.
    @Nullable
    private static String extractHostFromUrl(String url, int type) {
        if (url != null && type == WebView.HitTestResult.EMAIL_TYPE) {
            return url;
        }
        if (isValidWebUrlOfType(url, type)) {
            String mailtoUrl = MailWebViewClient.parseMailtoUri(url);
            if (mailtoUrl != null) {
                return mailtoUrl.substring(7);
            }
        }
        return null;
    }

    // The message is loaded into a directory with a mailbox access checker built from the current
    // mailbox context.
    private void saveAsPdf() {
        viewModel.loadMessageToDirectory(
                getMailMessageIdOrEmpty(),
                getHeaderInfo().getFolderId(),
                DirectoryRepository.from(getApplicationContext()),
                new MailboxAccessChecker(getApplicationContext(), dataManager.getMailboxContext(), dataManager)
        );
        MailAppDependencies.analytics(getContext()).messageAction("SaveAsPdf", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    private void loadReadEmailAds() {
        dataManager.getAdsManager().onScreenVisited(AdsManager.Screen.READ_EMAIL);
    }

    // The hidden block is inflated once; later calls only refresh the address rows inside it.
    private void inflateHiddenBlock() {
        if (hiddenBlock == null) {
            LayoutInflater.from(getContext()).inflate(getHiddenBlockLayoutId(), hiddenBlockContainer, true);
            hiddenBlock = hiddenBlockContainer.findViewById(R.id.hidden_block);
            initAddressBlocks();
            viewHidingHelper = new ViewHidingHelper(hiddenBlock);
        } else {
            initAddressBlocks();
        }
    }

    private void onContactNotificationClosed() {
        MailAppDependencies.analytics(getContext()).contactNotificationAction("close");
    }

    private void onContactNotificationShown() {
        MailAppDependencies.analytics(getContext()).contactNotificationView();
    }

    private void sendTranslateSectionStatus(String status) {
        MailAppDependencies.analytics(getApplicationContext()).onMailTranslateSectionStatus(status, getAccount(), getMailMessageIdOrEmpty());
    }

    // The read icon is enabled whenever its checked state is set.
    private void updateCheckableImage(boolean checked) {
        checkableImage.setChecked(checked);
        checkableImage.setEnabled(true);
    }

    // Needs the analytics listener and a positive height. Attachments not yet measured are
    // measured at the parent's width with an AT_MOST height of 1073741823. Example: content 3000,
    // header 400, attachments 200, footer 300, container 1000 give a maximum scroll of 2900.
    private void trackScrollPosition(int contentHeight) {
        if (analyticsEventListener != null && contentHeight > 0) {
            BaseAttachmentsAdapter adapter = attachmentsAdapter;
            if (adapter != null && adapter.getItemCount() > 0 && attachmentsContainer.getMeasuredHeight() == 0) {
                View parent = (View) attachmentsContainer.getParent();
                attachmentsContainer.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST));
            }
            int attachmentsHeight = attachmentsContainer.getMeasuredHeight();
            int maxScroll = Math.max(0, contentHeight + contentContainer2.getHeight() + attachmentsHeight
                    + footerConfiguration.getContainer().getHeight() - messageContainer.getHeight());
            sendScrollEvents(messageContainer.getScrollContainerY(), maxScroll);
            return;
        }
        LOG.d("mAnalyticsEventListener is null object or MessageContainer height less zero");
    }

    // Both scroll events get the same position and maximum; each decides on its own whether to
    // fire.
    private void sendScrollEvents(int currentScroll, int scrollTo) {
        ScrollAnalyticEvent.MESSAGE_VIEW_SCROLL.sendEventIfNeeded(currentScroll, scrollTo, this);
        ScrollAnalyticEvent.MESSAGE_VIEW_SMART_REPLY_SHOWN.sendEventIfNeeded(currentScroll, scrollTo, this);
    }

    public void addViewToContainer(@NotNull View mutatedView) {
        plateContainer.addView(mutatedView);
    }

    @Override
    public void showAttachProgress(@NonNull String fileName, int progress) {
        ProgressDialogFragment fragment = findSaveAllDialog();
        if (fragment != null && fragment.isShowingDialog()) {
            TextView messageView = fragment.getMessageView();
            CharSequence ellipsized = TextUtils.ellipsize(fileName, messageView.getPaint(), messageView.getWidth(),
                    TextUtils.TruncateAt.END);
            fragment.setMessage(String.format("%s%n%s",
                    getResources().getString(R.string.downloading_attachment), ellipsized));
            fragment.setProgress(progress);
        }
    }

    // Empty array without a header, otherwise just the current folder.
    public long[] getFolderIds() {
        HeaderInfo info = headerInfo;
        return info == null ? new long[0] : new long[]{info.getFolderId()};
    }

    // Applies the base settings, the configured mixed content mode, the user agent from the host
    // provider and a console logger. Registering for context menus is what lets
    // onCreateContextMenu run for the web view.
    private void setupWebView() {
        configureWebView(webView);
        webView.getSettings().setMixedContentMode(getMixedContentMode());

        PreferenceHostProvider preferences =
                new PreferenceHostProvider(getActivity().getApplicationContext(), "new_mail_api",
                        R.string.new_mail_api_default_scheme, R.string.new_mail_api_default_host);

        webView.getSettings().setUserAgentString(preferences.getUserAgent());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LOG.d("Console message: " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });

        registerForContextMenu(webView);
    }

    // Rebuilds the adapter from the stored lists in a fixed order: files, links, cloud files,
    // cloud stock, then money converted to view models. The four collections must already be set
    // by loadAttachments.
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

    // Copies the address with its own clipboard label and toast text.
    @Override
    public void onCopyEmail(String email) {
        new CopyToClipboardListener(R.string.clipboard_label_email, email,
                R.string.copied_to_clipboard_toast_email).copy(getActivity());
    }

    // Formats the duration and sends the read event unless the evaluator aborts.
    private void reportMessageRead(long millis) {
        MessageReadDurationEvaluator evaluator = new MessageReadDurationEvaluator();
        String duration = evaluator.formatDuration(millis);
        if (!evaluator.abort()) {
            MailAppDependencies.analytics(getApplicationContext()).messageViewRead(duration);
        }
    }

    // The translated HTML is sent to have the palette scripts appended, with MailViewDataCallback
    // receiving the result, and is also loaded into the web view at once.
    private void translateMessage(String data) {
        MailPalette defaultPalette = new MailPalette(getDarkThemeEnabled(), ContextCompat.getColor(requireContext(), R.color.bg), ContextCompat.getColor(requireContext(), R.color.link));
        MailViewDataCallback dataCallback = new MailViewDataCallback(this);
        dataManager.appendScriptsToMailBody(defaultPalette, data, dataCallback);
        loadHtmlIntoWebView(data);
    }

    // Skipped until both the header view and the listener exist; only the top padding changes, and
    // the web view is laid out again.
    private void updateContentPadding(boolean animate) {
        if (contentContainer2 != null && mailViewListener != null) {
            int padding = mailViewListener.resolveTheme(animate);
            contentContainer2.setPadding(contentContainer2.getPaddingLeft(), padding,
                    contentContainer2.getPaddingRight(), contentContainer2.getPaddingBottom());
            webView.requestLayout();
        }
    }

    // Fills the string resource with the given arguments before reporting it.
    @Override
    public void showFormattedMessage(int resId, @NotNull String... formatArgs) {
        String message = String.format(getResources().getString(resId), formatArgs);
        AppReporter.from(requireContext()).createBuilder().withMessage(message).show();
    }

    // Returns the first Attach whose part id matches, skipping links, cloud items and money
    // entries; null when nothing matches.
    @Nullable
    public Attach findAttachByPartId(String partId) {
        List<?> adapterList = attachmentsAdapter.getItems();
        if (adapterList != null) {
            LOG.d("Receipt view attachments size: " + adapterList.size());
            for (int i = 0; i < adapterList.size(); i++) {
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

    @Override
    public void showLoadingError(boolean show) {
        onLoadingChanged(show);
    }

    // Stores whether the failure was a network one before requesting LOAD_ERROR, so the state sees
    // the right value. GetMessageEvent passes its retry flag here.
    @Override
    public void onLoadingChanged(boolean isNetworkError) {
        this.isNetworkError = isNetworkError;
        applyState(State.LOAD_ERROR);
    }

    private void restartLoader() {
        getLoaderManager().restartLoader(7, null, this);
    }

    // Empty attachments or a detached fragment are ignored; otherwise the view model prepares the
    // file for the attachment dialog.
    @Override
    public void onItemLongClick(int position) {
        AttachInformation attachInformation = (AttachInformation) attachmentsAdapter.getItem(position);
        if (isAdded() && !attachInformation.isEmpty()) {
            viewModel.prepareAttachment(attachInformation);
            MailAppDependencies.analytics(getContext())
                    .onAttachPreviewFromMailLongClicked(getMailMessageIdOrEmpty(), getAccount());
        }
    }

    protected void showFromField(HeaderInfo headerInfo) {
        setLetterViewField(LetterViewType.FROM, headerInfo.getFrom());
    }

    // Addresses are parsed in the view model, which answers through showAddresses or
    // hideAddresses.
    protected void setLetterViewField(LetterViewType type, @Nullable String field) {
        viewModel.loadAddresses(type, field);
    }

    protected LetterView getLetterView() {
        return letterView;
    }

    protected int getHeaderLayoutId() {
        return R.layout.mailview_header_from_to;
    }

    // Stores the listener in both fields and hands it to the analytics provider.
    public void setAnalyticsEventListener(AnalyticsEventListener analyticsEventListener) {
        this.analyticsEventListener = analyticsEventListener;
        this.mAnalyticsEventListener = analyticsEventListener;
        analyticsProvider.setListener(analyticsEventListener);
    }

    public boolean isAmpMessage() {
        return isAmpMode;
    }

    /**
     * Null until the letter is shown as AMP.
     */
    @Nullable
    public AmpChangeListener getAmpChangeListener() {
        return ampChangeListener;
    }

    /**
     * A dialog the reading screen showed over the letter is closed: a promo that waited for it may
     * be shown now.
     */
    public void handleDialogDismissed() {
        showDialogPromo();
    }

    // Requires the feature, a sender not yet in contacts, parsed contact meta and the write
    // contacts permission.
    public boolean canAddContact() {
        return isMailViewFeatureEnabled() && isContactAddPending && resolveMetaContact() != null && hasContactAccess();
    }

    @Override
    public boolean isInForeground() {
        return isActiveFragment();
    }

    // Stops the reading timer; when it was running, the time is reported both as leave and as
    // read.
    public void resumeReadDurability() {
        if (readDurabilityDelegate.stopReadingTimer()) {
            reportMessageLeave(readDurabilityDelegate.getElapsedTime());
        }
    }

    // Tells the read timer the message is shown.
    public void stopReadDurability() {
        readDurabilityDelegate.onShown();
    }

    @Override
    @Nullable
    public PromoteMenuHelper.ToolbarActivity getToolbarActivity() {
        return (PromoteMenuHelper.ToolbarActivity) getActivity();
    }

    // Needs content marked for smart reply, then either the feature on or the activity in a fast
    // reply mode.
    public boolean isSmartReplyEnabled() {
        MailMessageContent content = messageContent;
        return content != null && content.isSmartReply() && (dataManager
                .isFeatureEnabled(MailFeature.smartReply, getApplicationContext()) || isSmartReplyModeActive());
    }
    private ToolbarPromoManager toolbarPromoManager;
    private DialogPromoManager dialogPromoManager;
    private ToolbarManager toolbarManager;

    // Creates what onCreate restores: the plate, payment, phishing, moderation, trusted mail, taxi
    // and invite delegates. The activity must implement MailViewListener and the toolbar animator
    // interface; the show rule added here is removed in onDetach.
    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        final FragmentActivity activity = requireActivity();

        viewModelObtainer = new ViewModelObtainer(this, this, null);
        mailViewListener = CastUtils.checkedCastTo(activity, MailViewListener.class);
        pdfPrintClient = new PdfPrintWebViewClient(this);

        getScrollListenerDelegate(activity).addShowRule(getShowRule());

        PlateDelegatesFactory plateFactory = new ReadMailPlateDelegatesFactory();
        paymentPlatesDelegate = new FragmentPaymentPlatesDelegate<>(this, requireActivity(), InteractorObtainers.forFragment(this),
                getInteractorAccessor(activity), authOperationExecutor);
        final PaymentPlatesPresenterFactory presenterFactory = paymentPlatesDelegate.getPresenterFactory();

        topPlateDelegate = plateFactory.createReceiptDelegate(this, this, requireActivity(), this, presenterFactory);
        secondPlateDelegate = plateFactory.createAbandonedCartDelegate(this, this, requireActivity(), presenterFactory);
        thirdPlateDelegate = plateFactory.createFinesDelegate(this, this, requireActivity(), presenterFactory);
        fourthPlateDelegate = plateFactory.createMobilesPaymentDelegate(this, this, requireActivity(), presenterFactory);
        fifthPlateDelegate = plateFactory.createMonetaDelegate(this, this, requireActivity(), this, presenterFactory);
        phishingDelegate = new PhishingViewDelegate(requireActivity(), this, this);
        parentModerateDelegate = new ParentModeratePlateViewDelegate(requireActivity(), this, this, getConfiguration().getParentalControlConfig().isEnabled());
        trustedMailDelegate = new TrustedMailViewDelegate(requireActivity(), this, this);
        taxiDelegate = plateFactory.createTaxiDelegate(this);

        calendarInviteDelegate = new MailCalendarInviteDelegate(requireActivity(), imageLoaderRepository, this, viewModelObtainer, this, this, getConfiguration(), Portal.getLogger("PortalApp"));

        LOG.d("onAttach");
    }
    private MessageBannerHolder bannerHolder;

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

    // Shared by the message container and every scroll listener registered on it.
    private ScrollRegistry scrollRegistry = new ScrollRegistry();
    private ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();
    private ReadEmailAdBannerStorage adBannerStorage = new ReadEmailAdBannerStorage();
	private final CancelMoneyTransactionProcessor cancelMoneyProcessor = new CancelMoneyTransactionProcessor();

    // Stores and applies a state at once, whatever the lifecycle.
    protected void applyState2(@NonNull State newState) {
        LOG.d("Apply state " + newState + " this = " + this);
        state = newState;
        newState.apply(this);
    }

    // The read-message ad analytics are sent only when the top ad is visible on the active page.
    public void updateFooterAndAds() {
        updateFooter();
        updateAds();
        if (isFooterVisible()) {
            MailAppDependencies.analytics(getContext()).adsReadMsgView();
        }
    }

    // Only with an activity and a container; the activity must implement ToolbarAnimatorFactory. A
    // click on the container shows the toolbar again.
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

    // Used when the event's owner does not implement the callback, so results for it are dropped.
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

    // Feeds the vertical scroll delta to the toolbar animator and stays registered.
    public static class MailMessageContainerOnScrollListener implements ScrollRegistry.OnScrollListener {

        @NonNull
        private final ToolBarAnimator.InnerScrollListener innerListener;

        public MailMessageContainerOnScrollListener(Context context,
                ToolBarAnimator.InnerScrollListenerDelegate delegate) {
            this.innerListener = new ToolBarAnimator.InnerScrollListener(context, delegate);
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer messageContainer, int dx, int dy) {
            innerListener.onScroll(dy);
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    // Scroll analytics. MESSAGE_VIEW_SCROLL fires once the position reaches the maximum scroll.
    // MESSAGE_VIEW_SMART_REPLY_SHOWN moves that threshold up to the middle of the smart reply
    // section: with a 600 px footer and 250 px down to the section's middle, a maximum of 3000
    // becomes 2650.
    enum ScrollAnalyticEvent {
        MESSAGE_VIEW_SCROLL {
            @Override
            public void sendEventIfNeeded(int newX, int currentY, MailViewFragment fragment) {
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
                return currentY - (fragment.footerConfiguration.getContainer().getHeight() - fragment.getSmartReplyOffset());
            }

            @Override
            public void sendEventIfNeeded(int newX, int currentY, MailViewFragment fragment) {
                if (fragment.mAnalyticsEventListener != null && fragment.isSmartReplyFooterShown() && isSmartReplyShown(newX, currentY, fragment)) {
                    fragment.mAnalyticsEventListener.onAnalyticsEvent(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN, new SmartReplyShownAnalyticEvent(fragment.isSmartReplyStage(), fragment.isContentReady()), fragment.headerInfo.getMailMessageId());
                }
            }
        };

        public abstract void sendEventIfNeeded(int i, int i2, MailViewFragment mailViewFragment);
    }

    // Loads the message with its banners, asking for both the formatted HTML and the AMP content.
    // Results are wrapped in serializable runnables and passed to handleAction; each finds its
    // callback through getFragmentAsInterface.
    @LogConfig(logLevel = Level.D, logTag = "GetMessageEvent")
    public static class GetMessageEvent extends TransitionAccessEvent<AbstractAccessFragment, GetMessageEventCallback, DataManager.OnGetMessageCompleteListener> {
        private static final long serialVersionUID = 9074578488588399815L;
        private static final Log LOG = Log.getLog(GetMessageEvent.class);
        private final HeaderInfo mHeaderInfo;
        private final boolean mShowPasswordDialog;

        /**
         * Delivers content and banners to onMessageLoaded and then completes the event; the
         * command field is transient, so it is not serialized with the runnable.
         */
        private class OnGetMessageSuccessPending implements TransitionAccessEvent.SerializableRunnable {
            private static final long serialVersionUID = -4970961458129144187L;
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

        /**
         * showPasswordDialog decides what a protected folder does: true leaves it to the base
         * class, false turns it into a failure.
         */
        public GetMessageEvent(AbstractAccessFragment owner, HeaderInfo headerInfo, boolean showPasswordDialog) {
            super(owner);
            this.mHeaderInfo = headerInfo;
            this.mShowPasswordDialog = showPasswordDialog;
        }

        private DataManager.OnGetMessageCompleteListener createCompleteListener() {
            return new DataManager.OnGetMessageCompleteListener() {
                @Override
                public void onMessageLoadError(boolean isRetryPossible) {
                    if (GetMessageEvent.this.isLogicallyComplete()) {
                        GetMessageEvent.this.handleAction(GetMessageEvent.this.new OnGetMessageErrorPending(isRetryPossible));
                    }
                }

                @Override
                public void onMessageLoaded(MailMessageContent mailMessageContent, BannersContent topBanners, BannersContent bottomBanners) {
                    if (GetMessageEvent.this.isLogicallyComplete()) {
                        GetMessageEvent.this.handleAction(GetMessageEvent.this.new OnGetMessageSuccessPending(topBanners, bottomBanners, mailMessageContent));
                    }
                }
            };
        }

        @Override
        public void access(AccessCallBackHolder accessCallBacks) throws AccessibilityException {
            // The started action is handled after the load request, and it makes the screen show
            // its loading state through onMessageEmpty.
            getDataManagerOrThrow().loadMessageWithBanners(accessCallBacks, this.mHeaderInfo, RequestInitiator.MANUAL, this, SelectMailContent.ContentType.FORMATTED_HTML, SelectMailContent.ContentType.AMP);
            handleAction(new OnGetMessageStartedPending());
        }

        @Override
        @NonNull
        protected DataManager.OnGetMessageCompleteListener getCallHandler(@NonNull AbstractAccessFragment owner) {
            return createCompleteListener();
        }

        /**
         * Owners that do not implement the callback get the empty stub.
         */
        @Override
        public GetMessageEventCallback getFragmentAsInterface(Fragment fragment) {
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
            // Without the dialog the owner is told the load failed, which ends in LOAD_ERROR
            // through onLoadingChanged(false), and the event is marked complete.
            if (this.mShowPasswordDialog) {
                super.onFolderAccessDenied(accessCallBacks, folder);
            } else {
                handleAction(new OnFolderAccessDeniedPending());
                setLogicallyComplete(true);
            }

        }

    }
    private static final String EXTRA_MENU_VISIBILITY = "menu_visibility";
    private static final String MOVE_COMPLETE_DIALOG_TAG = "MoveCompleteDialog";
    private static final String EXTRA_DARK_THEME_IN_MAIL = "extra_dark_theme_in_mail";
    private static final String EXTRA_HEADER_INFO = "extra_mail_header_info";
    private static final String EXTRA_IMAGE_LOADER_STATE = "extra_image_loader_state";
	// Read from the arguments once; after it turns true it is not read again.
	private boolean isPrimaryFragment = false;

	/**
	 * Lets the toolbar hide only while the content is scrolled away from both its top and its bottom.
	 */
	private class ToolBarShowRule implements ToolBarAnimator.ShowRule {
        /**
         * Example for the rule below: toolbar height 150 and maximum scroll 2000 mean "top" while
         * the scroll is below 150 and "bottom" above 1850; the toolbar may hide only between the
         * two, or on any page that is not active.
         */
        private int getMinToolbarHeight(Context context) {
            return context.getResources().getDimensionPixelSize(com.my.mail.R.dimen.toolbar_min_height);
        }

        public boolean isSatisfied() {
            return !MailViewFragment.this.isActiveFragment() || !isScrolledToTop() && !isScrolledToBottom();
        }
		private int getToolbarHeight(Context context) {
			return context.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
		}

		@Override
		public boolean canHide() {
			return !MailViewFragment.this.isActiveFragment() || !isScrolledToTop() && !isScrolledToBottom();
		}

		public boolean isScrolledToBottom() {
			return MailViewFragment.this.messageContainer.getMaxScrollContainerY()
					- getToolbarHeight(MailViewFragment.this.messageContainer.getContext())
					< MailViewFragment.this.messageContainer.getScrollContainerY();
		}

		public boolean isScrolledToTop() {
			return MailViewFragment.this.messageContainer.getScrollContainerY()
					< getToolbarHeight(MailViewFragment.this.messageContainer.getContext());
		}
    }

	// The visible range of the attachments strip and the clicked position let the gallery animate
	// from the thumbnail. messageContent must be loaded because the attachment count is read from
	// it. Clear top with no animation, and the result returns under ATTACHMENTS_ACTIVITY.
	private void openAttachmentGallery(AttachInformation attachInformation, int clickedAttachPosition) {
		int firstVisible = ((LinearLayoutManager) attachmentsRecycler.getLayoutManager()).findFirstVisibleItemPosition();
		int lastVisible = ((LinearLayoutManager) attachmentsRecycler.getLayoutManager()).findLastVisibleItemPosition();

		final Intent attachmentActivity = new Intent(getActivity(), AttachmentGalleryActivity.class);
		attachmentActivity.putExtra("visible_attachments", createAttachHolder(clickedAttachPosition, attachInformation));
		attachmentActivity.putExtra("current_visible_attach_position", clickedAttachPosition);
		attachmentActivity.putExtra("mail_id", headerInfo.getMailMessageId());
		attachmentActivity.putExtra("mail_account", headerInfo.getAccountName());
		attachmentActivity.putExtra("folder_id", headerInfo.getFolderId());
		attachmentActivity.putExtra("from", fromAddress);
		attachmentActivity.putExtra("start_position", clickedAttachPosition);
		attachmentActivity.putExtra("attachments_count", messageContent.getAttachCount());
		attachmentActivity.putExtra("first_visible_position", firstVisible);
		attachmentActivity.putExtra("last_visible_position", lastVisible);
		attachmentActivity.putExtra("has_empty_attach", hasEmptyAttach());
		attachmentActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_NO_ANIMATION);
		getActivity().overridePendingTransition(0, 0);
		startActivityForResultSafe(attachmentActivity, RequestCode.ATTACHMENTS_ACTIVITY);
	}

	// Reads the search history setting; its result also decides the extra option of the
	// unsubscribe and spam dialogs.
	private boolean isConfigFeatureEnabled() {
		return ConfigurationRepository.from(getContext()).getConfiguration().isSearchHistoryEnabled();
	}

	private MailViewImagePresenter createImagePresenter(ImageLoaderModeManager mgr, ContentImagesView contentImagesView) {
		return new MailViewImagePresenterImpl(mgr, contentImagesView);
	}

	// Maps toolbar items to folder grants. Changing the category is allowed only in folders
	// unknown to the grants manager; items not listed are always allowed.
	private boolean canPerformToolbarAction(int menuAction) {
		switch (menuAction) {
			case R.id.toolbar_mailview_action_archive:
				return hasFolderGrant(GrantsEnum.MOVE_TO_ARCHIVE);
			case R.id.toolbar_mailview_action_change_cat:
				return !FolderGrantsManager.isKnownFolder(headerInfo.getFolderId());
			case R.id.toolbar_mailview_action_create_event:
				return hasFolderGrant(GrantsEnum.CREATE_EVENT);
			case R.id.toolbar_mailview_action_delete:
				return hasFolderGrant(GrantsEnum.REMOVE);
			case R.id.toolbar_mailview_action_move:
				return hasFolderGrant(GrantsEnum.MOVE);
			case R.id.toolbar_mailview_action_print:
			case R.id.toolbar_mailview_action_save_as_pdf:
				return hasFolderGrant(GrantsEnum.PRINT);
			case R.id.toolbar_mailview_action_redirect:
				return hasFolderGrant(GrantsEnum.REDIRECT_EVERYWHERE);
			case R.id.toolbar_mailview_action_save_all_attachments:
			case R.id.toolbar_mailview_action_share_all_attachments:
				return hasFolderGrant(GrantsEnum.VIEW_ATTACHMENT);
			case R.id.toolbar_mailview_action_spam:
			case R.id.toolbar_mailview_action_unspam:
				return hasFolderGrant(GrantsEnum.MOVE_TO_SPAM);
		}
		return true;
	}

	// URLs matching the read-message pattern open in the image viewer; all others open in a custom
	// tab.
	private void openLink(String url, int linkType) {
		if (isWebUrlForType(url, linkType) && isSpecialUrl(url)) {
			startActivity(ImageViewerActivity.Companion.createIntent(requireContext(), Collections.singletonList(url)));
		} else {
			new CustomTab(url).open(requireActivity());
		}
	}

	// True only when the activity implements SmartReplyInterface and its fast reply mode is not
	// NONE.
	private boolean isSmartReplyModeActive() {
		return !(!(getActivity() instanceof SmartReplyInterface) ||
				((SmartReplyInterface) getActivity()).getFastReplyMode() == FastReplyMode.NONE);
	}

	// Replies are laid out as a flowing wrap of chips with the configured spacing; taps go to
	// smartReplyDelegate, so it must be set first.
	private View createSmartReplyView(List<String> replies) {
		LayoutInflater layoutInflater = getLayoutInflater(null);
		View root = layoutInflater.inflate(R.layout.smart_reply_view, null);
		SmartReplyView recyclerView = root.findViewById(R.id.smart_reply_recycler_view);
		FlowLayoutManager layoutManager = new FlowLayoutManager();
		layoutManager.setAutoMeasureEnabled(true);
		recyclerView.setLayoutManager(layoutManager);
		SmartReplyAdapter adapter = new SmartReplyAdapter(replies, smartReplyDelegate);
		recyclerView.setAdapter(adapter);

		int horizontalOffset = getResources().getDimensionPixelOffset(R.dimen.smart_reply_items_horizontal_offset);
		int verticalOffset = getResources().getDimensionPixelOffset(R.dimen.smart_reply_items_vertical_offset);
		recyclerView.addItemDecoration(new SpacingItemDecorator(horizontalOffset, verticalOffset));
		return root;
	}

	// Reached at equality too: 2000 against a threshold of 2000 counts.
	private boolean isValueReached(int value, int threshold) {
		return value >= threshold;
	}

	// Loads the message for printing and logs the print action.
	private void trackPrintAction() {
		viewModel.loadMessage(getMailMessageIdOrEmpty(), getHeaderInfo().getFolderId());
		MailAppDependencies.analytics(getContext()).messageAction(
				"Print", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
	}

	/**
	 * Drops the loaded content of the letter: nothing of it is shown or acted on any more.
	 */
	private void resetContentState() {
		messageContent = null;
	}

	/**
	 * Empties what the loaded content put on screen: the attached views and the footer.
	 */
	private void resetViews() {
		attachContainer.removeAllViews();
		attachContainer.setVisibility(View.GONE);
		footerContainer.setVisibility(View.GONE);
	}

	/**
	 * The reminder of the letter is scheduled only while the reminder feature is on.
	 */
	private boolean isCommonFeatureEnabled() {
		return CommonDataManager.getInstance(getContext()).isFeatureEnabled(MailFeature.reminder, getContext());
	}

	/**
	 * The content came while the letter was not rendered (another page was shown): it is
	 * rendered once the page is selected.
	 */
	public boolean needsRefresh() {
		return state == State.LOADED_CONTENT_OK;
	}

	/**
	 * The fast reply is open while its smart replies stand in the footer.
	 */
	public boolean isFastReplyOpened() {
		return isSmartReplyFooterShown();
	}

	// Clears the content and views, shows the access denied block with the folder name, disables
	// actions, removes every plate mutation and rebuilds the menu.
	private void showProtectedFolderState() {
		resetContentState();
		resetViews();
		bodyContainer.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		accessDeniedBlock.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		((TextView) contentContainer.findViewById(R.id.message_in_protected_folder)).setText(getProtectedFolderText());
		actionsLayout.setVisibility(View.GONE);
		checkableImage.setEnabled(false);
		flagIcon.setEnabled(false);
		mailViewListener.onProtectedMessageShown(headerInfo.getMailMessageId());
		attachmentsContainer.setVisibility(View.GONE);
		setSubject(null);
		for (Mutation mutation : createMutations()) {
			mutation.remove();
		}
		updateMenuResolution();
	}

	// A StateListDrawable picks the first entry whose states match, so the order is checked plus
	// enabled, checked, enabled, then anything. Example: checked and disabled skips the first
	// entry and gets the dimmed checked icon.
	public static Drawable createUnreadDrawable(Context context) {
		StateListDrawable drawable = new StateListDrawable();
		Drawable checkedEnabled = AppCompatResources.getDrawable(context, R.drawable.ic_unread_checked).mutate();
		checkedEnabled.setTint(ContextCompat.getColor(context, R.color.contrast_primary));
		drawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, checkedEnabled);
		Drawable checkedDisabled = AppCompatResources.getDrawable(context, R.drawable.ic_unread_checked).mutate();
		checkedDisabled.setTint(ContextCompat.getColor(context, R.color.contrast_primary_disabled));
		drawable.addState(new int[]{android.R.attr.state_checked}, checkedDisabled);
		Drawable normalEnabled = AppCompatResources.getDrawable(context, R.drawable.ic_unread_normal).mutate();
		normalEnabled.setTint(ContextCompat.getColor(context, R.color.icon_secondary));
		drawable.addState(new int[]{android.R.attr.state_enabled}, normalEnabled);
		Drawable normalDisabled = AppCompatResources.getDrawable(context, R.drawable.ic_unread_normal).mutate();
		normalDisabled.setTint(ContextCompat.getColor(context, R.color.icon_secondary_disabled));
		drawable.addState(StateSet.WILD_CARD, normalDisabled);
		return drawable;
	}

	private NewMailParameters createNewMailParameters() {
		return new NewMailParameters.Builder().setHeaderInfo(getHeaderInfo()).build();
	}

	/**
	 * Picks the first configured deeplink smart reply whose sender pattern matches the sole sender of the message.
	 */
	private void processDeeplinkSmartReplies() {
		// Any failure, such as a bad pattern in the configuration, is logged and leaves no
		// deeplink reply.
		try {
			Configuration configuration = getConfiguration();
			HeaderInfo info = getHeaderInfo();
			if (configuration.isDeeplinkSmartRepliesEnabled() && info != null) {
				DeepFastReply reply = deepFastReply;
				// The same message was already matched, so the match is kept.
				if (reply != null && reply.getMailMessageId().equals(info.getMailMessageId())) {
					return;
				}
				List<Configuration.DeeplinkSmartReply> replies = configuration.getDeeplinkSmartReplies();
				if (replies != null && !replies.isEmpty()) {
					Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(info.getFrom());
					// Only a sender list that parses to exactly one address is matched.
					if (tokens.length != 1) {
						return;
					}
					String address = tokens[0].getAddress();
					for (Configuration.DeeplinkSmartReply smartReply : replies) {
						// Pattern.matches needs the whole address to match, not a part of it.
						if (Pattern.matches(smartReply.getCondition().getFromRegex(), address)) {
							deepFastReply = new DeepFastReply(info.getMailMessageId(), smartReply);
							return;
						}
					}
				}
			}
		} catch (Exception e) {
			LOG.w("Deeplinks smart replies processing failed!", e);
		}
	}

	// Missing or disallowed top banners hide the container; the ad view analytics follow the
	// visibility.
	private void showTopAd() {
		BannersContent content = bannersContent;
		if (content != null && isBannerAllowed(content)) {
			showAd(bannersContent, new TopAdBlockProvider());
		} else {
			topAdContainer.setVisibility(View.GONE);
		}
		if (isFooterVisible()) {
			MailAppDependencies.analytics(getContext()).adsReadMsgView();
		}
	}

	// With the config feature and remove-after-spam on, a confirm dialog offers deletion;
	// otherwise the plain unsubscribe dialog is used.
	private AbstractAccessDialogFragment createUnsubscribeDialog(EditorFactory factory) {
		if (isConfigFeatureEnabled() && isRemoveAfterSpamEnabled(factory)) {
			return OperationConfirmDialog.newInstance(new EditOperationFactory(factory).createUnsubscribeOperation(),
					getConfiguration().isRemoveAfterSpamNewslettersOnly(), getConfiguration().isRemoveAfterSpamGrantedByDefault());
		}
		return UnsubscribeCompleteDialog.newInstance(factory);
	}

	// Created once so that the rule added in onAttach and removed in onDetach is the same object.
	private ToolBarAnimator.ShowRule getShowRule() {
		if (showRule == null) {
			showRule = new ToolBarShowRule();
		}
		return showRule;
	}

	private boolean isMailViewFeatureEnabled() {
		return dataManager.isFeatureEnabled(MailFeature.httpContextOnly, new Context[]{getContext()});
	}

	// Keeps a header restored from saved state; without arguments it only logs.
	private void readArguments() {
		if (headerInfo != null) {
			return;
		}
		Bundle arguments = getArguments();
		if (arguments == null) {
			LOG.e("Mail view fragment invoked with null arguments");
			return;
		}
		HeaderInfo header = (HeaderInfo) arguments.getParcelable("extra_mail_header_info");
		LOG.d("Header argument is '" + header);
		if (header != null) {
			headerInfo = header;
		}
		if (!isPrimaryFragment) {
			isPrimaryFragment = getArguments().getBoolean("extra_is_primary_fragment");
		}
	}

	// Only the first banner of the content is loaded into the given host.
	private void showAd(BannersContent content, ReadEmailAdAdapter.AdHostProvider provider) {
		Iterator<AdvertisingBanner> iterator = content.getBanners().iterator();
		if (iterator.hasNext()) {
			AdvertisingBanner banner = iterator.next();
			adBannerStorage.createAdapter(getActivity(), banner, provider, content.getLocation().getType()).loadBanner();
		}
	}

	// Entry point for deferred refreshes that rebuild the header.
	public static void runDeferredRefresh(MailViewFragment fragment) {
		fragment.refreshHeader();
	}

	/**
	 * Entry point of MailViewUpdateRunnable: the letter's body is rendered again once it can be.
	 */
	public static void runDeferredUpdate(MailViewFragment fragment) {
		fragment.updateMessageView();
	}

	// Pending transactions run right after each removal, so the fragment is gone before the next
	// lookup.
	private void removeFragmentByTag(String tag) {
		Fragment fragment;
		if (isAdded()) {
			fragment = getFragmentManager().findFragmentByTag(tag);
		} else {
			fragment = null;
		}
		if (fragment != null) {
			getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
			getFragmentManager().executePendingTransactions();
		}
	}

	// Describes the smart reply state for the write screen: whether replies were shown, seen,
	// staged or default.
	private SmartReplyFragmentParams buildSmartReplyParams(boolean isLaunchFromSmartReply) {
		return new SmartReplyFragmentParams.Builder()
				.setHasSmartReply(isSmartReplyFooterShown())
				.setBeenViewedSmartReply(isSmartReplyShown())
				.setIsLaunchFromSmartReply(isLaunchFromSmartReply)
				.setHasStageSmartReply(isSmartReplyStage())
				.setIsDefault(isContentReady())
				.build();
	}

	// Passes whether the editor's messages include newsletters to the feature check.
	private boolean isRemoveAfterSpamEnabled(EditorFactory factory) {
		return dataManager.isFeatureEnabled(MailFeature.removeAfterSpam,
				new MailFeature.RemoveAfterSpamParams[]{new MailFeature.RemoveAfterSpamParams(getContext(),
						factory.hasNewsletters())});
	}

	/**
	 * Shows the banners loaded for the letter in the top and bottom ad blocks.
	 */
	private void updateAds() {
		showTopAd();
		showBottomAd();
	}

	// No else branch: when banners are missing or disallowed, nothing is removed here.
	private void showBottomAd() {
		BannersContent content = bottomBanners;
		if (content != null && isBannerAllowed(content)) {
			showAd(bottomBanners, new BottomAdBlockProvider());
		}
	}

	/**
	 * Entry point of MailViewActionClickListener (the retry block).
	 */
	public static void onMailActionClick(MailViewFragment fragment, View view) {
		fragment.handleViewClick(view);
	}

	/**
	 * The screen's own buttons: "retry" loads the letter again; "enter password" asks for the letter
	 * once more, this time letting the protected folder's password dialog open.
	 */
	private void handleViewClick(View view) {
		// Both buttons send the same event for the current header; only the password flag differs.
		int id = view.getId();
		if (id == R.id.retry) {
			getAccessorComponent().dispatchAccessEvent(new GetMessageEvent(this, getHeaderInfo(), false));
		} else if (id == R.id.enter_password) {
			getAccessorComponent().dispatchAccessEvent(new GetMessageEvent(this, getHeaderInfo(), true));
		}
	}

	// The directory is created when missing, and the file must be strictly smaller than the free
	// space: 10 MB free and a 10 MB file give false. A missing directory gives false.
	public static boolean isStorageReadyToReceiveFile(String account, AttachInformation information, Context context) {
		File attachDir = DirectoryRepository.from(context).getAttachDir(account);
		boolean ready = false;
		if (attachDir == null) {
			LOG.w("isStorageReadyToReceiveFile = false, reason - attachDir is null");
			return false;
		}
		if (attachDir.exists() || attachDir.mkdirs()) {
			long availableBytes = MemoryUtils.getAvailableBytes(attachDir);
			if (information.getFileSizeInBytes() < availableBytes) {
				ready = true;
			}
			LOG.d("isStorageReadyToReceiveFile = " + ready);
			return ready;
		}
		LOG.w("isStorageReadyToReceiveFile = false, reason - dir not exists");
		return false;
	}

	// Renders only in the loaded or rendered states. AMP uses the content passed in, HTML reads
	// the stored content.
	private void renderBody(MailMessageContent content) {
		State currentState = state;
		if (currentState == State.LOADED_CONTENT_OK || currentState == State.RENDERED) {
			if (isAmpMode) {
				renderAmpBody(content.getAmpBody());
			} else {
				renderHtmlBody(messageContent.getFormattedBodyHtml());
			}
		}
	}

	/**
	 * The body goes through the view model, which puts the theme's colours and scripts into it and
	 * hands it back through onScriptsAppended, as updateMessageView does.
	 */
	private void renderHtmlBody(String html) {
		MailPalette palette = new MailPalette(
				getDarkThemeEnabled(),
				ContextCompat.getColor(getContext(), R.color.bg),
				ContextCompat.getColor(getContext(), R.color.link)
		);
		viewModel.applyMailPalette(palette, html);
	}

	private void renderAmpBody(String ampBody) {
		viewModel.prepareAmpContent(ampBody);
	}

	// The popup opens under the bubble and reports mute and copy actions back to this fragment.
	private void showAddressPopup(View anchor, @NotNull AddressViewModel model) {
		new BubblePopupWindow(getActivity(), model, this).showAsDropDown(anchor, 0, 0);
	}

	public static void handleDataCall(MailViewFragment fragment, DataManager.Call call) {
		fragment.runDataCall(call);
	}

	/**
	 * Entry point of MailViewScriptsListener: the body with the theme's scripts comes back.
	 */
	public static void handleAppendedScripts(MailViewFragment fragment, String html) {
		fragment.showScriptedBody(html);
	}

	// Walks up from the view's parent; the group itself counts only as an ancestor, not when it is
	// the view.
	private boolean isDescendantOf(@NonNull View view, @NonNull ViewGroup group) {
		for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
			if (parent == group) {
				return true;
			}
		}
		return false;
	}

	// The footer state is applied only for the active page with content, but padding and footer
	// are set on every call.
	private void updateFooter() {
		if (isActiveFragment() && getMessageContent() != null) {
			getFooterState().apply(getContext(), headerInfo.getFrom(), resolveMetaContact(), this, footerConfiguration);
		}
		footerConfiguration.setPadding(getFooterBottomPadding());
		messageContainer.setFooter(footerConfiguration.getContainer());
	}
    private final CancelMoneyTransactionProcessor cancelMoneyTransactionProcessor = new CancelMoneyTransactionProcessor();

	// Both read a fresh hit test result; without one the extra is null and the type unknown.
	@Nullable
	private String getHitTestExtra() {
		final WebView.HitTestResult result = webView.getHitTestResult();
		return result != null ? result.getExtra() : null;
	}

	@Nullable
	private int getHitTestType() {
		final WebView.HitTestResult result = webView.getHitTestResult();
		return result != null ? result.getType() : WebView.HitTestResult.UNKNOWN_TYPE;
	}

	// The dialog's result returns under CHANGE_CATEGORY; the analytics click is sent unless the
	// meta-threads evaluator aborts.
	private void showCategoryChangeDialog(Configuration.CategoryChangeBehavior.ViewType viewType) {
		SelectCategoryDialog dialog = SelectCategoryDialog.newInstance(getHeaderInfo(), getApplicationContext(), viewType);
		dialog.setTargetWithCode(this, RequestCode.CHANGE_CATEGORY);
		dialog.show(getFragmentManager(), "CHANGE_CATEGORY_DLG");
		IsMetaThreadsEnabledForCurrentAccountEvaluator metaThreadsEvaluator = new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
		String areMetaThreadsEnabled = metaThreadsEvaluator.evaluate(null);
		String category = new ChangeCategoryPlateTypeEvaluator(getCategoryViewModel()).evaluate(null);
		if (!metaThreadsEvaluator.abort()) {
			MailAppDependencies.analytics(getContext()).addCategoryAlertActionClick(viewType.toString(), areMetaThreadsEnabled, category);
		}
	}

	// Static bridges to private members
	public static void onMailCheckedChanged(MailViewFragment fragment, CompoundButton button, boolean isChecked) {
		// Lets helper listeners reach private members from outside this class.
		fragment.onDisplayModeCheckedChanged(button, isChecked);
	}

	public static void onMailClick(MailViewFragment fragment, View view) {
		fragment.handleViewClick(view);
	}

	public static Resolution invokeUpdateMenuResolution(MailViewFragment fragment) {
		return fragment.updateMenuResolution();
	}

	public static void onMailContainerClicked(MailViewFragment fragment) {
		fragment.showToolbar();
	}

	public static List createGoogleSettings(MailViewFragment fragment) {
		return fragment.getAdParamsKeys();
	}

	public static void invokeLoadHtmlBody(MailViewFragment fragment, String html) {
		fragment.loadHtmlBody(html);
	}

	// A tap on an address bubble logs the tap and opens that contact's card.
	private class BubbleClickListener implements View.OnClickListener {
		private final AddressViewModel addressModel;

		private BubbleClickListener(AddressViewModel addressModel) {
			this.addressModel = addressModel;
		}

		@Override
		public void onClick(View v) {
			trackContactTap();
			openContactCard(addressModel);
		}
    }

    // Holds the fragment weakly; serves the print logo from the app assets while rendering for print
    private static class PdfPrintWebViewClient extends WebViewClient {
        private final WeakReference<MailViewFragment> fragmentRef;

        private PdfPrintWebViewClient(MailViewFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        private Context findContext() {
            MailViewFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return null;
            }
            return fragment.getContext();
        }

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
            fragment.printMail(view.createPrintDocumentAdapter());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Every URL ending in print_logo.png is served from the app assets; without a context
            // or when the asset cannot be opened, null is returned.
            if (url.endsWith("print_logo.png")) {
                WebResourceResponse response = null;
                Context context = findContext();
                if (context == null) {
                    return null;
                }
                try {
                    InputStream stream = context.getAssets().open("print_logo.png");
                    response = new WebResourceResponse("image/*", "UTF-8", stream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return response;
            }
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Returns false, so every navigation loads inside the print web view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }

	// A long press logs the event and opens the address popup; returning true consumes it.
	private class BubbleLongClickListener implements View.OnLongClickListener {
		private final AddressViewModel addressModel;

		private BubbleLongClickListener(AddressViewModel addressModel) {
			this.addressModel = addressModel;
		}

		@Override
		public boolean onLongClick(View v) {
			trackContactLongTap();
			showAddressPopup(v, addressModel);
			return true;
		}
    }

	private void setActionIconsEnabled(boolean value) {
		checkableImage.setEnabled(value);
		flagIcon.setEnabled(value);
	}

	// Sets the flag that stops repeats and passes the message id and sender to the data manager.
	private void markMessageAsLoaded() {
		isSmartReplyVisible = true;
		dataManager.storeLoginCredentials(messageContent.getId(), messageContent.getFrom());
	}

	private void loadHtmlBody(String html) {
		loadHtmlIntoWebView(html);
	}

	// The card gets the contact's name, address, full and mute flags; its result comes back under
	// CONTACT_INFO.
	private void openContactCard(AddressViewModel addressModel) {
		ContactInfo contactInfo = new ContactInfo(addressModel.getName(), addressModel.getEmail());
		contactInfo.setFull(addressModel.isFull());
		contactInfo.setMuted(addressModel.isMuted());
		Intent intent = new Intent(getActivity(), ContactActivity.class);
		intent.putExtra("contactInfo", contactInfo);
		intent.putExtra("from", "MailView");
		startActivityForResultSafe(intent, RequestCode.CONTACT_INFO);
	}

	// Items missing from the menu are skipped. In restricted folders an item the grants forbid
	// also gets a grey title and an icon alpha of 123 out of 255.
	private void setMenuItemEnabled(Menu menu, int menuItemId, boolean enabled) {
		MenuItem item = menu.findItem(menuItemId);
		if (item == null) {
			return;
		}
		item.setEnabled(enabled);
		boolean isFolderBlocked = FolderGrantsManager.isRestrictedFolder(getHeaderInfo().getFolderId());
		if (isFolderBlocked && !canPerformToolbarAction(menuItemId)) {

			Drawable icon = item.getIcon();
			String title = item.getTitle().toString();

			SpannableString spannableTitle = new SpannableString(title);
			spannableTitle.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spannableTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			item.setTitle(spannableTitle);

			if (icon != null) {
				icon.setAlpha(123);
			}
		}

	}

	private UndoListenerFabric createUndoListener() {
		return new UndoListenerMailViewFabric();
	}

	/**
	 * Told when an edit of the letter could not start (the activity is already gone): nothing
	 * was edited, so the letter stays as it is.
	 */
	private UndoableOperation.Callback getCancelCallback() {
		// Only logs, with the message id.
		return () -> LOG.w("Edit operation not started for " + getMailMessageIdOrEmpty());
	}

	/**
	 * The screen shows one letter: its id is the selection, none while no letter is bound.
	 */
	private List<String> getSelectedMessages() {
		// An empty id gives an empty list, otherwise a one-item list.
		String id = getMailMessageIdOrEmpty();
		return TextUtils.isEmpty(id) ? Collections.<String>emptyList() : Collections.singletonList(id);
	}

	// Scripts appended by the data manager come back through MailViewScriptsListener to
	// showScriptedBody.
	private void runDataCall(DataManager.Call call) {
		call.call(new MailViewScriptsListener(this));
	}

	// Skipped on pages that are not active and while the activity is in a fast reply mode; the
	// loader gets the id, recipients and copies.
	private void showFastReply() {
		if (!canReply() || isSmartReplyModeActive()) {
			return;
		}
		ReplyContainer replyContainer = new ReplyContainer(headerInfo.getMailMessageId(), headerInfo.getTo(), headerInfo.getCc());
		getFastReplyLoader().load(replyContainer, null);
	}

	// The menu is a dialog whose picked item returns under CONTEXT_MENU.
	private void showContextMenu(WebViewMenu.Creator menuCreator) {
		ResultReceiverDialog dialog = menuCreator.build();
		dialog.setTargetWithCode(this, RequestCode.CONTEXT_MENU);
		getFragmentManager()
				.beginTransaction()
				.add(dialog, "CONTEXT_MENU_FRAGMENT")
				.commitAllowingStateLoss();
	}

	// Every message item needs loaded content outside the access denied state; save to cloud also
	// needs file attachments, save and share all need no empty attachment, and translate needs a
	// non-AMP body.
	private void updateToolbarMenu(Menu menu) {
		//disable all items if something is wrong with the message
		MailMessageContent data = getContent();
		final boolean allowExecuteOnMessage = data != null && state != State.ACCESS_DENIED;

		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_move, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_spam, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_unspam, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_delete, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_archive, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_print, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_change_cat, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_save_to_cloud, allowExecuteOnMessage && hasAttachments());
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_save_as_pdf, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_unsubscribe, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_save_all_attachments, allowExecuteOnMessage && !hasEmptyAttach());
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_share_all_attachments, allowExecuteOnMessage && !hasEmptyAttach());
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_redirect, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_mute, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_unmute, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_remind, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_toggle_dark_mode, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_create_event, allowExecuteOnMessage);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_translate_letter, messageContent != null && TextUtils.isEmpty(messageContent.getAmpBody()));
	}

	private void invalidateWebView() {
		getWebView().invalidate();
	}

	// Removes the message from the trash for good, with undo aimed at folder -1.
	private void deleteMessage() {
		MailsUndoStringProvider provider = new MailsUndoStringProvider(1);
		WaitForActionDialogComplereFactory dialogCompleteFactory = new WaitForActionDialogComplereFactory();
		new RemoveFromTrashOperation.Builder()
				.setEditorFactory(createEditorFactory())
				.setUndoStringProvider(provider)
				.setUndoListener(createUndoListener().getForFolder(-1L))
				.setRequestCode(RequestCode.REMOVE_FROM_TRASH_DIALOG)
				.setDialogCompleteFactory(dialogCompleteFactory)
				.setCallback(getCancelCallback())
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.build()
				.execute();
		MailAppDependencies.analytics(getContext()).messageAction("Delete",isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
	}

	// On a real change the toggle's width is fitted to its uppercased label: padding 24 and a 76
	// px label give 100. When nothing changed, the toggle is turned back.
	private void onDisplayModeCheckedChanged(CompoundButton button, boolean isChecked) {
		if (toggleNavigationPanel(isChecked)) {
			ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
			int horizontalPadding = toggleButton.getPaddingLeft() + toggleButton.getPaddingRight();
			String label = (isChecked ? toggleButton.getTextOn() : toggleButton.getTextOff()).toString();
			// Fit the button width to its uppercased label
			layoutParams.width = (int) (horizontalPadding + toggleButton.getPaint().measureText(label.toUpperCase()));
			button.setLayoutParams(layoutParams);
			viewModel.setDetailToggled(isChecked);
		} else {
			button.setChecked(!isChecked);
		}
	}

	@SuppressLint("NewApi")
	private void loadHtmlIntoWebView(String html) {
		// AMP always uses the normal host; otherwise the null host is chosen when either the
		// feature or the authenticator setting turns it on.
		boolean useNullHost = !isAmpMode
				&& (CommonDataManager.getInstance(getContext()).isFeatureEnabled(MailFeature.httpOnlyZeta, new Void[0])
				|| AuthenticatorConfig.getInstance().isNullHostEnabled());
		String baseUrl = "https://" + getString(useNullHost ? R.string.null_webview_base_host : R.string.webview_base_host);
		webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
		PerformanceMonitor monitor = PerformanceMonitor.from(getContext());
		monitor.getMessageLoadTrace().stop();
		monitor.getMessageRenderTrace().start();
	}

	// The OK button only closes the dialog.
	private void showSdCardNotReadyDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getString(R.string.mailbox_mailcontent_attach_sd_card_is_not_ready));
		builder.setTitle(R.string.app_name);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	private List getAdParamsKeys() {
		return new AdParamsKeysResolver(requireContext()).buildAdParams();
	}

	// Null intents are ignored; a missing handler or a security failure is reported instead of
	// crashing.
	private void startActivitySafely(Intent intent) {
		if (intent != null) {
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException | SecurityException e) {
				AbstractErrorReporter.from(requireContext()).createBuilder()
						.withMessageRes(R.string.application_unavailable_to_open_this_file).show();
			}
		}
	}

	/**
	 * Like startActivitySafely, for a screen whose result comes back under the request code.
	 */
	private void startActivityForResultSafe(Intent intent, RequestCode requestCode) {
		if (intent != null) {
			try {
				startActivityForResult(intent, requestCode.id());
			} catch (ActivityNotFoundException | SecurityException e) {
				AbstractErrorReporter.from(requireContext()).createBuilder()
						.withMessageRes(R.string.application_unavailable_to_open_this_file).show();
			}
		}
	}

	private void showToolbar() {
		toolBarAnimator.updateVisibility(true, true);
	}

	// Adds the DKIM warning to the header when the delegate says the content needs it.
	private void updateDkimBanner() {
		if (messageContent != null && dkimDelegate.shouldShowWarning(messageContent.getDkim())) {
			LayoutInflater layoutInflater = LayoutInflater.from(getContext());
			dkimDelegate.addWarningHeader(layoutInflater, contentContainer2);
		}
	}

	@Nullable
	private ActionBar getSupportActionBarOrNull() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			return ((AppCompatActivity) activity).getSupportActionBar();
		} else {
			return null;
		}
	}

	// Without a category in the result the login auto-sync flag is set; with one the transaction
	// is logged with the checked value.
	private void handleTransactionCategory(Intent data, boolean isChecked) {
		MailItemTransactionCategory category = (MailItemTransactionCategory) data.getSerializableExtra("transaction_cat");
		if (category == null) {
			CommonDataManager.getInstance(getContext())
					.setLoginAutoSync(getHeaderInfo().getMailMessageId(), isChecked);
		} else {
			CommonDataManager.getInstance(getContext())
					.logTransaction(category, getHeaderInfo().getMailMessageId(), isChecked);
		}
	}

	// Only content with a link group id is passed on to the view model.
	private void updateAttachLinkGroup() {
		if (messageContent.getAttachLinkGroupId() != null) {
			viewModel.onMessageContentLoaded(getContent());
		}
	}

	@Keep
	private boolean getDarkThemeEnabled() {
		// True only when darkThemeInMail is set and the letter is not an AMP one.
		return darkThemeInMail && !isAmpMessage();
	}

	// Maps the dark theme setting to "light", "dark" or "system".
	@Keep
	private String getNightModeSetting() {
		DarkThemeUtils.DarkThemeSetting nightMode = new DarkThemeUtils(getContext()).getSetting();
		if (nightMode == DarkThemeUtils.DarkThemeSetting.LIGHT) {
			return "light";
		} else if (nightMode == DarkThemeUtils.DarkThemeSetting.DARK) {
			return "dark";
		} else {
			return "system";
		}
	}

	// True as soon as one attachment has a non-empty HTML thumbnail.
	@Keep
	private boolean hasHtmlThumbnail() {
		boolean hasHtmlThumb = false;
		MailMessageContent content = getContent();
		if (content != null) {
			List<Attach> attachList = content.getAttachList();
			for (Attach attachment : attachList) {
				String htmlThumbnail = attachment.getThumbnailHtml();
				if (!TextUtils.isEmpty(htmlThumbnail)) {
					hasHtmlThumb = true;
					break;
				}
			}
		}
		return hasHtmlThumb;
	}

	// Drops the content, shows the error block, and shows the retry footer only when the flag is
	// true; the web view is hidden last.
	private void showLoadError(boolean disableFastReply) {
		resetContentState();
		showMailContent();
		dismissProgress();
		actionBarView.setVisibility(View.VISIBLE);
		bodyContainer.setVisibility(View.VISIBLE);
		if (disableFastReply) {
			footerContainer.setVisibility(View.VISIBLE);
		}
		mailViewListener.onAttachmentClicked(headerInfo.getMailMessageId());
		webView.setVisibility(View.GONE);
	}

	// The archive folder comes from the grants manager, defaulting to the normal archive; undo is
	// aimed at that folder.
	private void archiveMessage() {
		MailsUndoStringProvider provider = new MailsUndoStringProvider(1);
		MoveArchiveOperation.Builder builder = new MoveArchiveOperation.Builder();
		long archiveFolderId = FolderGrantsManager.getArchiveFolderIdOrDefault(getFolderId(), MailBoxFolder.FOLDER_ID_ARCHIVE);
		builder.setFolderId(archiveFolderId)
				.setCallback(getCancelCallback())
				.setUndoStringProvider(provider)
				.setUndoListener(createUndoListener().getForFolder(archiveFolderId))
				.setEditorFactory(createEditorFactory())
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.setRequestCode(RequestCode.ARCHIVE_MAIL_DIALOG)
				.build()
				.execute();
		MailAppDependencies.analytics(getContext()).messageAction("Archive", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
	}

	// The trash folder comes from the grants manager, defaulting to the account trash; undo is
	// aimed there.
	private void moveMessageToTrash() {
		MailsUndoStringProvider provider = new MailsUndoStringProvider(1);
		WaitForActionDialogComplereFactory dialogCompleteFactory = new WaitForActionDialogComplereFactory();
		long appropriateTrashFolderId = FolderGrantsManager.getTrashFolderIdOrDefault(getFolderId(), MailBoxFolder.trashFolderId());
		new MoveTrashOperation.Builder()
				.setFolderId(appropriateTrashFolderId)
				.setUndoStringProvider(provider)
				.setUndoListener(createUndoListener().getForFolder(appropriateTrashFolderId))
				.setEditorFactory(createEditorFactory())
				.setCallback(getCancelCallback())
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.setRequestCode(RequestCode.REMOVE_DIALOG)
				.setDialogCompleteFactory(dialogCompleteFactory)
				.build()
				.execute();
		MailAppDependencies.analytics(getContext()).messageAction("MoveToBin", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
	}

	// Normally shows the display name; for a possible phishing message, with the check enabled, on
	// the sender's own bubble and with the plate not closed, it shows the raw address in the
	// negative colour instead.
	private View createBubbleView(@NotNull AddressViewModel addressModel) {
		BubbleView bubbleView = (BubbleView) getActivity().getLayoutInflater().inflate(R.layout.bubble_item, null);
		bubbleView.setChildIndex(0);
		bubbleView.setOnClickListener(new BubbleClickListener(addressModel));
		bubbleView.setOnLongClickListener(new BubbleLongClickListener(addressModel));
		TextView textView = bubbleView.findViewById(com.vk.qr.R.id.text);
		boolean isMaybePhishing = messageContent != null && messageContent.isMaybePhishing();
		boolean isPhishingEnabled = getConfiguration().getPhishingConfig().isEnabled();
		boolean isFirstFromAddress = headerInfo != null && headerInfo.getFrom() != null && headerInfo.getFrom().contains(addressModel.getEmail());
		boolean isPlateClosed = headerInfo != null && PhishingProvider.isPlateClosed(getContext(), headerInfo.getMailMessageId());
		if (isMaybePhishing && isPhishingEnabled && isFirstFromAddress && !isPlateClosed) {
			textView.setText(addressModel.getEmail());
			textView.setTextColor(MaterialColors.getColor(textView, R.attr.vkuiColorTextNegative));
		} else {
			textView.setText(addressModel.getDisplayName());
		}
		bubbleView.findViewById(R.id.mute_icon).setVisibility(addressModel.isMuted() ? View.VISIBLE : View.GONE);
		ImageView imageView = bubbleView.findViewById(R.id.left_icon);
		imageLoaderRepository.getImageLoader(addressModel.getEmail())
				.loadAvatar(imageView, addressModel.getName(), getActivity(), null);
		return bubbleView;
	}

    // Whether the first loaded smart reply is a default one; isContentReady reads it.
    private boolean isInitialized = false;
    // Posted by postPendingRefresh and removed in onDetach.
    private Runnable deferredRunnable = new MailViewRunnable(this);
    private boolean isContactAddPending = false;
    private boolean isContactAddDialogShown = false;

    // True only while the smart reply footer is shown and the listener has already seen its event
    // for this message.
    private boolean isSmartReplyShown() {
        if (isSmartReplyFooterShown()) {
            return analyticsEventListener != null
                    && analyticsEventListener.isEventHappened(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN, headerInfo.getMailMessageId());
        } else {
            return false;
        }
    }

    // The opened event is sent always; the stage event only for staged replies.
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

    // Reply button size plus two margins plus the ad padding: 56, 16 and 8 px give 96.
    private int getFooterBottomPadding() {
        return getResources().getDimensionPixelSize(R.dimen.fab_size_normal)
                + 2 * getResources().getDimensionPixelSize(R.dimen.reply_menu_margin)
                + getResources().getDimensionPixelSize(R.dimen.ads_in_letter_bottom_padding);
    }

    private HeaderInfo headerInfo;
    @Nullable
    private AnalyticsEventListener mAnalyticsEventListener;
	private TextView textView;

    private TextView subjectView;

    private TextView dateView;
    private boolean heightInitialized;
    private View footerView;
    private RelativeLayout webContainer;
    // Every fragment starts here; createView moves it to INITIALIZATION_FINISHED.
    private State state = State.INITIALIZATION_STARTED;
    // Set by applyPendingState when a state arrives while not resumed; cleared once applied or on
    // view failure.
    private State pendingState = null;
    private MailWebView webView;
    private View scrimView;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());


    @Nullable
    private MailMessageContent messageContent;

    // The state hook runs before super.onResume; the pending state is applied after it, when
    // isResumed is true, so it is applied at once instead of waiting again.
    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        state.onResume(this);
        super.onResume();
        if (pendingState != null) {
            applyState(pendingState);
            pendingState = null;
        }
        imagePresenter.onResume();
        if (bannerHolder != null) {
            bannerHolder.getAdView().resume();
        }
        adBannerStorage.resumeAll();
    }


    // Ads are paused before saving. Every key written here is read back in onCreate or
    // restoreDarkTheme.
    @Override
    @SuppressLint("RestrictedApi")
    public void onSaveInstanceState(Bundle outState) {
        adBannerStorage.pauseAll();
        super.onSaveInstanceState(outState);
        outState.putSerializable(EXTRA_SELECTED_ATTACH, attachInformation);
        outState.putBoolean(EXTRA_MENU_VISIBILITY, isMenuVisible());
        outState.putBoolean(EXTRA_DARK_THEME_IN_MAIL, darkThemeInMail);
        outState.putParcelable(EXTRA_HEADER_INFO, headerInfo);
        outState.putParcelable(EXTRA_IMAGE_LOADER_STATE, imagePresenter.saveState());
        topPlateDelegate.saveDelegateState(outState);
        secondPlateDelegate.saveDelegateState(outState);
        thirdPlateDelegate.saveDelegateState(outState);
        fourthPlateDelegate.saveDelegateState(outState);
        fifthPlateDelegate.saveDelegateState(outState);
    }

    // The state's hook runs before the superclass handles the new view.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        state.onViewCreated(this);
        super.onViewCreated(view, savedInstanceState);
    }

    // The promo is inflated into the from block; closing it hides it and records the close.
    @Override
    public void showNotificationFilterPromo() {
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        View root = inflater.inflate(R.layout.notification_filter_promo, contentContainer, true);
        final View promoView = root.findViewById(R.id.notification_promo_view);
        final View closeButton = promoView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContactNotificationClosed();
                promoView.setVisibility(View.GONE);
                notificationPromoPlate.onClosed();
            }
        });
        notificationPromoPlate.onShown();
        onContactNotificationShown();
    }

    // Only the active page may reply.
    public boolean canReply() {
        return isActiveFragment();
    }

    @Override
    public void shareImage(@NonNull Uri uri, @Nullable String mimeType) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(mimeType);
        startActivitySafely(intent);
    }

    // The second argument becomes the top banners and the third the bottom ones in
    // onMessageLoaded.
    @Override
    public void showMessageContent(@NonNull MailMessageContent content, @Nullable BannersContent contentBanners, @Nullable BannersContent topBanners) {
        onMessageLoaded(content, contentBanners, topBanners);
    }

    // Links are copied into a new list before the adapter is rebuilt.
    @Override
    public void showAttachLinks(@Nullable Collection<? extends AttachLink> links) {
        setAttachLinks(links == null ? null : new ArrayList<>(links));
        updateAttachmentsList();
    }

    @NotNull
    @Override
    public TaxiDelegate getTaxiDelegate() {
        return taxiDelegate;
    }

    // Scheme-less paths become provider URIs first; the viewer gets read and persistable
    // permission.
    public void viewAttach(@NonNull Uri uri, @Nullable String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.setDataAndType(toProviderUri(uri), mimeType);
        startActivitySafely(intent);
    }

    // Marks read or unread from the header's state and reports the action to the trusted mail
    // delegate.
    public void toggleReadStatus() {
        if (headerInfo.isNew()) {
            markRead();
            trustedMailDelegate.reportAnalytics(TrustedAnalyticsType.MarkAsRead.INSTANCE, getContent());
        } else {
            markUnread();
            trustedMailDelegate.reportAnalytics(TrustedAnalyticsType.MarkAsUnread.INSTANCE, getContent());
        }
    }

    // Reverses showImages: the button is hidden, the progress bar goes back under the grey divider
    // and images load again.
    @Override
    public void hideImages() {
        if (footerView != null) {
            ConstraintSet set = new ConstraintSet();
            set.clone(rootLayout);
            set.connect(R.id.progress_bar, ConstraintSet.TOP, R.id.gray_line_divider3, ConstraintSet.BOTTOM);
            set.applyTo(rootLayout);
            footerView.setVisibility(View.GONE);
        }
        WebView webView = this.webView;
        if (webView != null) {
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setBlockNetworkImage(false);
        }
    }

    // Shows or removes the category plate by the category type's ordinal and the configured view
    // types; any ordinal besides the three handled throws. Analytics fire only when the shown
    // category differs from the last one.
    @Override
    public void showCategory() {
        Configuration.CategoryChangeBehavior behavior = ConfigurationRepository.from(getApplicationContext()).getConfiguration().getCategoryChangeBehavior();
        if (!canChangeCategory()) {
            return;
        }
        CategoryViewModel category = getCategoryViewModel();
        boolean shouldShowNotice = false;
        switch (category.getType().ordinal()) {
            case 0:
            case 1:
                if (behavior.getCategoryViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE)) {
                    bindCategoryView(getCategoryNoticeView(), category.getIcon(), category.getIconTintColor(), category.getName(), false, false, ContextCompat.getColor(requireContext(), R.color.text), R.drawable.ic_arrow_down, getResources().getColor(R.color.icon_secondary));
                    shouldShowNotice = true;
                } else {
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
            if (!category.equals(categoryViewModel)) {
                sendCategoryAlertView();
            }
        }
        categoryViewModel = category;
    }

    // Undo is aimed at the on-check folder; the dialog returns under MOVE_MAIL.
    public void showMoveCompleteDialog() {
        UndoPreparedListener undoListener = createUndoListener().getForFolder(MailBoxFolder.FOLDER_ID_ON_CHECK);
        ResultReceiverDialog dialog = new WaitForActionDialogComplereFactory().createMoveCompleteDialog(0L, createEditorFactory(), new MailsUndoStringProvider(1), undoListener);
        dialog.setRequestCode(RequestCode.MOVE_MAIL);
        getFragmentManager().beginTransaction().add(dialog, MOVE_COMPLETE_DIALOG_TAG).commitAllowingStateLoss();
    }

    @Override
    public void handleRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        // Google Pay results return early, so neither super.onActivityResult() nor
        // handleUndoIntent() runs for them.
        if (requestCode == RequestCode.GOOGLE_PAY) {
            // The payment delegate gets the result code and data unchanged.
            paymentPlatesDelegate.onActivityResult(resultCode, data);
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case ATTACHMENTS_ACTIVITY:
                    // A missing result counts as "not deleted".
                    boolean isMailDeleted = data != null && data.getBooleanExtra(EXTRA_MAIL_DELETED, false);
                    if (isMailDeleted) {
                        AppReporter.getErrorReporter(getContext()).createBuilder().withMessageRes(R.string.unable_to_load_message).show();
                        getActivity().onBackPressed();
                    }
                    break;
                case SAVE_ATTACHMENTS_TO_CLOUD:
                case SAVE_TO_CLOUD:
                    // A retry extra makes the error snackbar offer the retry.
                    boolean retry = (data != null) && data.getBooleanExtra("retry", false);
                    if (retry) {
                        showCloudUploadError();
                    }
                    break;
                case CONTACT_INFO:
                    refreshHeader();
                    break;
                case ADD_CONTACT:
                    viewModel.checkEmailInContacts(getContent().getFrom());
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
                    CloudFolderChooserFeature cloudFolderChooserFeature = Features.instance.findFeature(CloudFolderChooserFeature.class);
                    // Without the chooser feature the default cloud folder name is used.
                    String pathForAttaches = cloudFolderChooserFeature != null ? cloudFolderChooserFeature.getFolderPath(data) : getString(R.string.cloud_folder_to_save);
                    saveAttachmentsToCloud(pathForAttaches);
                    break;
                case MOVE_MAIL:
                    if (data != null) {
                        // -1 marks a missing target, and only targets above it are reported.
                        long moveToFolder = data.getLongExtra("extra_folder_to", -1L);
                        if (moveToFolder > -1L) {
                            MoveToAnalyticsManager.reportMoveToFolder(requireContext(), moveToFolder);
                        }
                    }
                    break;
                case GET_CLOUD_PATH_FOR_ONE_ATTACH:
                    CloudFolderChooserFeature chooserFeature = Features.instance.findFeature(CloudFolderChooserFeature.class);
                    String path = chooserFeature != null ? chooserFeature.getFolderPath(data) : getString(R.string.cloud_folder_to_save);
                    // The attachment travels in the intent that started the chooser and comes back
                    // with the result.
                    Attach attach = (Attach) data.getSerializableExtra("EXTRA.HIDDEN.ATTACH");
                    saveAttachToCloud(path, attach);
                    break;
                case CONTEXT_MENU:
                    WebViewMenu.Item item = WebViewMenu.getClickedItem(data);
                    onWebViewMenuItemSelected(item);
                    break;
                case CHANGE_CATEGORY_WITH_FILTER:
                    handleTransactionCategory(data, true);
                    break;
                case SAVE_ATTACHMENT:
                    new FileBrowserIntentProcessorCompat().handleResult(data, this);
                    break;
                case CANCEL_TRANSACTION:
                    String transactionId = data.getStringExtra("extra_tr_id");
                    // The transaction id is cancelled in the adapter's money items.
                    cancelMoneyProcessor.cancelTransaction(attachmentsAdapter, transactionId);
                    break;
                case LETTER_REMINDER:
                    reminderDelegate.onResultIntent(data);
                    break;
                case UNSUBSCRIBE_MAIL:
                    updateFooter();
                    break;
                default:
                    break;
            }
        }
        // Every result except Google Pay reaches super.onActivityResult() and
        // handleUndoIntent(), whatever its code and result.
        super.handleRequestResult(requestCode, resultCode, data);
        // Runs for every result except the payment one.
        handleUndoIntent(data);
    }

    // Only with a web view: the spinner hides, attachments show when present and the body becomes
    // visible.
    void showMailContent() {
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
    public void openFileBrowser(@NonNull String fullFileName, @NonNull String mimeType) {
        // The save intent names the file and type; the result comes back under SAVE_ATTACHMENT.
        Intent intent = new FileBrowserIntentProcessorCompat().createSaveIntent(getContext(), mimeType, fullFileName);
        startActivityForResult(intent, RequestCode.SAVE_ATTACHMENT.id());
        getActivity().overridePendingTransition(R.anim.open_up_activity, R.anim.close_up_activity);
    }

    @Override
    public void shareFile(@NonNull File file, String mimeType) {
        shareImage(MailFileProvider.getUri(getApplicationContext(), file), mimeType);
    }

    protected LetterView getCcAddrBlock() {
        return ccAddrBlock;
    }

    // Opens the loaded part as an attachment at position 0; an unknown part is only logged.
    @Override
    public void onAttachPartLoaded(@NotNull String partId) {
        Attach attach = findAttachByPartId(partId);
        if (attach == null) {
            LOG.w("Attach is null!! Part ID = " + partId);
            return;
        }
        openAttach(attach, 0);
    }

    // A missing content is reported to analytics but rendering is still attempted.
    @Override
    public void showScriptedBody(@NonNull String body) {
        if (messageContent == null) {
            MailAppDependencies.analytics(getApplicationContext()).onMailViewAppendScriptsFinishedWithContentNull();
        }
        renderContentToWebView(body);
    }

    @Override
    public void onDateTimeSelected(Date minDate, Date selectedDate, String tabName) {
        // Only the picked date sets the reminder time. The earliest date and the tag are not
        // used.
        reminderDelegate.onCustomTimeSelected(selectedDate.getTime());
    }

    @Override
    public void onDateTimePickerCanceled(String tabName) {
        // A canceled pick leaves the reminder as it was.
    }

    @Override
    public void onDateTimePickerAction(String action) {
        // The reminder picker offers no extra actions.
    }

    // Opens the security letters page in the default viewer.
    @Override
    public void onAboutRequested() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.security_letters_link))));
    }

    // Needs the activity, the from block, content, and the plate's decision for this message.
    @Override
    public boolean isNotificationFilterPromoAvailable() {
        return getActivity() != null && letterView != null && messageContent != null && notificationPromoPlate.shouldShow(messageContent.getId(), messageContent.isNewsletter());
    }

    protected View getCcAddrBlockDivider() {
        return ccAddrBlockDivider;
    }

    protected void initCcAddrBlockDivider() {
        ccAddrBlockDivider = headerContainer.findViewById(R.id.cc_addr_block_top_divider);
    }

    // Wraps the web view's print adapter and restarts loader 7 to produce the PDF.
    public void printMail(PrintDocumentAdapter printDocumentAdapter) {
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

    // A runtime error while rendering turns into the load error state.
    public void refreshContent() {
        try {
            renderBody(messageContent);
        } catch (RuntimeException e) {
            LOG.e("Web view init error on refresh content", e);
            showLoadingError(true);
        }
    }

    protected void initFromAddrBlock() {
        letterView = headerContainer.findViewById(R.id.from_addr_block);
    }

    // Called on every resume through the state's hook.
    protected void moveToFolder() {
        viewModel.runFolderAction(headerInfo.getFolderId(), new ActionBuilderImpl<>(getApplicationContext(), dataManager));
    }

    // Index 1 when a DKIM warning is present, so the warning stays first.
    public void addPlateView(View plate) {
        headerContainer.addView(plate, dkimDelegate.hasWarningMessage(headerContainer) ? 1 : 0);
    }

    public DeepFastReply getDeepFastReply() {
        return deepFastReply;
    }

    @NotNull
    @Override
    public String getThreadId() {
        return headerInfo == null ? "" : headerInfo.getThreadId();
    }

    @NotNull
    @Override
    public AbstractPlateDelegate getMonetaPlate() {
        return fifthPlateDelegate;
    }

    // The row is cleared; the type's value view is added, or the row is hidden when there is none.
    public void fillLetterBlock(@NotNull LetterViewType letterViewType) {
        LetterView block = letterViewType.getView(this);
        if (block == null) {
            return;
        }
        block.clearAddresses();
        View field = getPlateViewForType(letterViewType);
        if (field != null) {
            block.addView(field, createLayoutParams());
        } else {
            block.setVisibility(View.GONE);
        }
    }

    // Only the active page shows the dialog promo.
    public void showDialogPromo() {
        if (isActiveFragment()) {
            dialogPromoManager.onViewReady(this);
        }
    }

    @Override
    public void onTranslated(@NonNull String link) {
        translateMessage(link);
    }

    // The address rows are found again; with content the to and cc fields are loaded and their
    // dividers shown only when the field is non-empty.
    protected void initAddressBlocks() {
        initToAddrBlock();
        initCcAddrBlock();
        if (messageContent != null) {
            setLetterViewField(LetterViewType.TO, messageContent.getTo());
            setLetterViewField(LetterViewType.CC, messageContent.getCc());
            initCcAddrBlockDivider();
            if (ccAddrBlockDivider == null) {
                MailAppDependencies.analytics(getApplicationContext()).viewIsNull("mCcAddrBlockDivider");
            }
            ccAddrBlockDivider.setVisibility(TextUtils.isEmpty(messageContent.getCc()) ? View.GONE : View.VISIBLE);
            initToAddrTopDivider();
            if (anchorView == null) {
                MailAppDependencies.analytics(getApplicationContext()).viewIsNull("mToAddrBlockDivider");
            }
            anchorView.setVisibility(!TextUtils.isEmpty(messageContent.getTo()) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onTotalPriceConfirmed(@Nullable Bundle savedState) {
        paymentPlatesDelegate.restoreState(savedState);
    }

    // Runs the deferred runnable on the main thread.
    public void postPendingRefresh() {
        mainHandler.post(deferredRunnable);
    }

    protected View getToolbarView() {
        return scrimView;
    }

    // Only the active page with content reports a view.
    public void logContent() {
        if (isActiveFragment() && messageContent != null) {
            dataManager.onMailContentViewed(messageContent);
        }
    }
	// The retry button's listener; it leads to handleViewClick.
	private View.OnClickListener replyClickListener = new MailViewActionClickListener(this);
	private View.OnClickListener passwordClickListener = new MailViewClickListener(this);

    // Fills the category plate. A switch icon id of -1 hides the switch; both the switch and the
    // whole plate open the category dialog.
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
            title.setTypeface(TypeFaceUtil.getTypeface(getContext(), Fonts.FONT_ROBOTO_MEDIUM));
        } else {
            title.setTypeface(TypeFaceUtil.getTypeface(getContext(), Fonts.ROBOTO_REGULAR_TTF));
        }
        title.setAllCaps(isCaps);
        title.setTextColor(titleColor);


        ImageView switchBtn = (ImageView) rootView.findViewById(R.id.category_switch);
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
        rootView.setOnClickListener(new ChangeCategoryClickListener());
    }

    // Reports leaving with time spent, then the same time as a read.
    private void reportMessageLeave(
            long timeSpent
    ) {
        Context appContext = getApplicationContext();
        final MailAppAnalytics analytics = MailAppDependencies.analytics(appContext);
        analytics.messageLeave(getAccount(), getMailMessageIdOrEmpty(), timeSpent);

        reportMessageRead(timeSpent);
    }

    // Height before the section plus half its own: 200 and 100 give 250.
    private int getSmartReplyOffset() {
        return footerConfiguration.getHeightBefore(FooterSections.SMART_REPLY)
                + footerConfiguration.getHeightOf(FooterSections.SMART_REPLY) / 2;
    }

    // Never null; starts empty and is replaced by each successful updateMenuResolution.
    @NonNull
    private Resolution resolution = new Resolution(new HashMap<>());

    // Builds the menu plan from header, content, mute state, reminder, dark mode and AMP, stores
    // it and invalidates the menu. Null when the activity or header is missing.
    @Nullable
    private Resolution updateMenuResolution() {
        Activity activity = getActivity();
        if (activity == null || headerInfo == null) {
            return null;
        }

        boolean isReminderActive = reminderDelegate != null && reminderDelegate.getCanBeChanged();

        MailViewMenuBuilder contextProvider = new MailViewMenuBuilder(activity);
        resolution = contextProvider.resolve(headerInfo, messageContent, isFlagged, isReminderActive, getDarkThemeEnabled(), isAmpMessage());
        activity.invalidateOptionsMenu();

        return resolution;
    }

    private AnalyticsProviderImpl analyticsProvider = new AnalyticsProviderImpl();

    // The row is created if missing; a still missing row is reported with lifecycle details. The
    // label is reused or inflated, and a Space stands in for a missing value view.
    @Override
    public void setAddressesVisible(@NotNull LetterViewType type, boolean withAddresses) {
        type.initView(this);
        LetterView view = type.getView(this);

        if (view == null) {
            MailViewFragmentErrorTracker.logNullLetterViewError(getContext(),
                    Descriptions.combine(
                            Descriptions.text("LetterViewType: " + type),
                            Descriptions.text("With addresses: " + withAddresses),
                            Descriptions.text("Header is null: " + (contentContainer2 == null)),
                            Descriptions.text("Fragment view is null: " + (getView() == null)),
                            Descriptions.text("Fragment state: " + getLifecycle().getCurrentState().name()),
                            Descriptions.fromLifecycleLog(lifecycleLogger.getEvents())
                    ));
            return;
        }

        View headerToLabel = view.findViewById(R.id.mail_view_header_to_label_root);
        if (headerToLabel == null) {
            headerToLabel = LayoutInflater.from(getActivity()).inflate(R.layout.mailview_header_to_label, null);
        }
        TextView label = headerToLabel.findViewById(R.id.label);
        label.setText(type.getLabelRes());
        @Nullable View valueView = getViewForType(type);
        // A Space stands in when the type has no value view, so both sides of the header are set.
        view.setLeftView(headerToLabel);
        view.setRightView(valueView == null ? new Space(getActivity()) : valueView);
        view.setVisibility(withAddresses ? View.VISIBLE : View.GONE);
    }

    // The notice shows only when the permission can no longer be requested.
    @Override
    public void showPermissionDenied() {
        if (Permission.WRITE_EXTERNAL_STORAGE.cannotBeRequested(getActivity())) {
            Toast.makeText(getContext(), getString(R.string.permission_external_storage_attach), Toast.LENGTH_SHORT).show();
        }
    }

    // Mutes or unmutes the address and logs the menu action.
    @Override
    public void onMuteAddress(String email, boolean isAdded) {
        viewModel.setAddressMuted(email, isAdded);
        MailAppDependencies.analytics(getContext()).contactNotificationAction("menu", isAdded);
    }

    protected WebView getWebView() {
        return webView;
    }

    // Without a header nothing is observed.
    public void observeHeader() {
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

    // The phishing plate is marked closed, so the rebuilt header shows display names again.
    @Override
    public void onNotSpamRequested() {
        PhishingProvider.markPlateClosed(getContext(), headerInfo.getMailMessageId());
        refreshHeader();
    }

    // Copies the money items before the adapter is rebuilt.
    @Override
    public void showAttachMoney(@NotNull Collection<? extends AttachMoney> moneyAttaches) {
        setAttachMoney(new ArrayList<>(moneyAttaches));
        updateAttachmentsList();
    }

    public void finishActionMode() {
        if (webView != null) {
            webView.finishActionMode();
        }
    }

    // One footer per fragment, rebound on each call.
    @Override
    public MailFooter createFooter(final MailInfo mailInfo, final View.OnClickListener onHeaderClick) {
        if (footer == null) {
            footer = new MailFooter(getContext());
        }
        footer.bind(mailInfo, onHeaderClick);

        return footer;
    }

    // Opens the gallery at the tapped position; ignored when not added.
    @Override
    public void onItemClick(int pageNumber) {
        if (isAdded()) {
            AttachInformation information = (AttachInformation) attachmentsAdapter.getItem(pageNumber);
            openAttachmentGallery(information, pageNumber);
            MailAppDependencies.analytics(getContext()).onAttachPreviewFromMailClicked(getMailMessageIdOrEmpty(), getAccount());
        }
    }

    // Needs the FORWARD grant; the write screen gets the current header.
    public void forwardMessage() {
        if (!hasFolderGrant(GrantsEnum.FORWARD)) {
            showDisabledActionNotification();
            return;
        }

        Intent writeMailIntent = WriteActivity.createIntentForResId(getContext(), R.string.action_forward);
        writeMailIntent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
        startActivity(writeMailIntent);
        MailAppDependencies.analytics(getContext()).messageAction("Forward", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    // Needs the WRITE grant; replying while smart replies are shown first logs that none was used.
    public void replyMessage() {
        if (!hasFolderGrant(GrantsEnum.WRITE)) {
            showDisabledActionNotification();
            return;
        }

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
        AppReporter.from(getApplicationContext()).createBuilder().withMessageRes(R.string.disable_action_notification).show();
    }

    @Override
    public void onTotalPriceCancelled() {
        paymentPlatesDelegate.onPause();
    }

    // A share intent with the address as recipient, sent to the sharing screen.
    @Override
    public void onSendMail(String email) {
        startActivity(WriteActivity.createIntentForRoute(getContext(), Intent.ACTION_SEND)
                .setClass(getActivity(), SharingActivity.class)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_EMAIL, new String[]{email}));
    }

    // Same path as delete: to trash, or removed when already in trash.
    public void onRefreshRequested() {
        updateFolderState();
    }

    @Override
    public void removePlateView(@NotNull View view) {
        plateContainer.removeView(view);
    }

    public void onReloadRequested() {
        updateMessageView();
    }

    // Uses the folder's name when found, otherwise the generic text.
    protected String getProtectedFolderText() {
        long folderId = getHeaderInfo().getFolderId();
        FoldersManager foldersManager = dataManager.getFoldersManager();
        AccessCallBackHolder accessCallBackHolder = new AccessCallBackHolder(
                getAccessibilityErrorDelegate(),
                null
        );
        ContextualMailBoxFolder folder = foldersManager.findFolder(accessCallBackHolder, folderId);
        String folderName = folder == null ? null : folder.getName(getActivity());
        return folderName == null ? getString(R.string.message_in_protected_folder) : getString(R.string.message_in_protected_folder_template, folderName);
    }

    // Like replyMessage but for all recipients, adding the current folder id.
    public void replyAllMessage() {
        if (!hasFolderGrant(GrantsEnum.WRITE)) {
            showDisabledActionNotification();
            return;
        }

        if (isSmartReplyFooterShown()) {
            trackReplyWithoutSmartReply(isSmartReplyShown(), isContentReady());
        }

        Intent writeMailIntent = WriteActivity.createIntentForResId(getContext(), R.string.action_reply);
        writeMailIntent.putExtra("reply_all", true);
        writeMailIntent.putExtra("previous_folder", getCurrentFolderId());
        writeMailIntent.putExtra("extra_smart_reply_params", (Parcelable) buildSmartReplyParams(false));
        writeMailIntent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
        startActivity(writeMailIntent);
        MailAppDependencies.analytics(getContext()).messageAction("replyAll", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    @Override
    public void onPayWithCardRequested() {
        paymentPlatesDelegate.onResume();
    }

    // The container hides when its last plate is removed.
    @Override
    public void hidePlate(@NotNull View view) {
        attachContainer.removeView(view);
        if (attachContainer.getChildCount() == 0) {
            attachContainer.setVisibility(View.GONE);
        }
    }

    // With contacts permission the contact screen opens at once; otherwise the permission is
    // requested and onRequestPermissionsResult retries.
    public void onAddContactClicked() {
        if (Permission.READ_CONTACTS.isGranted(getActivity())) {
            addContact();
        } else {
            permissionListener.requestPermission(Permission.READ_CONTACTS);
        }
        MailAppDependencies.analytics(getContext()).addContactDialogueAction("AddClick");
    }

    // Empty string without a header.
    @Keep
    @NonNull
    public String getAccount() {
        return headerInfo == null ? "" : headerInfo.getAccountName();
    }

    // -1 without a header.
    @Override
    public long getFolderId() {
        return headerInfo == null ? -1 : headerInfo.getFolderId();
    }

    // Parse failures are logged and give null.
    @Override
    @Nullable
    public MailPaymentsMeta getMailPaymentsMeta() {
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

    private View.OnClickListener clickListener = new MailViewClickListener(this);
    private View.OnClickListener actionClickListener = new MailViewActionClickListener(this);

    // Pressing the button logs the policy and loads the images.
    private View.OnClickListener showImagesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MailAppDependencies.analytics(getContext())
                    .showImagesBtnPressed(createLoadingPolicyFactory().toString());
            imagePresenter.loadImages();
        }
    };

    // Tracks an open of the banner's current provider at the given location.
    private void openBannerAd(BannersAdapterOld.StaticBannerHolder h, AdLocation.Type type) {
        dataManager
                .getAdsManager().createTrackerForLocation(type)
                .withModels(h.getBanner().getCurrentProvider())
                .open();
    }

    private void trackReplyWithoutSmartReply(boolean isViewScreen, boolean enteredText) {

        Context context = getContext();
        MailAppAnalytics mailAppAnalytics = MailAppDependencies.analytics(context);
        boolean isSmartReplyStage = isSmartReplyStage();

        mailAppAnalytics.replyWithoutSmartReply(isSmartReplyStage, isViewScreen, enteredText);
    }

    /**
     * Adding the sender to the contacts needs the right to write them.
     */
    private boolean hasContactAccess() {
        return Permission.WRITE_CONTACTS.isGranted(getContext());
    }

    // Asks the package manager for a default handler of contact insert or edit.
    private boolean hasContactInsertApp() {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        return PackageManagerUtil.from(getActivity())
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .withDefault(null)
                .getResult() != null;
    }

    private void trackContactTap() {
        final MailAppAnalytics agent = MailAppDependencies.analytics(getContext());
        agent.messageAction("contactTap");
    }

    // Counts only attachment-disposition files.
    private boolean hasAttachments() {
        if (messageContent == null) {
            return false;
        }

        return !messageContent.getAttachList(Attach.Disposition.ATTACHMENT).isEmpty();
    }

    private boolean isBannerAllowed(BannersContent content) {
        AdsManager adsManager = dataManager.getAdsManager();
        return adsManager.shouldShowBanner(AdsManager.Screen.READ_EMAIL, content);

    }

    private void trackContactLongTap() {
        final MailAppAnalytics agent = MailAppDependencies.analytics(getContext());
        agent.messageAction("contactLongTap");
    }

    // Money attachment changes reload the whole content of this message by its generated id.
    private final ResourceObserver moneyAttachmentsObserver = new ResourceObserver("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mails_money_attachments") {
        @Override
        public void onChanged() {
            if (messageContent != null) {
                viewModel.loadMessageContent(messageContent.getGeneratedId());
            }
        }
    };

    private FragmentPermissionListener permissionListener = new FragmentPermissionListener(this);

    // Starts empty, so hasAttaches works before any load.
    private Collection<AttachMoney> attachMoney = new ArrayList<>();

    private Collection<AttachCloudStock> attachCloudStock;
    private Collection<Attach> attaches;
    private Collection<AttachCloud> attachClouds;
    private Collection<AttachLink> attachLinks;

    private AttachInformation attachInformation = null;

    // The dialog's result returns under CANCEL_TRANSACTION.
    private void showCancelTransactionDialog(AttachMoneyViewModel attachMoney) {
        ResultReceiverDialog dialog = CancelMoneyTransactionDialog.createInstance(attachMoney.getId(), "SENT");
        dialog.setTargetWithCode(this, RequestCode.CANCEL_TRANSACTION);
        getFragmentManager().beginTransaction().add(dialog, "cancel_money").commitAllowingStateLoss();
    }

    private boolean isSettingsFlowAvailable() {
        return BaseSettingsActivity.isSettingsFlowEnabled(getActivity()) || getConfiguration().isSettingsFlowEnabled();
    }

    // Deleting a money item asks to cancel its transaction.
    private BaseAttachmentsAdapter.DeleteAttachmentCallback deleteAttachmentCallback = new BaseAttachmentsAdapter.DeleteAttachmentCallback() {
        @Override
        public void onDeleteAttachment(int position) {
            MailAttacheMoney attachMoney = CastUtils.safeCast(attachmentsAdapter.getItem(position), MailAttacheMoney.class);
            showCancelTransactionDialog(attachMoney);
        }
    };

    // The add offer is dropped and the footer redrawn.
    private void onContactAdded() {
        isContactAddPending = false;
        updateFooter();


        MailAppAnalytics mailAppAnalytics = MailAppDependencies.analytics(getContext());
        mailAppAnalytics.addContactDialogueAction("AddSuccess");
    }

    private SaveAsActionConfiguration saveAsConfiguration = new SaveAsActionConfiguration();

    // Resets impressions of the bound banner; nothing happens before one is bound.
    private void releaseBannerBinder() {
        GoogleMessageBannerBinder binder = googleBannerBinder;
        if (binder != null) {
            binder.getImpressionHandler().reset();
        }
    }

    // An empty address only logs the action.
    private void sendContactNotificationAction(@Nullable String address, boolean alwaysEnabled) {
        if (!TextUtils.isEmpty(address)) {
            viewModel.setAddressMuted(address, alwaysEnabled);
        }
        MailAppDependencies.analytics(getContext()).contactNotificationAction("dots", alwaysEnabled);
    }

    // Flips the toggle, repaints the web view with the resulting mode and rebuilds the menu; a web
    // view error shows the inflate error.
    private void toggleDarkMode() {
        try {
            darkThemeInMail = !darkThemeInMail;
            webView.toggleDarkTheme(getContext(), getDarkThemeEnabled());
            updateMenuResolution();

            MailAppDependencies.analytics(getContext()).toggleMailDarkMode(getDarkThemeEnabled(),
                    getNightModeSetting());
        } catch (RuntimeException e) {
            LOG.e("Web view init error on toggle dark mode", e);
            showWebViewInflateError();
        }
    }

    // Shows only the spinner; attachments, retry, footer, access denied and error blocks are
    // hidden.
    private void showLoadingState() {
        attachmentsContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        actionBarView.setVisibility(View.GONE);
        footerContainer.setVisibility(View.GONE);
        accessDeniedBlock.setVisibility(View.GONE);
        bodyContainer.setVisibility(View.GONE);
    }

    // Hides the access denied block and rebuilds the menu.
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

    // Returns early without content or before the views exist. Attachments load only with the
    // VIEW_ATTACHMENT grant; then the body renders and the menu updates.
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
        toolbarPromoManager.onLayoutReady(updateMenuResolution());
        logContent();
    }

    private void onHeaderFlagOff(View view) {
        updateHeaderFlag(false);
    }

    private void onHeaderFlagOn(View view) {
        updateHeaderFlag(true);
    }

    // Unsubscribe wins; otherwise add-contact when ready to render, else disabled.
    private MailFooterState getFooterState() {
        Context context = getContext();
        boolean canUnsubscribe = context != null && new MailViewMenuBuilder.UnsubscribeAction(context).canUnsubscribe(headerInfo, messageContent);

        if (canUnsubscribe) {
            return MailFooterState.UNSUBSCRIBE;
        }

        return isReadyToRender() ? MailFooterState.ADD_CONTACT : MailFooterState.DISABLED;
    }

    // True for a header that stands for a thread: not comparable with one message and not several
    // messages.
    private boolean isHeaderComparable() {
        return headerInfo != null && !headerInfo.isComparableWithMailMessage() && !headerInfo.hasMultipleMessages();
    }

    private void sendFinesUrlView() {
        MailAppDependencies.analytics(getApplicationContext()).finesURLIdSigView();
    }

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

    // Trash decides between moving there and deleting.
    private void updateFolderState() {
        if (!FolderMatcher.isTrash(headerInfo.getFolderId())) {
            moveMessageToTrash();
        } else {
            deleteMessage();
        }
    }

    // Uses the activity's snackbar queue when it has one.
    private void showSnackbar(SnackbarParams params) {
        if (getActivity() instanceof SnackbarUpdater) {
            ((SnackbarUpdater) getActivity()).addSnackbar(params);
        } else {
            SnackbarWrapper.forFragment(this).showSnackbar(params);
        }
    }

    // Files, links, cloud files and cloud stock, without money items.
    private Collection<AttachInformation> collectAttachInfos() {
        Collection<AttachInformation> attaches = new ArrayList<>();
        attaches.addAll(this.attaches);
        attaches.addAll(attachLinks);
        attaches.addAll(attachClouds);
        attaches.addAll(attachCloudStock);
        return attaches;
    }

    private boolean hasReplacedSignature() {
        MailMessageContent content = getContent();
        // Looks for the replaced signature marker in the formatted body.
        return content != null && content.getFormattedBodyHtml().contains("mail-app-replaced-attr-sig");
    }

    private void sendCategoryAlertView() {
        IsMetaThreadsEnabledForCurrentAccountEvaluator isMetaThreadsEnabledForCurrentAccountEvaluator = new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
        String status = isMetaThreadsEnabledForCurrentAccountEvaluator.evaluate(null);
        String type = new ChangeCategoryPlateTypeEvaluator(getCategoryViewModel()).evaluate(null);

        if (isMetaThreadsEnabledForCurrentAccountEvaluator.abort()) {
            return;
        }

        MailAppDependencies.analytics(getContext()).addCategoryAlertView(status, type);
    }

    // Checks in order: non-AMP English content, markdown and translate on, interface not English,
    // section enabled; each failure sends its own status.
    private void checkAutoTranslate() {
        if (messageContent != null && TextUtils.isEmpty(messageContent.getAmpBody()) && messageContent.isEnglish()) {
            final Configuration configuration = getConfiguration();
            if (!configuration.isMarkdownEnabled() || !configuration.isTranslateLetterEnabled()) {
                sendTranslateSectionStatus("disabled");
                return;
            }
            Context context = getApplicationContext();
            android.content.res.Configuration contextConfiguration = context.getResources().getConfiguration();
            // Nougat and later read the first locale of the list.
            Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? contextConfiguration.getLocales().get(0) : contextConfiguration.locale;
            boolean englishLocale = locale.getLanguage().equalsIgnoreCase(
                    Locale.ENGLISH.getLanguage());
            if (englishLocale) {
                sendTranslateSectionStatus("english_interface");
                return;
            }
            if (!translateSection.isTranslateSectionEnabled()) {
                sendTranslateSectionStatus("never");
                return;
            }
            String html = messageContent.getFormattedBodyHtml();
            if (!TextUtils.isEmpty(html)) {
                translateSection.translate(html, false);
                sendTranslateSectionStatus("viewed");
            }
        }
    }

    // Stops the AMP page, restores the configured mixed content mode, blanks the view and renders
    // the HTML body; errors show the inflate error. The analytics event is sent either way.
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
            showWebViewInflateError();
        }
        MailAppDependencies.analytics(getApplicationContext()).ampLoadingError();
    }

    // The message uses the attachment count; the action repeats the last cloud save.
    private void showCloudUploadError() {
        String message = getResources()
                .getQuantityString(com.my.mail.R.plurals.save_to_cloud_unable_to_upload, getContent().getAttachCount());
        showSnackbar(new SnackbarParams()
                .setMessage(message)
                .setAction(getString(com.my.mail.R.string.retry), saveToCloudConfiguration.asClickListener())
                .setDuration(1500));
    }

    // True while loader 7 exists.
    private boolean isLoaderActive() {
        Loader<?> messageLoader = getLoaderManager().getLoader(7);
        return (messageLoader != null);
    }

    private List<String> extractSmartReplies(List<SmartReply> smartReplies) {
        List<String> smartRepliesStrings = new ArrayList<>();
        for(SmartReply smartReply : smartReplies) {
            smartRepliesStrings.add(smartReply.getSmartReplyContent());
        }
        return smartRepliesStrings;
    }

    // The spam dialog may offer removal, with undo aimed at spam.
    private void markSpam() {
        ResultReceiverDialog confirmMarkSpamDialog = ConfirmMarkSpamDialog.newInstanceWithRemoveDialog(createEditorFactory(), isConfigFeatureEnabled(), new MailsUndoStringProvider(1),
                createUndoListener().getForFolder(MailBoxFolder.FOLDER_ID_SPAM));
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

    // The application from onCreate; null before that.
    private Context getApplicationContext() {
        return application;
    }

    // Marks the message id as not spam with its own undo listener.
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
                        Context context = getContext();
                        if (context == null) return;
                        Uri destination = DestinationToDownloads.getDownloadsUri(context);
                        viewModel.saveAttaches(Collections.singletonList(attachInformation), messageContent.getId(),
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

    // Needs the footer shown and staged content.
    private boolean isSmartReplyStage() {
        return isSmartReplyFooterShown() && messageContent != null && messageContent.isSmartReplyStage();
    }

    private void markUnflagged() {
        viewModel.markMessage(createEditorFactory(), MarkOperation.FLAG_UNSET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkUnflag", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    // With the chooser feature and the setting on, a folder is picked first; otherwise the default
    // cloud folder is used.
    private void saveAttachToCloud(@NonNull Attach attachToSave) {
        CloudFolderChooserFeature saveFolderChooser = Features.instance.findFeature(CloudFolderChooserFeature.class);
        boolean isEnabled = getConfiguration().getCloudConfig().
                isSaveFolderChooserEnabled();
        if (saveFolderChooser != null && isEnabled) {
            Intent intent = saveFolderChooser.createIntent(requireContext());
            intent.putExtra("EXTRA.HIDDEN.ATTACH", (Serializable) attachToSave);
            startActivityForResultSafe(intent, RequestCode.GET_CLOUD_PATH_FOR_ONE_ATTACH);
        } else {
            saveAttachToCloud(getString(com.my.mail.R.string.cloud_folder_to_save), attachToSave);
        }
    }

    private AttachHolder createAttachHolder(int position, AttachInformation attach) {
        return new AttachHolder(attach, findPreviewInfo(attach, position), true);
    }

    private void markUnread() {
        viewModel.markMessage(createEditorFactory(), MarkOperation.UNREAD_SET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkUnread", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    // Same choice as for one attachment, but for all of them.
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

    // Requires parsed contact meta and contacts permission; name and phone are added only when not
    // empty.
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

    // The plate is found by tag or inflated and inserted first.
    private View getCategoryNoticeView() {
        View categoryAlertView = plateContainer.findViewWithTag("CHANGE_CATEGORY_DLG");
        if (categoryAlertView == null) {
            categoryAlertView = LayoutInflater.from(getActivity()).inflate(com.my.mail.R.layout.change_category_notice, plateContainer, false);
            categoryAlertView.setTag("CHANGE_CATEGORY_DLG");
            plateContainer.addView(categoryAlertView, 0);
        }
        return categoryAlertView;
    }

    // True with files counted or money items present.
    private boolean hasAttaches() {
        return attachCount > 0 || !attachMoney.isEmpty();
    }

    // Saves all non-money attachments to downloads; nothing without content or context.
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

    // Moves the plate from any old parent; failures are reported and give false.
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

    // Reflects the top ad container's visibility on the active page.
    private Boolean isFooterVisible() {
        return isActiveFragment() && topAdContainer.getVisibility() == View.VISIBLE;
    }

    // Stops when the fragment, web view or content is missing. Cache and history are cleared, the
    // client is set with an AMP fallback, images load and the HTML goes in; a web view error shows
    // the inflate error. The footer and ads update in every case.
    private void renderContentToWebView(String content) {
        if (isNotReadyForRendering()) return;
        LOG.d("Setting message content to the WebView");
        try {
            webView.clearCache(true);
            webView.clearHistory();
            webView.setTag(headerInfo.getMailMessageId());
            setupWebViewClient(
                    webView,
                    messageContent,
                    new MessageContentInlineAttachProvider(messageContent),
                    new MailWebViewClient.AMPCallback() {
                        @Override
                        public void onFallback() {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onAmpLoadingError();
                                }
                            });
                        }
                    }
            );
            loadInlineImagesIfNeeded();
            loadHtmlIntoWebView(content);
            webView.refreshDrawableState();
        } catch (RuntimeException e) {
            LOG.e("Web view init error on content ready", e);
            showWebViewInflateError();
        }
        if (!isAmpMode) {
            showMailContent();
        }
        updateFooter();
        loadReadEmailAds();
        showTopAd();
        showBottomAd();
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
        return CastUtils.checkedCastTo(activity, ToolbarAnimatorFactory.class).getScrollListenerDelegate();
    }

    // Feature check for changing category in the current folder.
    private boolean canChangeCategory() {
        return dataManager.isFeatureEnabled(MailFeature.changeCategory, new MailFeature.ChangeCategoryParams(getContext(), getHeaderInfo().getFolderId()));
    }

    // Opens a body image; it is stored in downloads as attach.png.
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

    // Reads all attachment lists and the sender from the content, then shows the strip only when
    // there is something to show.
    private void loadAttachments() {
        attachCount = messageContent.getAttachCount();
        attaches = messageContent.getAttachList(Attach.Disposition.ATTACHMENT);
        attachLinks = messageContent.getAttachLinksList();
        attachClouds = messageContent.getAttachmentsCloud();
        attachCloudStock = messageContent.getAttachmentsCloudStock();
        attachMoney = messageContent.getAttachMoney();
        fromAddress = messageContent.getFrom();

        logAttachState();

        // The decoration is added only once, so repeated loads do not stack decorations onto the
        // same recycler.
        if (hasAttaches()) {
            attachmentsRecycler.setVisibility(View.VISIBLE);
            attachmentsRecycler.setItemAnimator(new SimpleAnimation());
            // The decoration is added only once, so later loads do not stack spacing.
            if (attachmentsRecycler.getItemDecorationCount() == 0) {
                attachmentsRecycler.addItemDecoration(new AttachmentsInReadMailDecorator(getActivity()));
            }

            //Set adapter
            List litsAttaches = new ArrayList<>();
            litsAttaches.addAll(attaches);
            if (!attachLinks.isEmpty()) {
                litsAttaches.addAll(attachLinks);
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

            attachCountLabel.setText(AttachmentHelper.buildAttachmentsLabel(requireContext(),
                    litsAttaches.size() + attachMoney.size(), litsAttaches));
        } else {
            attachmentsRecycler.setVisibility(View.GONE);
        }
    }

    // Shares a body image through downloads as attach.png.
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
        final TextPaint paint = toggleButton.getPaint();
        float padding = toggleButton.getPaddingLeft() + toggleButton.getPaddingRight();
        // Padding 24 with labels of 60 and 80 px gives a minimum width of 104.
        int textWidth = (int) (padding + Math.max(
                paint.measureText(getString(R.string.mailbox_hide).toUpperCase()),
                paint.measureText(getString(R.string.mailbox_show).toUpperCase())));
        scrimView.setMinimumWidth(textWidth);
    }

    // The toolbar is set up, and the up icon is set when the activity supports it.
    private void updateNavigationIcon() {
        toolbarManager.setupToolbar();
        if (getActivity() instanceof NavigationIconSetter) {
            int iconResId = toolbarManager.getConfiguration().getUpIcon();
            ((NavigationIconSetter) getActivity()).setNavigationIcon(AppCompatResources.getDrawable(getActivity(), iconResId));
        }
    }

    /**
     * The pager shows this letter now: its menu comes into the toolbar, and its page has the
     * pager's viewport, so a body loaded while the page was off screen is drawn.
     */
    public void activate() {
        setMenuVisibility(true);
        onViewportChanged();
    }

    /**
     * Another letter is shown: this one's menu leaves the toolbar.
     */
    public void deactivate() {
        setMenuVisibility(false);
    }

    // Compares with the activity's current mail view page.
    private boolean isActiveFragment() {
        return this == getCurrentMailViewFragment();
    }

    // Needs the height gate and content. AMP prepares assets; HTML gets the palette, and the
    // result returns through showScriptedBody.
    private void updateMessageView() {
        if (!heightInitialized || messageContent == null) {
            return;
        }

        if (isAmpMode) {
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

    // Priorities run from 5 down to 1; the same list is removed in the protected folder state.
    private List<Mutation> createMutations() {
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
        return isSmartReplyFooterShown() && isInitialized;
    }

    private void sendOptionMenuAnalytics() {
        MailAppDependencies.analytics(getApplicationContext()).messageOptionMenuView();
    }

    // Fills subject, icons, date with copy, sender, toggle and the hidden address block.
    private void bindHeader(HeaderInfo headerInfo) {
        setSubject(headerInfo.getSubject());
        setActionIconsEnabled(headerInfo.isComparableWithMailMessage());
        updateImportantFlag();
        setFlagChecked(headerInfo.isFlagged());
        updateCheckableImage(headerInfo.isNew());
        String date = DateFormat.getInstance().formatDateTime(headerInfo.getTime(), getActivity().getApplicationContext());
        dateView.setText(date);
        dateView.setOnLongClickListener(new CopyToClipboardListener(R.string.clipboard_label_date, date));
        showFromField(headerInfo);
        bindToggleListener();
        inflateHiddenBlock();
    }

    // True when any file attachment is empty.
    private boolean hasEmptyAttach() {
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

    // Grants are read for the current header's folder.
    private boolean hasFolderGrant(GrantsEnum grantsEnum) {
        return FolderGrantsManager.hasGrant(getHeaderInfo().getFolderId(), grantsEnum);
    }

    private void bindToggleListener() {
        if (this.scrimView == null) {
            return;
        }
        toggleButton.setOnCheckedChangeListener(new MailViewCheckedChangeListener(this));
    }

    private void copyUrlToClipboard(String url) {
        new CopyToClipboardListener(R.string.clipboard_label_url, url, R.string.copied_to_clipboard_toast_url).copy(getActivity());
    }

    // Needs hit-test type 5 or 8 and a URL matching the web pattern.
    private static boolean isWebUrlForType(String url, int type) {
        return url != null && isPromoType(type) && Patterns.WEB_URL.matcher(url).matches();
    }

    // The body image is saved as attach.png, type image/png.
    private void saveAsImage(String url) {
        saveAsConfiguration.setBodyImageSaveAs(url);
        downloadWithAccessCheck(
                "attach.png",
                "image/png"
        );
    }

    // Images load only when the content has images or inline attachments.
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

    // Parsed once from the content's contact meta and kept.
    @Nullable
    private MetaContact resolveMetaContact() {
        MailMessageContent content = getContent();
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

    // An empty subject falls back to the empty-subject text, also for copying.
    private void setSubject(String subject) {
        if (TextUtils.isEmpty(subject)) {
            subject = getString(R.string.mailbox_mailmessage_empty_subject);
        }
        subjectView.setText(subject);
        subjectView.setOnLongClickListener(new CopyToClipboardListener(R.string.clipboard_label_subject, subject));
    }

    private boolean isSpecialUrl(@NonNull String url) {
        final Matcher readMsgMatcher = MailWebViewClient.readMsgPattern.matcher(url);
        return readMsgMatcher.matches();
    }

    private void onStaticBannerAction(BannersAdapterOld.StaticBannerHolder holder) {
        openBannerAd(holder, AdLocation.Type.MSG_BODY);
        MailAppDependencies.analytics(getContext()).adsReadMsgAction();
    }

    private void shareAllAttachments() {
        // Nothing is shared until the message content has loaded.
        if (messageContent != null) {
            viewModel.shareAllFiles(
                    collectAttachInfos(),
                    getHeaderInfo().getMailMessageId(),
                    fromAddress
            );
        }
    }

    // Records the thumbnail's window position, size and visible part.
    @NonNull
    private AttachmentGalleryActivity.PreviewInfo buildPreviewInfo(View item) {
        AttachmentGalleryActivity.PreviewInfo previewInfo = new AttachmentGalleryActivity.PreviewInfo();
        ImageView imageView = item.findViewById(R.id.attachment_thumbnail);
        int[] screenLocation = new int[2];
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

    // Needs hit-test type 7 and a URL matching the web pattern.
    private static boolean isValidWebUrlOfType(String url, int type) {
        return url != null && type == 7 && Patterns.WEB_URL.matcher(url).matches();
    }

    // Shares plain text without a chooser.
    private void shareText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        startActivity(intent);
    }

    // Thread headers edit the thread across their folders; single messages edit by id.
    private EditorFactory createEditorFactory() {
        EditorFactory factory;
        if (isHeaderComparable()) {
            EditOperationContextImpl context = new EditOperationContextImpl(getFolderIds(), isNewsletterMail());
            factory = new EditorFactory.ThreadEditorFactory(Collections.singletonList(getThreadId()), context);
        } else {
            EditOperationContextImpl context = new EditOperationContextImpl(isNewsletterMail());
            factory = new EditorFactory.MailsEditorFactory(getMailMessageIdOrEmpty(), context);
        }

        return factory;
    }

    // Null when the thumbnail's holder is gone or not ready.
    private AttachmentGalleryActivity.PreviewInfo findPreviewInfo(AttachInformation attachInfo, int adapterPosition) {
        RecyclerView.ViewHolder holder = attachmentsRecycler.findViewHolderForPosition(adapterPosition);
        View itemView = holder == null ? null : holder.itemView;
        if (itemView != null) {
            if (AttachViewBinder.isThumbnailReady(getContext(), itemView, attachInfo)) {
                return buildPreviewInfo(itemView);
            }
        }
        return null;
    }

    // Looks only at the first link.
    private boolean hasFileIdLink() {
        Iterator<AttachLink> iterator = attachLinks.iterator();
        return iterator.hasNext() && iterator.next().getFileId() != null;
    }

    // Loads the file with a mailbox access check from the current context.
    private void downloadWithAccessCheck(String filename, String mimeType) {
        MailboxAccessChecker restrictionsHelper = new MailboxAccessChecker(getApplicationContext(),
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
        if (FolderGrantsManager.isKnownFolder(getHeaderInfo().getFolderId())) {
            boolean isMarkAsImportantGranted = hasFolderGrant(GrantsEnum.MARK_AS_IMPORTANT);
            flagIcon.setCheckable(isMarkAsImportantGranted);
            // Partial alpha marks a flag that cannot be toggled here.
            flagIcon.setImageAlpha(isMarkAsImportantGranted ? 255 : 123);
        }
    }

    // Same state order as the unread icon: checked plus enabled, checked, enabled, anything.
    public static Drawable createFlagDrawable(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();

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
        return (ProgressDialogFragment) getActivity()
                .getSupportFragmentManager()
                .findFragmentByTag("save_all_attaches_dialog");
    }

    private static boolean hasUrlForType(String url, int type) {
        return extractHostFromUrl(url, type) != null;
    }

    // Each missing piece is logged to analytics before reporting not ready.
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



    @Nullable
    @Override
    public String getSender() {
        return headerInfo != null ? headerInfo.getFrom() : null;
    }

    /**
     * The formatted HTML body, or an empty string while no content is loaded.
     */
    @NonNull
    @Override
    public String getBody() {
        String body = messageContent != null ? messageContent.getFormattedBodyHtml() : null;
        return body != null ? body : "";
    }

    @Nullable
    @Override
    public MailMessageContent getCurrentMessage() {
        return messageContent;
    }

    // Visible means resumed and the active page.
    @Override
    public boolean isCurrentlyVisible() {
        return isResumed() && isActiveFragment();
    }

    /**
     * Footer bounds are reported only for the letter on screen, not for the pager's neighbours.
     */
    @Override
    public boolean isFooterAllowed() {
        return isActiveFragment();
    }

    @Override
    public void refreshToolbar() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public void onDeleteRequested() {
        deleteMessage();
    }

    /**
     * Allowing a letter held for moderation takes it out of spam, the way "not spam" does.
     */
    @Override
    public void onAllowRequested() {
        markNotSpam();
    }

    /**
     * The header is rebuilt so the address bubbles show the new mute state.
     */
    @Override
    public void showMuteStateChanged() {
        refreshHeader();
    }

    @Override
    public void hideAddresses(@NonNull LetterViewType letterViewType) {
        LetterView view = letterViewType.getView(this);
        if (view != null) {
            view.clearAddresses();
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The prepared assets are the AMP bridge's data; the bridges are installed before the body loads.
     */
    @Override
    public void showAmpContent(@NonNull String ampBody, @NonNull String assets) {
        initAmpBridge(assets, ampBody);
    }

    @Override
    public void showAmpCookiesError() {
        onAmpLoadingError();
    }

    // The arguments are passed as an object array to format.
    @Override
    public void showFormattedError(int message, @NonNull String... formatArgs) {
        String text = String.format(getResources().getString(message), (Object[]) formatArgs);
        AppReporter.getErrorReporter(requireContext()).createBuilder().withMessage(text).show();
    }

    /**
     * Images were just unblocked: the page is loaded again so they are fetched in place.
     */
    @Override
    public void showImagesPlaceholder() {
        if (webView != null) {
            webView.reload();
        }
    }

    // Passes the growing height to the container.
    @Override
    public void onRenderProgressChanged(int height) {
        if (messageContainer != null) {
            messageContainer.setContentHeight(height);
        }
    }

    @Override
    public void onFormSubmitted() {
        LOG.d("onFormSubmitted");
    }

    private FastReplyPresenter fastReplyPresenter;

    /**
     * One presenter per screen, made on first use with this fragment as the listener of the
     * replies it loads.
     */
    private FastReplyPresenter getFastReplyLoader() {
        // Created once with this fragment as listener.
        if (fastReplyPresenter == null) {
            fastReplyPresenter = getPresenterFactory().createFastReplyPresenter(this);
        }
        return fastReplyPresenter;
    }

    /**
     * The section switched back to the original text: the letter's own body is rendered again.
     */
    @Override
    public void onTranslationStarted() {
        refreshContent();
    }

    /**
     * The letter could not be loaded, for another reason than the network.
     */
    @Override
    public void onMessageFailed() {
        onLoadingChanged(false);
    }

    /**
     * The load has started and nothing is there yet.
     */
    @Override
    public void onMessageEmpty() {
        showMessageLoading();
    }

    /**
     * The promo highlighted this view and the user tapped it: the tap goes on to the view itself.
     */
    public void onPromoteViewClicked(@NonNull View view) {
        view.performClick();
    }

    /**
     * The pager made this letter its current page. A neighbour page loads its content before it
     * is shown, when its view is not reported yet, so the view is reported now.
     */
    public void onPrimaryItemSet() {
        logContent();
    }
}
