/*
 * Shows the messages of one mail thread in a ThreadMessagesFragment, with a two-pane message view,
 * a reply menu, snackbars and an animated toolbar around it. onCreate builds a ThreadModel from
 * the "thread_representation" intent extra, sets up the toolbar and status bar, then adds or
 * recovers the fragment under the tag "thread_messages_fragment", which most later lookups use
 * again. Reply, reply-all and forward first check a grant on the thread's folder, then fill a
 * ReplyIntentBuilder and pass it through a ReplyMenuAccessEvent that checks folder access before
 * the compose screen starts. An adapter observer, registered in onResumeFragments and removed in
 * onPause, calls onPageLoaded when the list switches between empty and non-empty, which refreshes
 * the reply menu and the toolbar visibility.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.RepresentationToThreadModelMapper;
import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.BuildHeaderInfoVisitor;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.BottomLineReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.FloatingMenuInfoHolder;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.ReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.Replyable;
import ru.pelraro.ui.fragments.mailbox.ThreadMessagesFragment;
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.RelativeLayoutPosition;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.CustomToolbarResolver;
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.uikit.animation.ToolbarLayoutAction;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;

@LogConfig(logTag = "ThreadMessagesActivity", logLevel = Level.D)
public class ThreadMessagesActivity extends TwoPanelActivity implements FloatingMenuInfoHolder,
		SetTagInterface, BaseReplyMenuFragment.ReplyMenuInterface, Replyable, ViewTreeObserver.OnGlobalLayoutListener,
		SnackbarUpdater, ToolbarManagerResolver, NavigationIconSetter, CustomToolbarResolver, ToolbarConfigurationResolver,
		MailsFragmentListener, FastReplyResolver {

	/**
	 * Kept in a field so that onPause unregisters the same observer object that onResumeFragments
	 * registered.
	 */
	private RecyclerView.AdapterDataObserver mAdapterObserver = new MailHeadersListChangeListener();
	/**
	 * Set in onCreate from the intent extra; hasGrant reads its folder id, so grant checks before
	 * onCreate would throw a NullPointerException.
	 */
	private ThreadModel mThreadModel;
	/**
	 * Created in setupToolbar; getToolbarConfiguration and getToolbarManager both read it.
	 */
	private ToolbarManager mToolbarManager;

	// Refreshes the page state when the list turns empty or non-empty
	private class MailHeadersListChangeListener extends RecyclerView.AdapterDataObserver {

		/**
		 * Item count seen at the previous onChanged; starting at 0 means the first change that
		 * brings items counts as a transition.
		 */
		private int mPreviousSize = 0;

		@Override
		public void onChanged() {
			int size = getMessagesFragment().getMailItems().size();
			// Only a switch across empty triggers a refresh: sizes 0 then 3 call onPageLoaded, 3
			// then 5 do not, 5 then 0 do.
			if ((mPreviousSize == 0 && size > 0) || (mPreviousSize > 0 && size == 0)) {
				onPageLoaded();
			}
			mPreviousSize = size;
		}

	}

	/**
	 * True only when the fast-reply feature is enabled and the layout is not the tablet one.
	 */
	@Override
	public boolean isSmartReplyShown() {
		return getCommonDataManager().isFeatureEnabled(MailFeature.mailFastReplyInThread, getApplicationContext())
				&& !isTabletLayout();
	}

	@Override
	public CustomToolbar getCustomToolbar() {
		return (CustomToolbar) findViewById(R.id.toolbar);
	}

	@Override
	@NotNull
	public ThemeToolbarConfiguration getToolbarConfiguration() {
		return mToolbarManager.getConfiguration();
	}

	/**
	 * Minimum toolbar height in pixels, read from a dimension resource.
	 */
	public int getToolbarMinHeight() {
		return getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
	}

	public class MailsScrollListenerDelegate extends ToolBarAnimator.InnerScrollListenerDelegateImpl {

		@Override
		public void onToolbarVisibilityChanged(boolean shown) {
			// Passes the toolbar's new visibility, plus a second flag that is true only when the
			// toolbar is shown and the thread list has at least one item.
			getToolBarAnimator().updateVisibility(shown, shown && !getMessagesFragment().getMailItems().isEmpty());
		}
	}

	/**
	 * Serializable access event that carries the header and a prepared intent builder, and starts
	 * the compose screen only after the folder access check passes.
	 */
	private static class ReplyMenuAccessEvent extends FragmentAccessEvent<AbstractAccessFragment, EmptyCallHandler> {

		private static final long serialVersionUID = 2072031423763589698L;

		private HeaderInfo mHeaderInfo;
		private ReplyIntentBuilder mIntentBuilder;

		protected ReplyMenuAccessEvent(AbstractAccessFragment fragment,
				HeaderInfo headerInfo, ReplyIntentBuilder intentBuilder) {

			super(fragment);
			mHeaderInfo = headerInfo;
			mIntentBuilder = intentBuilder;
		}

		@Override
		public boolean onCancelled() {
			return false;
		}

		@Override
		public void access(AccessCallBackHolder callback) throws AccessibilityException {
			// The folder check uses the header's folder id; the activity is looked up when the
			// action runs, and nothing starts if the owner fragment is no longer attached.
			new ActionBuilderImpl<>(getOwnerOrThrow().getContext(), getDataManagerOrThrow())
					.withAccessCallBack(callback)
					.withFolderAccessCheck(mHeaderInfo.getFolderId())
					.doAction(new ActionBuilder.AccessAction() {
						@Override
						public void run() {
							Activity activity = getOwnerOrThrow().getActivity();
							if (activity != null) {
								activity.startActivity(mIntentBuilder.build(activity));
							}
						}
					});
			// Completes the event once the action has been handed to the builder.
			onEventComplete();
		}

		@NonNull
		@Override
		protected EmptyCallHandler getCallHandler(@NonNull AbstractAccessFragment fragment) {
			return new EmptyCallHandler();
		}
	}

	@Nullable
	private HeaderInfo getHeaderInfoFromFragment() {
		ThreadMessagesFragment messagesFragment = getMessagesFragment();
		if (messagesFragment == null) {
			return null;
		}

		List<MailListItem<?>> mailsList = messagesFragment.getMailItems();
		if (!mailsList.isEmpty()) {
			return mailsList.get(0).acceptVisitor(new BuildHeaderInfoVisitor());
		}
		return null;
	}

	/**
	 * Folder id of the thread's first message, or -1 when there is none; reply and reply-all send
	 * it as the "previous_folder" extra.
	 */
	public long getPreviousFolderId() {
		HeaderInfo headerInfo = getHeaderInfoFromFragment();
		return headerInfo != null ? headerInfo.getFolderId() : -1;
	}

	@Override
	protected boolean hasGrant(GrantsEnum grant) {
		// Grants are checked against the thread's folder from mThreadModel, not the folder of the
		// selected message.
		return FolderGrantsManager.hasGrant(mThreadModel.getFolderId(), grant);
	}

	@Override
	protected boolean isTwoPaneEnabled() {
		return true;
	}

	@Override
	protected HeaderInfo resolveHeader(HeaderInfo info) {
		return HeaderInfoBuilder.forThreadMessage(info);
	}

	@Override
	protected boolean isEntityActionResult(RequestCode requestCode, int resultCode, Intent data) {
		// Only RESULT_OK can count as handled; any other recognised action counts, and an
		// unrecognised request code gives a null action and returns false.
		boolean isResultHandled = false;
		if (resultCode == RESULT_OK) {
			EntityAction action = EntityAction.from(requestCode);
			if (action == EntityAction.MOVE) {
				// Handled here only when the destination folder has threads disabled
				long folderTo = data.getLongExtra("extra_folder_to", -1);
				isResultHandled = !MailBoxFolder.isThreadEnabled(folderTo);
			} else if(action != null) {
				isResultHandled = true;
			}
		}
		return isResultHandled;
	}

	@Override
	protected void handleRequestResult(RequestCode requestCode, int resultCode, Intent data) {
		// The fragment handles the result first, then the base class does.
		ThreadMessagesFragment fragment = getMessagesFragment();
		if(fragment != null) {
			fragment.handleRequestResult(requestCode, resultCode, data);
		}
		super.handleRequestResult(requestCode, resultCode, data);
	}

	@Override
	public boolean addSnackbar(@NotNull SnackbarParams params) {
		// Snackbars go to the fragment when it is found, otherwise to the activity's own updater.
		return getSnackbarUpdater().addSnackbar(params);
	}

	@Override
	public void removeSnackbar(@NonNull SnackbarParams snackbarParams) {
		getSnackbarUpdater().removeSnackbar(snackbarParams);
	}

	@Override
	public void replaceSnackbar(@NonNull SnackbarParams replacedSnackbarParams, @NonNull SnackbarParams replacementSnackbarParams) {
		getSnackbarUpdater().replaceSnackbar(replacedSnackbarParams, replacementSnackbarParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built right after super.onCreate, since later setup and grant checks read it.
		mThreadModel = createThreadModel();

		// The content view must be inflated before setupToolbar, which looks up R.id.toolbar in
		// it.
		setContentView(R.layout.thread_messages_activity);

		setupToolbar();

		configureStatusBar();

		// Fallback updater attached to the fragment container, used only when the tagged fragment
		// cannot be found.
		mSnackbarUpdater = new MailSnackbarUpdaterImpl((ViewGroup) findViewById(R.id.thread_messages_fragment_container),
				LayoutInflater.from(this), this);

		ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
		if (replyMenuPresenter != null) {
			replyMenuPresenter.onCreate();
		}

		// On a fresh start the fragment is created and added under the tag; after recreation the
		// fragment manager restores it, so it is only looked up by that tag.
		if (savedInstanceState == null) {
			mMessagesFragment = ThreadMessagesFragment.newInstance(mThreadModel);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.thread_messages_fragment_container, mMessagesFragment, "thread_messages_fragment")
					.commitAllowingStateLoss();
		} else {
			mMessagesFragment = (ThreadMessagesFragment) getSupportFragmentManager()
					.findFragmentByTag("thread_messages_fragment");
		}

		// Waits for a layout pass that gives the container a real size; onGlobalLayout removes
		// this listener once it succeeds.
		getRootView().getViewTreeObserver().addOnGlobalLayoutListener(this);
		// The same account-change event runs again in onNewIntent, so a new intent re-applies the
		// account too.
		onAccessEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));
		MailAppDependencies.analytics(this).threadMessagesView(isPushLaunch());
	}

	private void setupToolbar() {
		mToolbar = (CustomToolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);

		ThemeConfigToolbarConfigurationCreator creator = new ThemeConfigToolbarConfigurationCreator(getApplicationContext());
		// The theme-based configuration also decides whether the toolbar shadow view is visible.
		ThemeToolbarConfiguration currentToolbarConfiguration = creator.create();
		mToolbarManager = new ToolbarManagerFactory().create(this,
				currentToolbarConfiguration,
				mToolbar);
		findViewById(R.id.toolbar_shadow).setVisibility(currentToolbarConfiguration.getShadowVisibility());
	}

	private void configureStatusBar() {
		StatusBarConfigurator.configure(this);
	}

	private ThreadModel createThreadModel() {
		// The launching intent must carry extras holding this parcelable; the thread model is
		// mapped with the current token of the data manager.
		MailThreadRepresentation threadRepresentation =
				getIntent().getExtras().getParcelable("thread_representation");
		return RepresentationToThreadModelMapper
				.mapToThreadModel(threadRepresentation, CommonDataManager.getInstance(this).getCurrentToken());
	}

	@Override
	public void onGlobalLayout() {
		ReplyMenuPresenter presenter = getReplyMenuPresenter();
		View container = findViewById(R.id.thread_messages_fragment_container);
		// Keeps firing on every layout pass until a presenter exists and the container has a
		// non-zero width and height; the listener is removed before the presenter call, so it runs
		// once.
		if (presenter != null && container != null && container.getHeight() > 0 && container.getWidth() > 0) {
			getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
			presenter.onContainerLaidOut(container);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		onAccessEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResumeFragments, so the observer is attached only
		// while the activity is resumed.
		getMessagesFragment().unregisterAdapterObserver(mAdapterObserver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the toolbar animator state before refreshing the selected header.
		getToolBarAnimator().restoreState();
		refreshSelectedHeader();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		getMessagesFragment().registerAdapterObserver(mAdapterObserver);
		// Refreshes once straight away, because the observer only reports later changes to the
		// list.
		onPageLoaded();
	}

	@Override
	public void onBackPressed() {
		ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
		// The reply menu gets the first chance to consume back.
		if (replyMenuPresenter != null && replyMenuPresenter.onBackPressed()) {
			return;
		}
		// After a push launch there may be no screen behind this one, so back starts the portal or
		// SlideStackActivity, depending on whether the portal is enabled, then finishes.
		if (isPushLaunch()) {
			Intent startIntent = new Intent();
			if (getPortalManager().isPortalEnabled()) {
				startIntent.setClass(this, MailPortalActivity.class);
			} else {
				startIntent.setClass(this, SlideStackActivity.class);
			}
			startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(startIntent);
			finish();
		} else {
			super.onBackPressed();
			// No enter animation for the returning screen; this one fades out.
			overridePendingTransition(0, R.anim.fade_out);
		}
	}

	@Override
	public boolean canShowReplyMenu() {
		// The reply menu is allowed when a message is open in the content pane or the thread list
		// has items.
		return getCurrentContentFragment() != null || !getMessagesFragment().getMailItems().isEmpty();
	}

	public boolean isInTwoPaneMode() {
		return isSplitScreen();
	}

	@Override
	public View getReplyMenuView() {
		// In split screen the menu anchors to the message container; otherwise to the fragment's
		// recycler view, or null when the fragment or its view is missing.
		if (isSplitScreen()) {
			return getMailViewContainer();
		} else {
			Fragment fr = getMessagesFragment();
			View view = fr == null ? null : fr.getView();
			return view != null ? view.findViewById(R.id.recycler_view) : null;
		}
	}

	@NotNull
	@Override
	protected MailsAbstractFragment getMailsAbstractFragment() {
		return mMessagesFragment;
	}

	@Override
	protected BaseReplyMenuFragment.Mode getReplyMenuMode() {
		// createReplyMenu picks the fragment class from this mode: the bottom-line menu on
		// tablets, the floating-button menu elsewhere.
		return isTabletLayout() ? BaseReplyMenuFragment.Mode.BOTTOM_LINE
				: BaseReplyMenuFragment.Mode.FLOATING_ACTION_BUTTON;
	}

	@Override
	@Nullable
	protected BaseReplyMenuFragment createReplyMenu() {
		return getReplyMenuMode() == BaseReplyMenuFragment.Mode.BOTTOM_LINE ? new BottomLineReplyMenuFragment()
				: new ReplyMenuFragment();
	}

	@Override
	public int getFloatingMenuType() {
		BaseReplyMenuFragment replyMenuFragment = getReplyMenuFragment();
		// 0 is returned when no reply menu fragment exists; a menu's type is its mode's position + 1.
		return replyMenuFragment != null ? replyMenuFragment.getMode().ordinal() + 1 : 0;
	}

	@Override
	public int floatingMenuHeight() {
		// 0 when the floating menu container is not in the layout.
		ViewGroup container = getFloatingMenuContainer();
		return container != null ? container.getHeight() : 0;
	}

	@Override
	public void onForwardAction() {
		// Forward needs the FORWARD grant; it uses the selected header or the thread's first
		// message and adds only the new-mail parameters, with no reply_all or previous_folder
		// extras.
		if (!hasGrant(GrantsEnum.FORWARD)) {
			showDisabledActionNotification();
			return;
		}

		HeaderInfo headerInfo = getCurrentHeaderInfo();
		if (headerInfo != null) {
			MailAppDependencies.analytics(getApplicationContext()).messageInThreadAction(headerInfo.getMailMessageId(),
					"Forward", headerInfo.getAccountName());
			// The localised action string is the route passed to
			// WriteActivity.createIntentForRoute.
			ReplyIntentBuilder builder = new ReplyIntentBuilder(getString(R.string.action_forward));
			builder.addExtra("extra_new_mail_params", buildNewMailParameters(headerInfo));
			startReplyAccessEvent(headerInfo, builder);
		}
	}

	private void startReplyAccessEvent(HeaderInfo headerInfo, ReplyIntentBuilder builder) {
		// Runs through onAccessEvent so the folder access check happens before anything starts.
		ReplyMenuAccessEvent replyMenuAccessEvent = new ReplyMenuAccessEvent(getAccessFragment(), headerInfo, builder);
		onAccessEvent(replyMenuAccessEvent);
	}

	@NonNull
	private NewMailParameters buildNewMailParameters(HeaderInfo headerInfo) {
		NewMailParameters result =
				new NewMailParameters.Builder()
						.setHeaderInfo(headerInfo)
						.build();
		return result;
	}

	@Override
	public void onReplyAction() {
		if (!hasGrant(GrantsEnum.WRITE)) {
			showDisabledActionNotification();
			return;
		}

		// Reply uses only the selected header, so with nothing selected it does nothing, unlike
		// forward and reply-all, which fall back to the first message.
		HeaderInfo headerInfo = getSelectedHeaderInfo();
		if (headerInfo != null) {
			MailAppDependencies.analytics(getApplicationContext()).messageInThreadAction(headerInfo.getMailMessageId(),
					"Reply",
					headerInfo.getAccountName());
			ReplyIntentBuilder builder = new ReplyIntentBuilder(getString(R.string.action_reply));
			builder.addExtra("reply_all", false);
			builder.addExtra("previous_folder", getPreviousFolderId());
			builder.addExtra("extra_new_mail_params", buildNewMailParameters(headerInfo));
			startReplyAccessEvent(headerInfo, builder);
		}
	}

	@Override
	public void onReplyMenuHidden() {
		if (!hasGrant(GrantsEnum.WRITE)) {
			showDisabledActionNotification();
			return;
		}

		HeaderInfo headerInfo = getCurrentHeaderInfo();
		if (headerInfo != null) {
			MailAppDependencies.analytics(getApplicationContext()).messageInThreadAction(headerInfo.getMailMessageId(),
					"ReplyAll",
					headerInfo.getAccountName());
			ReplyIntentBuilder builder = new ReplyIntentBuilder(getString(R.string.action_reply));
			builder.addExtra("reply_all", true);
			builder.addExtra("previous_folder", getPreviousFolderId());
			builder.addExtra("extra_new_mail_params", buildNewMailParameters(headerInfo));
			startReplyAccessEvent(headerInfo, builder);
		}
	}

	@Nullable
	private HeaderInfo getCurrentHeaderInfo() {
		HeaderInfo info = getSelectedHeaderInfo();
		if (info == null) {
			info = getHeaderInfoFromFragment();
		}
		return info;
	}

	public void showDisabledActionNotification() {
		AppReporter.from(getApplicationContext()).createBuilder().withMessageRes(R.string.disable_action_notification)
				.show();
	}

	@Nullable
	public HeaderInfo getReplyHeaderInfo() {
		// Tablets use only the selected header; other layouts also fall back to the first message.
		return isTabletLayout() ? getSelectedHeaderInfo() : getCurrentHeaderInfo();
	}

	@Override
	public void setTag(String tag) {
		View toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTag(tag);
		}
	}

	@Override
	public void onEditModeChanged(boolean isInEditMode) {
		super.onEditModeChanged(isInEditMode);
		if (isInEditMode) {
			getToolBarAnimator().updateVisibility(true, true);
			ReplyMenuPresenter presenter = getReplyMenuPresenter();
			if (presenter != null) {
				HeaderInfo headerInfo = getSelectedHeaderInfo();
				presenter.onEditModeChanged(isInEditMode, headerInfo != null
						&& ContextualMailBoxFolder.isOutbox(headerInfo.getFolderId()));
			}
		}

		setReplyMenuVisible(!isInEditMode);
	}

	@Override
	public void onPageLoaded() {
		ThreadMessagesFragment messagesFragment = getMessagesFragment();
		boolean isHeadersShown = !messagesFragment.getMailItems().isEmpty();

		boolean shouldShowFloatingMenu = messagesFragment.isEditMode()
				|| messagesFragment.hasSelectedMails();
		ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
		if (replyMenuPresenter != null) {
			replyMenuPresenter.refresh();
		}
		getToolBarAnimator().updateVisibility(getToolBarAnimator().isShown(),
				isHeadersShown || shouldShowFloatingMenu);
	}

	@Override
	public ToolbarManager getToolbarManager() {
		return mToolbarManager;
	}

	@Override
	protected boolean shouldShowHeaderOnBack() {
		// The header is not shown on back while the list is in edit mode.
		return super.shouldShowHeaderOnBack() && !mMessagesFragment.isEditMode();
	}

	@Override
	protected void onHeaderInfoChanged(HeaderInfo info) {
		super.onHeaderInfoChanged(info);
		MailsAbstractFragment fragment = mMessagesFragment;
		if (fragment != null) {
			// Passes the new header on to the stored fragment after the base class has handled it.
			fragment.setHeaderInfo(info);
		}
	}

	@Override
	protected void processIntentAccount() throws AccessibilityException {
		// Only push launches switch the active profile, to the thread's account and folder, and
		// only when the extra is present.
		if (isPushLaunch()) {
			MailThreadRepresentation threadRepresentation = getThreadRepresentation();
			if (threadRepresentation != null) {
				setActiveProfile(threadRepresentation.getMailThread().getAccountName(),
						threadRepresentation.getFolderId());
			}
		}
	}

	private MailThreadRepresentation getThreadRepresentation() {
		return getIntent().getExtras().getParcelable("thread_representation");
	}

	@Override
	public ToolBarAnimator getToolBarAnimator() {
		// Created lazily on the first call from the root view, the toolbar layout and the action
		// bar size; the layout action is added once, and later calls return the cached animator.
		if (mToolBarAnimator == null) {
			View container = findViewById(R.id.toolbar_layout);
			mToolBarAnimator = ToolBarAnimatorImpl.create(findViewById(R.id.fragment_root_view),
					container, BaseSettingsActivity.getActionBarSize(this));
			mToolBarAnimator.addLayoutAction(new ToolbarLayoutAction(container));
		}
		return mToolBarAnimator;
	}

	@Override
	public ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate() {
		// Created lazily and reused.
		if (mScrollListenerDelegate == null) {
			mScrollListenerDelegate = new MailsScrollListenerDelegate();
		}
		return mScrollListenerDelegate;
	}

	private ThreadMessagesFragment getMessagesFragment() {
		// Looked up by tag on each call, so it returns whatever fragment the manager holds now,
		// and null until the transaction from onCreate has run.
		return (ThreadMessagesFragment) getSupportFragmentManager().findFragmentByTag("thread_messages_fragment");
	}

	private SnackbarUpdater getSnackbarUpdater() {
		// The fragment serves as the snackbar updater whenever it is found.
		return getMessagesFragment() != null ? getMessagesFragment() : mSnackbarUpdater;
	}

	@Nullable
	@Override
	protected ViewGroup getMailViewContainer() {
		return (ViewGroup) findViewById(R.id.message_fragment_container);
	}

	@Nullable
	@Override
	protected ViewGroup getFloatingMenuContainer() {
		return (ViewGroup) findViewById(R.id.floating_menu_fragment);
	}

	@NonNull
	protected View getRootView() {
		return findViewById(R.id.fragment_root_view);
	}

	@Nullable
	@Override
	protected RelativeLayoutPosition getContainerPosition() {
		View rootView = findViewById(R.id.fragment_root_view);
		// Returns the root view only when it implements RelativeLayoutPosition.
		if (rootView instanceof RelativeLayoutPosition) {
			return ((RelativeLayoutPosition) rootView);
		}
		return null;
	}

	@Override
	@NotNull
	public FastReplyMode getFastReplyMode() {
		// Tablets use the tablet mode; otherwise the fast-reply feature flag picks EDIT_ONLY or
		// NONE.
		if (isTabletLayout()) {
			return getTabletFastReplyMode();
		}

		return getCommonDataManager().isFeatureEnabled(MailFeature.mailFastReplyInThread,
				getApplicationContext()) ? FastReplyMode.EDIT_ONLY : FastReplyMode.NONE;
	}

	@Override
	public void setNavigationIcon(@Nullable Drawable icon) {
		mToolbar.setNavigationIcon(icon);
	}

	public void onBackOrFinish() {
		// After a push launch, back goes through onBackPressed so that the main mail screen is
		// started; otherwise the activity just finishes.
		if (isPushLaunch()) {
			onBackPressed();
		} else {
			finish();
		}
	}

	/**
	 * Serializable holder for a route and its extras, so it can travel inside the serializable
	 * access event and become an Intent only when the action runs.
	 */
	private static class ReplyIntentBuilder implements Serializable {

		private static final long serialVersionUID = -4253441806827110403L;

		private final String mAction;
		/**
		 * A repeated key replaces the earlier value; every value is Serializable, so each one fits
		 * Intent.putExtra.
		 */
		private final Map<String, Serializable> mExtras;

		private ReplyIntentBuilder(String action) {
			mAction = action;
			mExtras = new HashMap<>();
		}

		public void addExtra(String key, Serializable value) {
			mExtras.put(key, value);
		}

		public Intent build(Context context) {
			// Starts from the compose intent for the stored route, then copies each extra onto it.
			Intent intent = WriteActivity.createIntentForRoute(context, mAction);
			for (Map.Entry<String, Serializable> entry : mExtras.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}
			return intent;
		}

		public String getAction() {
			return mAction;
		}

		public Map<String, Serializable> getExtras() {
			return mExtras;
		}
	}

	private MailsScrollListenerDelegate mScrollListenerDelegate;
	private ToolBarAnimator mToolBarAnimator;
	private CustomToolbar mToolbar;
	private ThreadMessagesFragment mMessagesFragment;
	private SnackbarUpdaterImpl mSnackbarUpdater;

	/** A letter tapped in the thread's list opens as the mailbox opens one. */
	@Override
	public void onGetMessageEvent(MailViewFragment.GetMessageEvent event) {
		openMessageView(event, null);
	}

	/**
	 * Fixed answers for the mails listener: count 0, default position -1, offset -1, navigation
	 * never locked.
	 */
	@Override
	public int getMailsCount() {
		return 0;
	}

	@Override
	public int getDefaultPosition() {
		return -1;
	}

	@Override
	public boolean isNavigationLocked() {
		return false;
	}

	@Override
	public void onMailsClosed() {
		finish();
	}

	@Override
	public void onMailsRefreshed() {
	}

	@Override
	public void onResumeSilently() {
	}

	@Override
	public boolean canHandleBack() {
		// Back is never handled by the listener itself; onBackRequested sends it through
		// onBackPressed, so the reply menu and push-launch rules still apply.
		return false;
	}

	@Override
	public void onBackRequested() {
		onBackPressed();
	}

	@Override
	public boolean isEditModeActive() {
		// False when the tagged fragment is not found.
		return getMessagesFragment() != null && getMessagesFragment().isEditMode();
	}

	@Override
	public int getOffset() {
		return -1;
	}
}
