/*
 * An abstract activity that shows one mail at a time in a swipeable pager and keeps the pager, the
 * shown header, the reply menu and the caller's result in step. onCreate reads the header from the
 * saved bundle or the launching intent, builds the snackbars, toolbar and reply menu, and sets up
 * the pager. It then posts an access event that finds or creates a headless
 * ReadMailsAccessorFragment, wraps its list adapter in an EndlessViewPagerAdapter and attaches it.
 * From then on, every adapter change runs syncPagerWithAdapter through a DataSetObserver, and
 * every selected page runs onPageSelected, which updates the current header, the result intent and
 * analytics. The pageChangeMethod field is shared state: programmatic jumps set it to INTERNAL
 * first, and onPageSelected resets it to SWIPE when it finishes.
 */
package ru.pelraro.ui.readmail;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;
import com.nobu_games.android.view.web.MailWebView;

import java.util.Iterator;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.deeplink.InternalDeeplinkNavigation;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActivityAccess;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.Recoverable;
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.SendingMessageSnackBarUpdater;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.HeaderInfoState;
import ru.pelraro.ui.OnPageChangeListenerWrapper;
import ru.pelraro.ui.ReplyMenuPresenter;
import ru.pelraro.ui.ReplyMenuPresenterImpl;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter;
import ru.pelraro.ui.fragments.adapter.EndlessViewPagerAdapter;
import ru.pelraro.ui.fragments.adapter.metathreads.StubMetaThreadActionListener;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.InterstitialsFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.SmartReplyInterface;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.mailbox.promodialog.PromoteViewDialog;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoteMenuHelper;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.ScrollableViewPager;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.uikit.animation.ToolbarLayoutAction;
import ru.pelraro.util.WebViewUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.analytics.SessionTracker;

/**
 * Most listener callbacks below forward to the MailViewFragment that getCurrentMailView resolves
 * for the pager's current item, and do nothing when there is none. Subclasses supply the headers
 * accessor fragment through createReadMailsAccessorFragment.
 */
@LogConfig(logLevel = Level.D, logTag = "ReadActivity")
public abstract class ReadActivity extends ReadAnalyticsActivity
		implements MailViewListener, OnPageChangeListenerWrapper.ViewPagerListener, ToolbarAnimatorFactory,
		MailWebView.ActionModeListener, BaseReplyMenuFragment.ReplyMenuInterface,
		InterstitialsFragment.OnResumeAppListener, SnackbarUpdater, PromoteMenuHelper.ToolbarActivity,
		PromoteViewDialog.PromoActivity, ToolbarManagerResolver,
		ProgressListener<SendMessageProgressDetachableStatus>, SmartReplyInterface {

	private static final Log LOG = Log.getLog(ReadActivity.class);

	/**
	 * Records how the latest page change happened. recordPageChange counts SWIPE toward
	 * swipe_count, shows the tutorial for BUTTON and records nothing for INTERNAL. The constant's
	 * name is sent with the page-change analytics event.
	 */
	private enum PageChangeMethod {
		SWIPE,
		BUTTON,
		INTERNAL
	}

	/**
	 * Builds and attaches the pager adapter once access checks pass. Both fields are transient, so
	 * a serialized and restored copy of this event carries null for them.
	 */
	private static class InitViewPagerAdapter extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {

		private static final long serialVersionUID = -4703733790540668149L;

		private final transient Bundle savedState;
		private final transient HeaderInfo header;

		protected InitViewPagerAdapter(final AccessFragment fragment, final Bundle savedState,
				final HeaderInfo header) {
			super(fragment, new Recoverable.False());
			this.savedState = savedState;
			this.header = header;
		}

		@Override
		public void access(final AccessCallBackHolder holder) throws AccessibilityException {
			// The checks and ensureActivityResumed run before anything is built, so if either
			// throws, no adapter is attached and onEventComplete is not reached.
			final Context context = getOwnerOrThrow().requireContext();
			new ActionBuilderImpl<>(context, getDataManagerOrThrow())
					.withAccessCallBack(holder)
					.performChecks();

			// The owner fragment must be hosted by a ReadActivity; with any other host this cast
			// throws ClassCastException.
			final ReadActivity activity = (ReadActivity) getOwnerOrThrow().getActivity();
			new ActivityAccess(activity).ensureActivityResumed();

			// Reuses the headless fragment tagged headers_accessor_fragment if one exists, for
			// example after recreation, and otherwise creates and attaches one synchronously.
			final ReadMailsAccessorFragment fragment =
					activity.obtainHeadersAccessorFragment(header);
			// The list adapter takes its error delegate, presenters, action handler and tracker
			// from that accessor fragment, so the rows share its state.
			final CommonMailListAdapter adapter = new CommonMailListAdapter(
					context,
					fragment.getAccessibilityErrorDelegate(),
					null, new StubMetaThreadActionListener(),
					fragment.getPresenterFactory(),
					fragment.getPaymentPlatesPresenterFactory(),
					fragment.getGoToActionHandler(),
					fragment.getAnalyticTracker());

			// attachAdapter registers the observer, starts loading headers and restores the saved
			// adapter state when savedState is not null.
			activity.attachAdapter(new EndlessViewPagerAdapter(activity.getApplicationContext(),
					activity.getSupportFragmentManager(), header, adapter, fragment.getAdapterListener()), savedState);

			onEventComplete();
		}

		@Override
		@NonNull
		protected EmptyCallHandler getCallHandler(@NonNull AccessFragment fragment) {
			return new EmptyCallHandler();
		}
	}

	/**
	 * Null until InitViewPagerAdapter attaches an adapter. Most readers check for null;
	 * checkAdapterInitialized throws instead.
	 */
	private EndlessViewPagerAdapter pagerAdapter;
	/**
	 * Header of the mail now shown. setCurrentHeader writes it, onSaveInstanceState saves it under
	 * current_header, and readHeaderInfo reads it back on recreation.
	 */
	@Nullable
	private HeaderInfo headerInfo;
	/**
	 * Lets onAttachmentClicked trigger the tutorial at most once per activity instance.
	 */
	private boolean tutorialShown;

	private ScrollableViewPager viewPager;

	/**
	 * True while the selected page lies past the headers. For example, with 5 headers, selecting
	 * position 5 sets it. syncPagerWithAdapter uses it to step onto a header that arrives later.
	 */
	private boolean atLastPage = false;
	private PageChangeMethod pageChangeMethod = PageChangeMethod.SWIPE;
	protected SimpleAccessor accessor;

	/**
	 * Created lazily and replaced when action mode starts or finishes, so it drives either the
	 * action-mode bar or the normal toolbar layout.
	 */
	private ToolBarAnimator toolBarAnimator;
	private ToolBarAnimator.InnerScrollListenerDelegate scrollListenerDelegate;
	private ReplyMenuPresenter replyMenuPresenter;
	private SnackbarUpdaterImpl snackbarUpdater;
	private ClipboardManager clipboardManager;
	private ClipboardManager.OnPrimaryClipChangedListener clipChangeListener;

	private SendingMessageSnackBarUpdater sendingSnackbarUpdater;
	private ToolbarManager toolbarManager;


	/**
	 * Any change in the pager adapter, such as notifyDataSetChanged in showNextMail, moves the
	 * pager back onto the adapter's current header.
	 */
	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			syncPagerWithAdapter();
		}
	};
	protected CommonDataManager commonDataManager;

	/**
	 * Calling super.onBackPressed skips this class's override, so the interstitial check in
	 * onBackPressed is not entered again. Afterwards a push launch reopens the mail list.
	 */
	private void finishReadActivity() {
		super.onBackPressed();
		LOG.d("Perform finish " + this);
		exitToPushOrigin();
	}

	/**
	 * On two-pane layouts, losing access reports the current header back to the caller and closes
	 * this screen.
	 */
	@Override
	public void pauseAccess() {
		super.pauseAccess();
		if (isTabletLayout()) {
			setResultWithHeader(RESULT_OK, getHeaderInfo());
			resetAccess();
			finishReadActivity();
		}
	}

	@Override
	public void onPageLoaded() {
		replyMenuPresenter.onMailLoaded();
	}

	private void registerClipListener() {
		clipboardManager.addPrimaryClipChangedListener(clipChangeListener);
	}

	/**
	 * Fast reply is offered in both modes only when the mailFastReply feature is enabled;
	 * otherwise it is NONE.
	 */
	@Override
	@NotNull
	public FastReplyMode getFastReplyMode() {
		if (commonDataManager.isFeatureEnabled(MailFeature.mailFastReply, getApplicationContext())) {
			return FastReplyMode.BOTH;
		}
		return FastReplyMode.NONE;
	}

	/**
	 * Resets the tutorial counter only for users who have never swiped (swipe_count 0). This lets
	 * the arrows show up to 10 more times.
	 */
	public static void resetTutorialCount(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		int swipeCount = preferences.getInt("swipe_count", 0);
		if (swipeCount == 0) {
			preferences.edit().putInt("read_tutorial_count", 0).apply();
		}
	}

	/**
	 * Reports whether fast reply is open in the current mail; false when no mail view is current.
	 */
	@Override
	public boolean isFastReplyAvailable() {
		final MailViewFragment fragment = getCurrentMailView();
		if (fragment != null) {
			return fragment.isFastReplyOpened();
		}
		return false;
	}

	@Keep
	private PageChangeMethod getPageChangeMethod() {
		return pageChangeMethod;
	}

	private void recordPageChange() {
		switch (pageChangeMethod) {
			case SWIPE:
				incrementSwipeCount();
				break;
			case BUTTON:
				showTutorialIfNeeded();
				break;
		}
	}

	/**
	 * Treats the intent as belonging to the current mail when no mail view is current or the extra
	 * is absent. Otherwise the id must match. Example: if the extra is "42" and the current mail
	 * id is "42", the result is true; if the mail id is "43", it is false.
	 */
	private boolean isIntentForCurrentMail(Intent mailActivity) {
		MailViewFragment fragment = getCurrentMailView();
		if (fragment == null) {
			return true;
		}
		final String msgId = mailActivity.getStringExtra("extra_msg_id_from_complete");
		return fragment.getHeaderInfo().getMailMessageId().equals(msgId) || msgId == null;
	}

	private boolean isIntentForOtherMail(Intent mailActivity) {
		return !isIntentForCurrentMail(mailActivity);
	}

	/**
	 * The cast selects the Parcelable overload of putExtra, so HeaderInfo must implement
	 * Parcelable at runtime. The expanded-state object travels alongside under
	 * current_header_state.
	 */
	private void setResultWithHeader(int resultCode, HeaderInfo headerInfo) {
		Intent intent = new Intent();
		intent.putExtra("current_header", (Parcelable) headerInfo);
		intent.putExtra("current_header_state", getHeaderInfoState());
		ReadActivity.this.setResult(resultCode, intent);
	}

	/**
	 * A missing header or grant counts as granted, so actions stay enabled until folder grants can
	 * be checked.
	 */
	private boolean hasGrant(GrantsEnum grant) {
		HeaderInfo headerInfo = getHeaderInfo();
		if (headerInfo == null || grant == null) {
			return true;
		}
		return FolderGrantsManager.hasGrant(headerInfo.getFolderId(), grant);
	}

	private void enableActionModeOverlay() {
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
	}

	/**
	 * Results are acted on only for request codes that map to an EntityAction and only for intents
	 * about the current mail. The screen then moves to the next mail and hands the result to the
	 * new current fragment. With no next mail, it finishes with RESULT_CANCELED and passes the
	 * intent along.
	 */
	protected void handleFragmentResult(RequestCode request, int result, Intent intent) {
		EntityAction entityAction = EntityAction.from(request);
		if (entityAction == null) {
			return;
		}
		if (isIntentForOtherMail(intent)) {
			return;
		}
		if (hasNextMail()) {
			showNextMail();
			MailViewFragment frag = getCurrentMailView();
			if (frag != null) {
				frag.handleRequestResult(request, result, intent);
			}
		} else {
			setResult(RESULT_CANCELED, intent);
			finish();
			exitToPushOrigin();
		}
	}

	/**
	 * Both limits must hold. Example: swipe_count 1 and read_tutorial_count 9 shows the tutorial;
	 * once the count reaches 10, or the user has swiped twice, it stops.
	 */
	private boolean shouldShowTutorial() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ReadActivity.this);
		return preferences.getInt("swipe_count", 0) < 2
				&& preferences.getInt("read_tutorial_count", 0) < 10;
	}

	/**
	 * One arrow is shown for each direction that has a page. The counter rises once per showing,
	 * even when both arrows play.
	 */
	private void showTutorialIfNeeded() {
		if (shouldShowTutorial()) {
			if (hasPreviousPage()) {
				startTutorialAnimation(findViewById(R.id.tutorial_left));
			}
			if (hasNextPage()) {
				startTutorialAnimation(findViewById(R.id.tutorial_right));
			}
			if (hasPreviousPage() || hasNextPage()) {
				incrementTutorialCount();
			}
		}
	}

	/**
	 * The listener makes the arrow visible only while the animation runs and hides it with GONE
	 * afterwards.
	 */
	private void startTutorialAnimation(View arrow) {
		Animation anim = AnimationUtils.loadAnimation(ReadActivity.this, R.anim.read_tutorial_anim);
		anim.setAnimationListener(new TutorialAnimationListener(arrow));
		arrow.startAnimation(anim);
	}

	/**
	 * Unlike hasNextPage, this uses the adapter's header position rather than the pager item. A
	 * position of -1 gives false.
	 */
	protected boolean hasPreviousPage() {
		return pagerAdapter != null && pagerAdapter.getCurrentHeaderPosition() > 0;
	}

	/**
	 * Compares the pager item with the full page count, which can exceed the header count, so this
	 * can be true on the last header.
	 */
	protected boolean hasNextPage() {
		return pagerAdapter != null && viewPager.getCurrentItem() < pagerAdapter.getCount() - 1;
	}

	 /**
	  * A header position of -1 means the current header is not in the list and gives false.
	  * Example: with 3 headers, position 1 gives true and position 2 gives false.
	  */
	 private boolean hasNextMail() {
		if (getPagerAdapter() == null) {
			return false;
		}
		int currentHeaderPosition = getPagerAdapter().getCurrentHeaderPosition();
		return currentHeaderPosition >= 0 && currentHeaderPosition < getPagerAdapter().getHeadersCount() - 1;
	}

	private void incrementTutorialCount() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ReadActivity.this);
		int count = preferences.getInt("read_tutorial_count", 0);
		// apply writes asynchronously; the next read in this process still sees the new value
		// through the shared preferences instance.
		preferences.edit().putInt("read_tutorial_count", count + 1).apply();
	}

	private void incrementSwipeCount() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ReadActivity.this);
		int count = preferences.getInt("swipe_count", 0);
		preferences.edit().putInt("swipe_count", count + 1).apply();
	}

	/**
	 * Keeps the arrow on screen only while its animation plays.
	 */
	private static class TutorialAnimationListener implements Animation.AnimationListener {
		private View arrow;

		private TutorialAnimationListener(View v) {
			arrow = v;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			arrow.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			arrow.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			// Not used
		}
	}

	private void unregisterClipListener() {
		clipboardManager.removePrimaryClipChangedListener(clipChangeListener);
	}

	/**
	 * Content counts as ready only in the LOADED_CONTENT_OK or RENDERED states. Forward needs both
	 * WRITE and FORWARD grants, and reply needs both WRITE and REPLY. Nothing is updated while no
	 * mail view is current.
	 */
	private void updateReplyMenu() {
		MailViewFragment fragment = getCurrentMailView();
		if (fragment != null) {
			HeaderInfo headerInfo = getHeaderInfo();
			boolean isOutbox = headerInfo != null && ContextualMailBoxFolder.isOutbox(headerInfo.getFolderId());
			boolean contentsIsReady = fragment.getState() == MailViewFragment.State.LOADED_CONTENT_OK
					|| fragment.getState() == MailViewFragment.State.RENDERED;
			replyMenuPresenter.updateMenu(true, contentsIsReady, false,
					isOutbox, hasGrant(GrantsEnum.WRITE) && hasGrant(GrantsEnum.FORWARD),
					hasGrant(GrantsEnum.WRITE) && hasGrant(GrantsEnum.REPLY));
		}
	}

	/**
	 * executePendingTransactions runs the commit at once, so the fragment is attached and findable
	 * by its tag before it is returned. commitAllowingStateLoss lets this happen even after state
	 * has been saved.
	 */
	private ReadMailsAccessorFragment createHeadersAccessorFragment(final HeaderInfo headerInfo) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		ReadMailsAccessorFragment headersAccessor = createReadMailsAccessorFragment(headerInfo);
		fragmentTransaction.add(headersAccessor, "headers_accessor_fragment");
		fragmentTransaction.commitAllowingStateLoss();
		getSupportFragmentManager().executePendingTransactions();
		return headersAccessor;
	}

	protected abstract ReadMailsAccessorFragment createReadMailsAccessorFragment(final HeaderInfo headerInfo);

	@Override
	public void onDialogResult(RequestCode request, int result, Intent intent) {
		// Cancelled or failed dialog results are dropped here.
		if (result == RESULT_OK) {
			handleFragmentResult(request, result, intent);
		}
	}

	@Override
	public void onDialogDismissed() {
		super.onDialogDismissed();
		MailViewFragment fragment = getCurrentMailView();
		if (fragment != null) {
			fragment.handleDialogDismissed();
		}
	}

	@Override
	public boolean shouldOverrideUrl(String url) {
		// Only a URL equal to the current mail's id is taken over by this screen.
		return url.equals(getMailMessageId());
	}

	/**
	 * Activates the one fragment whose id matches the current mail and deactivates every other
	 * fragment. With a null id, all fragments are deactivated.
	 */
	private void updateFragmentsVisibility() {
		String mailMessageId = getMailMessageId();
		for (MailViewFragment item : getMailViewFragments()) {
			if (mailMessageId != null && mailMessageId.equals(item.getMailMessageIdOrEmpty())) {
				item.activate();
			} else {
				item.deactivate();
			}
		}
	}

	/**
	 * Filters a fragment list down to MailViewFragment items. advance prefetches the next match,
	 * so hasNext only tests whether one is waiting. next hands out the prefetched item, and
	 * returns null once the list is exhausted.
	 */
	public static class MailViewFragmentsIterator implements Iterator<MailViewFragment> {
		private MailViewFragment currentFragment;
		private final Iterator<Fragment> fragmentIterator;

		public MailViewFragmentsIterator(List<Fragment> fragments) {
			fragmentIterator = fragments.iterator();
			advance();
		}

		private void advance() {
			currentFragment = null;
			while (fragmentIterator.hasNext() && currentFragment == null) {
				Fragment next = fragmentIterator.next();
				if (next instanceof MailViewFragment) {
					currentFragment = (MailViewFragment) next;
				}
			}
		}

		@Override
		public MailViewFragment next() {
			MailViewFragment currentMailViewFragment = this.currentFragment;
			advance();
			return currentMailViewFragment;
		}

		@Override
		public boolean hasNext() {
			return currentFragment != null;
		}
	}

	/**
	 * Each iterator call starts a fresh pass over the list captured at construction.
	 */
	private static class MailViewFragments implements Iterable<MailViewFragment> {
		private final List<Fragment> fragments;

		private MailViewFragments(List<Fragment> fragments) {
			this.fragments = fragments;
		}

		@NonNull
		@Override
		public Iterator<MailViewFragment> iterator() {
			return new MailViewFragmentsIterator(fragments);
		}
	}

	@NotNull
	public MailViewFragments getMailViewFragments() {
		// Snapshots the fragment manager's list at call time; fragments added later are not seen
		// by this object.
		return new MailViewFragments(getSupportFragmentManager().getFragments());
	}

	@Nullable
	@Override
	public Pair<View, int[]> findViewWithLocation(int ringviewId) {
		Fragment frag = getCurrentMailView();
		if (frag != null) {
			View fragView = frag.getView();
			if (fragView != null) {
				View view = fragView.findViewById(ringviewId);
				if (view != null) {
					int[] xy = new int[2];
					view.getLocationInWindow(xy);
					return new Pair<View, int[]>(view, xy);
				}
			}
		}
		return null;
	}

	@Override
	public void onPermissionsRequired(List<Permission> permissions) {
		// Every permission request from the mail view uses the external-storage request code,
		// whichever permissions are listed.
		requestPermissionsFor(permissions, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
	}

	@Override
	public DeepFastReply getDeepFastReply() {
		MailViewFragment frag = getCurrentMailView();
		if (frag != null) {
			return frag.getDeepFastReply();
		}
		return null;
	}

	private void configureStatusBar() {
		StatusBarConfigurator.configure(this);
	}

	/**
	 * True when no expanded state exists yet or when the stored state belongs to a different mail
	 * id.
	 */
	private boolean isHeaderStale() {
		return getHeaderInfoState() == null || !getHeaderInfoState().getText().equals(getMailMessageId());
	}

	@Override
	protected void handleRequestResult(RequestCode request, int result, Intent intent) {

		// Google Pay results go straight to the current mail view; every other code takes the base
		// class path.
		switch (request) {
			case GOOGLE_PAY:
				MailViewFragment frag = getCurrentMailView();
				if (frag != null) {
					frag.handleRequestResult(request, result, intent);
				}
				break;
			default:
				super.handleRequestResult(request, result, intent);
		}

	}

	/**
	 * The theme decides the toolbar setup and the shadow view's visibility. Elevation is zeroed so
	 * that shadow view is the only separator shown.
	 */
	private void setupToolbar() {
		final CustomToolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		final ThemeToolbarConfiguration config = new ThemeConfigToolbarConfigurationCreator(getApplicationContext()).create();

		toolbarManager = new ToolbarManagerFactory().create(this, config, toolbar);
		toolbarManager.setupToolbar();

		getSupportActionBar().setElevation(0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		findViewById(R.id.action_bar_shadow).setVisibility(config.getShadowVisibility());
	}

	@Override
	public boolean addSnackbar(@NotNull SnackbarParams requester) {
		// snackbarUpdater exists only after onCreate takes the normal path, so without it all
		// three calls do nothing and addSnackbar reports false.
		return snackbarUpdater != null && snackbarUpdater.addSnackbar(requester);
	}

	@Override
	public void replaceSnackbar(@NonNull SnackbarParams oldCheckParams, @NonNull SnackbarParams newSnackbarParams) {
		if (snackbarUpdater != null) {
			snackbarUpdater.replaceSnackbar(oldCheckParams, newSnackbarParams);
		}
	}

	@Override
	public void removeSnackbar(@NonNull SnackbarParams snackbarParams) {
		if (snackbarUpdater != null) {
			snackbarUpdater.removeSnackbar(snackbarParams);
		}
	}

	/**
	 * Must run before InitViewPagerAdapter, because attachAdapter and the page checks use
	 * viewPager.
	 */
	private void setupViewPager() {
		viewPager = findViewById(R.id.view_pager);
		configurePager(viewPager);
	}

	@Override
	public ToolbarManager getToolbarManager() {
		return toolbarManager;
	}

	@Override
	public void onReplyMenuHidden() {
		// Hiding the reply menu triggers reply-all on the current mail.
		final MailViewFragment fragment = getCurrentMailView();
		if (fragment != null) {
			fragment.replyAllMessage();
		}
	}

	@Override
	public void onPromoteViewClicked(int id) {
		// The id is looked up inside the current mail's layout; nothing happens if any step finds
		// nothing.
		final MailViewFragment fragment = getCurrentMailView();
		if (fragment != null) {
			final View root = fragment.getView();
			if (root != null) {
				View target = root.findViewById(id);
				if (target != null) {
					fragment.onPromoteViewClicked(target);
				}
			}
		}
	}

	/**
	 * Keeps the field and the adapter's current header in step. Before an adapter exists, only the
	 * field changes.
	 */
	protected void setCurrentHeader(final HeaderInfo headerInfo) {
		this.headerInfo = headerInfo;
		if (pagerAdapter != null) {
			pagerAdapter.setCurrentHeader(headerInfo);
		}
	}

	protected void clearNotifications() {
		if (getCurrentMailView() != null) {
			getCurrentMailView().clearMailNotification();
		}
	}

	private HeaderInfo readHeaderInfo(Bundle savedInstanceState) {
		// A fresh launch reads the intent extra; recreation reads what onSaveInstanceState stored.
		return savedInstanceState == null ? getIntent().getParcelableExtra("extra_mail_header_info") :
				savedInstanceState.getParcelable("current_header");
	}


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Window features must be requested before the content view is added, so this precedes
		// super.onCreate and setContentView.
		enableActionModeOverlay();
		super.onCreate(savedInstanceState);
		commonDataManager = CommonDataManager.getInstance(this);

		final HeaderInfo currentHeaderInfo = readHeaderInfo(savedInstanceState);
		setCurrentHeader(currentHeaderInfo);
		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipChangeListener = new RemoveSoftHyphensListener(clipboardManager);
		// Without a usable cookie manager the mail web view cannot work, so a deeplink is saved
		// and the screen closes.
		if (!WebViewUtils.isCookieManagerAvailable()) {
			getDeeplinkInteractor().saveDeeplink(InternalDeeplinkNavigation.WEBVIEW_UNAVAILABLE);
			finish();
		} else {
			// With no header to show, the screen closes and opens the mail list in its place.
			if (getHeaderInfo() == null) {
				finish();
				openMailList(null);
			} else {
				// For push launches, the render, load and open traces start here, before any
				// content is loaded.
				if (isPushLaunch()) {
					PerformanceMonitor monitor = PerformanceMonitor.from(getApplicationContext());
					monitor.getMessageRenderTrace().start();
					monitor.getMessageLoadTrace().start();
					monitor.getMessageOpenTrace().start();
					String messageId = currentHeaderInfo.getMailMessageId();
					new NotificationPromoPlate(getApplicationContext()).onMailOpened(messageId);
				}
				setContentView(R.layout.read_activity);

				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

				snackbarUpdater = new MailSnackbarUpdaterImpl(
						(ViewGroup) (findViewById(R.id.coordinator_layout)),
						LayoutInflater.from(this),
						this);

				sendingSnackbarUpdater = new SendingMessageSnackBarUpdater(this, snackbarUpdater);


				setupToolbar();
				configureStatusBar();


				// The reply menu fragment is declared in the read_activity layout, so it exists
				// once setContentView has returned.
				ReplyMenuFragment smartReply = (ReplyMenuFragment) getSupportFragmentManager()
						.findFragmentById(R.id.floating_menu_fragment_container);
				replyMenuPresenter = new ReplyMenuPresenterImpl(smartReply);
				replyMenuPresenter.onCreate();
				accessor = getSimpleAccessor();
				// The account-change event is posted before the pager adapter is built.
				onAccessEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));
				getSupportActionBar().setTitle("");
				setupViewPager();

				// Posted after setupViewPager, because attachAdapter needs viewPager to be set.
				onAccessEvent(new InitViewPagerAdapter(getAccessFragment(), savedInstanceState, currentHeaderInfo));

				InterstitialsFragment.show(this,
						new InterstitialAdvertisingContentInfo(AdLocation.withType(AdLocation.Type.READ)),
						false
				);
			}
		}
	}

	protected boolean isTabletLayout() {
		return SlideStackActivity.hasTwoPanes(getResources());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pagerAdapter != null) {
			// Lets the list adapter wrapped by the pager refresh when this screen goes away.
			pagerAdapter.refreshRegularAdapter();
		}
		LOG.d("onDestroy");
	}

	@Override
	public void onFolderLoginCancelled(MailBoxFolder folder) {
		// Cancelling folder login resets the folder id to 0. A push launch then reopens the list
		// screen, cleared to the top, before this one closes.
		getCommonDataManager().setFolderId(0L);
		if (isPushLaunch()) {
			Intent intent = new Intent();
			if (getPortalManager().isPortalEnabled()) {
				intent.setClass(this, MailPortalActivity.class);
			} else {
				intent.setClass(this, SlideStackActivity.class);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only later getIntent calls see the new intent; the shown header is not reread here.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clip listener registration is paired between onPause and onResume, and every mail view
		// is deactivated while paused.
		unregisterClipListener();
		pauseFragments();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getToolBarAnimator().reset();
		registerClipListener();
		// Reactivates only the mail view that matches the current id.
		updateFragmentsVisibility();
		if (isPushLaunch()) {
			SessionTracker.getInstance(getApplicationContext()).startSession();
		}
	}

	@Override
	protected void onSaveInstanceState(final Bundle state) {
		super.onSaveInstanceState(state);
		if (getHeaderInfo() != null) {
			state.putParcelable("current_header", getHeaderInfo());
		} else {
			// Saving without a header throws, so the header must be set whenever state can be
			// saved.
			throw new IllegalArgumentException("OnSaveInstanceState mAdapter.getCurrentHeader is null");
		}
		// The list adapter's events service adds its own state, which attachAdapter hands back
		// through dispatchRestoreState.
		final AdapterEventsService service = getAdapterEventsService();
		if (service != null) {
			service.dispatchSaveStateCallback(state);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Subscribed only between onStart and onStop, so sending progress updates reach this
		// screen only while it is visible.
		sendingSnackbarUpdater.subscribe(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		sendingSnackbarUpdater.unsubscribe();
	}

	private void pauseFragments() {
		for (MailViewFragment item : getMailViewFragments()) {
			item.deactivate();
		}
	}

	@Override
	public void onReturnToApp() {
		finish();
		exitToPushOrigin();
	}

	@Override
	public ToolBarAnimator getToolBarAnimator() {
		// Created on first use with the normal toolbar; the action-mode callbacks replace it.
		if (toolBarAnimator == null) {
			toolBarAnimator = createToolBarAnimator(false);
		}
		return toolBarAnimator;
	}

	/**
	 * In action mode, the animator tracks the action-mode bar; otherwise it tracks the toolbar
	 * layout. Both use the pager as scrolling content and the action bar height.
	 */
	private ToolBarAnimator createToolBarAnimator(boolean isActionMode) {
		final View verticalScrollingView;
		final ToolBarAnimator anim;
		if (isActionMode) {
			verticalScrollingView = findViewById(com.vk.qr.R.id.action_mode_bar);
			anim = ToolBarAnimatorImpl.create(viewPager, verticalScrollingView, BaseSettingsActivity.getActionBarSize(this));
		} else {
			verticalScrollingView = getToolbarLayout();
			anim = ToolBarAnimatorImpl.create(viewPager, getToolbarLayout(), BaseSettingsActivity.getActionBarSize(this));
		}
		anim.addLayoutAction(new ToolbarLayoutAction(verticalScrollingView));
		return anim;
	}

	private View getToolbarLayout() {
		return findViewById(R.id.toolbar_layout);
	}

	/**
	 * Only screens opened from a push send the user to the mail list, passing the current header
	 * so two-pane layouts can select it.
	 */
	protected void exitToPushOrigin() {
		if (isPushLaunch()) {
			LOG.d("Back pressed action when is launch from push");
			openMailList(getHeaderInfo());
		}
	}

	@Override
	public ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate() {
		if (scrollListenerDelegate == null) {
			scrollListenerDelegate = new MailsScrollListenerDelegate();
		}
		return scrollListenerDelegate;
	}

	protected void configurePager(ScrollableViewPager viewPager) {
		viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.view_pager_page_margin));
		// Keeps one page on each side of the current page alive. The layout listener reapplies
		// activation whenever the pager lays out again.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMarginDrawable(R.color.border);
		viewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
									   int oldLeft, int oldTop, int oldRight, int oldBottom) {
				updateFragmentsVisibility();
			}
		});
	}

	@Override
	public void onAttachmentClicked(String messageId) {
		// The first attachment click may show the tutorial; later clicks do not.
		if (!tutorialShown) {
			showTutorialIfNeeded();
			tutorialShown = true;
		}
		if (messageId != null && messageId.equals(getMailMessageId())) {
			updateReplyMenu();
		}
	}

	@Override
	public void onProtectedMessageShown(String messageId) {
		if (messageId != null && messageId.equals(getMailMessageId())) {
			updateReplyMenu();
		}
	}

	@Override
	public void onLinkLongClicked(String url) {
		// Acts only when the URL equals the current mail id. The expanded-state object is created
		// for that id if needed, and "message shown" is reported once, when it first expands,
		// unless the activity is finishing.
		if (url != null && url.equals(getMailMessageId())) {
			MailViewFragment fragment = getCurrentMailView();
			if (fragment != null && fragment.getContent() != null) {
				if (getHeaderInfoState() == null || !getHeaderInfoState().getText().equals(url)) {
					setHeaderInfoState(new HeaderInfoState(url));
				}

				if (!getHeaderInfoState().isExpanded() && !isFinishing()) {
					reportMessageShown();
					getHeaderInfoState().setExpanded(true);
				}
				fragment.refreshContent();
				showTutorialIfNeeded();
			}
			// The options menu and reply menu refresh even when the mail view or its content is
			// absent.
			invalidateOptionsMenu();
			updateReplyMenu();
		}
	}

	@Override
	public void onContentReady() {
	}

	@Override
	public void onPageScrolled(int position, float v, int i2) {
		LOG.d("onPageScrolled, v = " + v + ", i2 = " + i2);
	}

	/**
	 * Runs for every selected page, including jumps made by syncPagerWithAdapter. A position at or
	 * past getHeadersCount is the trailing page beyond the headers, which sets atLastPage.
	 */
	@Override
	public void onPageSelected(final int position) {
		// Throws if no adapter is attached yet.
		checkAdapterInitialized();
		refreshMailFragmentIfNeeded();
		clearNotifications();
		if (position < pagerAdapter.getHeadersCount()) {
			HeaderInfo headerInfo = pagerAdapter.getHeaderInfo(position);
			// The header and result change only when the page shows a different mail from the
			// adapter's current one.
			if (!headerInfo.getMailMessageId().equals(pagerAdapter.getCurrentMailMessageId())) {
				setCurrentHeader(headerInfo);
				setResultWithHeader(RESULT_OK, headerInfo);
			}
			atLastPage = false;
		} else {
			atLastPage = true;
		}
		recordPageChange();
		getToolBarAnimator().updateVisibility(true, true);
		updateReplyMenu();
		if (getCurrentMailView() != null) {
			getCurrentMailView().markAsReadIfNew();
			// A mail that is already rendered but whose state belongs to another mail gets a fresh
			// expanded state, and is reported as shown.
			if (getCurrentMailView().getState() == MailViewFragment.State.RENDERED && isHeaderStale()) {
				setHeaderInfoState(new HeaderInfoState(getMailMessageId()));
				getHeaderInfoState().setExpanded(true);
				reportMessageShown();
			}
		}
		MailAppDependencies.analytics(this).messagePageChange(getPageChangeMethod().toString(),
				getCurrentMailIdOrEmpty(), getCurrentAccount());
		// Resetting here makes any change not marked beforehand count as a swipe.
		pageChangeMethod = PageChangeMethod.SWIPE;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		//ignore
	}

	/**
	 * Scrolling settled on another letter: only that letter's page stays active.
	 */
	@Override
	public void onPageChangeRequested(int position) {
		updateFragmentsVisibility();
	}

	@Override
	public void onActionModeStarted() {
		// Hides the action bar and rebuilds the animator around the action-mode bar;
		// onActionModeFinished reverses both.
		getSupportActionBar().hide();
		toolBarAnimator = createToolBarAnimator(true);
		getCurrentMailView().onActionModeStarted();
		replyMenuPresenter.onActionModeStarted();
		toolBarAnimator.reset();
	}

	@Override
	public void onActionModeFinished() {
		getSupportActionBar().show();
		toolBarAnimator = createToolBarAnimator(false);
		getCurrentMailView().onActionModeFinished();
		replyMenuPresenter.onActionModeFinished();
		toolBarAnimator.reset();
	}

	@Override
	public void onBackPressed() {
		LOG.d("On back pressed " + this);
		// The result is set to cancelled first. If the interstitial's tryShow reports true, the
		// screen is not finished here.
		setResult(RESULT_CANCELED, null);
		InterstitialsFragment fragment = (InterstitialsFragment) findFragment("INTERSTITIAL");
		if (fragment == null || !fragment.isAdded()) {
			finishReadActivity();
		} else if (!fragment.tryShow()) {
			LOG.d("Interstitial fragment is not ready for show");
			finishReadActivity();
		}
	}

	@Override
	public void onConfigurationChanged(@NonNull final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getToolBarAnimator().reset();
	}

	@Override
	public int resolveTheme(final boolean isPortal) {
		// Returns the mail view header's top margin in pixels, whatever the value of isPortal.
		return getResources().getDimensionPixelSize(R.dimen.mailview_header_top_margin);
	}

	protected void checkAdapterInitialized() {
		if (pagerAdapter == null) {
			throw new IllegalStateException("adapter not initialized");
		}
	}

	public void onMarkAction(int mark) {
		// Toggles the current mail's read status; the value of mark does not change what happens.
		final MailViewFragment fragment = getCurrentMailView();
		if (fragment != null) {
			fragment.toggleReadStatus();
		}
	}

	@Override
	public void onReplyAction() {
		final MailViewFragment fragment = getCurrentMailView();
		if (fragment != null) {
			fragment.replyMessage();
		}
	}

	@Override
	public void onForwardAction() {
		final MailViewFragment fragment = getCurrentMailView();
		if (fragment != null) {
			fragment.forwardMessage();
		}
	}

	@Override
	public boolean isSmartReplyEnabled() {
		return true;
	}


	@Override
	public boolean isSmartReplyShown() {
		return false;
	}

	public void openMailList(@Nullable HeaderInfo headerInfo) {
		// Opens the portal screen or the slide stack, clearing the stack above it. The header is
		// passed as selected_mail only on two-pane layouts.
		Intent intent = new Intent();
		if (getPortalManager().isPortalEnabled()) {
			intent.setClass(this, MailPortalActivity.class);
		} else {
			intent.setClass(this, SlideStackActivity.class);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		if (SlideStackActivity.hasTwoPanes(getResources()) && headerInfo != null) {
			intent.putExtra("selected_mail", (Parcelable) headerInfo);
		}
		startActivity(intent);
	}

	public AdapterEventsService getAdapterEventsService() {
		if (pagerAdapter == null) {
			return null;
		}
		// Returns null when no adapter is attached or when the wrapped list adapter is not an
		// AbstractCompositeAdapter.
		RecyclerView.Adapter mailsListAdapter = pagerAdapter.getRegularAdapter().getAdapter();
		return mailsListAdapter instanceof AbstractCompositeAdapter
				? (AdapterEventsService) ((AbstractCompositeAdapter) mailsListAdapter).getEventsService()
				: null;
	}

	/**
	 * Callers check hasNextMail first, as handleFragmentResult does. Example: at header position
	 * 2, the header at 3 becomes current. notifyDataSetChanged then runs the observer, which moves
	 * the pager there.
	 */
	protected void showNextMail() {
		checkAdapterInitialized();
		int nextPosition = getPagerAdapter().getCurrentHeaderPosition();
		setCurrentHeader(getPagerAdapter().getHeaderInfo(nextPosition + 1));
		pagerAdapter.notifyDataSetChanged();
		refreshMailFragmentIfNeeded();
		clearNotifications();
		replyMenuPresenter.onNextMailShown();
	}

	@Override
	public MailViewFragment getCurrentMailView() {
		MailViewFragment fragment = null;
		// Returns null when no adapter is attached, when the pager is past the headers, or when no
		// fragment for that header exists yet. Fragments are matched by compareTo returning 0.
		if (pagerAdapter != null && viewPager.getCurrentItem() < pagerAdapter.getHeadersCount()) {
			final HeaderInfo headerInfo = pagerAdapter.getHeaderInfo(viewPager.getCurrentItem());
			for (final MailViewFragment mailView : getMailViewFragments()) {
				if (mailView.getHeaderInfo() != null && headerInfo.compareTo(mailView.getHeaderInfo()) == 0) {
					fragment = mailView;
					break;
				}
			}
		}
		return fragment;
	}

	protected void refreshMailFragmentIfNeeded() {
		MailViewFragment fragment = getCurrentMailView();
		if (fragment != null) {
			if (fragment.needsRefresh()) {
				fragment.refreshContent();
			}
		}
	}

	public EndlessViewPagerAdapter getPagerAdapter() {
		return pagerAdapter;
	}

	@Override
	@Nullable
	public HeaderInfo getHeaderInfo() {
		return headerInfo;
	}

	@Override
	@NonNull
	public View getReplyMenuView() {
		// The reply menu is anchored to the pager view.
		return viewPager;
	}

	@Override
	@Nullable
	public PromoteMenuHelper.ToolbarWrapper getToolbarWrapper() {
		Toolbar toolbar = (Toolbar) asFragmentActivity().findViewById(R.id.toolbar);
		return new PromoteMenuHelper.ToolbarWrapperImpl(toolbar);
	}

	@NonNull
	protected ReadMailsAccessorFragment obtainHeadersAccessorFragment(final HeaderInfo headerInfo) {
		ReadMailsAccessorFragment headersAccessor = findHeadersAccessorFragment();
		if (headersAccessor == null) {
			return createHeadersAccessorFragment(headerInfo);
		}
		return headersAccessor;
	}

	@Nullable
	protected ReadMailsAccessorFragment findHeadersAccessorFragment() {
		return (ReadMailsAccessorFragment) getSupportFragmentManager()
				.findFragmentByTag("headers_accessor_fragment");
	}

	/**
	 * A header index of -1 sends the pager to its last page. Otherwise, when the pager disagrees
	 * with the adapter, the pager follows the adapter. Example: the user sits on the trailing page
	 * at 4, with header index 3, and the headers grow to 6; the pager then moves to header 4,
	 * which becomes current and is reported as the result.
	 */
	protected void syncPagerWithAdapter() {
		checkAdapterInitialized();
		int currentHeaderIndex = pagerAdapter.getCurrentHeaderPosition();
		final HeaderInfo header;
		if (currentHeaderIndex == -1) {
			pageChangeMethod = PageChangeMethod.INTERNAL;
			viewPager.setCurrentItem(pagerAdapter.getCount() - 1, false);
		} else if (viewPager.getCurrentItem() != currentHeaderIndex) {
			if (atLastPage && currentHeaderIndex + 1 < pagerAdapter.getHeadersCount()) {
				LOG.d("currentHeaderIndex  = " + currentHeaderIndex);
				pageChangeMethod = PageChangeMethod.INTERNAL;
				viewPager.setCurrentItem(currentHeaderIndex + 1, false);
				header = pagerAdapter.getHeaderInfo(currentHeaderIndex + 1);
				setCurrentHeader(header);
				updateReplyMenu();
				setResultWithHeader(RESULT_OK, header);
			}
			// Set again in case onPageSelected ran for the first jump and reset it to SWIPE. The
			// position is reread because setCurrentHeader may have changed it.
			pageChangeMethod = PageChangeMethod.INTERNAL;
			viewPager.setCurrentItem(pagerAdapter.getCurrentHeaderPosition(), false);
		}
	}

	@Override
	public void updateProgress(SendMessageProgressDetachableStatus status) {
		sendingSnackbarUpdater.showProgress(status);
	}

	/**
	 * Detaches any previous adapter and registers the observer before setAdapter. The direct
	 * onChanged call performs the first sync. Page-change callbacks are wired only on single-pane
	 * layouts.
	 */
	protected void attachAdapter(EndlessViewPagerAdapter adapter, final Bundle previousState) {
		if (pagerAdapter != null) {
			pagerAdapter.unregisterDataSetObserver(dataSetObserver);
			pagerAdapter.refreshRegularAdapter();
		}
		pagerAdapter = adapter;
		pagerAdapter.registerDataSetObserver(dataSetObserver);
		obtainHeadersAccessorFragment(getHeaderInfo()).startLoading();
		viewPager.setAdapter(pagerAdapter);
		dataSetObserver.onChanged();
		if (previousState != null) {
			getAdapterEventsService().dispatchRestoreState(previousState);
		}
		if (!isTabletLayout()) {
			viewPager.addOnPageChangeListener(new PageChangeListener(this, pagerAdapter));
		}
	}

	/**
	 * Turns raw pager scroll states into page notifications keyed by message id rather than by
	 * position.
	 */
	private static class PageChangeListener extends OnPageChangeListenerWrapper {
		private final EndlessViewPagerAdapter pagerAdapter;
		private String lastMessageId;

		public PageChangeListener(final OnPageChangeListenerWrapper.ViewPagerListener listener,
				final EndlessViewPagerAdapter pagerAdapter) {
			super(listener);
			this.pagerAdapter = pagerAdapter;
		}

		@Override
		protected int getPageIndex() {
			final String messageId = pagerAdapter.getCurrentMailMessageId();
			return pagerAdapter.findPositionById(messageId);
		}

		@Override
		protected boolean shouldNotifyPage(int state) {
			// 0 is the idle scroll state
			if (state == 0) {
				final String messageId = pagerAdapter.getCurrentMailMessageId();
				if (!TextUtils.equals(messageId, lastMessageId)) {
					lastMessageId = messageId;
					return true;
				}
			} else if (lastMessageId == null) {
				lastMessageId = pagerAdapter.getCurrentMailMessageId();
			}
			return false;
		}
	}

	/**
	 * An inner class so it reads the current toolBarAnimator field, which also covers the animator
	 * that replaces the old one in action mode.
	 */
	public class MailsScrollListenerDelegate extends ToolBarAnimator.InnerScrollListenerDelegateImpl {
		@Override
		public void onToolbarVisibilityChanged(boolean resetAfterScroll) {
			toolBarAnimator.updateVisibility(resetAfterScroll, resetAfterScroll);
		}
	}
}
