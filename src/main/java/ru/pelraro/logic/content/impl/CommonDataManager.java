/*
 * Keeps the app's single current mailbox context (profile and folder) and two cache layers, and
 * runs commands through the request arbiter, with completions delivered on the main thread. The
 * constructor reads every account from the account manager into MailCache, picks the last active
 * profile and starts an initialization command group. When that group finishes, onInitialized sets
 * the initialized flag, runs the runnables queued by postToDataThread and applies configuration.
 * setAccount switches the profile, driving applyProfile, cache cleanup after a transport switch,
 * and notices to context listeners and the prefetcher. Per-account flags such as newsletter
 * choices, unread counts and parental mode live as account-manager user data under the app's
 * account type.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.pm.PackageInfoCompat;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ObjectCache;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutionException;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import ru.pelraro.logic.bonus.BonusFetchingCommandGroup;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.arbiter.SynchronousExecutorSelector;
import ru.pelraro.arbiter.TransportChangeExecutorSelector;
import ru.pelraro.auth.AccountManagerListener;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BypassAccountManagerWrapper;
import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cache.CacheHandler;
import ru.pelraro.data.cache.CacheObjectHolder;
import ru.pelraro.data.cache.DoubledObjectCache;
import ru.pelraro.data.cache.IndexHolder;
import ru.pelraro.data.cache.MailCache;
import ru.pelraro.data.cache.SynchronizedIndexHolder;
import ru.pelraro.data.cache.UpdatableIndexedObjectsCache;
import ru.pelraro.data.cmd.LoadAddressViewModelsCmd;
import ru.pelraro.data.cmd.account_manager.GetContactsCmd;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ChangeLocalNotificationFilterDbCmd;
import ru.pelraro.data.cmd.database.ClearUndoOperations;
import ru.pelraro.data.cmd.database.GetMailsAndThreadRepresentaionsByIds;
import ru.pelraro.data.cmd.database.LoadAccountsInMailCacheCmd;
import ru.pelraro.data.cmd.database.LoadAddressViewModelsMutedStatusDbCmd;
import ru.pelraro.data.cmd.database.LoadFolders;
import ru.pelraro.data.cmd.database.LoadLocalNotificationFiltersDbCmd;
import ru.pelraro.data.cmd.database.TrimCacheCommand;
import ru.pelraro.data.cmd.fs.LoadDomainsList;
import ru.pelraro.data.cmd.imap.ImapActivationStateProvider;
import ru.pelraro.data.cmd.imap.ImapActivationStateProviderImpl;
import ru.pelraro.data.cmd.server.PingPongHostProvider;
import ru.pelraro.data.cmd.server.RefreshUserDataCmd;
import ru.pelraro.data.cmd.server.SendPongCmd;
import ru.pelraro.data.cmd.server.pusher.SyncPortalAppsPushSettingsCommand;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.ThreadLabel;
import ru.pelraro.data.provider.ContactsProvider;
import ru.pelraro.domain.Contact;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.cmd.SaveImageCommand;
import ru.pelraro.logic.analytics.NotificationAnalyticsCommand;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;
import ru.pelraro.logic.child.ParentalMode;
import ru.pelraro.logic.child.ParentalModeStorageMapper;
import ru.pelraro.logic.cmd.CancelTransactionCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SwitchTransportCleanupCommand;
import ru.pelraro.logic.cmd.attachments.AdaptAttachmentsCommand;
import ru.pelraro.logic.cmd.sendmessage.SelectOutdatedSendingMessagesForNotification;
import ru.pelraro.logic.cmd.prefetch.PrefetchSmartReplyCmd;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessError;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MailboxProfileResourceObserver;
import ru.pelraro.logic.content.NetworkManager;
import ru.pelraro.logic.content.NetworkManagerImpl;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.PersistentHolderAccessor;
import ru.pelraro.logic.content.RefreshAccounts;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.logic.content.VirtualFoldersContainer;
import ru.pelraro.logic.design.DesignManager;
import ru.pelraro.logic.design.ThemeManager;
import ru.pelraro.logic.navigation.ClickerTokenManagerImpl;
import ru.pelraro.logic.prefetch.Prefetcher;
import ru.pelraro.logic.prefetch.PrefetcherManager;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.logic.pushfilters.PushFilterEditor;
import ru.pelraro.logic.repository.MailEntityRepositoryFactory;
import ru.pelraro.logic.shrink.service.ShrinkCommand;
import ru.pelraro.logic.sync.CheckInstalledPackagesCommand;
import ru.pelraro.logic.sync.DefaultSyncCommandBuilder;
import ru.pelraro.logic.sync.OfflineSyncCommand;
import ru.pelraro.logic.sync.PollLocalPushesCommand;
import ru.pelraro.logic.sync.PushFolderSyncWorker;
import ru.pelraro.logic.sync.SendRadarLogsWorker;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.logic.sync.UpdateMailToMyselfShortcut;
import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.logic.usecase.LoadRepresentationUseCase;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.mailbox.cmd.Scheduler;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.mailbox.cmd.SimultaneousCommandGroup;
import ru.pelraro.mailbox.cmd.SingleCommandCallback;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.ui.fragments.adapter.PlateStatePreference;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.fragments.utils.WebViewUtil;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.util.ShortcutUpdater;
import ru.pelraro.util.UserEntranceCounter;
import ru.pelraro.util.analytics.AppStartStatisticSendCommand;
import ru.pelraro.util.analytics.storage.StorageAnalyticsCommandV3;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.background.StartServiceWorker;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NotificationChannelsCompat;
import ru.pelraro.util.push.OrderPush;
import ru.pelraro.util.push.PushTokenCheckCommand;
import ru.pelraro.util.push.SendAllPongRequestWorker;
import ru.pelraro.util.push.UpdateOrderStatusWorker;
import ru.pelraro.util.push.UpdatePaymentMetaPushMessage;
import ru.pelraro.util.push.UpdatePaymentMetaWorker;
import ru.pelraro.util.push.remote_exec.RemoteExecutionWorker;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeUtils;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;
import ru.pelraro.widget.AppWidgetHelper;

@LogConfig(logTag = "CommonDataManager", logLevel = Level.D)
public abstract class CommonDataManager extends ResourceObservable implements DataManager, FoldersManager, StackedActivityLifecycleHandler.AppVisibilityListener {

    private static final Log log = Log.getLog(CommonDataManager.class);

	private final Application application;
	/**
	 * The one mutable context for the whole process: its profile is null until the constructor
	 * sets one, and getCurrentContext hands out its getContext() view rather than the field
	 * itself.
	 */
	private final BaseMailboxContext mailboxContext;
	/**
	 * Checks readiness, auth and permissions against mailboxContext, so its checks follow every
	 * profile switch without being rebuilt.
	 */
	private final MailboxAccessChecker accessChecker;
	private final AsyncDbHandler dbHandler;
    /**
     * The arbiter that executeCommandWithCallback and executeCommandForResult run on; many
     * overrides below look the arbiter up again through Locator instead.
     */
    protected final RequestArbiter requestArbiter;
	private final PrefetcherStateListener prefetcherStateListener;
	/**
	 * The original cache that loaders fill; objectCache is the second layer, fed through
	 * ContextualCacheHandler, which filters each batch by account.
	 */
	private final MailCache mailCache;
	private final DoubledObjectCache objectCache;
	/**
	 * A plain HashSet, added to and removed from by the listener methods and walked by
	 * notifyContextChanged.
	 */
	private final Set<ContextChangedListener> contextChangedListeners;
	private final ExecutorSelector syncExecutorSelector;
	private final ExecutorSelector transportExecutorSelector;
	private final ObservableContent observableContent;
	private final MailEntityRepositoryFactory repositoryFactory;
	protected final PaymentRepository paymentRepository;
	private final ImapActivationStateProvider imapActivationStateProvider;
	private final NetworkManager networkManager;
	/**
	 * Future of the initialization command; addSuccessObserver attaches to it and
	 * isInitializedSuccessfully blocks on it.
	 */
	private ObservableFuture<Object> initFuture;
	/**
	 * Set on the main thread by onInitialized; postToDataThread reads it to choose between running
	 * a runnable now and queueing it.
	 */
	private boolean initialized = false;
	/**
	 * Held weakly, so a queued runnable that nothing else references can be collected before
	 * initialization ends and is then skipped.
	 */
	private List<WeakReference<Runnable>> pendingRunnables = new ArrayList<>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean allAccountsInAccountManager;
	/**
	 * Filled by InitDataManager from the LoadDomainsList result; getLoginNames returns null until
	 * that command has run.
	 */
	private Set<String> knownLogins;
	/**
	 * True only while setAccount clears MailCache on logout; notifyResourceInvalidated sends
	 * invalidations to notifyCleanedUp during that window.
	 */
	private boolean cleaningCache;
	/**
	 * Copy-on-write, so a listener may remove itself from inside onLogout without breaking the
	 * loop in notifyLogoutListeners.
	 */
	private final Set<LogoutLastAccountListener> logoutListeners = new CopyOnWriteArraySet<>();
	// The last loaded address book (loadContacts), replaced on the main thread and read by the
	// recipient suggestions' filter thread.
	private volatile List<Contact> contacts = Collections.emptyList();
	// The sender of each shown letter with a pending money transfer, by the letter's id.
	private final Map<String, String> loginCredentials = new HashMap<>();

	/**
	 * Construction order matters: mailboxContext must exist before the access checker and
	 * MailCache that take it, MailCache before MyDoubledObjectCache that copies its index holders,
	 * and both caches before loadLastActiveProfile fills them. Initialization starts only after
	 * the profile is set, because InitDataManager reads the last active login to decide whether to
	 * load folders.
	 */
	CommonDataManager(Application app, String requestedLogin) {
		application = app;
		mailboxContext = new BaseMailboxContext(null);
		accessChecker = new MailboxAccessChecker(getApplicationContext(), mailboxContext, this);
		dbHandler = new AsyncDbHandler();
		requestArbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
		setUriMapper(new MailUriMapper());
		// Called before mailCache is assigned, so an override of createPrefetcherStateListener
		// must not rely on the caches.
		prefetcherStateListener = createPrefetcherStateListener();
		mailCache = new MailCache(mailboxContext, this);
		ContextualCacheHandler cacheHandler = new ContextualCacheHandler(mailCache);
		objectCache = new MyDoubledObjectCache(cacheHandler);
		contextChangedListeners = new HashSet<>();

		syncExecutorSelector = new SynchronousExecutorSelector();
		transportExecutorSelector = new TransportChangeExecutorSelector();
		observableContent = new ObservableContent(this);

		AccessorFactory factory = new AccessorFactory(this);
		repositoryFactory = new MailEntityRepositoryFactory(app, this, factory);
		paymentRepository = new PaymentRepository(app.getApplicationContext(), requestArbiter);
		imapActivationStateProvider = new ImapActivationStateProviderImpl();
		networkManager = new NetworkManagerImpl(app);
		// requestedLogin picks the profile when an account with that login exists; otherwise the
		// first account, or a profile built from the login alone when there are no accounts.
		MailboxProfile lastActiveProfile = loadLastActiveProfile(requestedLogin);
		mailboxContext.setProfile(lastActiveProfile);
		// The current-account record is written only when a login is known; a null profile leaves
		// the previous record untouched.
		if (lastActiveProfile != null && lastActiveProfile.getLogin() != null) {
			setCurrentAccount(lastActiveProfile.getLogin());
		}
		log.d("Setting last active profile " + lastActiveProfile);
		initFuture = startInitialization();
		syncPrefetcherState();
		// Caches are dropped once per app version, and only when there is a profile. On a first
		// run the stored value is the default -1, which never equals a version code (0 on lookup
		// failure), so the caches are cleared and the current code is stored.
		if (lastActiveProfile != null && !isCacheActual()) {
			invalidateCache();
		}
	}

	/**
	 * Starts the prefetcher's new-mail check for the current folder; skipped when no profile is
	 * set, since there is nothing to prefetch for.
	 */
	private void syncPrefetcherState() {
	    if (getCurrentContext().getProfile() != null) {
	    	prefetcherStateListener.checkNew(getCurrentFolderId());
		}
	}

	private boolean hasFoldersForLogin(String login) {
		return getMailCache().getFolders().hasFolders(login);
	}

	/**
	 * The bonus welcome screen is shown: the current account's bonuses are loaded (from the cache
	 * when there is one), so that the list is ready once the user goes on to it.
	 */
	public void prepareBonusWelcome() {
		executeCommand(new BonusFetchingCommandGroup(getApplicationContext(), getCurrentContext(), true));
	}

	/**
	 * The sending mails that outlived the configured period (SendMailService marks them), newest
	 * first.
	 */
	public ObservableFuture<List<SendMessagePersistParamsImpl>> getOutdatedSendingMails() {
		// The command answers with a CommonResponse; map keeps only its list for the caller.
		return executeCommand(new SelectOutdatedSendingMessagesForNotification(getApplicationContext()))
				.map(AsyncDbHandler.CommonResponse::getList);
	}

	/**
	 * A changed agreement must be confirmed anew: every account's newsletters choice is sent again
	 * once it is.
	 */
	public void onAgreementChanged() {
		// Only the sent flag is reset for each cached profile; the stored agreed choice stays, so
		// it is sent again as it was.
		for (MailboxProfile profile : getAllMailboxProfiles()) {
			setNewslettersAgreementSent(profile.getLogin(), false);
		}
	}

	/**
	 * Only accounts with a non-empty login on the HTTP transport take part in the newsletters
	 * agreement.
	 */
	public boolean isNewslettersAgreementSupported(MailboxProfile profile) {
		return profile != null && !TextUtils.isEmpty(profile.getLogin())
				&& profile.getTransportType() == MailboxProfile.TransportType.HTTP;
	}

	/**
	 * The choice that agreeToReceiveNewsletters stored for the account.
	 */
	public boolean isNewslettersAgreed(String login) {
		// Boolean.parseBoolean reads a missing flag (null) as false, so "never chose" and
		// "declined" look the same here; hasNewslettersAgreement tells them apart through the null
		// check.
		return Boolean.parseBoolean(getAccountFlag(login, "account_key_newsletters_agreed"));
	}

	/**
	 * True when some account has a newsletters choice stored.
	 */
	public boolean hasNewslettersAgreement() {
		for (MailboxProfile profile : getAllMailboxProfiles()) {
			// Presence of the flag is what counts, whatever its value, so an account that declined
			// still counts as having a choice.
			if (getAccountFlag(profile.getLogin(), "account_key_newsletters_agreed") != null) {
				return true;
			}
		}
		return false;
	}

	public boolean isNewslettersAgreementSent(String login) {
		return Boolean.parseBoolean(getAccountFlag(login, "account_key_newsletters_agreement_sent"));
	}

	public void setNewslettersAgreementSent(String login, boolean sent) {
		setAccountFlag(login, "account_key_newsletters_agreement_sent", String.valueOf(sent));
	}

	public boolean isAuthStatisticSent(String login) {
		return Boolean.parseBoolean(getAccountFlag(login, "account_key_auth_statistic_sent"));
	}

	/**
	 * Logs the account's analytics; with markSent the account is not logged again by the start-up
	 * check.
	 */
	public void sendAuthStatistic(BaseMailboxContext context, boolean markSent) {
		// The analytics are logged whatever markSent says; logAccountAnalytics can still log
		// nothing when one of its evaluators aborts.
		logAccountAnalytics(context.getProfile());
		if (markSent) {
			setAccountFlag(context.getProfile().getLogin(), "account_key_auth_statistic_sent", "true");
		}
	}

	private String getAccountFlag(String login, String key) {
		// The flag sits as user data on an Account of the app's type; android.accounts.Account
		// rejects an empty name with IllegalArgumentException, so callers need a non-empty login.
		return Authenticator.getAccountManagerWrapper(getApplicationContext()).getUserData(new Account(login, "com.my.mail"), key);
	}

	private void setAccountFlag(String login, String key, String value) {
		Authenticator.getAccountManagerWrapper(getApplicationContext()).setUserData(new Account(login, "com.my.mail"), key, value);
	}

	public void addLogoutListener(LogoutLastAccountListener listener) {
		logoutListeners.add(listener);
	}

	public void removeLogoutListener(LogoutLastAccountListener listener) {
		logoutListeners.remove(listener);
	}

	/**
	 * hasNextProfile passes straight through, so each listener can tell a last-account logout from
	 * a switch to a remaining account.
	 */
	void notifyLogoutListeners(MailboxProfile profile, boolean hasNextProfile) {
		for (LogoutLastAccountListener listener : logoutListeners) {
			listener.onLogout(profile, hasNextProfile);
		}
	}

	public void cancelMoneyTransaction(String transactionId, @Nullable final Callback<OnCompleteListener> callback) {
		// The callback is optional and fires when the command completes, without looking at the
		// command's result.
		executeCommandWithCallback(new CancelTransactionCmd(getApplicationContext(), getCurrentContext(), transactionId),
				new OnCommandCompleted() {
					@Override
					public void onCompleted(Command command) {
						if (callback != null) {
							callback.handle(CompletedNotifyCall.instance);
						}
					}
				});
	}

	/**
	 * Logs every account out; the callback hears when the logout is done.
	 */
	public void logoutAllAccounts(final Callback<OnCompleteListener> callback) {
		// One fresh context per cached profile, independent of the current context; the callback
		// is used without a null check, so it must be non-null.
		List<MailboxContext> contexts = new ArrayList<>();
		for (MailboxProfile profile : getAllMailboxProfiles()) {
			contexts.add(new BaseMailboxContext(profile));
		}
		deleteMailboxes(contexts, new OnCompleteListener() {
			@Override
			public void onCompleted() {
				callback.handle(CompletedNotifyCall.instance);
			}
		});
	}

	public void requestSync(Account account, String authority, Bundle extras) {
		ContentResolver.requestSync(account, authority, extras);
	}

	public void prefetchSnippets(List<String> messageIds) {
		prefetcherStateListener.prefetchSnippets(messageIds);
	}

	/**
	 * Reloads the account's user data (filters among it) from the server.
	 */
	public void updateAccountInfo(AccessCallBackHolder holder, String login, @Nullable final Callback<OnCompleteListener> callback)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		// getContextForLogin can throw before any command is built, so the callback then never
		// fires; once the command runs, the callback fires on completion without looking at its
		// result.
		executeCommandWithCallback(new RefreshUserDataCmd(getApplicationContext(), getContextForLogin(login)),
				new OnCommandCompleted() {
					@Override
					public void onCompleted(Command command) {
						if (callback != null) {
							callback.handle(CompletedNotifyCall.instance);
						}
					}
				});
	}

	/**
	 * The caches are built for one app version; after an update they are dropped once.
	 */
	private boolean isCacheActual() {
		// Compares the version stored by invalidateCache with the installed one; any difference,
		// downgrade included, makes the cache stale.
		return PreferenceManager.getDefaultSharedPreferences(application).getLong("data_cache_app_version", -1L) == getAppVersionCode();
	}

	private void invalidateCache() {
		clearCaches();
		PreferenceManager.getDefaultSharedPreferences(application).edit().putLong("data_cache_app_version", getAppVersionCode()).apply();
	}

	private long getAppVersionCode() {
		try {
			// PackageInfoCompat gives the long version code on every API level; if the package
			// lookup fails, 0 is used as the code.
			return PackageInfoCompat.getLongVersionCode(application.getPackageManager().getPackageInfo(application.getPackageName(), 0));
		} catch (PackageManager.NameNotFoundException e) {
			return 0L;
		}
	}

	private void syncPortalAppsPushSettings() {
		executeCommand(new SyncPortalAppsPushSettingsCommand(getApplicationContext()));
	}

	private void loadMutedStatus(final Callback<LoadAddressesListener> callback, final List<AddressViewModel> notMutedAddresses) {
		// The same list goes to ListCommandCompleted so the mute lookup's result can be matched to
		// the addresses it was asked about.
		executeCommandWithCallback(
				new LoadAddressViewModelsMutedStatusDbCmd(application, new LoadAddressViewModelsMutedStatusDbCmd.Params(getCurrentLogin(), notMutedAddresses)),
				new ListCommandCompleted(callback, notMutedAddresses));
	}

	private <P> boolean checkFeature(MailboxProfile profile, MailFeature<P> feature, P... params) {
		return hasFeatureInContext(new BaseMailboxContext(profile), feature, params);
	}

	private void updateClickerToken(@NonNull MailboxProfile profile) {
		// The clicker token is refreshed only when the profile's context has the clicker feature.
		if (checkFeature(profile, MailFeature.clicker, new Context[]{getApplicationContext()})) {
			ClickerTokenManagerImpl.from(application).refreshToken(profile.getLogin());
		}
	}

	private <P> boolean hasFeatureInContext(MailboxContext mailboxContext, MailFeature<P> feature, P[] params) {
		return mailboxContext.hasFeatures(feature, params);
	}

	private void updatePortal(@NonNull MailboxProfile profile) {
		// refresh(false) on the portal manager runs only for profiles that have the phone feature.
		if (checkFeature(profile, MailFeature.phone, new Context[]{getApplicationContext()})) {
			Locator.locate(application, PortalManager.class).refresh(false);
		}
	}

	private boolean isOauthAccount(MailboxProfile profile) {
		String typeString = Authenticator.getAccountManagerWrapper(getApplicationContext())
				.getUserData(new Account(profile.getLogin(), "com.my.mail"), "type");
		// The account's stored type is compared by the enum's name; a missing type is not OAUTH.
		return Authenticator.Type.OAUTH.toString().equals(typeString);
	}

	private boolean isNotRestricted() {
		// hasFeature asserts and returns false when there is no current login, which makes this
		// return true in that case.
		return !hasFeature(MailFeature.imapContext, new Context[0]);
	}

	private boolean isProfileLoggedOut(MailboxProfile current, MailboxProfile profile) {
		// Logged out means a profile was current and null was requested; null to null never
		// reaches this check, since setAccount compares the two profiles first.
		return profile == null && current != null;
	}

	private void updateTransportType(MailboxProfile profile) {
		MailboxProfile.TransportType newTransportType = getTransportTypeFromAccount(profile);
		// The account-manager record is compared with the profile in memory; a difference starts
		// the full cleanup as if the transport had just been switched.
		if (profile.getTransportType() != newTransportType) {
			cleanUpAfterTransportSwitch(profile, newTransportType);
		}
	}

	private boolean isAccountChanged(MailboxProfile current, MailboxProfile profile) {
		// Within setAccount, profile is non-null whenever current is non-null, because the
		// logged-out branch runs first; this keeps profile.getLogin() from being called on null.
		return current == null && profile != null || current != null && !current.getLogin().equals(profile.getLogin());
	}

	/**
	 * Rolls back after a failed switch: the image loaders are released and the profile is
	 * re-applied with the given transport through switchTransport.
	 */
	private void applyTransportType(final MailboxProfile profile, final MailboxProfile.TransportType prevTransportType) {
		stopImageLoader();
		applyProfile(profile.switchTransport(prevTransportType));
	}

	/**
	 * Both cache layers drop folders, messages, threads and thread representations, so nothing
	 * from the old transport is shown. The database cleanup then runs on the transport executor,
	 * and its completion is handed on the main thread to TransportChangeCompleteListener, which
	 * applies or rolls back the switch.
	 */
	private void cleanUpAfterTransportSwitch(final MailboxProfile profile, final MailboxProfile.TransportType transportType) {
		getObjectCache().clear(MailBoxFolder.class);
		getObjectCache().clear(MailMessage.class);
		getObjectCache().clear(MailThread.class);
		getObjectCache().clear(MailThreadRepresentation.class);
		getMailCache().getFolders().clear();
		getMailCache().getMessages().clear();
		getMailCache().getThreads().clear();
		getMailCache().getThreadRepresentations().clear();
		stopImageLoader();

		final SwitchTransportCleanupCommand cleanupCommand = new SwitchTransportCleanupCommand(getApplicationContext(), profile);
		cleanupCommand
				.execute(getTransportExecutorSelector())
				.observe(Schedulers.mainThread(), new CompleteObserver<>() {
					@Override
					public void onComplete() {
						new TransportChangeCompleteListener(profile, transportType).onCompleted(cleanupCommand);
					}
				});
	}

	public static boolean isPrivacyAgreementAccepted(Context context, String account) {
		Account acc = new Account(account, "com.my.mail");
		// parseBoolean makes a missing flag read as not accepted.
		return Boolean.parseBoolean(Authenticator.getAccountManagerWrapper(context)
				.getUserData(acc, "is_synced_account_acceptance_privacy_agreement"));
	}

	@Nullable
	public static Date getPrivacyPolicyAcceptanceDate(Context context) {
		long time = PreferenceManager.getDefaultSharedPreferences(context).getLong("privacy_policy_acceptance_date", 0L);
		// The stored default 0 means no date was ever saved, so it maps to null rather than the
		// epoch.
		return time != 0L ? new Date(time) : null;
	}

	private static void deliverAddressesToListener(final List<AddressViewModel> addresses, final LoadAddressesListener listener) {
		listener.onAddressesLoaded(addresses);
	}

	private void updateShortcutsOnClear() {
		Locator.from(getApplicationContext()).locate(ShortcutUpdater.class).removeWriteToMyselfShortcut();
	}

	private void deliverAddressViewModels(final Callback<LoadAddressesListener> completeListener, final Command command) {
		// A null result is treated as a failed load and replaced by an empty list, so listeners
		// still hear back.
		List<AddressViewModel> addressViewModels = ((LoadAddressViewModelsCmd) command).getResult();
		if (addressViewModels == null) {
			addressViewModels = new ArrayList<>();
			log.e("Loading address did not complete successfully");
		}
		// A copy, so the list handed to the listener and the one given to the mute lookup are not
		// the loader's own result.
		final List<AddressViewModel> notMutedAddressViewModels = new ArrayList<>(addressViewModels);
		// The mute lookup is started here; its outcome arrives later through ListCommandCompleted
		// as AddressesRefreshCall, or AddressesSyncCall with this same list on failure.
		loadMutedStatus(completeListener, notMutedAddressViewModels);

		completeListener.handle(new AddressesLoadCall(notMutedAddressViewModels));
	}

	private static void notifyAddressesCompleted(List<AddressViewModel> addressViewModels, LoadAddressesListener listener) {
		listener.onCompleted(addressViewModels);
	}

	private static void onMutedStatusLoaded(Callback<LoadAddressesListener> completeListener, List<AddressViewModel> notMutedAddressViewModels, Command command) {
		AsyncDbHandler.CommonResponse commonResponse = (AsyncDbHandler.CommonResponse) ((LoadAddressViewModelsMutedStatusDbCmd) command).getResult();
		// Only a successful response with an object counts; otherwise the list without mute state
		// is delivered again, so the listener always gets an answer.
		if (commonResponse.isSuccess() && commonResponse.getObj() != null) {
			final List<AddressViewModel> addressViewModels = new ArrayList<>((List<AddressViewModel>) commonResponse.getObj());
			completeListener.handle(new AddressesRefreshCall(addressViewModels));
		} else {
			log.w("Loading address mute state from database did not complete successfully", commonResponse.toString());
			completeListener.handle(new AddressesSyncCall(notMutedAddressViewModels));
		}
	}

	private static void notifyAddressesReady(List<AddressViewModel> addressViewModels, LoadAddressesListener listener) {
		listener.onCompleted(addressViewModels);
	}

	/**
	 * Builds the three analytic values for the profile first; if any evaluator then reports abort,
	 * nothing is logged. The theme falls back to "default" when the profile has no login or no
	 * theme manager is present.
	 */
	private void logAccountAnalytics(MailboxProfile mailboxProfile) {
		UsedDomainsEvaluator usedDomainsEvaluator = new UsedDomainsEvaluator(getLoginNames());
		DenyPersonalDataProcessingEvaluator denyPersonalDataProcessingEvaluator = new DenyPersonalDataProcessingEvaluator();
		IsMetaThreadsEnabledEvaluator isMetaThreadsEnabledEvaluator = new IsMetaThreadsEnabledEvaluator(getApplicationContext());
		String usedDomains = usedDomainsEvaluator.evaluate(mailboxProfile);
		String denyPersonalDataProcessing = denyPersonalDataProcessingEvaluator.evaluate(mailboxProfile);
		String isMetaThreadsEnabled = isMetaThreadsEnabledEvaluator.evaluate(mailboxProfile);
		if (usedDomainsEvaluator.abort()
				|| denyPersonalDataProcessingEvaluator.abort()
				|| isMetaThreadsEnabledEvaluator.abort()) {
			return;
		}

		DesignManager designManager = Locator.from(getApplicationContext()).locate(DesignManager.class);
		String login = mailboxProfile.getLogin();
		ThemeManager themeManager = designManager.getThemeManager();
		String activeTheme = login != null && themeManager != null ?
				themeManager.getActiveTheme(login) : "default";
		MailAppDependencies.analytics(getApplicationContext()).logAccount(usedDomains, denyPersonalDataProcessing, isMetaThreadsEnabled, activeTheme);
	}

	private void assertLoginNotEmpty(String login) {
		// Fails unconditionally with the given login in the message; callers check for emptiness
		// before calling.
		Assertions.create(getApplicationContext())
				.fail("EmptyLogin login that we get is (" + login + ")", Descriptions.fromContext(getApplicationContext()));
	}

	private void refreshAuthorizedSession() {
		final MailboxContext mailboxContext = getCurrentContext();
		// The ping runs only when the context asks for a token refresh, so the refreshed session
		// is used at once; the ping is wrapped as an authorized command for the current login and
		// folder state.
		if (mailboxContext.isTokenRefreshRequired()) {
			mailboxContext.refreshToken();
			final Command pingCommand = mailboxContext.getTransport().createPingCommand(getApplicationContext(), mailboxContext);
			executeCommand(AuthorizedCommandImpl.wrap(getApplicationContext(), MailboxContextUtil.getLogin(mailboxContext),
					MailboxContextUtil.toFolderState(mailboxContext),
					pingCommand));
		}
	}

	private void notifyContextChanged() {
		for (ContextChangedListener contextChangedListener : contextChangedListeners) {
			// Listeners get the BaseMailboxContext field itself, not the getContext() view; null
			// entries are skipped.
			if (contextChangedListener != null) {
				contextChangedListener.onContextChanged(mailboxContext);
			}
		}
	}

	/**
	 * Runs on the main thread from onInitialized after initialized is true; collected references
	 * are skipped and the list is cleared afterwards, so nothing runs twice.
	 */
	private void runPendingRunnables() {
		for (WeakReference<Runnable> weakRunnable : pendingRunnables) {
			Runnable runnable = weakRunnable.get();
			if (runnable != null) {
				runnable.run();
			}
		}
		pendingRunnables.clear();
	}

	private UseCaseAccessor createUseCaseAccessor(AccessCallBackHolder accessCallBackHolder) {
		return new PersistentHolderAccessor(accessCallBackHolder, this);
	}

	private void notifyAccountChanged(Account account) {
		String login = account.name;
		// appendEncodedPath adds the login without escaping it; for "a@b" the URI ends in
		// ".../account/a@b". The notice is posted to the main thread.
		postResourceChanged(MailboxProfile.CONTENT_URI.buildUpon().appendPath("account").appendEncodedPath(login).build());
	}

	/**
	 * A null login means the current profile. A different login is looked up in the caches; the
	 * current login also gets its token refreshed before the current profile is returned.
	 */
	private MailboxProfile resolveProfileForLogin(@Nullable String login) {
		if (login == null) {
			return getCurrentContext().getProfile();
		}
		MailboxProfile currentProfile = getCurrentContext().getProfile();
		if (currentProfile == null || !currentProfile.getLogin().equals(login)) {
			return findProfileByLogin(login);
		}
		getCurrentContext().refreshToken();
		return currentProfile;
	}

	/**
	 * These static entry points only forward to the private address helpers, so command-completion
	 * classes outside this class can reach them.
	 */
	public static void handleMutedStatus(Callback<LoadAddressesListener> completeListener, List<AddressViewModel> notMutedAddressViewModels, Command command) {
		onMutedStatusLoaded(completeListener, notMutedAddressViewModels, command);
	}

	public static void deliverAddresses(List<AddressViewModel> addresses, LoadAddressesListener listener) {
		deliverAddressesToListener(addresses, listener);
	}

	public static void deliverAddressesCompleted(List<AddressViewModel> previousAddresses, LoadAddressesListener listener) {
		notifyAddressesCompleted(previousAddresses, listener);
	}

	public static void dispatchAddressesResult(CommonDataManager manager, Callback<LoadAddressesListener> completeListener, Command command) {
		manager.deliverAddressViewModels(completeListener, command);
	}

	public static void completeAddresses(List<AddressViewModel> addressViewModels, LoadAddressesListener listener) {
		notifyAddressesReady(addressViewModels, listener);
	}

	public static CommonDataManager from(Context context) {
		return Locator.from(context).locate(CommonDataManager.class);
	}

	public static CommonDataManager getInstance(Context context) {
		return from(context);
	}

	@Nullable
	public static String getCurrentAccountLogin(Context context) {
		return CurrentAccountUtils.getCurrentAccount(context);
	}

	private MailboxProfile createProfile(AccountManagerWrapper accountManagerWrapper, Account account) {
		// The profile is rebuilt from account-manager data. A missing order number becomes 0 and a
		// missing type DEFAULT, while a non-numeric number or an unknown type name throws; the
		// transport is applied last through switchTransport.
		String password = accountManagerWrapper.getPassword(account);
		MailboxProfile profile = new MailboxProfile(account.name, password);
		String number = accountManagerWrapper.getUserData(account, "order_number");
		profile.setOrderNumber(number == null ? 0 : Integer.parseInt(number));
		String type = accountManagerWrapper.getUserData(account, "type");
		profile.setType(type == null ? Authenticator.Type.DEFAULT : Authenticator.Type.valueOf(type));
		String transportTypeString = accountManagerWrapper.getUserData(account, "transport_type");
		return profile.switchTransport(parseTransportType(transportTypeString));
	}

	private void applyConfiguration(Configuration configuration) {
		// User data is refreshed only while the widget is enabled; the clicker token only for a
		// non-empty login with the clicker feature.
		if (configuration.isWidgetEnabled()) {
			refreshUserData(getCurrentContext());
		}
		String currentLogin = getCurrentLogin();
		if (!TextUtils.isEmpty(currentLogin) && hasFeature(MailFeature.clicker, new Context[]{getApplicationContext()})) {
			ClickerTokenManagerImpl.from(application).refreshToken(currentLogin);
		}
	}

	/**
	 * Reads the account's user data from the server: its name goes into the profile data (which
	 * the profile sharing service gives), its type and second factor onto the account.
	 */
	public void refreshUserData(MailboxContext context) {
		// The observer is built with this cast to DefaultDataManagerImpl, so this method works
		// only on that subclass; it runs on the arbiter found through Locator and reports on the
		// main thread.
		new RefreshUserDataCmd(getApplicationContext(), context)
				.execute(Locator.locate(getApplicationContext(), RequestArbiter.class))
				.observe(Schedulers.mainThread(), new RefreshUserDataObserver((DefaultDataManagerImpl) this, context));
	}

	private MailboxProfile.TransportType parseTransportType(String transportTypeString) {
		// An empty or null value gives the default transport; an unknown name makes valueOf throw
		// IllegalArgumentException.
		return TextUtils.isEmpty(transportTypeString) ? MailboxProfile.DEFAULT_TRANSPORT_TYPE : MailboxProfile.TransportType.valueOf(transportTypeString);
	}

	/**
	 * initialized is set before ensureValidFolder and the queued runnables, so any
	 * postToDataThread call made while they run executes at once instead of being queued again.
	 * The unread_count listener keeps the widget's total current whenever a count changes, and the
	 * total is pushed once right away. onProfileChanged runs last, after configuration, channels
	 * and filters are set up.
	 */
	private void onInitialized(Command<Void, Object> command) {
		allAccountsInAccountManager = ((DataManagerInitializationCommand) command).isAccountsLoaded();
		log.d("mAllAccountsInAccountManager=" + allAccountsInAccountManager);
		initialized = true;
		ensureValidFolder();
		runPendingRunnables();
		Authenticator.getAccountManagerWrapper(getApplicationContext()).addUserDataListener("unread_count", new AccountManagerListener(mainHandler) {
			@Override
			public void onUserDataChanged(Account account, String key, String value) {
				AppWidgetHelper.updateUnreadCount(getApplicationContext(), getTotalUnreadCount());
			}
		});
		AppWidgetHelper.updateUnreadCount(getApplicationContext(), getTotalUnreadCount());
		applyConfiguration(ConfigurationRepository.from(application).getConfiguration());
		NotificationChannelsCompat.from(application).initUserChannels(getAllLogins());
		InitializedDataManager.from(application).notifyInitialized();
		SyncCommandBuilder.from(application).initFilters();
		onProfileChanged(getCurrentContext().getProfile());
	}

	private Collection<String> getAllLogins() {
		return CollectionUtils.collect(getAllMailboxProfiles(), new Transformer<MailboxProfile, String>() {
			@Override
			public String transform(MailboxProfile profile) {
				return profile.getLogin();
			}
		});
	}

	private MailboxProfile.TransportType getTransportTypeFromAccount(MailboxProfile profile) {
		return parseTransportType(Authenticator.getAccountManagerWrapper(getApplicationContext())
				.getUserData(new Account(profile.getLogin(), "com.my.mail"), "transport_type"));
	}

	/**
	 * The same as executeCommandWithCallback with no completion listener.
	 */
	protected <P, T> ObservableFuture<T> executeCommand(Command<P, T> command) {
		return executeCommandWithCallback(command, null);
	}

	protected ExecutorSelector getTransportExecutorSelector() {
		return transportExecutorSelector;
	}

	protected ExecutorSelector getSyncExecutorSelector() {
		return syncExecutorSelector;
	}

    /**
     * Posted to the main looper so resource observers are always notified on the main thread,
     * whatever thread the caller is on.
     */
    public void postResourceChanged(final Uri uri) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyResourceChanged(uri);
            }
        });
    }

    public void postResourceInvalidated(final Uri uri) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyResourceInvalidated(uri);
            }
        });
    }

    /**
     * The current profile's session is applied to the WebView through WebViewUtil; an error is
     * only logged, leaving the app without that session.
     */
    public void initWebView() {
	    WebViewUtil.from(getApplicationContext())
                .call(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        mailboxContext.getProfile().setActiveSessionGlobally(application);
                        return null;
                    }
                }).onError(new ru.pelraro.utils.safeutils.Handler<Throwable, Void>() {
                    @Override
                    public Void call(Throwable o) {
                        log.w("Unable to initialize webview");
                        return null;
                    }
                }).execute();
    }

	/**
	 * This and the following overrides each wrap one worker's command and run it on the arbiter
	 * located through Locator; the returned future reports the command's status to the worker.
	 */
	@Override
	public ObservableFuture<CommandStatus<?>> handlePaymentPush(UpdatePaymentMetaPushMessage updatePaymentMetaPushMessage) {
		return new UpdatePaymentMetaWorker.UpdateMetaWrapCommand(getApplicationContext(), updatePaymentMetaPushMessage).execute(Locator
				.locate(getApplicationContext(), RequestArbiter.class));
	}

	@Override
	public ObservableFuture<CommandStatus<?>> getUpdateStatus() {
		// Runs PollLocalPushesCommand, whatever the method name suggests.
		return new PollLocalPushesCommand(getApplicationContext()).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
	}

	@Override
	public ObservableFuture<CommandStatus<?>> getRefreshStatus() {
		// Runs StorageAnalyticsCommandV3.
		return new StorageAnalyticsCommandV3(getApplicationContext()).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
	}

	@Override
	public ObservableFuture<CommandStatus<?>> getCleanupStatus() {
        // Runs ShrinkCommand.
        return new ShrinkCommand(getApplicationContext()).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    @Override
	public ObservableFuture<CommandStatus<?>> getSyncCommandStatus() {
        // Runs the radar-events upload command.
        return new SendRadarLogsWorker.UploadRadarEventsJobCmd(getApplicationContext()).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    @Override
    public ObservableFuture<?> syncFolders(Set<PushFolderSyncWorker.SyncEntry> requiredSyncSet) {
        return new PushFolderSyncWorker.PushSyncCommand(getApplicationContext(), requiredSyncSet)
                .execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

	@Override
	public ObservableFuture<CommandStatus<?>> sendOrderPush(OrderPush orderPush) {
		return new UpdateOrderStatusWorker.UpdateOrderStatusCmd(getApplicationContext(), orderPush).execute(Locator
				.locate(getApplicationContext(), RequestArbiter.class));
	}

	@Override
	public ObservableFuture<CommandStatus<?>> getPendingCommands() {
		// Runs the command that sends all pending pong requests.
		return new SendAllPongRequestWorker.SendPongRequestCommand(getApplicationContext())
				.execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
	}

	@Override
    public ObservableFuture<CommandStatus<?>> startIntentCommand(Intent intent) {
        return new RemoteExecutionWorker.RemoteExecutionCommand(getApplicationContext(), intent).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

    @Override
	public ObservableFuture<CommandStatus<?>> getAccountSyncStatus() {
		// Runs the command that cancels all money transactions.
		return new SyncCancelledTransactionsWorker.CancelAllTransactionsCommand(getApplicationContext())
				.execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
	}

	@Override
	public ObservableFuture<CommandStatus<?>> getMailCommandStatus() {
		// Runs PushTokenCheckCommand.
		return new PushTokenCheckCommand(getApplicationContext()).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
	}

	@Override
	public ObservableFuture<CommandStatus<?>> executeIntentCommand(Intent intent) {
		return new StartServiceWorker.StartServiceCommand(getApplicationContext(), intent).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
	}

	/**
	 * The context is built from a profile holding only the login, not from the cached profile, and
	 * the smart-reply prefetch is stamped with the current time.
	 */
	@Override
	public ObservableFuture<?> getSyncFutureForLogin(String login) {
		return new PrefetchSmartReplyCmd(
				getApplicationContext(),
				new BaseMailboxContext(new MailboxProfile(login)),
				new TimeUtils.Time()
		).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
	}

    @Override
    public ObservableFuture<CommandStatus<?>> executeBundleCommand(Bundle bundle) {
        return new OfflineSyncCommand(getApplicationContext(), bundle).execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

	@Override
    public ObservableFuture<CommandStatus<?>> getPackageCheckStatus(List<Configuration.PackageCheckerItem> packages) {
		return new CheckInstalledPackagesCommand(getApplicationContext(), packages)
				.execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
    }

	public boolean isAllAccountsInAccountManager() {
		return allAccountsInAccountManager;
	}

	@Override
	public void clearCookies(@Nullable final Callback<OnCompleteListener> callback) {
		// The cookie store clears asynchronously; the callback, when given, hears about it once
		// removal finishes, and the Boolean result is ignored.
		CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                if (callback != null) {
                    callback.handle(new Call<OnCompleteListener>() {
                        @Override
                        public void call(OnCompleteListener listener) {
                            listener.onCompleted();
                        }
                    });
                }
            }
        });
	}

	@Override
	public void checkAuthAccess() throws AuthAccess.AuthAccessException {
		accessChecker.checkAuthAccess();
	}

	@Override
	public NetworkManager getNetworkManager() {
		return networkManager;
	}

	@Override
	public MailEntityRepositoryFactory getRepositoryFactory() {
		return repositoryFactory;
	}

	@Override
	public ObservableFuture<CommandStatus<?>> getLoginCommandStatus(String url) {
		// The URL is used twice: as the pong target and, parsed into a Uri, for the host provider.
		final SendPongCmd.PongCommandParams pongCommandParams = new SendPongCmd.PongCommandParams(new PongUrl(url));
		final PingPongHostProvider pingPongHostProvider = new PingPongHostProvider(getApplicationContext(), Uri.parse(url));
		return new SendPongCmd(getApplicationContext(), pongCommandParams, pingPongHostProvider)
				.execute(Locator.locate(getApplicationContext(), RequestArbiter.class));
	}

	@Override
	public void loadAddresses(String query, final Callback<LoadAddressesListener> completeListener) {
		executeCommandWithCallback(new LoadAddressViewModelsCmd(
				new LoadAddressViewModelsCmd.Params(query)), new CommonManagerCommandCompleted(this, completeListener));
	}

	@Override
	@NotNull
	public MailboxContext getContextForLogin(@NonNull String login) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		// A fresh checker is used for this context only; it throws if the manager is not ready or
		// auth is denied. findProfileByLogin may return null while it starts a background account
		// load.
		BaseMailboxContext context = new BaseMailboxContext(findProfileByLogin(login));
		new MailboxAccessChecker(getApplicationContext(), context, this).checkDataManagerReady().checkAuthAccess();
		return context;
	}

	@Override
	public void addContextListener(ContextChangedListener contextChangedListener) {
		contextChangedListeners.add(contextChangedListener);
	}

	@Override
    public void removeContextListener(ContextChangedListener contextChangedListener) {
        contextChangedListeners.remove(contextChangedListener);
    }

	PrefetcherStateListener createPrefetcherStateListener() {
		return new PrefetcherStateListener(this);
	}

    @NotNull
	@Override
	public MailboxContext getCurrentContext() {
		return mailboxContext.getContext();
	}

	protected void applyProfile(MailboxProfile newProfile) {
		prefetcherStateListener.cancel();
		mailboxContext.setProfile(newProfile);
		// The profile must be non-null, since its login builds the URI. The prefetcher is
		// cancelled before the switch and re-activated after the listeners have seen the new
		// profile.
		notifyResourceChanged(MailboxProfile.getContentUri(newProfile.getLogin()));
		notifyContextChanged();
		prefetcherStateListener.becameActive();
	}

	@Override
	public Application getApplicationContext() {
		return application;
	}

    @NotNull
	@Override
	public Result<MailboxContext, AccessError.AuthAccessDenied> getContextResult(@NonNull String login) {
		// Auth failure is returned as a value; the failure carries the profile resolved from the
		// login in the exception.
		BaseMailboxContext context = new BaseMailboxContext(findProfileByLogin(login));
		try {
			new MailboxAccessChecker(getApplicationContext(), context, this).checkAuthAccess();
		} catch (AuthAccess.AuthAccessException e) {
			MailboxProfile resolvedProfile = resolveProfileForLogin(e.getLogin());
			return new Result.Failure<>(new AccessError.AuthAccessDenied(resolvedProfile));
		}
		return new Result.Success<>(context);
	}

	public void ensureValidFolder() {
		// With a profile whose folder is not cached (say id 42 after a folder delete), the context
		// moves to the default folder; virtual folder ids count as cached.
		if (mailboxContext.getProfile() != null && !isFolderCached(mailboxContext.getFolderId())) {
			MailBoxFolder fl = findDefaultFolder(application);
			log.w(String.format("Folder with id %d not found in cache. Changing to folder %s (%d)",
					Long.valueOf(mailboxContext.getFolderId()), fl.getName(), fl.getId()));
			setFolderId(fl.getId());
		}
	}

	@Override
	public boolean isProfileActive(String account) {
		return CurrentAccountUtils.isCurrentAccount(application, account);
	}

	public MailboxProfile createProfileFromLogin(String login) {
		// An empty login only reports an assertion; the code goes on, and the Account constructor
		// then rejects the empty name.
		if (TextUtils.isEmpty(login)) {
		  assertLoginNotEmpty(login);
		}

		Account account = new Account(login, "com.my.mail");
		return createProfile(Authenticator.getAccountManagerWrapper(application), account);
	}

	@Override
	public boolean isInitialized() {
	  return initialized;
	}

	@Override
	public void setAccount(final MailboxProfile profile, boolean switchOnOtherAccount) {
		MailboxProfile current = mailboxContext.getProfile();
        CommonDataManager.log.d(String.format("Setting account %s. Current is %s", profile, current));

		// Profiles are compared by reference first, so re-setting the very same object does
		// nothing, not even the shortcut updates.
		if (current != profile) {
			if (isProfileLoggedOut(current, profile)) {
				CommonDataManager.log.w("profile is null. Clear cache and unregister all observers");
				objectCache.reset();
				// cleaningCache brackets clearAll so invalidations raised by the clear go to
				// notifyCleanedUp instead of normal observers.
				cleaningCache = true;
				mailCache.clearAll();
				cleaningCache = false;
				unregisterAll();
				CommonDataManager.log.d("change account to null");
				mailboxContext.setProfile(null);
				prefetcherStateListener.cancel();
				updateShortcutsOnClear();
			} else if (isAccountChanged(current, profile)) {
				CommonDataManager.log.d("change account to " + profile.getLogin());
				// The current-account record is written before the profile change is announced, so
				// listeners that read it see the new login.
				setCurrentAccount(profile.getLogin());
				onProfileChanged(profile);
				applyProfile(profile);
				updateTransportType(profile);
				initWebView();
			} else if (profile.getTransportType() != current.getTransportType()) {
				CommonDataManager.log.d("change transport to " + profile.getTransportType());
				applyProfile(profile);
				cleanUpAfterTransportSwitch(profile, current.getTransportType());
				// An IMAP switch starts the activation state over.
				if (profile.getTransportType() == MailboxProfile.TransportType.IMAP) {
					getImapActivationStateProvider().reset();
				}
			} else if (current.equals(profile)) {
                CommonDataManager.log.d("change account to the same one");
            } else {
                CommonDataManager.log.d("changed password for account " + profile.getLogin());
				mailboxContext.refreshToken();
				initWebView();
			}

			// Runs for every branch above, including an equal profile and logout.
			updateShortcuts();
			executeCommand(new UpdateMailToMyselfShortcut(getApplicationContext()));
		}
	}

	@Override
	public void setAccount(MailboxProfile profile) {
		setAccount(profile, false);
	}

	@Override
	public boolean isInitialSyncDone() {
		// Answers from the parentControlCurrentChild feature of the current context.
		return getCurrentContext().hasFeatures(MailFeature.parentControlCurrentChild, new Context[]{getApplicationContext()});
	}

	@Override
	public void syncFolder(long folderId) {
		LoadMailsParams params = new LoadMailsParams<>(getCurrentContext(), this, Long.valueOf(folderId), 0, 10, 1L, true, false, false);
		SyncCommandBuilder builder = SyncCommandBuilder.from(getApplicationContext());
		// The smart sync command is used unless the current context has the imapContext feature,
		// which takes the plain messages command.
		executeCommand(isNotRestricted() ? builder.createSyncSmartCommand(params) : builder.buildMessagesCommand(params));
	}

	public void saveMailContent(MailMessageContent content) {
		// A null content is ignored; otherwise the prefetcher hears that the body has loaded.
		if (content != null) {
			prefetcherStateListener.onEmailBodyLoaded(content);
		}
	}

	/**
	 * The letter is the one on screen (its page may have loaded before it was shown): the
	 * prefetcher loads the letters around it next.
	 */
	public void onMailContentViewed(MailMessageContent content) {
		saveMailContent(content);
	}

	/**
	 * Loads the address book as the params say (GetContactsCmd: the app's contacts, with the
	 * phone's own merged in when asked and readable); the list becomes the data manager's contacts,
	 * which the writing screen's recipient suggestions offer. A failed load keeps the last list.
	 */
	public void loadContacts(ContactsProvider.LoadParams params) {
		executeCommandWithCallback(new GetContactsCmd(getApplicationContext(), new GetContactsCmd.Params(
						params.getLimit(), params.getSortByPriority(), params.getIncludeSystem())),
				new OnCommandCompleted() {
					@Override
					public void onCompleted(Command command) {
						// A null result keeps the previous contacts list, so suggestions never go
						// empty because of one failed load.
						List<Contact> loaded = ((GetContactsCmd) command).getResult();
						if (loaded == null) {
							log.e("Loading contacts did not complete successfully");
							return;
						}
						// An unmodifiable copy published through the volatile field: the filter
						// thread sees either the old list or the whole new one, and can never
						// change it.
						contacts = Collections.unmodifiableList(new ArrayList<>(loaded));
					}
				});
	}

	/**
	 * The contacts of the last completed loadContacts; empty before one.
	 */
	public List<Contact> getContacts() {
		return contacts;
	}

	/**
	 * Keeps the sender of a shown letter that holds a pending money transfer, by the letter's id,
	 * for the rest of the process.
	 */
	public void storeLoginCredentials(String messageId, String from) {
		// A plain HashMap with no synchronization; a second call for the same message id replaces
		// the stored sender.
		loginCredentials.put(messageId, from);
	}

	@Override
	public void adaptAttachments(ContentResolver resolver, List<String> attachmentIds, final AdaptAttachmentsCallback callback) {
		executeCommandWithCallback(
				new AdaptAttachmentsCommand(resolver, attachmentIds),
				new OnCommandCompleted() {
					@Override
					public void onCompleted(Command command) {
						// A null result gives the callback an empty list, so it always hears back.
						Collection result = (Collection) ((AdaptAttachmentsCommand) command).getResult();
						ArrayList adaptInfos = result == null ? new ArrayList<>() : new ArrayList<>(result);
						callback.onAttachmentsAdapted(adaptInfos);
					}
				});
	}

	@Override
	public MailboxProfile findProfileByLogin(@NotNull String login) {
		// The original cache is tried first, then the object cache. When both miss, a background
		// account load starts and null is returned now; a later call can find the profile.
		MailboxProfile profile = mailCache.getProfiles().get(login);
		if (profile == null) {
			profile = objectCache.get(MailboxProfile.class, login);
		}
		if (profile == null) {
			executeCommand(new LoadAccountsInMailCacheCmd(application));
		}
		return profile;
	}

	@Override
	public void changeLocalNotificationFilter(String folderId, boolean muted, final Callback<OnCompleteListener> callback) {
		// The mute plate is marked as done before the database change, whatever its result. The
		// callback is used without a null check.
		new PlateStatePreference(getApplicationContext(), "mute_notification_plate_id").markExecuted();
		executeCommandWithCallback(
				new ChangeLocalNotificationFilterDbCmd(application, new ChangeLocalNotificationFilterDbCmd.Params(getCurrentLogin(), folderId, muted)),
				new OnCommandCompleted() {
					@Override
					public void onCompleted(Command command) {
						callback.handle(new Call<OnCompleteListener>() {
							@Override
							public void call(OnCompleteListener listener) {
								listener.onCompleted();
							}
						});
					}
				});
	}

	protected MailboxAccessChecker getAccessChecker() {
		return accessChecker;
	}

	void notifyPrefetcher(final MailboxContext context) {
		// The account's prefetcher is told the mailbox was reset for this context; the context
		// must have a profile.
		Account account = new Account(context.getProfile().getLogin(), "com.my.mail");
		Locator.from(application).locate(PrefetcherManager.class).notifyPrefetcher(account, new PrefetcherManager.ChangeStateEvent() {
			@Override
			public void accept(Prefetcher prefetcher) {
				prefetcher.onMailboxReset(context);
			}
		});
	}

	@Override
	public void setFolderId(long folderId) {
		// The folder id is always stored. Reload and prefetch notice follow only for an active
		// account and a real change: moving from folder 0 to 5 reloads, setting 5 again only logs.
		long currentFolderId = mailboxContext.getFolderId();
		mailboxContext.setFolderId(folderId);
		MailboxProfile currentProfile = mailboxContext.getProfile();
		if (currentProfile != null && BaseMailboxContext.isActiveAccount(getApplicationContext(), currentProfile.getLogin())) {
			if (currentFolderId != folderId) {
				CommonDataManager.log.d("setFolderId " + folderId);
				reloadIfActive();
				prefetcherStateListener.onFolderChanged(getCurrentContext());
				return;
			}
			CommonDataManager.log.d("setFolderId - same as now is " + folderId);
		}
	}

    @Override
    public boolean hasPendingUpdates() {
        // Answers from the parentSessionCurrent feature of the current context.
        return getCurrentContext().hasFeatures(MailFeature.parentSessionCurrent, new Context[]{getApplicationContext()});
    }

	public boolean isThreadsEnabled() {
		return ThreadPreferenceActivity.isAnyThreadFeatureEnabled(getApplicationContext(), getCurrentContext().getProfile());
	}

	@Override
	public boolean isThreadsEnabled(@NonNull String accountFrom) {
		return ThreadPreferenceActivity.isAnyThreadFeatureEnabled(getApplicationContext(), new MailboxProfile(accountFrom));
	}

	@Override
	public CommandFutureResult<?> loadMailsAndThreadRepresentations(@NonNull String login, @NonNull List<Long> ids, @NonNull List<String> messageIds, @NonNull List<String> messageThreadIds) {
		return executeCommandForResult(new GetMailsAndThreadRepresentaionsByIds(getApplicationContext(), new GetMailsAndThreadRepresentaionsByIds.Params(
				login,
				ids,
				messageIds,
				messageThreadIds)));
	}

	@Override
	public void saveBitmapToAttach(@NonNull Bitmap bitmap, @NonNull Uri uri, @NonNull String fileName) {
		final SaveImageCommand.Params params = new SaveImageCommand.Params(bitmap, uri, fileName);
		executeCommand(new SaveImageCommand(getApplicationContext().getContentResolver(), params));
	}

	public void updateLoginCache(String currentLogin) {
	    if (currentLogin != null) {
	    	prefetcherStateListener.onThreadLoaded(currentLogin);
		}
	}

	@Override
	public void registerObserver(ResourceObserver observer) {
		try {
			// An IllegalStateException from registration is printed and swallowed, so a rejected
			// observer does not crash the caller.
			super.registerObserver(observer);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void unregisterObserver(ResourceObserver observer) {
		try {
			super.unregisterObserver(observer);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Keep
	boolean noActiveRequestsInArbitor() {
		return !requestArbiter.hasActiveRequests();
	}

	@Override
	public void unregisterContentObserver(ContentObserver observer) {
		observableContent.release(observer);
	}

	@Override
	public void registerContentObserver(ContentObserver observer) {
		observableContent.observe(observer);
	}

	@Override
	public void notifyResourceInvalidated(Uri... uris) {
		// While setAccount clears the caches on logout, invalidations become cleanup notices.
		if (cleaningCache) {
			notifyCleanedUp(uris);
		} else {
			super.notifyResourceInvalidated(uris);
		}
	}

	@Override
	public MailMessage findMailMessage(String accountName, String messageId) {
		return getMailCache().getMessages().get(accountName, messageId);
	}

	@Override
	public void registerProfileObserver(MailboxProfileResourceObserver observer) {
		registerObserver(observer);
	}

	@Override
	public void unregisterProfileObserver(MailboxProfileResourceObserver observer) {
		unregisterObserver(observer);
	}

	@Override
	public void setCallerIdentification(@NonNull CallerIdentification callerIdentification) {
		executeCommand(new AppStartStatisticSendCommand(application, callerIdentification));
	}

	@Override
	public void deleteAccountByLogin(String login) {
		mailboxContext.onAccountRemoved(login);
	}

	public boolean isNotificationEnabled() {
		return ConfigurationRepository.from(application).getConfiguration().isPushNotificationsEnabled();
	}

	public boolean isFolderCached(long folderId) {
		// Virtual folder ids count as cached even though MailCache never holds them.
		return VirtualFoldersContainer.containsVirtualFolder(folderId) || mailCache.getFolders().get(folderId) != null;
	}

	public boolean isUserFolder(long newFolder) {
		// Any folder id that is neither trash nor spam counts as a user folder, archive included;
		// isFolderNotArchive checks that separately.
		return !FolderMatcher.isTrash(newFolder) && !FolderMatcher.isSpam(newFolder);
	}

	public void reloadIfActive() {
		// Without a profile nothing happens; otherwise the cache is trimmed for the current login
		// before listeners hear of the change.
		if (mailboxContext.getProfile() != null) {
			trimCache();
			notifyContextChanged();
		}
	}

	@Override
	public Set<String> getLoginNames() {
		return knownLogins;
	}

	@Override
	public boolean isAccountSyncing(String login) {
		// True when other accounts hold unread mail: a total of 7 with 3 for this login gives 4 >
		// 0.
		return getTotalUnreadCount() - getUnreadCount(login) > 0;
	}

	@Override
	public boolean isPasswordSaved(String login) {
		// Answers from the parentControlCurrentChild feature for the login.
		return checkFeatureForLogin(login, MailFeature.parentControlCurrentChild, new Context[]{getApplicationContext()});
	}

	public PushFilterEditor createPushFilterEditor() {
		return new PushFilterEditor(getApplicationContext(), this);
	}

	public int getFolderIndex() {
		// The current profile must be non-null. A folder missing from the cache gets
		// Integer.MAX_VALUE, which sorts it after every real folder.
		String profileLogin = getCurrentContext().getProfile().getLogin();
		long folderId = FolderGrantsManager.getSpamFolderIdOrDefault(getCurrentFolderId(), MailBoxFolder.FOLDER_ID_SPAM);
		MailBoxFolder folder = getMailCache().getFolders().get(folderId, profileLogin);
		return folder != null ? folder.getIndex() : Integer.MAX_VALUE;
	}

	ObservableFuture<Object> startInitialization() {
		RequestArbiter arbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
		final Command<Void, Object> initCommand = createInitCommand();
		// The init command runs on the located arbiter; onInitialized fires on the main thread,
		// and only through SuccessObserver's onDone.
		return initCommand.execute(arbiter).observe(Schedulers.mainThread(), new SuccessObserver<Object>() {
			@Override
			public void onDone(Object result) {
				onInitialized(initCommand);
			}
		});
	}

	@Override
	public CalculateCounterUseCase createCounterUseCase(AccessCallBackHolder accessCallBackHolder) {
		return new CalculateCounterUseCase(this, observableContent, createUseCaseAccessor(accessCallBackHolder));
	}

	@Override
	@NotNull
	public LoadFoldersUseCase createLoadFoldersUseCase(@NotNull AccessCallBackHolder accessCallBackHolder, boolean isRoot, @Nullable String account) {
		return new LoadFoldersUseCase(this, observableContent, createUseCaseAccessor(accessCallBackHolder), isRoot, account);
	}

	@Override
	public LoadRepresentationUseCase createLoadRepresentationUseCase(UseCaseAccessor useCaseAccessor, long folderToSearch, String messageId) {
		return new LoadRepresentationUseCase(this, observableContent, useCaseAccessor, folderToSearch, messageId);
	}

	@Override
	public LoadItemsUseCase<Long> createLoadMessagesUseCase(UseCaseAccessor accessHolder, Long contextData, boolean shouldBeInCache, boolean isAsc, boolean syncEverythingFromResults) {
		// IMAP contexts use the IMAP repository with shouldBeInCache and isAsc forced to false;
		// all other contexts use the folder repository as asked. Pages hold 60 items.
		if (hasFeature(MailFeature.imapContext, new Context[0])) {
			return new LoadItemsUseCase<>(accessHolder, observableContent, 60, contextData, false, repositoryFactory.getImapFolderMessagesRepository(), false,
					syncEverythingFromResults, getImapActivationStateProvider());
		}
		return new LoadItemsUseCase<>(accessHolder, observableContent, 60, contextData, shouldBeInCache, repositoryFactory.getFolderMessagesRepository(),
				isAsc, syncEverythingFromResults, getImapActivationStateProvider());
	}

	@Override
	public LoadItemsUseCase<String> createLoadFolderItemsUseCase(UseCaseAccessor accessHolder, String contextData, boolean syncEverythingFromResults) {
		return new LoadItemsUseCase<>(accessHolder, observableContent, 60, contextData, false, repositoryFactory.getThreadMessagesRepository(), false,
				syncEverythingFromResults, getImapActivationStateProvider());
	}

	@Override
	public LoadItemsUseCase<MailboxSearch> createLoadSearchUseCase(UseCaseAccessor accessHolder, MailboxSearch search, boolean isDeepSearch, boolean syncEverythingFromResults) {
		// Deep searches load 100 items per page, ordinary ones 60, both from the search
		// repository.
		if (isDeepSearch) {
			return new LoadItemsUseCase<>(accessHolder, observableContent, 100, search, false, repositoryFactory.getSearchRepository(), false,
					syncEverythingFromResults, getImapActivationStateProvider());
		}
		return new LoadItemsUseCase<>(accessHolder, observableContent, 60, search, false, repositoryFactory.getSearchRepository(), false,
				syncEverythingFromResults, getImapActivationStateProvider());
	}

	@Override
	public void addSuccessObserver(SuccessObserver<Object> observer) {
		// An observer added after initialization still hears the result through the already
		// completed future.
		initFuture.observe(Schedulers.mainThread(), observer);
	}

	@NotNull
	protected Command<Void, Object> createInitCommand() {
		// Called from the constructor, so RefreshAccounts gets the profiles loadLastActiveProfile
		// has just put into MailCache.
		return new InitDataManager(this, objectCache, new RefreshAccounts(application, mailCache.getProfiles().getAll()));
	}

	@Override
	public <P> boolean hasFeature(MailFeature<P> feature, P... params) {
		MailboxContext context = getCurrentContext();
		// Without a current login the feature check reports an assertion and answers false.
		if (context.getProfile() != null && !TextUtils.isEmpty(context.getProfile().getLogin())) {
			return hasFeatureInContext(context, feature, params);
		}
		assertLoginNotEmpty("");
		return false;
	}

	@Override
	@Nullable
	public String getCurrentLogin() {
		MailboxProfile mailboxProfile = getCurrentContext().getProfile();
		if (mailboxProfile != null) {
			return mailboxProfile.getLogin();
		}
		return null;
	}

	@Override
	@NonNull
	public String getCurrentTheme() {
		MailboxProfile mailboxProfile = getCurrentContext().getProfile();
		if (mailboxProfile != null) {
			return mailboxProfile.getTheme();
		}
		// An empty string means no current profile.
		return "";
	}

	@Override
	public void checkFolderAccess(AccessCallBackHolder holder, long... folderIds) throws FolderAccess.FolderAccessException {
		// Each folder is checked in turn; the first denied one throws and leaves the rest
		// unchecked.
		for (long folderId : folderIds) {
			MailBoxFolder folder = findFolder(holder, folderId);
			getAccessChecker().checkFolderAccess(folder);
		}
	}

	@Override
	public int countUnreadInOtherFolders(AccessCallBackHolder holder, long folderId) throws DataManagerAccess.DataManagerNotReadyException,
			AuthAccess.AuthAccessException {
		// Virtual folders report 0. Otherwise unread mail of the other folders is summed, leaving
		// out trash, spam, all-mail and archive: inbox 3 and sent 1 with folderId the inbox gives
		// 1.
		if (VirtualFoldersContainer.containsVirtualFolder(folderId)) {
			return 0;
		}
		List<MailBoxFolder> folders = getFolders(holder);
		if (folders.isEmpty()) {
			return 0;
		}
		int unreadMessageCount = 0;
		for (MailBoxFolder folder : folders) {
			if (folder.getId().longValue() != folderId && !ContextualMailBoxFolder.isTrash(folder)
					&& !ContextualMailBoxFolder.isSpam(folder) && !ContextualMailBoxFolder.isAllMail(folder)
					&& !ContextualMailBoxFolder.isArchiveFolder(folder)) {
				unreadMessageCount += folder.getUnreadMessagesCount();
			}
		}
		return unreadMessageCount;
	}

	@Override
	public List<MailboxProfile> getAllMailboxProfiles() {
		// The fallback goes from MailCache to the object cache; if both are empty, a background
		// account load starts and the empty list is returned now.
		List<MailboxProfile> profiles = mailCache.getProfiles().getAll();
		if (profiles.size() == 0) {
			profiles.addAll(objectCache.getAll(MailboxProfile.class));
		}
		if (profiles.size() == 0) {
			executeCommand(new LoadAccountsInMailCacheCmd(application));
		}
		return profiles;
	}

	@Override
	public void checkPermissions(Permission... permissions) throws PermissionAccess.PermissionException {
		getAccessChecker().checkPermissions(permissions);
	}

	@Override
	public <P> boolean checkFeatureForLogin(String login, MailFeature<P> feature, P... params) {
		// An empty login asserts and answers false rather than building a profile.
		if (TextUtils.isEmpty(login)) {
			assertLoginNotEmpty(login);
			return false;
		}
		return hasFeatureInContext(new BaseMailboxContext(createProfileFromLogin(login)), feature, params);
	}

	/**
	 * Initialization group: adds the domain list, undo cleanup, DAO cache wiring, folders for the
	 * last active login when there is one, and the account command, in that order.
	 * isAccountsLoaded is taken from that last command.
	 */
	private static class InitDataManager extends CommandGroup implements DataManagerInitializationCommand {

		private final CommonDataManager manager;
		private final Command<?, ?> initCommand;
		private final Context context;

		public InitDataManager(CommonDataManager manager, DoubledObjectCache objectCache, Command<?, ?> initCommand) {
			this.manager = manager;
			this.initCommand = initCommand;
			context = manager.getApplicationContext();
			addCommand(new LoadDomainsList(context));
			addCommand(new ClearUndoOperations(context));
			addCommand(new InitDoubleObjectCache(new InitDoubleObjectCache.Params(manager, objectCache)));
			if (manager.getLastActiveLogin() != null) {
				addCommand(new LoadFolders(context, manager.getLastActiveLogin()));
			}
			addCommand(initCommand);
		}

		@Override
		public boolean isAccountsLoaded() {
			return ((DataManagerInitializationCommand) initCommand).isAccountsLoaded();
		}

		@Nullable
		@Override
		protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector executorSelector) throws JSONException {
			// The LoadDomainsList result is caught as it passes through the group to fill
			// knownLogins; other results pass through unchanged.
			R result = super.onExecuteCommand(command, executorSelector);
			if (command instanceof LoadDomainsList && result instanceof Set) {
				manager.setKnownLogins((Set<String>) result);
			}
			return result;
		}

		/**
		 * Wires the doubled cache into the DAOs on the DATABASE executor, so entity reads and
		 * writes on those DAOs go through it. An SQLException from getDao or setObjectCache ends
		 * as an ERROR status instead of a throw.
		 */
		private static class InitDoubleObjectCache extends Command<InitDoubleObjectCache.Params, CommandStatus> {

			public InitDoubleObjectCache(Params params) {
				super(params);
			}

			@Override
			protected CommandStatus onExecute(ExecutorSelector executorSelector) {
				try {
					setObjectCaches();
				} catch (SQLException e) {
					return new CommandStatus.ERROR<>();
				}
				return new CommandStatus.OK<>();
			}

			@Override
			@NonNull
			protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
				return executorSelector.getExecutor("DATABASE");
			}

			/**
			 * Every entity class listed here shares the one DoubledObjectCache; an entity left out
			 * would not be cached by its DAO.
			 */
			void setObjectCaches() throws SQLException {
				CommonDataManager manager = getParams().getManager();

				manager.getDao(MailBoxFolder.class).setObjectCache(getParams().getCache());
				manager.getDao(MailMessage.class).setObjectCache(getParams().getCache());
				manager.getDao(MailboxProfile.class).setObjectCache(getParams().getCache());
				manager.getDao(Filter.class).setObjectCache(getParams().getCache());
				manager.getDao(MailThreadRepresentation.class).setObjectCache(getParams().getCache());
				manager.getDao(MailThread.class).setObjectCache(getParams().getCache());
				manager.getDao(MetaThread.class).setObjectCache(getParams().getCache());
				manager.getDao(OrderItemImpl.class).setObjectCache(getParams().getCache());
				manager.getDao(MessageLabel.class).setObjectCache(getParams().getCache());
				manager.getDao(ThreadLabel.class).setObjectCache(getParams().getCache());
			}

			public static class Params {

				private final CommonDataManager manager;
				private final DoubledObjectCache cache;

				public Params(CommonDataManager manager, DoubledObjectCache cache) {
					this.manager = manager;
					this.cache = cache;
				}

				public DoubledObjectCache getCache() {
					return cache;
				}

				public CommonDataManager getManager() {
					return manager;
				}
			}
		}
	}

	public ImapActivationStateProvider getImapActivationStateProvider() {
		return imapActivationStateProvider;
	}

	public void updateLogins(List<String> logins) {
		// The logins are handed to the prefetcher's snippet prefetch as they are.
		prefetcherStateListener.prefetchSnippets(logins);
	}

	public void updateFolderId(long newFolderId) {
		prefetcherStateListener.checkNew(newFolderId);
	}

	/**
	 * A thread screen opened the thread: the prefetcher loads its letters ahead.
	 */
	public void onThreadOpened(String threadId) {
		prefetcherStateListener.onThreadLoaded(threadId);
	}

	public void authorizeProfile(MailboxProfile profile) throws AuthAccess.AuthAccessException {
		// The auth check throws before setAccount, so a denied profile never becomes current.
		new AuthAccess(getApplicationContext(), new BaseMailboxContext(profile)).checkAuthAccess();
		setAccount(profile);
	}

	@NonNull
	public MailBoxFolder findDefaultFolder(Context context) {
		List<MailBoxFolder> folders = new LinkedList<>(getMailCache().getFolders().getAll());
		for (Iterator<MailBoxFolder> iter = folders.iterator(); iter.hasNext(); ) {
			MailBoxFolder folder = iter.next();
			if (!folder.getAccountName().equals(mailboxContext.getProfile().getLogin())) {
				iter.remove();
			}
		}
		for (MailBoxFolder folder : folders) {
			if (folder.getId().longValue() == 0L) {
				return folder;
			}
		}
		Collections.sort(folders);
		for (MailBoxFolder folder : folders) {
			if (!VirtualFoldersContainer.isVirtualFolder(folder) && !folder.isAccessRestricted()) {
				return folder;
			}
		}

		MailBoxFolder folder = new MailBoxFolder();
		folder.setId(0L);
		folder.setUnreadCount(0);
		folder.setName(context.getString(com.my.mail.R.string.mailbox_incoming));
		return folder;
	}

	public void setKnownLogins(Set<String> knownLogins) {
		this.knownLogins = knownLogins;
	}

	protected void updateShortcuts() {
		Locator.from(getApplicationContext()).locate(ShortcutUpdater.class).removeContactShortcuts();
	}

	protected void stopImageLoader() {
		log.d("Stopping image loader");
		Locator.from(getApplicationContext()).locate(ImageLoaderRepository.class).releaseLoaders();
	}

	@Override
	public long getCurrentFolderId() {
		BaseMailboxContext mailboxContext = this.mailboxContext;
		return mailboxContext != null ? mailboxContext.getFolderId() : 0L;
	}

	protected MailboxProfile loadLastActiveProfile(String login) {
		// Reads accounts through BypassAccountManagerWrapper. Each account's profile goes into
		// MailCache, and the one matching login is remembered.
		AccountManagerWrapper accountManager = new BypassAccountManagerWrapper(application);
		List<MailboxProfile> mailboxProfiles = new ArrayList<>();
		MailboxProfile lastActiveProfile = null;
		for (Account account : accountManager.getAccounts()) {
			MailboxProfile profile = createProfile(accountManager, account);
			mailCache.put(MailboxProfile.class, account.name, profile);
			mailboxProfiles.add(profile);
			if (profile.equals(login, null)) {
				log.d("Using extracted last active profile with known login" + profile);
				lastActiveProfile = profile;
			}
		}
		// No match: the first account's profile is used.
		if (lastActiveProfile == null && !mailboxProfiles.isEmpty()) {
			lastActiveProfile = mailboxProfiles.get(0);
			log.d("Using first extracted last active profile" + lastActiveProfile);
		}
		// No accounts at all but a login was asked for: a profile is built with a fixed password
		// and the type derived from the login, and stored in both caches so lookups by login find
		// it.
		if (lastActiveProfile == null && !TextUtils.isEmpty(login)) {
			lastActiveProfile = new MailboxProfile(login, "SUPER_PUPER_PASSWORD");
			lastActiveProfile.setType(Authenticator.getAccountType(login, null));
			objectCache.put(MailboxProfile.class, login, lastActiveProfile);
			mailCache.put(MailboxProfile.class, login, lastActiveProfile);
			log.d("Using temp profile " + lastActiveProfile);
		}
		return lastActiveProfile;
	}

	public DoubledObjectCache getObjectCache() {
		return objectCache;
	}

	public MailCache getMailCache() {
		return mailCache;
	}

	@NotNull
	public BaseMailboxContext getBaseMailboxContext() {
		return mailboxContext;
	}

	public void onProfileChanged(MailboxProfile newProfile) {
		// The unread logger runs even for a null profile; entrance count, clicker token and portal
		// refresh need a profile.
		new UnreadMessagesLogger(this, 0L, newProfile).log();
		if (newProfile != null) {
			UserEntranceCounter.create(getApplicationContext()).increment(newProfile.getLogin());
			updateClickerToken(newProfile);
			updatePortal(newProfile);
		}
		logAccountAnalytics(newProfile);
	}

	public boolean isSmsAccount(MailboxProfile profile) {
		String typeString = Authenticator.getAccountManagerWrapper(getApplicationContext())
				.getUserData(new Account(profile.getLogin(), "com.my.mail"), "type");
		return Authenticator.Type.SMS.toString().equals(typeString);
	}

	public int countUnreadInFolders(List<MailBoxFolder> folders) {
		if (folders.isEmpty()) {
			return 0;
		}
		int unreadMessageCount = 0;
		for (MailBoxFolder folder : folders) {
			// Trash, spam, all-mail, archive and collector folders (collector id not 0) are left
			// out of the sum.
			if (!ContextualMailBoxFolder.isTrash(folder) && !ContextualMailBoxFolder.isSpam(folder) &&
					!ContextualMailBoxFolder.isAllMail(folder) && !ContextualMailBoxFolder.isArchiveFolder(folder) && folder.getCollectorId() == 0L) {
				unreadMessageCount += folder.getUnreadMessagesCount();
			}
		}
		return unreadMessageCount;
	}

	public int getTotalUnreadCount() {
		int result = 0;
		AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getApplicationContext());
		for (Account ac : accountManager.getAccounts()) {
			// Accounts marked deleted are skipped; a missing count counts as 0, while a
			// non-numeric value makes parseInt throw.
			if (!"account_value_deleted".equals(accountManager.getUserData(ac, "account_key_deleted"))) {
				String tmp = accountManager.getUserData(ac, "unread_count");
				result += TextUtils.isEmpty(tmp) ? 0 : Integer.parseInt(tmp);
			}
		}
		return result;
	}

	@Override
	public int getUnreadCount(String login) {
		Account account = new Account(login, "com.my.mail");
		String unreadCount = Authenticator.getAccountManagerWrapper(application).getUserData(account, "unread_count");
		return TextUtils.isEmpty(unreadCount) ? 0 : Integer.parseInt(unreadCount);
	}

	public void setUnreadCount(Context context, String login, int unreadCount) {
		AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
		for (Account ac : accountManager.getAccounts()) {
			// Each account with this name gets the count and a change notice; the unread_count
			// listener set up in onInitialized then refreshes the widget total.
			if (ac.name.equals(login)) {
				accountManager.setUserData(ac, "unread_count", String.valueOf(unreadCount));
				notifyAccountChanged(ac);
			}
		}
	}

	private void trimCache() {
        // Needs a current profile, since its login picks what to trim.
        executeCommand(new TrimCacheCommand(
                getApplicationContext(),
                mailCache,
                getBaseMailboxContext().getProfile().getLogin()));
	}

    @Override
    public boolean isAccountActive(String login) {
	    return checkFeatureForLogin(login, MailFeature.parentSessionCurrent, new Context[]{getApplicationContext()});
    }

    @Override
    public boolean isLoginSyncEnabled(String login) {
        return !MailboxProfile.isUnauthorized(login, Authenticator.getAccountManagerWrapper(getApplicationContext()));
    }

	private BaseSettingsActivity.DevPrefChildAccount getChildAccountSetting(@NonNull String accountName, @NonNull Context context) {
		return BaseSettingsActivity.getDevPrefChildAccount(context, accountName);
	}

	@Override
	@NonNull
    public ParentalMode getParentalMode(@Nullable String accountName) {
		// An empty name is OFF. A developer setting other than DEFAULT overrides the stored mode,
		// and otherwise the account's stored value is parsed.
		if (TextUtils.isEmpty(accountName)) {
			return ParentalMode.OFF;
		}
		BaseSettingsActivity.DevPrefChildAccount parentalControlState = getChildAccountSetting(accountName, application);
		if (parentalControlState != BaseSettingsActivity.DevPrefChildAccount.DEFAULT) {
			return BaseSettingsActivity.DevPrefChildAccount.toParentalMode(parentalControlState);
		}

		AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getApplicationContext());
		Account account = new Account(accountName, "com.my.mail");
		String parentalModeString = accountManager
				.getUserData(account, "account_key_parental_mode");
		return ParentalModeStorageMapper.parseMode(parentalModeString);
	}

	@Override
	@Nullable
	public String getPreferredLogin(@Nullable String login) {
		// Empty means null; otherwise the bound parent account is read from the account's user
		// data, possibly null.
		if (TextUtils.isEmpty(login)) {
			return null;
		}
		AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getApplicationContext());
		Account account = new Account(login, "com.my.mail");
		return accountManager.getUserData(account, "account_key_parent_control_bounded_parent_account");
	}

	private void setCurrentAccount(String account) {
		CurrentAccountUtils.setCurrentAccount(application, account);
	}

    public boolean hasSmsAccount(Context context) {
		AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        Account[] accounts = am.getAccounts();
        for (Account account: accounts) {
            String type = am.getUserData(account, "type");
            if (Authenticator.Type.SMS.toString().equals(type)) {
                return true;
            }
        }
        return false;
    }

	public boolean hasOauthAccountWithFolders() {
		List<MailboxProfile> allMailboxProfiles = getAllMailboxProfiles();
		for (MailboxProfile mailboxProfile : allMailboxProfiles) {
			if (isOauthAccount(mailboxProfile) && hasFoldersForLogin(mailboxProfile.getLogin())) {
				return true;
			}
		}
		return false;
	}

	public boolean hasNotificationFilter(String accountName, String filterFolderId) {
		// With notification view state off, this answers false without touching the database.
		if (!ConfigurationRepository.from(application).getConfiguration().isNotificationViewStateEnabled()) {
			return false;
		}
		LoadLocalNotificationFiltersDbCmd.Params parameters = new LoadLocalNotificationFiltersDbCmd.Params(accountName, filterFolderId);
		Command<LoadLocalNotificationFiltersDbCmd.Params, AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer>> command =
				new LoadLocalNotificationFiltersDbCmd(getApplicationContext(), parameters);

		AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> response = null;
		try {
			// getOrThrow blocks the calling thread until the database command ends; interruption
			// or failure is logged and counts as no filter.
			response = (AsyncDbHandler.CommonResponse) command.execute(requestArbiter).getOrThrow();
		} catch (InterruptedException | ExecutionException e) {
			log.e("Unable to execute notification filter command", e);
		}
		return response != null && !response.hasException() && response.getCount() > 0;
	}

	@Override
	public String getAccountFullName(String login) {
		AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getApplicationContext());
		Account account = new Account(login, "com.my.mail");
		String firstName = accountManager.getUserData(account, "account_key_first_name");
		String lastName = accountManager.getUserData(account, "account_key_last_name");
		List<String> params = new ArrayList<>();
		if (!TextUtils.isEmpty(firstName)) {
			params.add(firstName);
		}
		if (!TextUtils.isEmpty(lastName)) {
			params.add(lastName);
		}
		return TextUtils.join(" ", params);
	}

	public boolean shouldNotifyForFolder(Long folderId) {
		// A null folder means the current folder; notifications need them enabled, a folder that
		// is neither trash nor spam, and not an archive.
		long newFolder = folderId == null ? getCurrentFolderId() : folderId;
		boolean isUserFolder = isUserFolder(newFolder);
		return isNotificationEnabled() && isUserFolder && isFolderNotArchive(newFolder);
	}

	public void sendNotificationAnalytics() {
		NotificationAnalyticsManager notificationAnalyticsManager = Locator.from(getApplicationContext()).locate(NotificationAnalyticsManager.class);
		executeCommand(new NotificationAnalyticsCommand(notificationAnalyticsManager));
	}

	@Nullable
	private String getLastActiveLogin() {
		return mailboxContext.getProfile() != null ? mailboxContext.getProfile().getLogin() : null;
	}

	public boolean isFolderNotArchive(long folder) {
		// Folder ids known to FolderGrantsManager are judged by it; others by the cached folder,
		// where a folder missing from the cache counts as not archive.
		if (FolderGrantsManager.isKnownFolder(folder)) {
			return !FolderGrantsManager.isArchive(folder);
		}
		MailBoxFolder mailBoxFolder = getMailCache().getFolders().get(folder);
		log.i("Is not archive: " + (mailBoxFolder == null || !mailBoxFolder.isArchive()));
		return mailBoxFolder == null || !mailBoxFolder.isArchive();
	}

	public void clearCaches() {
		// Both cache layers are cleared and prefetching stops so it does not refill them.
		mailCache.clearAll();
		objectCache.clearAll();
		prefetcherStateListener.cancel();
	}

	<D extends Dao<T, ?>, T> D getDao(Class<T> entityClass) {
		try {
			return OrmContentProvider.getDataBaseHelper(application, "com.my.mailbox.content").getDao(entityClass);
		} catch (SQLException e) {
			throw new IllegalStateException("Invalid application context reference", e);
		}
	}

	@Override
	public void onBackground(Activity activity) {
		// Going to the background refreshes the session when the context asks for it.
		refreshAuthorizedSession();
	}

	@Override
	public void onForeground(Activity activity) {
		// Coming to the foreground syncs the portal apps' push settings.
		syncPortalAppsPushSettings();
	}

	/**
	 * Maps a cache operation of an inactive account to what may still reach the UI cache, or null
	 * to drop it, after touching the object cache as needed.
	 */
	private interface RemoveHelper {
		<T, ID> CacheHandler.CacheOperationInfo<T, ID> apply(CacheHandler.CacheOperationInfo<T, ID> operationInfo, ObjectCache objectCache);
	}

	@Override
	public void postToDataThread(Runnable runnable) {
		// After initialization the runnable runs at once on the caller's thread. Before it, the
		// runnable is queued once, matched by identity, and held weakly, so it must be referenced
		// elsewhere to survive until initialization ends.
		if (initialized) {
			runnable.run();
		} else {
			for (WeakReference<Runnable> ref : pendingRunnables) {
				if (ref.get() == runnable) {
					return;
				}
			}
			pendingRunnables.add(new WeakReference<>(runnable));
		}
	}

	public boolean isInitializedSuccessfully() {
		try {
			// Blocks until initialization ends; interruption or a failed init is logged and
			// answers false.
			initFuture.getOrThrow();
			return true;
		} catch (InterruptedException | ExecutionException e) {
			log.e("Unable to initialize", e);
			return false;
		}
	}

	@Override
	public <T> CommandFutureResult<T> executeCommandForResult(@NonNull Command<?, T> command) {
		// The wrapper keeps both the future and the command, so the caller can read the command's
		// result later.
		return new CommandFutureResult<>(command.execute(requestArbiter), command);
	}

	public void executeCommandGroup(final SimultaneousCommandGroup commandGroup, final OnCommandCompleted completeListener, SingleCommandCallback callback) {
		// Both the per-command callback and the group's completion are delivered on the main
		// thread; the completion listener is optional.
		final Scheduler subscribeScheduler = Schedulers.mainThread();
		commandGroup.setCommandCallback(subscribeScheduler, callback);
		commandGroup.execute(Locator.locate(getApplicationContext(), RequestArbiter.class))
				.observe(subscribeScheduler, new CompleteObserver<Map<Command<?, ?>, Object>>() {
					@Override
					public void onComplete() {
						if (completeListener != null) {
							completeListener.onCompleted(commandGroup);
						}
					}
				});
	}

	public <P, T> ObservableFuture<T> executeCommandWithCallback(final Command<P, T> command, final OnCommandCompleted onCommandCompleted) {
		// The listener runs on the main thread from CompleteObserver.onComplete; callers read the
		// command's result themselves, treating null as failure.
		return command
				.execute(requestArbiter).observe(Schedulers.mainThread(), new CompleteObserver<T>() {
					@Override
					public void onComplete() {
						if (onCommandCompleted != null) {
							onCommandCompleted.onCompleted(command);
						}
					}
				});
	}

	/**
	 * Finishes a transport switch once the database cleanup has ended, on the main thread.
	 */
	private class TransportChangeCompleteListener implements OnCommandCompleted {

		private final MailboxProfile profile;
		private final MailboxProfile.TransportType transportType;

		public TransportChangeCompleteListener(MailboxProfile profile, MailboxProfile.TransportType transportType) {
			this.profile = profile;
			this.transportType = transportType;
		}

		@Override
		public void onCompleted(Command command) {
			if (command.getResult() instanceof CommandStatus.ERROR) {
				// The profile's transport is read before the rollback so the error message can
				// name both transports.
				MailboxProfile.TransportType prevTransportType = profile.getTransportType();
				applyTransportType(profile, transportType);
				String errorMessage = getApplicationContext().getString(com.my.mail.R.string.can_not_change_transport_type, prevTransportType, transportType);
				AppReporter.getErrorReporter(getApplicationContext()).createBuilder().withMessage(errorMessage).show();
			} else {
				// On success the transport does its own setup for the profile, then context
				// listeners hear of the change.
				profile.getTransportType().onTransportApplied(getApplicationContext(), profile);
				notifyContextChanged();
			}
		}
	}

	/**
	 * Sits between MailCache and the UI object cache, filtering each batch by account: operations
	 * of active accounts pass, while those of inactive accounts are rewritten or dropped by the
	 * RemoveHelper for their operation.
	 */
	private final class ContextualCacheHandler extends CacheHandler {

		private final Map<CacheHandler.CacheOperation, RemoveHelper> helpers = new HashMap<>();

		private ContextualCacheHandler(UpdatableIndexedObjectsCache cache) {
			super(cache);
			// A PUT for an inactive account removes any stale copy from the object cache and is
			// not forwarded.
			helpers.put(CacheHandler.CacheOperation.PUT, new RemoveHelper() {
				@Override
				public <T, ID> CacheHandler.CacheOperationInfo<T, ID> apply(CacheHandler.CacheOperationInfo<T, ID> operationInfo, ObjectCache objectCache) {
					objectCache.remove(operationInfo.getObjectClass(), operationInfo.getHolder().getId());
					return null;
				}
			});
			// REMOVE, CLEAR and CLEAR_ALL pass on unchanged, since removing data is harmless for
			// any account.
			helpers.put(CacheHandler.CacheOperation.REMOVE, new RemoveHelper() {
				@Override
				public <T, ID> CacheHandler.CacheOperationInfo<T, ID> apply(CacheHandler.CacheOperationInfo<T, ID> operationInfo, ObjectCache objectCache) {
					return operationInfo;
				}
			});
			// CHANGE_ID drops the object under its old id and forwards a REMOVE for the new id
			// with no object, so the UI cache never holds it.
			helpers.put(CacheHandler.CacheOperation.CHANGE_ID, new RemoveHelper() {
				@Override
				public <T, ID> CacheHandler.CacheOperationInfo<T, ID> apply(CacheHandler.CacheOperationInfo<T, ID> operationInfo, ObjectCache objectCache) {
					objectCache.remove(operationInfo.getObjectClass(), operationInfo.getOldId());
					return new CacheHandler.CacheOperationInfo<>(
							CacheHandler.CacheOperation.REMOVE,
							new CacheObjectHolder<T, ID>(operationInfo.getHolder().getId(), null),
							operationInfo.getObjectClass());
				}
			});
			helpers.put(CacheHandler.CacheOperation.CLEAR, new RemoveHelper() {
				@Override
				public <T, ID> CacheHandler.CacheOperationInfo<T, ID> apply(CacheHandler.CacheOperationInfo<T, ID> operationInfo, ObjectCache objectCache) {
					return operationInfo;
				}
			});
			helpers.put(CacheHandler.CacheOperation.CLEAR_ALL, new RemoveHelper() {
				@Override
				public <T, ID> CacheHandler.CacheOperationInfo<T, ID> apply(CacheHandler.CacheOperationInfo<T, ID> operationInfo, ObjectCache objectCache) {
					return operationInfo;
				}
			});
			// UPDATE removes the object and forwards a REMOVE, turning an update for an inactive
			// account into an eviction.
			helpers.put(CacheHandler.CacheOperation.UPDATE, new RemoveHelper() {
				@Override
				public <T, ID> CacheHandler.CacheOperationInfo<T, ID> apply(CacheHandler.CacheOperationInfo<T, ID> operationInfo, ObjectCache objectCache) {
					objectCache.remove(operationInfo.getObjectClass(), operationInfo.getHolder().getId());
					return new CacheHandler.CacheOperationInfo<>(
							CacheHandler.CacheOperation.REMOVE,
							new CacheObjectHolder<T, ID>(operationInfo.getHolder().getId(), null),
							operationInfo.getObjectClass());
				}
			});
		}

		private boolean isMailboxProfileClass(Class<?> aClass) {
			return aClass == MailboxProfile.class;
		}

		/**
		 * Clear-all, index copies, profile operations and notification lock or unlock are
		 * forwarded for any account.
		 */
		private boolean shouldPassThrough(CacheHandler.CacheOperationInfo operationInfo) {
			return operationInfo.getOperation() == CacheHandler.CacheOperation.CLEAR_ALL
					|| operationInfo.getOperation() == CacheHandler.CacheOperation.INDEX_COPY
					|| isMailboxProfileClass(operationInfo.getObjectClass()) || isNotificationOperation(operationInfo);
		}

		private boolean isNotificationOperation(CacheHandler.CacheOperationInfo operationInfo) {
			return operationInfo.getOperation() == CacheHandler.CacheOperation.LOCK_NOTIFICATION
					|| operationInfo.getOperation() == CacheHandler.CacheOperation.UNLOCK_NOTIFICATION;
		}

		private boolean isAccountActive(String currentLogin) {
			return BaseMailboxContext.isActiveAccount(getApplicationContext(), currentLogin);
		}

		private String getAccountOfOperation(CacheHandler.CacheOperationInfo<?, ?> operationInfo) {
			// The account defaults to the current login; folders and messages with an object
			// attached use their own account name instead.
			String currentLogin = getLastActiveLogin();
			CacheObjectHolder<?, ?> holder = operationInfo.getHolder();
			if (holder != null) {
				if (operationInfo.getObjectClass() == MailBoxFolder.class) {
					if (holder.getObject() != null) {
						currentLogin = ((MailBoxFolder) holder.getObject()).getAccountName();
					}
				} else if (operationInfo.getObjectClass() == MailMessage.class && holder.getObject() != null) {
					currentLogin = ((MailMessage) holder.getObject()).getAccountName();
				}
			}
			return currentLogin;
		}

		@Override
		public void handleMessage(Message msg) {
            // Account activity is looked up once per login for each batch, not once per operation.
            Map<String, Boolean> activeAccounts = new HashMap<>();
			Iterator iter = ((ArrayList) msg.obj).iterator();
            boolean isActive;
            List<CacheHandler.CacheOperationInfo> list = new ArrayList<>();
			while (iter.hasNext()) {
				CacheHandler.CacheOperationInfo operationInfo = (CacheHandler.CacheOperationInfo) iter.next();
				String currentLogin = getAccountOfOperation(operationInfo);
				if (!activeAccounts.containsKey(currentLogin)) {
                    activeAccounts.put(currentLogin, isAccountActive(currentLogin));
                }
				isActive = activeAccounts.get(currentLogin);
				// operations of an inactive account are removed from the original cache instead of reaching the UI cache
				if (isActive || shouldPassThrough(operationInfo)) {
					list.add(operationInfo);
				} else {
					// An operation with no helper is dropped.
					RemoveHelper helper = helpers.get(operationInfo.getOperation());
					CacheHandler.CacheOperationInfo result = helper == null ? null
							: helper.apply(operationInfo, getObjectCache());
					if (result != null) {
						list.add(result);
					}
					log.w("message to Ui Cache is blocked"
							+ " need remove from original cache: " + (operationInfo.getObjectClass() == null
							? (Object) Integer.valueOf(msg.what) : (Object) operationInfo.getObjectClass().getSimpleName()) + ", msg: " + msg.what);
				}
			}
            // The filtered list replaces the batch before the base handler applies it.
            msg.obj = list;
			super.handleMessage(msg);
		}
	}

	/**
	 * Object cache whose message and thread-representation index holders start as copies of
	 * MailCache's, wrapped for synchronized access; it needs mailCache to be set before it is
	 * built.
	 */
	private class MyDoubledObjectCache extends DoubledObjectCache {

		public MyDoubledObjectCache(CacheHandler cacheHandler) {
			super(cacheHandler);
			setIndexHolder(MailMessage.class,
					new SynchronizedIndexHolder<>((IndexHolder) mailCache.getMessages().getIndexHolder().copy()));
			setIndexHolder(MailThreadRepresentation.class,
					new SynchronizedIndexHolder<>((IndexHolder) mailCache.getThreadRepresentations().getIndexHolder().copy()));
		}
	}

	/**
	 * Lets onInitialized ask whether the account command loaded all accounts from the account
	 * manager.
	 */
	public interface DataManagerInitializationCommand {

		boolean isAccountsLoaded();

	}
}
