/*
 * Base fragment for a scrolling list of mail items, with pull-to-refresh, selection ("edit") mode,
 * per-row quick actions and delayed snippet prefetch. The lifecycle order matters. onAttach
 * gathers the data manager, host listener, analytics and payment delegate. onCreate builds the
 * folders watcher, which onCreateView needs when it creates the subclass's controller through
 * createController. onViewCreated restores selection and enters or leaves edit mode. onResume and
 * onPause add and remove the scroll listener and toolbar show rule. onDestroyView tears the
 * controller down. Edit mode is not a stored flag: isEditMode derives it from the tutorial flag,
 * the adapter's selection count and a saved bundle. Quick-action rows act through MailItemAction
 * listeners, which call the view model and mark the action taken.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.content.InteractorAccessInvoker;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Predicate;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.logic.folders.OpenItemAction;
import ru.pelraro.logic.folders.ThreadMessagesController;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.ui.EditModeListener;
import ru.pelraro.ui.MailsFragmentListener;
import ru.pelraro.ui.NavigationIconSetter;
import ru.pelraro.ui.OnBackPressedCallback;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SetTagInterface;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.MailList;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.ThreadMailItemViewHolderViews;
import ru.pelraro.ui.fragments.mailbox.list.ItemsListView;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.tutorial.TutorialManager;
import ru.pelraro.ui.fragments.view.CounterDrawable;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.quickactions.QuickActionDialog;
import ru.pelraro.ui.quickactions.folders.FoldersWatcher;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.SdkUtils;

/**
 * Instances of this class are fragments representing a list of mails.
 */
@LogConfig(logLevel = Level.V, logTag = "MailsAbstractFragment")
@AndroidEntryPoint
public abstract class MailsAbstractFragment extends Hilt_MailsAbstractFragment implements OnMailItemSelectedListener,
        OnBackPressedCallback, AdapterEventsService.QuickActionsListener,
        ItemClickListener<MailHeaderViewHolder<ThreadMailItemViewHolderViews, ? extends MailItem<?>>>,
        CommonMailListAdapter.OnMailListItemSelectionListener, NavigationDrawableResolver,
        FragmentPaymentPlatesDelegate.Listener, ItemsListView {

    private static final Log LOG = Log.getLog(MailsAbstractFragment.class);

    /**
     * Bundle key for the meta-thread edit flag, written in onSaveInstanceState and read back in
     * onViewCreated.
     */
    private static final String EXTRA_META_THREAD_EDIT_TUTORIAL = "extra_meta_thread_edit_tutorial";

    /**
     * Besides the save/restore round trip, this key is read straight from savedState by
     * isEditMode, so a restored bundle keeps the fragment in edit mode until restoreEditState
     * drops it.
     */
    private static final String KEY_EDIT_STATE = "edit_state";
    private MailsFragmentListener fragmentListener;
    private PullToRefreshListener refreshListener;
    /**
     * Created lazily by getShowRule; the same instance is added to the activity's scroll delegate
     * in createScrollListener and removed in onPause, so removal matches the earlier registration.
     */
    private ToolBarAnimator.ShowRule showRule;
    private CounterDrawable counterDrawable;
    private View rootView;
    /**
     * Set by initController during onCreateView and cleared by destroyController in onDestroyView;
     * getAdapter, getEventsService and getEditModeController dereference it without checks, so
     * they only work between those two points.
     */
    private BaseMessagesController<?> controller;
    /**
     * When true, edit mode is forced on even with nothing selected; it is persisted across
     * recreation and cleared on every path that leaves edit mode.
     */
    private boolean metaThreadEditTutorial;
    /**
     * The restore bundle kept from onViewCreated; it stays until restoreEditState reports that the
     * adapter was reinflated.
     */
    private Bundle savedState;
    /**
     * Holds header info that arrived before a controller existed; attachControllerListeners hands
     * it to setHeaderInfo once the controller is built.
     */
    private HeaderInfo pendingHeaderInfo;
    /**
     * A new listener is made on every resume and detached on pause, which also cancels its pending
     * prefetch.
     */
    private RecyclerViewOnScrollListener scrollListener;
    private Configuration.PrefetcherDelayConfig prefetchDelayConfig;
    private MailsListAnalytics analytics;
    @Nullable
    private TrustedMailsAnalyticsHandler trustedAnalyticsHandler;
    private NextTabletLandscapeItemSelector nextItemSelector;
    @Nullable
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * Parent view group from onCreateView, used to place the refresh spinner and cleared in
     * onDestroyView.
     */
    ViewGroup container;
    private ToolbarConfigurationResolver toolbarConfigResolver;
    private FoldersWatcher foldersWatcher;
    protected FragmentPaymentPlatesDelegate<MailsAbstractFragment> paymentPlatesDelegate;
    /**
     * Null unless trusted mail is enabled; handleRequestResult checks it before tracking moved
     * items.
     */
    private TrustedMailsAnalyticsDelegate trustedAnalyticsDelegate;
    @Inject
    AuthOperationExecutor authOperationExecutor;
    @Inject
    GoToActionAnalyticTracker goToActionTracker;
    private CommonDataManager dataManager;
    private MsgIdsGetter msgIdsGetter;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Tracks whether a quick action was used between opening and closing a row's quick-action
     * panel.
     */
    QuickActionsObserver quickActionsObserver = new QuickActionsObserver();
    /**
     * Handed to the MailList in onCreateView so it can ask whether quick actions are allowed.
     */
    private final MailList.QaEnableInfo qaEnableInfo = new MailsAbstractQaEnableProvider(this);

    protected final MailAbstractFragmentDelegate fragmentDelegate = new MailAbstractFragmentDelegate(this);
    /**
     * Only the item at adapter position 0 gets a top inset, equal to the host's current offset;
     * every other item gets zero top and bottom insets.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildViewHolder(view).getPosition() == 0) {
                outRect.top = getListenerOffset();
                outRect.bottom = 0;
            } else {
                outRect.top = 0;
                outRect.bottom = 0;
            }
        }
    };
    /**
     * Runs before every draw and pushes the host's current offset into the controller; it reads
     * the field each time, so it does nothing once the controller is cleared, and returning true
     * lets the frame draw.
     */
    private ViewTreeObserver.OnPreDrawListener layoutPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            BaseMessagesController controller = MailsAbstractFragment.this.controller;
            if (controller != null) {
                controller.setTopOffset(getListenerOffset());
            }
            return true;
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        // The context must implement ToolbarConfigurationResolver, because getToolbarConfiguration
        // reads from it; it is resolved before super.onAttach.
        toolbarConfigResolver = CastUtils.checkedCastTo(context, ToolbarConfigurationResolver.class);

        super.onAttach(context);
        Activity activity = requireActivity();
        // The data manager comes from the application object; getCurrentFolder, getFolderId and
        // snippet prefetch all go through it.
        dataManager = ((MailApplication) activity.getApplicationContext()).getDataManager();
        msgIdsGetter = new MsgIdsGetter();
        fragmentListener = CastUtils.checkedCastTo(activity, MailsFragmentListener.class);
        analytics = new MailsListAnalytics(activity);

        // When the trusted-mail config is missing or disabled, both trusted-mail analytics objects
        // remain null and no handler is added to the list analytics.
        Configuration configuration = ConfigurationRepository.from(requireContext()).getConfiguration();
        Configuration.TrustedMailConfig trustedMailConfig = configuration.getTrustedMailConfig();
        if (trustedMailConfig != null && trustedMailConfig.isEnabled()) {
            trustedAnalyticsDelegate = new TrustedMailsAnalyticsDelegate(getContext().getApplicationContext());

            trustedAnalyticsHandler = new TrustedMailsAnalyticsHandler(requireContext().getApplicationContext());
            analytics.addHandler(trustedAnalyticsHandler);
        }
        // Per-folder delays used by the scroll listener to postpone snippet prefetch after
        // scrolling stops.
        prefetchDelayConfig = configuration.getPrefetcherDelayConfig();
        // The payment delegate exists only after attach, so the payment dialog callbacks and
        // Google Pay results depend on the fragment having been attached.
        paymentPlatesDelegate = new FragmentPaymentPlatesDelegate<>(
                this,
                requireActivity(),
                InteractorObtainers.forFragment(this),
                getInteractorAccessor(activity),
                authOperationExecutor
        );
    }

    @Override
    public boolean onBackPressed() {
        // While in edit mode, back leaves edit mode (logged as the system back button) and is
        // consumed; otherwise false lets the host handle it.
        if (isEditMode()) {
            logDisablingEditMode(DisablingEditModeReason.SYSTEM_BACK_BUTTON);
            disableEditMode(null);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here because initController, called from onCreateView, sets this watcher's
        // listener and refreshes it.
        foldersWatcher = new FoldersWatcher(
                new ViewModelObtainer(this, this, null),
                ConfigurationRepository.from(requireContext())
                        .getConfiguration()
                        .getQuickActionSwipeRightConfig(),
                getInteractorAccessor(requireActivity())
        );
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // In edit mode the edit controller supplies its own menu; outside it, only the icons
        // already in the menu are tinted.
        if (isEditMode()) {
            getEditModeController().inflateMenu(menu, menuInflater);
        } else {
            getEditModeController().tintMenuIcons();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // Any change to the layout must keep the swipe and recycler ids; the recycler must be a
        // MailList, because it is cast to one below.
        rootView = inflater.inflate(getLayoutId(), container, false);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);

        Context context = container.getContext();
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.swipe1),
                ContextCompat.getColor(context, R.color.swipe2),
                ContextCompat.getColor(context, R.color.swipe3),
                ContextCompat.getColor(context, R.color.swipe4));
        swipeRefresh.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(context, R.color.bg_popup));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LOG.d("onCreateView , mRecyclerView = " + recyclerView);

        // Change animations are turned off so that items rebinding in place do not cross-fade.
        recyclerView.setHasFixedSize(true);
        SimpleItemAnimator animator = new SimpleAnimation();
        animator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(animator);
        recyclerView.addItemDecoration(itemDecoration);
        // Predictive item animations are disabled on this layout manager.
        layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ((MailList) recyclerView).setQaEnableInfo(qaEnableInfo);
        // The controller is created only after the recycler and layout manager exist, because
        // attachControllerListeners registers a pre-draw listener on the recycler.
        initController(state);
        // Stored for setupProgressOffset and for onDestroyView, which removes the spinner listener
        // from it.
        this.container = container;
        fragmentDelegate.observe();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Detaching the watcher's listener stops folder updates from reaching a controller that is
        // already destroyed.
        if (foldersWatcher != null) {
            foldersWatcher.setListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The progress listener is unregistered before the container reference is dropped; after
        // destroyController, getController returns null.
        container.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        container = null;
        destroyController();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, getListenerOffset and OpenItemActionImpl cannot reach the host; the
        // progress pre-draw listener checks for this null.
        fragmentListener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The edit controller handles the item first. If that handling ended edit mode, the cause
        // is logged: toggling select-all counts as unselect-all, anything else as a performed
        // action.
        if (isEditMode() && getEditModeController().onMenuItemSelected(item, fragmentDelegate.getViewModel())) {
            if (!isEditMode()) {
                if (item.getItemId() == R.id.toolbar_action_select_all) {
                    logDisablingEditMode(DisablingEditModeReason.TOOLBAR_UNSELECT_ALL);
                } else {
                    logDisablingEditMode(DisablingEditModeReason.ACTION_PERFORMED);
                }
            }
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            if (isEditMode()) {
                logDisablingEditMode(DisablingEditModeReason.SOFT_BACK_BUTTON);
                disableEditMode(null);
            } else {
                fragmentListener.onBackRequested();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        ((ToolbarAnimatorFactory) getActivity()).getScrollListenerDelegate().removeShowRule(getShowRule());
        if (scrollListener != null) {
            scrollListener.cancelPrefetch();
            recyclerView.removeOnScrollListener(scrollListener);
        }
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (isEditMode()) {
            getEditModeController().prepareMenu(menu);
        }
    }

    /**
     * getController().onResume() runs here, so the controller is resumed once per fragment resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The scroll listener is rebuilt on each resume; creating it also registers the show rule
        // that onPause removes.
        getController().onResume();
        scrollListener = createScrollListener();
        recyclerView.addOnScrollListener(scrollListener);
        // Schedules one full adapter refresh on the next draw.
        addAdapterPreDrawListener();
        setMenuVisibility(true);
        // The startup and list traces are stopped on every resume; the resume trace is stopped
        // only where SdkUtils reports API support.
        PerformanceMonitor monitor = PerformanceMonitor.from(controller.getContext());
        monitor.getStartupTrace().stop();
        monitor.getMailListTrace().stop();
        if (SdkUtils.isApiSupported()) {
            monitor.getResumeTrace().stop();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Edit state, tutorial flag, multiselect flag, selection-enabled flag and a selection
        // snapshot are saved under keys that restoreEditState and onViewCreated read back; the
        // header adapter state is saved only for thread controllers.
        outState.putBoolean(KEY_EDIT_STATE, isEditMode());
        outState.putBoolean(EXTRA_META_THREAD_EDIT_TUTORIAL, metaThreadEditTutorial);
        outState.putBoolean("edit_state_select_all", getAdapter().isMultiselect());
        outState.putBoolean("real_edit_state_select_all", getAdapter().isSelectionEnabled());
        outState.putSerializable("extra_selected_state", getController().getMailsAdapter().getStateSnapshot());
        BaseMessagesController<?> controller = getController();
        if (controller instanceof ThreadMessagesController) {
            ((ThreadMessagesController) controller).getHeaderAdapter().saveState(outState);
        }
        getEventsService().dispatchSaveStateCallback(outState);
        analytics.saveState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getController().onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On recreation the bundle is kept in savedState before restoreEditState runs, because
        // that method reads the bundle from the field.
        if (savedInstanceState != null) {
            savedState = savedInstanceState;
            metaThreadEditTutorial = savedInstanceState.getBoolean(EXTRA_META_THREAD_EDIT_TUTORIAL);
            restoreEditState();
            analytics.restoreState(savedInstanceState);
            BaseMessagesController<?> controller = getController();
            if (controller instanceof ThreadMessagesController) {
                ((ThreadMessagesController) controller).getHeaderAdapter().restoreState(savedInstanceState);
            }
        }
        // Either branch notifies the activity and refreshes the edit UI, so the host's edit flag
        // matches the restored selection. For example, one restored selected item enters edit
        // mode, and none with the tutorial flag off exits it.
        if (metaThreadEditTutorial || getController().getMailsAdapter().getSelectedCount() > 0) {
            enterEditMode(null, true);
        } else {
            exitEditMode(null, true);
        }
    }

    @Override
    public void onItemClick(MailHeaderViewHolder<ThreadMailItemViewHolderViews, ? extends MailItem<?>> holder) {
        openMailItem(holder.getItem(), holder.getRelativePosition());
    }

    @Override
    public void handleRequestResult(RequestCode code, int resultCode, Intent data) {
        // Results that arrive with no view are dropped.
        if (rootView == null) {
            return;
        }
        // Google Pay results go only to the payment delegate and skip the superclass handling.
        if (code == RequestCode.GOOGLE_PAY) {
            paymentPlatesDelegate.onActivityResult(resultCode, data);
            return;
        }
        // Successful results first clear any selection. A code that maps to an EntityAction is
        // forwarded to the activity, which must implement DialogResultReceiver; a null activity
        // raises NonAttachableFragmentException with the intent's metadata list.
        if (resultCode == Activity.RESULT_OK) {
            if (isEditMode()) {
                getAdapter().clearSelection();
            }
            EntityAction action = EntityAction.from(code);
            if (action != null) {
                ResultReceiverDialog.DialogResultReceiver resultReceiver =
                        (ResultReceiverDialog.DialogResultReceiver) getActivity();
                if (resultReceiver != null) {
                    resultReceiver.onDialogResult(code, resultCode, data);
                    if (action == EntityAction.MOVE || action == EntityAction.SPAM || action == EntityAction.ARCHIVE) {
                        logDisablingEditMode(DisablingEditModeReason.ACTION_PERFORMED);
                    }
                } else {
                    throw new NonAttachableFragmentException(data.getStringArrayListExtra("state_meta_data_key"));
                }
            }
            // For a successful move, a folder id of -1 (the default when the extra is absent)
            // means no destination, and nothing is tracked; otherwise the ids from the editor
            // factory are matched against all loaded items.
            if (code == RequestCode.MOVE_DIALOG && data != null && trustedAnalyticsDelegate != null) {
                long destFolderId = data.getLongExtra("folder_id", -1);
                if (destFolderId > -1) {
                    Serializable serializableExtra = data.getSerializableExtra("editor_factory");
                    if (serializableExtra instanceof EditorFactory) {
                        EditorFactory editorFactory = (EditorFactory) serializableExtra;
                        List<String> selectedMailIds = editorFactory.getMailsIds();

                        trustedAnalyticsDelegate.trackMovedItems(getAdapter().getItems(), selectedMailIds, destFolderId);
                    }
                }
            }
        }
        // Every result that is not a Google Pay result, whether OK or not, also reaches the
        // superclass.
        super.handleRequestResult(code, resultCode, data);
    }

    @Override
    public void onTotalPriceConfirmed(@Nullable Bundle args) {
        // Each payment dialog callback maps to one delegate call: confirming the total and
        // cancelling the chooser restore state, cancelling the total pauses the delegate, a card
        // request resumes it, and a chosen method starts payment.
        paymentPlatesDelegate.restoreState(args);
    }

    @Override
    public void onTotalPriceCancelled() {
        paymentPlatesDelegate.onPause();
    }

    @Override
    public void onPayWithCardRequested() {
        paymentPlatesDelegate.onResume();
    }

    @Override
    public void onPaymentChooserCancelled(@Nullable Bundle bundle) {
        paymentPlatesDelegate.restoreState(bundle);
    }

    @Override
    public void onPaymentMethodChosen(@NotNull PaymentMethod method, @Nullable Bundle bundle) {
        paymentPlatesDelegate.startPayment(method, bundle);
    }

    @Override
    public void onQuickActionsBound(QuickActionsAdapter.QaHolder qaHolder) {
        // The host activity sees the bind first if it listens for quick actions; then the observer
        // resets its per-panel state.
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof AdapterEventsService.QuickActionsListener) {
            ((AdapterEventsService.QuickActionsListener) fragmentActivity).onQuickActionsBound(qaHolder);
        }
        quickActionsObserver.onQuickActionOpened(qaHolder);
    }

    @Override
    public void onQuickActionsUnbound(QuickActionsAdapter.QaHolder qaHolder) {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof AdapterEventsService.QuickActionsListener) {
            ((AdapterEventsService.QuickActionsListener) fragmentActivity).onQuickActionsUnbound(qaHolder);
        }
        // Closing a panel reports a close without action only when the observer considers one
        // pending and untaken.
        quickActionsObserver.reportClosedWithoutAction();
    }

    @Override
    public void onMessageClick(@NonNull MailMessage message, int index) {
        // Message, thread and representation clicks all share openMailItem, which logs analytics
        // and asks the controller to open the item.
        openMailItem(message, index);
    }

    @Override
    public void onThreadClick(@NonNull MetaThread thread, int index) {
        openMailItem(thread, index);
    }

    @Override
    public void onThreadRepresentationClick(@NonNull MailThreadRepresentation representation, int index) {
        openMailItem(representation, index);
    }

    public Drawable getNavigationDrawable() {
        return getToolbarManager().getConfiguration().getNavigationDrawable(this);
    }

    @Nullable
    @Override
    public Drawable resolveDrawable() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        ThemeToolbarConfiguration configuration = getToolbarManager().getConfiguration();
        Drawable drawable = AppCompatResources.getDrawable(activity, configuration.getUpIcon());
        if (drawable != null) {
            drawable.setTint(configuration.getButtonTint(false));
        }
        return drawable;
    }

    protected MailsListAnalytics getAnalytics() {
        return analytics;
    }

    @Nullable
    protected TrustedMailsAnalyticsHandler getTrustedAnalyticsHandler() {
        return trustedAnalyticsHandler;
    }

    public TrustedMailsAnalyticsDelegate getTrustedAnalyticsDelegate() {
        return trustedAnalyticsDelegate;
    }

    protected void invalidateMenu() {
        // No-op when detached.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    protected abstract BaseMessagesController<?> createController(@Nullable Bundle savedInstanceState);

    protected abstract ToolbarManager getToolbarManager();

    protected ThemeToolbarConfiguration getToolbarConfiguration() {
        return toolbarConfigResolver.getToolbarConfiguration();
    }

    protected AdapterEventsService getEventsService() {
        // Requires a live controller; the composite adapter's events service is cast to
        // AdapterEventsService.
        return (AdapterEventsService) getController().getCompositeAdapter().getEventsService();
    }

    @NonNull
    protected ToolBarAnimator.ShowRule createShowRule() {
        return new MailsToolBarShowRule();
    }

    private CounterDrawable createCounterDrawable() {
        return new CounterDrawable(getActivity());
    }

    /**
     * Registering the show rule is a side effect of building the listener; onPause undoes it using
     * the same cached rule.
     */
    private RecyclerViewOnScrollListener createScrollListener() {
        ToolBarAnimator.InnerScrollListenerDelegate scrollListenerDelegate =
                ((ToolbarAnimatorFactory) getActivity()).getScrollListenerDelegate();
        scrollListenerDelegate.addShowRule(getShowRule());
        return new RecyclerViewOnScrollListener(getContext(), scrollListenerDelegate);
    }

    public boolean hasSelectedMails() {
        // Checks the controller first, so it returns false instead of dereferencing a null
        // controller before the view exists or after it is destroyed.
        return controller != null && getAdapter().getSelectedCount() > 0;
    }

    public GoToActionAnalyticTracker getGoToActionTracker() {
        return goToActionTracker;
    }

    protected void setCounterTag(long newCounter) {
        // Updates the drawable's count and mirrors it as a tag on the activity toolbar; the tag
        // step is skipped when detached or when no toolbar is found.
        getCounterDrawable().setCounter(newCounter);
        Activity activity = this.getActivity();
        Toolbar toolbar = activity == null ? null : (Toolbar) activity.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTag(R.id.counter, newCounter);
        }
    }

    /**
     * Sets up the list once the view exists: the refresh progress is placed below the listener
     * offset, and pulling the list refreshes it.
     */
    protected void setupListView() {
        setupProgressOffset(container);
        setRefreshListener();
    }

    protected void setRefreshListener() {
        swipeRefresh.setOnRefreshListener(getRefreshListener());
    }

    protected PullToRefreshListener getRefreshListener() {
        // Lazily creates one listener per fragment, reused by every call to setRefreshListener.
        if (refreshListener == null) {
            refreshListener = new PullToRefreshListener();
        }
        return refreshListener;
    }

    public MailsFragmentListener getListener() {
        return fragmentListener;
    }

    ToolBarAnimator.ShowRule getShowRule() {
        // Caching matters: removeShowRule in onPause must receive the same instance that
        // createScrollListener added.
        if (showRule == null) {
            showRule = createShowRule();
        }
        return showRule;
    }

    protected View getCoordinatorLayout() {
        // Expects an attached activity.
        return getActivity().findViewById(R.id.coordinator_layout);
    }

    public void setHeaderInfo(HeaderInfo headerInfo) {
        // Before a controller exists the info is parked for attachControllerListeners. Afterwards
        // the pending value is cleared, and the adapter receives the info only while the host
        // activity reports edit mode; otherwise it receives null.
        if (controller == null) {
            pendingHeaderInfo = headerInfo;
        } else {
            pendingHeaderInfo = null;
            controller.getMailsAdapter().setHeaderInfo(isActivityInEditMode() ? headerInfo : null);
        }
    }

    protected abstract int getLayoutId();

    MailsActionsFactory getActionsFactory() {
        return actionsFactory;
    }

    public void setActivityTag(String title) {
        ((SetTagInterface) getActivity()).setTag(title);
    }

    public List<String> getMailIds() {
        return getAdapter().getSelectedIds();
    }

    /**
     * Only adjacent repeats are collapsed, because each folder id is compared with the previous
     * one. Selected items in folders 5, 5, 7, 5 yield [5, 7, 5]. Items that are not MailItem are
     * skipped.
     */
    public List<Long> getFolderIds() {
        List<Long> ids = new ArrayList<>();
        Long prevFolderId = null;
        for (MailListItem<?> item : getAdapter().getSelectedItems()) {
            if (item instanceof MailItem) {
                long currentFolderId = ((MailItem<?>) item).getFolderId();
                if (prevFolderId == null || prevFolderId != currentFolderId) {
                    prevFolderId = currentFolderId;
                    ids.add(prevFolderId);
                }
            }
        }
        return ids;
    }

    protected abstract boolean supportsEditMode();

    @Override
    public void onFolderChanged(@Nullable MailBoxFolder folder) {
        // Does nothing while detached.
        if (getActivity() == null) {
            return; //fragment wasn't attached
        }
        // A null argument falls back to the data manager's current folder, which may itself be
        // null.
        if (folder == null) {
            folder = getCurrentFolder();
        }
        if (!isEditMode()) {
            updateToolbarTitle(folder);
        } else {
            int metaThreadCount = 0;
            if (isMetaThreadEditActive()) {
                List<MetaThread> metaThreads = getAdapter().findById(MetaThread.class, getMailIds());
                metaThreadCount = metaThreads.size();
            }
            // In meta-thread edit the second count adds the selected meta threads to the folder
            // total; otherwise it is the plain selection count. With 40 messages and 2 selected
            // meta threads the pair is (40, 42); in normal edit with 3 selected it is (40, 3).
            int pageCount = folder == null ? 0 : folder.getMessagesCount();
            int crossPageCount = isMetaThreadEditActive() ? pageCount + metaThreadCount : getAdapter().getSelectedCount();
            updateTitleAndMenu(pageCount, crossPageCount);
        }
        // Runs in both modes, tagging the activity with the folder name or null.
        setActivityTag(getFolderName());
    }

    protected abstract void updateToolbarTitle(@Nullable MailBoxFolder folder);

    public abstract String formatTitle(int count, int crossEditCount);

    int countUnread() {
        // Tri-state result from getPredicateState: 1 if every selected mail is unread, 0 if none
        // is, -1 if mixed or empty.
        return getPredicateState(new Predicate<MailItem<?>>() {
            @Override
            public boolean test(MailItem<?> item) {
                return item.isUnread();
            }
        });
    }

    int countUnflagged() {
        // Same tri-state, but for selected mails that are not flagged.
        return getPredicateState(new Predicate<MailItem<?>>() {
            @Override
            public boolean test(MailItem<?> item) {
                return !item.isFlagged();
            }
        });
    }

    int countUnsent() {
        // Counts as unsent when the send date is zero and the mail's folder is not the outbox.
        return getPredicateState(new Predicate<MailItem<?>>() {
            @Override
            public boolean test(MailItem<?> item) {
                return item.getSendDate() == 0 && !ContextualMailBoxFolder.isOutbox(item.getFolderId());
            }
        });
    }

    /**
     * Starts at -1, adopts the first mail's 0 or 1, and returns -1 on the first disagreement. For
     * [unread, unread] the result is 1, for [unread, read] it is -1, and with no mail items
     * selected it stays -1.
     */
    private int getPredicateState(Predicate<MailItem<?>> pred) {
        int result = -1;
        for (MailListItem<?> item : getAdapter().getSelectedItems()) {
            if (item instanceof MailItem<?>) {
                int curResult = pred.test((MailItem<?>) item) ? 1 : 0;
                if (result < 0) {
                    result = curResult;
                } else {
                    if ((result == 0 && result != curResult) ||
                            (result == 1 && result != curResult)) {
                        return -1;
                    }
                }
            }
        }
        return result;
    }

    protected void updateTitleAndMenu(int pageCount, int crossEditCount) {
        // Expects an attached activity; the options menu is rebuilt after the title changes.
        setActionBarTitle(formatTitle(pageCount, crossEditCount));
        getActivity().invalidateOptionsMenu();
    }

    @SuppressLint("RestrictedApi")
    protected void setActionBarTitle(String actionBarTitle) {
        // setDisplayOptions replaces all display flags with home-as-up and title, so the blank
        // custom view set just before is not shown.
        AppCompatActivity activity = (AppCompatActivity) this.requireActivity();
        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(true);
            supportActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            supportActionBar.setTitle(actionBarTitle);

            supportActionBar.setCustomView(new View(getActivity()));
            supportActionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            supportActionBar.getCustomView().invalidate();
            supportActionBar.invalidateOptionsMenu();
        }
    }

    /**
     * Pages hold 100 items. Counts 0 to 99 give 1, 100 gives 1, 150 gives 2, and 200 gives 2.
     */
    protected int getPageCount(int itemsCount) {
        if (0 <= itemsCount && itemsCount < 100) {
            return 1;
        }
        int ostatok = itemsCount % 100;
        itemsCount /= 100;
        return ostatok != 0 ? itemsCount + 1 : itemsCount;
    }

    /**
     * The same rounding up, except only 0 is special-cased: 0 gives 1, 100 gives 1, 101 gives 2,
     * and 250 gives 3.
     */
    protected int getPageCountForIndex(int itemsCount) {
        if (itemsCount == 0) {
            return 1;
        }
        int ostatok = itemsCount % 100;
        itemsCount /= 100;
        return ostatok != 0 ? itemsCount + 1 : itemsCount;
    }

    private void setMetaThreadEdit(boolean metaThreadEditTutorial) {
        this.metaThreadEditTutorial = metaThreadEditTutorial;
    }

    protected void cancelMetaThreadEdit() {
        // The count is recorded before the selection is cleared; the flag is cleared before
        // exiting so that refreshEditMode sees no forced edit mode.
        getAnalytics().onEditModeFinished(getAdapter().getSelectedCount());
        getAdapter().clearSelection();
        setMetaThreadEdit(false);
        exitEditMode(DisablingEditModeReason.META_THREAD_CANCEL_EDIT, true);
    }

    @Override
    public void onSelectionModeChanged(boolean animated) {
    }

    public void refreshEditMode() {
        // In edit mode snippets are refreshed and the up icon reinstalled, which also invalidates
        // the menu; otherwise only the menu is invalidated.
        if (isEditMode()) {
            refreshAdapterSnippets();
            updateNavigationIcon();
        } else {
            invalidateMenu();
        }
    }

    @Override
    public void onSelectionChanged(int oldCount, int newCount, @NonNull OnMailItemSelectedListener.SelectionChangedReason reason,
            boolean animate) {
        // Any drop in count while meta-thread edit is active switches the adapter's selection mode
        // off.
        if (oldCount - newCount > 0 && isMetaThreadEditActive()) {
            getAdapter().updateSelectionMode(false);
        }

        // Going from zero to some selection enters edit mode. Unless the tutorial started it, only
        // avatar and long-click reasons are logged and reported to TutorialManager; other reasons
        // are not logged.
        if ((oldCount == 0) && (newCount != 0)) {
            enableEditMode(null, animate);
            if (!metaThreadEditTutorial) {
                switch (reason) {
                    case AVATAR_CLICK:
                        logEnablingEditMode(EnablingEditModeReason.AVATAR_TAP);
                        TutorialManager.getInstance(getContext()).onUserInteraction();
                        break;

                    case LONG_ITEM_CLICK:
                        logEnablingEditMode(EnablingEditModeReason.LONG_ITEM_CLICK);
                        TutorialManager.getInstance(getContext()).onUserInteraction();
                        break;

                    default:
                        break;
                }
            }
        } else if ((oldCount != 0) && (newCount == 0)) {
            // Going from some selection to none clears the tutorial flag and exits edit mode. The
            // controller hears the new count exactly once on every path: through the default
            // branch's early return, or the final call. For example, 2→1 takes neither branch and
            // just reports 1.
            setMetaThreadEdit(false);
            exitEditMode(null, animate);
            // only the reasons with ordinals 1 to 3 are logged as a last item click
            switch (reason.ordinal()) {
                case 1:
                case 2:
                case 3:
                    getAnalytics().onEditModeFinished(oldCount);
                    logDisablingEditMode(DisablingEditModeReason.LAST_ITEM_CLICK);
                    break;

                default:
                    getController().onSelectionCountChanged(newCount);
                    return;
            }
        }
        getController().onSelectionCountChanged(newCount);
    }


    protected final void logEnablingEditMode(EnablingEditModeReason reason) {
        // Both logging helpers tag the event with getFolderAnalyticsTag.
        MailAppDependencies.analytics(getContext()).logEnablingEditMode(reason.toString(), getFolderAnalyticsTag());
    }

    protected final void logDisablingEditMode(DisablingEditModeReason reason) {
        MailAppDependencies.analytics(getContext()).logDisablingEditMode(reason.toString(), getFolderAnalyticsTag());
    }

    protected String getFolderAnalyticsTag() {
        // System folders are reported by id, all other folders as "user", and a missing folder as
        // the string "null".
        MailBoxFolder folder = getCurrentFolder();
        if (folder == null) {
            return "null";

        }
        return folder.isSystem() ? String.valueOf(folder.getId()) : "user";
    }

    protected void enterEditMode(@Nullable EnablingEditModeReason reason, boolean animated) {
        // The reason is optional, so callers that log elsewhere pass null. refreshEditMode chooses
        // its path from isEditMode, not from which of the two methods was called.
        if (reason != null) {
            logEnablingEditMode(reason);
        }

        if (getActivity() instanceof EditModeListener) {
            ((EditModeListener) getActivity()).onEditModeChanged(true);
        }
        refreshEditMode();
    }

    protected void exitEditMode(@Nullable DisablingEditModeReason reason, boolean animated) {
        // The mirror of enterEditMode: it logs an optional reason, tells an EditModeListener
        // activity that edit mode is off, and refreshes.
        if (reason != null) {
            logDisablingEditMode(reason);
        }
        if (getActivity() instanceof EditModeListener) {
            ((EditModeListener) getActivity()).onEditModeChanged(false);
        }
        refreshEditMode();
    }

    @SuppressLint("RestrictedApi")
    protected void updateNavigationIcon() {
        // Installs the tinted up icon only on NavigationIconSetter activities, then invalidates
        // the menu through the support action bar, which must be present on an AppCompatActivity.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof NavigationIconSetter) {
                ThemeToolbarConfiguration configuration = getToolbarManager().getConfiguration();
                Drawable drawable = AppCompatResources.getDrawable(activity, configuration.getUpIcon());
                if (drawable != null) {
                    drawable.setTint(configuration.getButtonTint(false));
                }
                ((NavigationIconSetter) activity).setNavigationIcon(drawable);
            }
            ((AppCompatActivity) activity).getSupportActionBar().invalidateOptionsMenu();
        }
    }

    public boolean isEditMode() {
        // Three independent sources. For example, with no tutorial flag and no selection, a
        // restored bundle whose edit flag is true still yields true until restoreEditState clears
        // savedState.
        return metaThreadEditTutorial ||
                (controller != null && getAdapter().getSelectedCount() > 0) ||
                (savedState != null && savedState.getBoolean(KEY_EDIT_STATE));
    }

    private boolean isActivityInEditMode() {
        // The host activity's own edit flag, separate from this fragment's derived state;
        // setHeaderInfo uses it.
        return ((MailsFragmentListener) getActivity()).isEditModeActive();
    }

    public static boolean isOutOfEditMode(MailsAbstractFragment fragment) {
        return fragment.isNotInEditMode();
    }

    /**
     * The quick actions' enable provider asks through this.
     */
    static boolean isFragmentNotInEditMode(MailsAbstractFragment fragment) {
        return fragment.isNotInEditMode();
    }

    private boolean isNotInEditMode() {
        return !isEditMode();
    }

    private boolean isMetaThreadEditActive() {
        // Meta-thread edit means edit mode with the adapter's selection-enabled flag on, the value
        // saved as the real select-all state.
        return isEditMode() && getAdapter().isSelectionEnabled();
    }

    protected void disableEditMode(@Nullable DisablingEditModeReason reason) {
        // The count is recorded before clearSelection zeroes it.
        getAnalytics().onEditModeFinished(getController().getMailsAdapter().getSelectedCount());
        setMetaThreadEdit(false);
        getAdapter().clearSelection();
        exitEditMode(reason, true);
    }

    @NotNull
    public BaseMailMessagesAdapter<?> getAdapter() {
        return getController().getMailsAdapter();
    }

    public void notifyAdapterChanged() {
        getAdapter().notifyDataSetChanged();
    }

    public boolean hasMoreMessages() {
        // Compares the folder's total against what the adapter has loaded, for example 250 against
        // 100 gives true; it needs a non-null current folder.
        return getCurrentFolder().getMessagesCount() > getAdapter().getLoadedCount();
    }

    protected void enableEditMode(@Nullable EnablingEditModeReason reason, boolean animated) {
        enterEditMode(reason, animated);
        // Besides entering edit mode, reports whether the current folder is a meta folder.
        MailAppDependencies.analytics(getContext()).enableEditModeWithMessageListAnalytic(getAnalyticsFolderType());
    }

    protected String getAnalyticsFolderType() {
        return ContextualMailBoxFolder.isMetaFolder(getFolderId()) ? "yes" : "no";
    }

    /**
     * A select-all snapshot replaces the selection, while a plain edit state is applied onto the
     * current one; the selection-enabled flag is restored either way. Only when the adapter
     * reports it was reinflated is the list refreshed and savedState dropped, which also ends the
     * bundle's hold on isEditMode.
     */
    protected void restoreEditState() {
        if (savedState != null) {
            boolean wasSelectAll = savedState.getBoolean("edit_state_select_all");
            boolean wasSelectAllReal = savedState.getBoolean("real_edit_state_select_all");
            boolean wasEditState = savedState.getBoolean(KEY_EDIT_STATE);
            BaseMailMessagesAdapter<?> adapter = getAdapter();
            BaseMailMessagesAdapter.StateList stateList =
                    (BaseMailMessagesAdapter.StateList) savedState.getSerializable("extra_selected_state");
            boolean adapterReinflated = false;
            if (wasSelectAll) {
                adapterReinflated = adapter.setSelectionState(stateList);
            } else if (wasEditState) {
                adapterReinflated = adapter.applySelectionState(stateList);
            }
            adapter.setSelectionEnabled(wasSelectAllReal);
            if (adapterReinflated) {
                getAdapter().notifyDataSetChanged();
                savedState = null;
            }
        }
    }

    protected void addAdapterPreDrawListener() {
        // One-shot: the listener unregisters itself on its first pass, then refreshes the adapter
        // if a controller still exists.
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);

                if (controller != null) {
                    getAdapter().notifyDataSetChanged();
                }
                return true;
            }
        });
    }

    protected int computeIndex(int position, int pageCount) {
        // Position within its 100-item page: position 250 on page 3 gives 250 - 200 = 50.
        return position - (pageCount - 1) * 100;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefresh;
    }

    void setupProgressOffset(ViewGroup container) {
        // One-shot listener placing the refresh spinner below the host offset plus the shadow
        // height and list boundary padding; it skips placement when the host listener has already
        // gone.
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                container.getViewTreeObserver().removeOnPreDrawListener(this);
                if (fragmentListener == null) {
                    return true;
                }
                swipeRefresh.setProgressViewOffset(false, 0, getListenerOffset() + getContext().getResources().getDimensionPixelSize(R.dimen.shadow_height) + getContext().getResources().getDimensionPixelSize(R.dimen.list_boundary_padding));
                return true;
            }
        };

        container.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    public CommonDataManager getDataManager() {
        return dataManager;
    }

    public CounterDrawable getCounterDrawable() {
        // Created once; on creation it is also stored as a toolbar tag when a toolbar is found.
        if (counterDrawable == null) {
            counterDrawable = createCounterDrawable();

            Activity activity = this.getActivity();
            Toolbar toolbar = activity == null ? null : (Toolbar) activity.findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setTag(R.id.toolbar_counter_drawable_tag, counterDrawable);
            }
        }
        return counterDrawable;
    }

    public void refreshAdapterSnippets() {
        // Skipped until the recycler has an adapter.
        if (this.recyclerView.getAdapter() != null) {
            getEventsService().refreshAdapters();
        }
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    private NextTabletLandscapeItemSelector getItemSelector() {
        // Bound to whichever controller exists at first use.
        if (nextItemSelector == null) {
            nextItemSelector = new NextTabletLandscapeItemSelector(getController());
        }
        return nextItemSelector;
    }

    public PaymentPlatesPresenterFactory getPaymentPlatesFactory() {
        return paymentPlatesDelegate.getPresenterFactory();
    }

    public HeaderInfo applyHeaderInfo(HeaderInfo item, EditorFactory editorFactory) {
        return getItemSelector().resolveHeaderInfo(item, editorFactory);
    }

    private void openMailItem(MailListItem<?> item, int index) {
        // Logs the index and its page (index 150 gives page 2); the open callback forwards a
        // GetMessageEvent to the host.
        getAnalytics().logItemOpened(index, getPageCountForIndex(index));
        controller.openItem(item, index, new OpenItemActionImpl());
    }

    public void invalidateItemDecorations() {
        RecyclerView recyclerView = this.recyclerView;
        // Tolerates calls before the view exists.
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
        }
    }

    private void initController(@Nullable Bundle savedInstanceState) {
        // Listeners need the controller, via getEventsService and setHeaderInfo. The watcher's
        // listener is set before refresh so that refreshed folder data reaches the new controller.
        controller = createController(savedInstanceState);
        attachControllerListeners();
        controller.onControllerApplied();
        foldersWatcher.setListener(controller);
        foldersWatcher.refresh();
    }

    protected List<MailBoxFolder> getSelectedFolders() {
        if (getAdapter().isSelectionEnabled()) {
            // Only selection-enabled (select-all) mode reports the current folder; otherwise the
            // list is empty.
            return Collections.singletonList(getCurrentFolder());
        }
        return Collections.emptyList();
    }

    protected void attachControllerListeners() {
        // Applies and clears any header info parked before the controller existed.
        setHeaderInfo(pendingHeaderInfo);
        recyclerView.getViewTreeObserver().addOnPreDrawListener(layoutPreDrawListener);
        getEventsService().addQuickActionsListener(this);
        // The first onCreateView runs before onViewCreated stores the bundle, so this dispatch
        // happens only when savedState is already held from an earlier view.
        if (savedState != null) {
            getEventsService().dispatchRestoreState(savedState);
        }
    }

    protected void detachControllerListeners(@NotNull BaseMessagesController controller) {
        // Mirrors attachControllerListeners, removing the pre-draw offset listener and this
        // fragment's quick-actions registration.
        recyclerView.getViewTreeObserver().removeOnPreDrawListener(layoutPreDrawListener);
        getEventsService().removeQuickActionsListener(this);
    }

    protected BaseMessagesController<?> getController() {
        return controller;
    }

    protected MailBoxFolder getCurrentFolder() {
        // Looks up the data manager's current folder id; the result may be null.
        return dataManager.findFolder(
                new AccessCallBackHolder(getAccessibilityErrorDelegate(), null),
                getFolderId());
    }

    public long getFolderId() {
        // The data manager's current folder, shared with the rest of the app rather than stored in
        // the fragment.
        return dataManager.getCurrentFolderId();
    }

    private void destroyController() {
        // Listeners are detached while the controller is still usable, then it is destroyed and
        // the field cleared.
        if (controller != null) {
            LOG.d("destroyController");
            detachControllerListeners(controller);
            controller.destroy();
            controller = null;
        }
    }

    /**
     * Marks run through the host's accessor, so a mark asked for while disconnected waits for it.
     */
    public InteractorAccessInvoker getMarkCallback() {
        return getInteractorAccessor(requireActivity());
    }

    protected int getListenerOffset() {
        // Requires the host listener, which is null after onDetach.
        return fragmentListener.getOffset();
    }

    protected String getFolderName() {
        ContextualMailBoxFolder mailBoxFolder = getCurrentFolder();
        // Null when no folder is found.
        return mailBoxFolder != null ? mailBoxFolder.getName(getActivity()) : null;
    }

    List<String> getUnreadMailIds() {
        // Scans all loaded items, not just the selection, and uses each unread mail's getId()
        // string.
        List items = getAdapter().getItems();
        List<String> ids = new ArrayList<>(items.size());
        for (Object object : items) {
            MailListItem<?> item = (MailListItem<?>) object;
            if (item instanceof MailItem && ((MailItem<?>) item).isUnread()) {
                ids.add(item.getId().toString());
            }
        }
        return ids;
    }

    protected EditModeController getEditModeController() {
        return getController().getEditModeController();
    }

    /**
     * Each method returns a new click listener bound to one mail id. The archive and trash ids,
     * and the move destination inside MoveAction, play no part in the shown actions, and primary
     * and secondary marks build the same action type.
     */
    private final MailsActionsFactory actionsFactory = new MailsActionsFactory() {
        @Override
        public MailItemAction createMoveAction(String mailId, long toFolderId) {
            return new MoveAction(mailId, toFolderId);
        }

        @Override
        public MailItemAction createSpamAction(String mailId) {
            return new SpamAction(mailId);
        }

        @Override
        public MailItemAction createNoSpamAction(String mailId) {
            return new NoSpamAction(mailId);
        }

        @Override
        public MailItemAction createArchiveAction(String mailId, long id) {
            return new ArchiveAction(mailId);
        }

        @Override
        public MailItemAction createTrashAction(String mailId, long id) {
            return new TrashAction(mailId);
        }

        @Override
        public MailItemAction createOptionAction(String mailId) {
            return new OptionAction(mailId);
        }

        @Override
        public View.OnClickListener createDisableAction(String mailId) {
            return new DisableAction(mailId);
        }

        @Override
        public MailItemAction createMarkAction(MarkOperation markOperation, String mailId) {
            return new MarkMailAction(markOperation, mailId);
        }

        @Override
        public MailItemAction createSecondaryMarkAction(MarkOperation markOperation, String mailId) {
            return new MarkMailAction(markOperation, mailId);
        }
    };

    /**
     * Click listener for a single quick action. A null id is rejected at construction, and the id
     * is looked up again at click time.
     */
    public abstract class MailItemAction implements View.OnClickListener {
        private String mailId;

        public MailItemAction(String mailId) {
            super();
            if (mailId != null) {
                this.mailId = mailId;
            } else {
                throw new IllegalArgumentException("mailId is empty");
            }
        }

        @Override
        public void onClick(View v) {
            // If the mail is no longer in the adapter, the click does nothing: no tracking and no
            // action.
            MailItem<?> item = loadItem();
            if (item != null) {
                // Tracking runs only with trusted mail enabled; a trusted mail is reported as
                // trusted even if it is also official.
                if (ConfigurationRepository.from(getContext()).getConfiguration().getTrustedMailConfig().isEnabled()) {
                    if (item.isTrustedMail()) {
                        trackTrustedMailClick(mailId);
                    } else if (item.isOfficialMail()) {
                        trackOfficialMailClick(mailId);
                    }
                }
                performAction(mailId);
            }
        }

        private MailItem loadItem() {
            return getController().getMailsAdapter().findFirstById(MailItem.class, mailId);
        }

        public abstract void performAction(String msgId);

        /**
         * Default tracking hooks do nothing; only some subclasses override them.
         */
        public void trackOfficialMailClick(String mailId) {
        }

        public void trackTrustedMailClick(String mailId) {
        }
    }

    protected void moveMessages(String mailId, long destFolderId) {
        // Every single-mail helper follows the same steps: an editor factory for one id, an undo
        // string sized by its count, a view-model call, and then marking the quick action as taken
        // so its close is not reported as without action.
        EditorFactory editFactory = getEditModeController().createEditorFactory(Collections.singletonList(mailId));
        UndoStringProvider provider = getEditModeController().createUndoStringProvider(editFactory.getCount());
        long commonFolderId = getEditModeController().getCommonFolderId(Collections.singletonList(mailId));
        fragmentDelegate.getViewModel().showMoveToFolderDialog(commonFolderId, editFactory, provider);
        quickActionsObserver.markActionTaken();
    }

    protected void deleteMessages(String mailId) {
        EditorFactory editFactory = getEditModeController().createEditorFactory(Collections.singletonList(mailId));
        UndoStringProvider provider = getEditModeController().createUndoStringProvider(editFactory.getCount());
        // Moving out of the current folder is requested with an empty meta-thread list and the
        // current folder id.
        fragmentDelegate.getViewModel().moveMetaThreads(Collections.emptyList(), getFolderId(), editFactory, provider);
        quickActionsObserver.markActionTaken();
    }

    protected void markAsSpam(String mailId) {
        EditorFactory editFactory = getEditModeController().createEditorFactory(Collections.singletonList(mailId));
        UndoStringProvider provider = getEditModeController().createUndoStringProvider(editFactory.getCount());
        fragmentDelegate.getViewModel().showMarkSpamDialog(editFactory, provider);
        quickActionsObserver.markActionTaken();
    }

    protected void markAsNotSpam(String mailId) {
        EditorFactory editFactory = getEditModeController().createEditorFactory(Collections.singletonList(mailId));
        UndoStringProvider provider = getEditModeController().createUndoStringProvider(editFactory.getCount());
        fragmentDelegate.getViewModel().showMarkUnspamDialog(editFactory, provider);
        quickActionsObserver.markActionTaken();
    }

    protected void archiveMessages(String mailId) {
        EditorFactory editFactory = getEditModeController().createEditorFactory(Collections.singletonList(mailId));
        UndoStringProvider provider = getEditModeController().createUndoStringProvider(editFactory.getCount());
        fragmentDelegate.getViewModel().showMoveToArchiveDialog(editFactory, provider, getFolderId());
        quickActionsObserver.markActionTaken();
    }

    protected void deleteMessagesPermanently(String mailId) {
        EditorFactory editFactory = getEditModeController().createEditorFactory(Collections.singletonList(mailId));
        UndoStringProvider provider = getEditModeController().createUndoStringProvider(editFactory.getCount());
        fragmentDelegate.getViewModel().showDeleteDialog(editFactory, provider);
        quickActionsObserver.markActionTaken();
    }

    protected void markMessages(MarkOperation op, String mailId) {
        // Marks are sent with the host's accessor as the callback.
        fragmentDelegate.getViewModel().markWithInteractor(
                getEditModeController().createEditorFactory(Collections.singletonList(mailId)), op, getMarkCallback());
        quickActionsObserver.markActionTaken();
    }

    public MailAbstractFragmentDelegate getDelegate() {
        return fragmentDelegate;
    }

    protected boolean shouldShowSettings() {
        return BaseSettingsActivity.isSettingsShown(getContext());
    }

    protected void startMetaThreadEdit() {
        // The flag is set first so that isEditMode is true and refreshEditMode takes the edit path
        // even with nothing selected.
        setMetaThreadEdit(true);
        enterEditMode(EnablingEditModeReason.META_THREAD_EDIT, true);
    }

    /**
     * Per-panel state: opening resets it, and actionPending is true only when the opened holder is
     * the adapter's header holder. Open a header panel and close it untouched, and one
     * close-without-action event is sent; take any action first, and none is sent.
     */
    class QuickActionsObserver {
        private boolean actionTaken;
        private boolean actionPending;

        boolean isActionTaken() {
            return actionTaken;
        }

        void markActionTaken() {
            actionTaken = true;
        }

        void reportClosedWithoutAction() {
            if (!actionTaken && actionPending) {
                MailAppDependencies.analytics(getContext()).onClosedWithoutAction(getAnalyticsFolderType());
            }
        }

        void onQuickActionOpened(QuickActionsAdapter.QaHolder holder) {
            actionTaken = false;
            actionPending = getController().getMailsAdapter().isHeaderHolder(holder);
        }
    }

    public class DisableAction extends MailItemAction {

        public DisableAction(String mailId) {
            super(mailId);
        }

        @Override
        public void performAction(String mailId) {
            // Only shows a notice that the action is disabled; no mail is changed.
            AppReporter.from(requireContext())
                    .createBuilder()
                    .withMessageRes(R.string.disable_action_notification)
                    .show();
        }
    }

    public class OptionAction extends MailItemAction {

        public OptionAction(String mailId) {
            super(mailId);
        }

        @Override
        public void performAction(String mailId) {
            // Adds the quick-action dialog to the bottom-sheet container on the back stack, so
            // back removes it.
            requireActivity().getSupportFragmentManager().beginTransaction()
                    .addToBackStack(null)
                    .add(R.id.bottom_sheet_container, QuickActionDialog.newInstance(false), null)
                    .commit();
        }
    }

    public class ArchiveAction extends MailItemAction {
        public ArchiveAction(String mailId) {
            super(mailId);
        }

        @Override
        public void trackOfficialMailClick(String mailId) {
            MailAppDependencies.analytics(getContext()).onOfficialMailClickArchive(false, mailId);
        }

        @Override
        public void trackTrustedMailClick(String mailId) {
            MailAppDependencies.analytics(getContext()).onTrustedMailClickArchive(false, mailId);
        }

        @Override
        public void performAction(String mailId) {
            archiveMessages(mailId);
        }
    }

    public final class TrashAction extends MailItemAction {
        public TrashAction(String mailId) {
            super(mailId);
        }


        @Override
        public void trackOfficialMailClick(String mailId) {
            MailAppDependencies.analytics(getContext()).onOfficialMailClickDelete(false, mailId);
        }

        @Override
        public void trackTrustedMailClick(String mailId) {
            MailAppDependencies.analytics(getContext()).onTrustedMailClickDelete(false, mailId);
        }

        @Override
        public void performAction(String mailId) {
            // In the trash folder the delete dialog is shown for permanent removal; anywhere else
            // the mail is moved out of the folder.
            long folderId = getFolderId();
            boolean isTrash = FolderMatcher.isTrash(folderId);
            if (isTrash) {
                deleteMessagesPermanently(mailId);
            } else {
                deleteMessages(mailId);
            }
        }
    }

    public class SpamAction extends MailItemAction {
        public SpamAction(String mailId) {
            super(mailId);
        }

        @Override
        public void trackOfficialMailClick(String mailId) {
            MailAppDependencies.analytics(getContext()).onOfficialMailClickSpam(false, mailId);
        }

        @Override
        public void trackTrustedMailClick(String mailId) {
            MailAppDependencies.analytics(getContext()).onTrustedMailClickSpam(false, mailId);
        }

        @Override
        public void performAction(String mailId) {
            markAsSpam(mailId);
        }
    }

    public class NoSpamAction extends MailItemAction {

        /**
         * Private constructor, still reachable from the enclosing fragment's action factory.
         */
        private NoSpamAction(String mailId) {
            super(mailId);
        }

        @Override
        public void performAction(String mailId) {
            markAsNotSpam(mailId);
        }
    }

    public final class MoveAction extends MailItemAction {
        private final long destFolderId;

        public MoveAction(String mailId, long destFolderId) {
            super(mailId);
            this.destFolderId = destFolderId;
        }

        @Override
        public void performAction(String mailId) {
            // Uses the same move dialog as the other paths; the dialog asks for the destination.
            moveMessages(mailId, destFolderId);
        }
    }

    public class MarkMailAction extends MailItemAction {
        private final MarkOperation operation;

        public MarkMailAction(MarkOperation operation, String mailId) {
            super(mailId);
            this.operation = operation;
        }

        @Override
        public void trackOfficialMailClick(String mailId) {
            // Only unread set or unset is tracked; the last argument is true when the mail is
            // being marked unread.
            if (operation == MarkOperation.UNREAD_SET || operation == MarkOperation.UNREAD_UNSET) {
                MailAppDependencies.analytics(getContext()).onOfficialMailClickMarkRead(false,
                        mailId,
                        operation == MarkOperation.UNREAD_SET);
            }
        }

        @Override
        public void trackTrustedMailClick(String mailId) {
            if (operation == MarkOperation.UNREAD_SET || operation == MarkOperation.UNREAD_UNSET) {
                MailAppDependencies.analytics(getContext()).onTrustedMailClickMarkRead(false,
                        mailId,
                        operation == MarkOperation.UNREAD_SET);
            }
        }

        @Override
        public void performAction(String mailId) {
            markMessages(operation, mailId);
        }
    }

    /**
     * Collects the message ids of the mails currently shown in the list.
     */
    public static class MsgIdsGetter {
        public List<String> collectMailIds(RecyclerView recyclerView) {
            List<String> mailsIds = new ArrayList<>();
            // Only children currently attached to the recycler are read, and only mail items in
            // header holders contribute their message ids.
            for (int i = 0, count = recyclerView.getChildCount(); i < count; i++) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (holder instanceof MailHeaderViewHolder) {
                    MailListItem<?> item = ((MailHeaderViewHolder<?, ?>) holder).getItem();
                    if (item instanceof MailItem<?>) {
                        mailsIds.add(((MailItem<?>) item).getMailMessageId());
                    }
                }
            }
            return mailsIds;
        }
    }

    private class DelayedSnippetsPrefetch implements Runnable {

        @Override
        public void run() {
            // Posted with a delay, so it checks that the fragment is still added before reading
            // the recycler.
            if (isAdded()) {
                List<String> msgIds = msgIdsGetter.collectMailIds(MailsAbstractFragment.this.getRecyclerView());
                dataManager.prefetchSnippets(msgIds);
            }
        }
    }

    public static class HolderEvaluator implements LogEvaluator<MailHeaderViewHolder<ThreadMailItemViewHolderViews, ? extends MailItem<?>>> {
        @Override
        public boolean abort() {
            return false;
        }

        @Override
        public String evaluate(MailHeaderViewHolder<ThreadMailItemViewHolderViews, ? extends MailItem<?>> item) {
            // Logs a holder by its relative position.
            return String.valueOf(item.getRelativePosition());
        }
    }

    public class MailsToolBarShowRule implements ToolBarAnimator.ShowRule {

        @Override
        public boolean canHide() {
            // The toolbar may hide only outside edit mode and only when neither end of the list is
            // on screen.
            return !isEditMode()
                    && !isFirstItemVisible(recyclerView)
                    && !isLastItemVisible(recyclerView);
        }
        public boolean isLastItemVisible(RecyclerView recyclerView) {
            // True when the last attached child is the adapter's last item and that item's view
            // type is not 0.
            View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
            boolean lastItemSelected = (lastChild != null && recyclerView.getChildViewHolder(lastChild).getPosition() == recyclerView.getAdapter().getItemCount() - 1);
            int lastItemViewType = recyclerView.getAdapter().getItemViewType(recyclerView.getAdapter().getItemCount() - 1);
            return lastItemSelected && lastItemViewType != 0;
        }
        public boolean isFirstItemVisible(RecyclerView recyclerView) {
            View firstChild = recyclerView.getChildAt(0);
            // An empty adapter or no attached children counts as visible, which keeps the toolbar
            // from hiding.
            boolean firstItemSelected = recyclerView.getAdapter().getItemCount() == 0 || firstChild == null || recyclerView.getChildViewHolder(firstChild).getPosition() == 0;
            return firstItemSelected;
        }

    }

    private class RecyclerViewOnScrollListener extends ToolBarAnimatorImpl.RecyclerViewOnScrollListener {
        private DelayedSnippetsPrefetch prefetchTask;

        RecyclerViewOnScrollListener(Context context, ToolBarAnimator.InnerScrollListenerDelegate delegate) {
            super(context, delegate);
        }

        @Override
        public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int scrolledState) {
            super.onScrollStateChanged(recyclerView, scrolledState);
            // When idle, a prefetch is scheduled after the folder's delay. Any motion cancels it
            // and refreshes snippets. The visible range goes to analytics on every state change.
            if (recyclerView.getAdapter() != null) {
                if (scrolledState == RecyclerView.SCROLL_STATE_IDLE) {
                    schedulePrefetch(recyclerView);
                } else {
                    cancelPrefetch();
                    refreshAdapterSnippets();
                }
                analytics.dispatchVisibleRange(recyclerView, getAdapter());
            }
        }

        private void schedulePrefetch(RecyclerView recyclerView) {
            // At most one prefetch is pending, because the previous task is cancelled before a new
            // one is posted.
            cancelPrefetch();
            prefetchTask = new DelayedSnippetsPrefetch();
            long delay = prefetchDelayConfig.getDelayForFolder(getFolderId());
            recyclerView.postDelayed(prefetchTask, delay);
        }

        void cancelPrefetch() {
            // Tolerates calls when the recycler is gone or nothing was scheduled.
            if (getRecyclerView() != null && prefetchTask != null) {
                getRecyclerView().removeCallbacks(prefetchTask);
            }
        }
    }

    /**
     * Refreshes the list when it is pulled down.
     */
    protected class PullToRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            refreshAdapterSnippets();
            // The refresh trace starts here. With animations disabled the spinner is stopped at
            // once, before the controller refreshes.
            PerformanceMonitor.from(getContext().getApplicationContext()).getRefreshTrace().start();
            if (!Animations.isAnimationEnabled(getContext())){
                swipeRefresh.setRefreshing(false);
            }
            getController().onPullToRefresh();
        }
    }

    private class OpenItemActionImpl implements OpenItemAction {
        @Override
        public void onOpenItem(@NonNull HeaderInfo item) {
            MailViewFragment.GetMessageEvent event =
                    new MailViewFragment.GetMessageEvent(MailsAbstractFragment.this, item, false);
            // Needs the host listener, so it fails after onDetach.
            fragmentListener.onGetMessageEvent(event);
        }
    }

    private static class NonAttachableFragmentException extends IllegalStateException {
        private static final long serialVersionUID = -1787818555918605528L;
        private final List<String> mMetaData;

        private NonAttachableFragmentException(@NotNull List<String> metaData) {
            mMetaData = metaData;
        }

        /**
         * getMessage returns toString, so the message holds the class name plus the metadata list
         * from the intent.
         */
        @Override
        public String getMessage() {
            return this.toString();
        }

        @Override
        public String toString() {
            return super.toString() + " MetaData : " + Arrays.toString(mMetaData.toArray());
        }
    }
}
