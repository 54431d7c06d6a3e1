/*
 * Declares one interface through which callers reach mail data: accounts and profiles, sync,
 * messages and threads, attachments, filters, ads, payments and the PIN. Results come back in one
 * of three ways: a direct return value, a future (ObservableFuture, CommandFutureResult or
 * Cancelable), or the Callback and Call pair. In that pair the implementation hands the caller's
 * Callback a Call, and invoking that Call with a listener delivers the result to that listener.
 * Many methods that take an AccessCallBackHolder declare checked access exceptions, so callers
 * must handle a not-ready manager or auth, folder or permission failures before any result
 * arrives. The default methods near the end only forward to other members, and the nested
 * interfaces give the shape of each operation's result.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.ads.model.source.remote.AdConfigProvider;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.auth.ActiveProfileManager;
import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.cmd.server.MailCategoryFeedbackCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.TranslateLetterCommand;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.logic.child.ParentalMode;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.impl.FoldersRepository;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.mytarget.AppwallAdWrapper;
import ru.pelraro.logic.mytarget.MyTargetAdsManager;
import ru.pelraro.logic.personaldata.PersonalDataProcessingManager;
import ru.pelraro.logic.plates.taxi.Result;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.repository.MailEntityRepositoryFactory;
import ru.pelraro.logic.sync.PushFolderSyncWorker;
import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.logic.usecase.LoadRepresentationUseCase;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.CheckPinListener;
import ru.pelraro.pin.check.SavePinListener;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;
import ru.pelraro.ui.fragments.adapter.MyTargetSection;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountRepository;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.ThumbnailViewModel;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.util.push.OrderPush;
import ru.pelraro.util.push.UpdatePaymentMetaPushMessage;

/**
 * getCurrentContext and getContextForLogin are called by the default methods below but not
 * declared here, so they come from the two extended interfaces; an implementation must supply them
 * together with every abstract method listed.
 */
public interface DataManager extends MailboxContextProvider, ActiveProfileManager {
    /**
     * Registered listeners hear onAccountActivated and onAccountDeactivated with a non-null
     * profile; removeAccountsChangeListener takes the same listener object back off.
     */
    void addAccountsChangeListener(AccountsChangeListener listener);

    List<MailboxProfile> getAllMailboxProfiles();

    /**
     * Both arguments are non-null; the names come back as a List<String> through
     * LoadAssetsListener.onCompleted once the Callback's Call is invoked.
     */
    void loadAssets(@NonNull List<String> assets, @NonNull Callback<LoadAssetsListener> callback);

    CommandFutureResult<List<MyTargetSection>> buildAppwallSections(List<AppwallAdWrapper> appwallAds);

    boolean isAccountSyncing(String login);

    /**
     * The outcome arrives directly on the listener as onSuccess or onError, with no Callback
     * wrapper.
     */
    void refreshLogin(String login, OnCompleteStatusListener listener);

    void loadFilter(String login, String filterId, Callback<GetFilterListener> callback);

    /**
     * Can fail before any command starts, by throwing DataManagerNotReadyException or
     * AuthAccessException; otherwise the returned future carries the command's outcome.
     */
    CommandFutureResult setMetaThreadsEnabled(List<MetaThreadEnableState> metaThreadEnableList)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Pairs with unregisterContentObserver; an observer registered here stays registered until it
     * is passed to that method.
     */
    void registerContentObserver(ContentObserver observer);

    boolean isSyncAllowed();

    boolean hasActiveAccounts();

    boolean hasMailboxForLogin(String login);

    boolean isSyncInProgress();

    /**
     * The login and all three lists are non-null by annotation; an empty id list is not excluded
     * by the signature.
     */
    CommandFutureResult<?> deleteMessages(@NotNull String login, @NonNull List<Long> messageIds,
            @NonNull List<String> deletedInThreadFolders, @NonNull List<String> oldThreadFolderIds);

    void loadMyTargetAds(List<AppwallAdWrapper> wrappers, Callback<MyTargetAdsManager.LoadAdsListener> callback);

    void loadBanner(AdvertisingBanner banner, Callback<OnCompleteListener> callback);

    boolean isLoginRegistered(String login);

    boolean isLoginKnown(String login);

    FoldersRepository getFoldersRepository();

    /**
     * AccountActionListener reports either onAccountActionError with a RequestError or
     * onAccountActionResult with the login and two int ids. The throws clause means the access
     * check can fail synchronously, before the callback is ever handed a Call.
     */
    void executeAccountAction(AccessCallBackHolder callBackHolder, String login, String param, String value,
            Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Pairs with unregisterObserver for ResourceObserver; content observers and profile observers
     * use their own register and unregister pairs.
     */
    void registerObserver(ResourceObserver observer);

    void updateMessageFlag(long id, String folderId, boolean isChecked);

    void updateFolderSettings(String login, boolean enable, HelpersRepository.UpdateOperationListener listener);

    /**
     * Same parameters, exceptions and listener type as executeAccountAction, so callers can treat
     * both results alike.
     */
    void executeAccountConfirmAction(AccessCallBackHolder callBackHolder, String login, String param, String value,
            Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    void loadAllFilters(Callback<LoadFiltersListener> callback);

    void removeTempFile(File file);

    /**
     * One of several accessors that return ObservableFuture<CommandStatus<?>>; the wildcard means
     * the caller must inspect the status to learn the payload type.
     */
    ObservableFuture<CommandStatus<?>> getMailCommandStatus();

    void unregisterContentObserver(ContentObserver observer);

    void cancelPendingSync();

    /**
     * needToLoadItemCount bounds the request; the models arrive as an ArrayList through
     * LoadThumbnailsListener.
     */
    void loadThumbnails(int needToLoadItemCount, ThumbnailSource source, Callback<LoadThumbnailsListener> callback);

    /**
     * Annotated non-null even when the login argument is null, so callers may use the result
     * without a null check.
     */
    @NonNull
    ParentalMode getParentalMode(@Nullable String login);

    CommandFutureResult<?> getSyncCommand();

    /**
     * Throws the same two access exceptions as the other command-returning methods; on success the
     * future yields a typed MailCategoryFeedbackCommand.Result.
     */
    CommandFutureResult<MailCategoryFeedbackCommand.Result> sendCategoryFeedback(MailCategoryFeedbackCommand.Params params)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Unlike most account calls, this one also throws FolderAccessException. UpdateFilterListener
     * reports success or failure with the list of filter ids and the login.
     */
    void updateFilter(String login, AccessCallBackHolder callBackHolder, FilterParameters filterParameters, String filterId,
            Callback<UpdateFilterListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
            FolderAccess.FolderAccessException;

    CalculateCounterUseCase createCounterUseCase(AccessCallBackHolder callBackHolder);

    /**
     * The returned Cancelable lets the caller stop the download. Progress arrives as
     * AttachesDownloadCmd.ProgressHolder values, and LoadAttachListener can receive a per-key map
     * of AttachRequest results as well as onAttachLoaded or onError. PermissionException is
     * declared in addition to the access exceptions.
     */
    Cancelable downloadAttaches(Collection<AttachInformation> attaches, String from, String msgId, Uri target,
            ProgressListener<AttachesDownloadCmd.ProgressHolder> progressListener, Callback<LoadAttachListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
            PermissionAccess.PermissionException;

    void setAccountData(String login, String value);

    MailEntityRepositoryFactory getEntityRepositoryFactory();

    void addContextListener(ContextChangedListener listener);

    void loadAliases(Callback<LoadAliasesListener> callback);

    /**
     * persistId is the same key that resendMessage takes; the stored parameters come back non-null
     * through GetSendMessagePersistParamListener.onSendParamsLoaded, or onError is called.
     */
    void loadSendMessageParams(long persistId, Callback<GetSendMessagePersistParamListener> callback);

    /**
     * The callback is nullable, so a caller can start the check without waiting for completion.
     */
    void checkAccounts(@Nullable Callback<OnCompleteListener> callback);

    /**
     * ConfirmNewPhoneListener gets onRequestError with a RequestError, or onSuccess with the
     * login.
     */
    void confirmNewPhone(AccessCallBackHolder callBackHolder, String login, String phone, String phoneCreation,
            Callback<ConfirmNewPhoneListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    AccountManagerPinStorage getPinStorage();

    /**
     * A future over the stored send parameters; sendMessage and resendMessage take the same
     * SendMessagePersistParamsImpl type.
     */
    ObservableFuture<List<SendMessagePersistParamsImpl>> getPendingSendParams();

    boolean isProfileEnabled(MailboxProfile profile);

    void saveWebViewImage(String login, String url, Uri attach, String fileHash, Callback<SaveWebViewImageListener> callback);

    /**
     * Shares ConfirmNewPhoneListener's shape, error or login on success, but is a separate
     * listener type, so one object must implement both to serve both calls.
     */
    void checkPhoneConfirm(AccessCallBackHolder callBackHolder, String login, String phone, String code,
            Callback<CheckPhoneConfirmListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Asks for a code to be sent to the account's new phone; regToken is the token of the checked
     * old phone. The listener hears the new token, the code's length and the wait before a resend.
     */
    void changeAccountDetails(AccessCallBackHolder callBackHolder, String login, String regToken, String phone,
            Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Here the callback comes before the attaches and login, unlike most methods.
     * SaveAttachToCloudListener separates three outcomes: saved ids with the login,
     * onNothingToSave, and onError.
     */
    void saveAttachesToCloud(AccessCallBackHolder callBackHolder, Callback<SaveAttachToCloudListener> callback,
            Collection<Attach> attaches, String login)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    UndoController getUndoController();

    void refreshAuthToken() throws AuthAccess.AuthAccessException;

    boolean isMailboxAuthorized(MailboxContext mailboxContext);

    /**
     * folderId is nullable while the login and listener are not; the listener is passed directly
     * rather than through a Callback.
     */
    void moveMessageToFolder(@NonNull String login, long messageId, @Nullable String folderId,
            @NonNull OnCompleteStatusListener callback);

    void updateAccounts(Callback<OnCompleteListener> callback);

    /**
     * Returns the status future for the work triggered by the push message; sendOrderPush does the
     * same for OrderPush messages.
     */
    ObservableFuture<CommandStatus<?>> handlePaymentPush(UpdatePaymentMetaPushMessage pushMessage);

    boolean isLoginSyncEnabled(String login);

    /**
     * Takes a Set, so entries equal under SyncEntry's equals are synced once per call.
     */
    ObservableFuture<?> syncFolders(Set<PushFolderSyncWorker.SyncEntry> entries);

    /**
     * Folders are keyed by a String id here, while createLoadMessagesUseCase takes a Long folder
     * id; isLoadMoreRequest tells the use case whether to extend an existing list.
     */
    LoadItemsUseCase<String> createLoadFolderItemsUseCase(UseCaseAccessor useCaseAccessor, String folderId,
            boolean isLoadMoreRequest);

    void registerProfileObserver(MailboxProfileResourceObserver observer);

    /**
     * The varargs content types choose which parts of the message are selected. Three checked
     * exceptions can abort the call before GetMailMessageListener hears onMailMessageStart.
     */
    void loadMailMessage(AccessCallBackHolder callBackHolder, HeaderInfo message, Callback<GetMailMessageListener> callback,
            RequestInitiator initiator, SelectMailContent.ContentType... contentItems)
            throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException,
            DataManagerAccess.DataManagerNotReadyException;

    void requestAccountSync(Account account, String authority, Bundle bundle);

    /**
     * Runs the given command and returns a Cancelable; ShareAppListener receives only onSuccess or
     * onError, with no payload.
     */
    Cancelable executeShareCommand(AccessCallBackHolder callBackHolder, Command linkCommand, Callback<ShareAppListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    String getCurrentLogin();

    void removeProfile(MailboxProfile mailboxProfile);

    boolean hasPendingUpdates();

    NetworkManager getNetworkManager();

    /**
     * Every string is non-null and the listener is nullable. Progress and completion events on the
     * listener carry the paymentOrderId passed here, so one listener can tell concurrent orders
     * apart.
     */
    Cancelable purchaseWithGooglePay(@NonNull String login, @NonNull String email, @NonNull String phone,
            @NonNull String cryptogram, @NonNull String appId, @NonNull String seed, @NonNull String icon,
            @NonNull String image, long paymentOrderId, @Nullable GooglePayListener googlePayListener);

    /**
     * Differs from saveAttachToDownloads by taking an explicit account Uri as the destination
     * context.
     */
    void saveAttachFile(Uri accountUri, File file, AttachInformation attach, Callback<OnCompleteStatusListener> callback);

    /**
     * Copies a loaded attachment file into the shared Downloads collection under the attachment's name.
     */
    void saveAttachToDownloads(File file, AttachInformation attach, Callback<OnCompleteStatusListener> callback);

    void executeAccountCommand(AccessCallBackHolder callBackHolder, String login, Callback<OnCompleteListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * The adapted entries arrive through AdaptAttachmentsCallback.onAttachmentsAdapted, a direct
     * callback rather than a Callback and Call pair.
     */
    void adaptAttachments(ContentResolver contentResolver, List<String> uris, AdaptAttachmentsCallback callback);

    /**
     * The login is annotated non-null; the getMailboxProfile and findMailboxProfile defaults
     * forward here unchanged, so they carry the same requirement.
     */
    MailboxProfile findProfileByLogin(@NotNull String login);

    /**
     * Builds a new sync command and may throw the access exceptions, whereas getSyncCommand
     * declares none.
     */
    CommandFutureResult createSyncCommand()
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    MetaThreadManager getMetaThreadManager();

    void setParentalMode(String login, boolean enabled, Callback<OnCompleteListener> callback);

    /**
     * Writes to a caller-chosen File, where saveAttachToDownloads targets the shared Downloads
     * collection.
     */
    void downloadAttachToFile(File file, AttachInformation attach, Callback<OnCompleteStatusListener> callback);

    /**
     * filterId is varargs, so one call can delete several filters; DeleteFilterListener reports
     * onSuccess, or onError with the login.
     */
    void deleteFilters(AccessCallBackHolder callBackHolder, Callback<DeleteFilterListener> callback, String login,
            String... filterId) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * The flag applies to all the messages in the list at once.
     */
    CommandFutureResult<?> markMessages(List<MailMessage> messages, boolean markThreadAsReadOrDeleted);

    /**
     * Nullable, so callers must handle the case where no date is available.
     */
    @Nullable
    Date getLastSyncDate();

    void loadAdsParameters(GetAdsParametersListener listener);

    void saveRecentSearch(RecentMailboxSearch recentSearch);

    /**
     * The boxed Long folderId permits null by type; the three flags narrow what the use case
     * loads.
     */
    LoadItemsUseCase<Long> createLoadMessagesUseCase(UseCaseAccessor useCaseAccessor, Long folderId, boolean isExtNeeded,
            boolean needToLoadOnlyUnread, boolean needToLoadWithAttachOnly);

    /**
     * LogoutLastAccountListener.onLogout reports the profile and whether it was the last account;
     * logoutLastAccount also takes an async listener for the finished logout.
     */
    void logoutProfile(@NotNull MailboxProfile mailboxProfile, LogoutLastAccountListener listener);

    void addSuccessObserver(SuccessObserver<Object> observer);

    /**
     * Returns the thread directly and declares no exceptions, unlike most methods that take an
     * AccessCallBackHolder.
     */
    MailThread getMailThread(AccessCallBackHolder callBackHolder, String threadId);

    ObservableFuture<CommandStatus<?>> sendOrderPush(OrderPush message);

    void addFolderNotExistsListener(OnFolderNotExistsListener listener);

    void logoutLastAccount(LogoutLastAccountListener listener, LogoutAccountAsyncListener logoutResultListenerAsync);

    ObservableFuture<CommandStatus<?>> getRefreshStatus();

    boolean isInitialSyncDone();

    /**
     * The context list is non-null; completion is reported once through
     * OnCompleteListener.onCompleted, with no error path.
     */
    void deleteMailboxes(@NotNull List<MailboxContext> contexts, OnCompleteListener listener);

    void savePongUrl(String pongUrl, SavePongUrlListener listener);

    /**
     * The listener hears onAuthTypeChanged or onAuthTypeChangeFailed, each with the account name
     * and a basicAuth flag.
     */
    void setAccountAuthType(String account, boolean forceWeb, AccountAuthTypeChangeListener listener);

    void deleteAccountByLogin(String login);

    ObservableFuture<CommandStatus<?>> getBannerStatus();

    void setFolderSyncEnabled(String login, boolean value);

    ObservableFuture<CommandStatus<?>> getCleanupStatus();

    /**
     * GetMailMessageHeaderListener gets the MailMessage on success, or onError.
     */
    void loadMailMessageHeader(AccessCallBackHolder callBackHolder, String messageId,
            Callback<GetMailMessageHeaderListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    <P> boolean isFeatureEnabled(MailFeature<P> feature, P... params);

    /**
     * Starts the check; getPackageCheckStatus takes the same list type to return a status future.
     */
    ObservableFuture<CommandStatus<?>> checkPackages(List<Configuration.PackageCheckerItem> packages);

    LoadItemsUseCase<MailboxSearch> createLoadSearchUseCase(UseCaseAccessor useCaseAccessor, MailboxSearch mailboxSearch,
            boolean needToLoadOnlyUnread, boolean needToLoadWithAttachmentOnly);

    MailboxProfile findProfileByName(@NotNull String name);

    void addUserDataListener(UserDataListener listener);

    @Nullable
    String getCurrentToken();

    /**
     * Cancelable. The result is an AttachScalesData from CalcImageAttachSizes, delivered through
     * ImageAttachSizesListener.
     */
    Cancelable calcImageAttachSizes(List<MailAttacheEntry> attaches, Callback<ImageAttachSizesListener> callback);

    void selectAttachMoney(int count, Callback<SelectAttachMoneyListener> callback);

    /**
     * Declares the broader AccessibilityException instead of the specific access exceptions; the
     * varargs also accept zero ids.
     */
    void deleteMessagesById(AccessCallBackHolder callBackHolder, long... messageId) throws AccessibilityException;

    /**
     * Returns the count synchronously, so the caller's thread blocks for the lookup;
     * loadMessagesCount is the callback form.
     */
    int getMessageCount(AccessCallBackHolder callBackHolder, long folderId)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    List<MailboxProfile> getMailboxProfiles();

    void loadThumbnailsForRange(ThumbnailsRange thumbnailsRange, Callback<UpdateThumbnailsListener> callback);

    /**
     * Delivers to the same SmartReplyListener type as subscribeSmartReplies; each result arrives
     * with its ReplyContainer so the listener can match it to the request.
     */
    void requestSmartReplies(ReplyContainer container, String id, SmartReplyListener listener);

    /**
     * The varargs let one call check several permissions and throw a single PermissionException.
     */
    void checkPermissions(Permission... permissions) throws PermissionAccess.PermissionException;

    /**
     * Returns a boolean as well as reporting through UpdateOperationListener; updateHelpersState
     * has the identical signature.
     */
    boolean applyHelpersSetting(String login, boolean isMetaThreadsEnable, HelpersRepository.UpdateOperationListener listener);

    CommandFutureResult<TranslateLetterCommand.Result> translateLetter(TranslateLetterCommand.Params params)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * checkPinCode takes the same PinCode type with CheckPinListener to verify the stored value.
     */
    void savePinCode(PinCode pinCode, SavePinListener savePinListener);

    /**
     * Marked deprecated through the Kotlin annotation; MetaThreadsOptionChangeListener hears
     * either the new state or a reset.
     */
    @kotlin.Deprecated(message = "")
    void setMetaThreadsOption(boolean isEnabled, String accountName, MetaThreadsOptionChangeListener listener);

    void setMailboxSyncEnabled(MailboxContext context, boolean isEnabled);

    ObservableFuture<CommandStatus<?>> getUpdateStatus();

    /**
     * startIntentCommand and executeIntentCommand share the same parameter and return types.
     */
    ObservableFuture<CommandStatus<?>> startIntentCommand(Intent intent);

    boolean isProfileLoggedIn(MailboxProfile profile);

    void checkPinCode(PinCode pinCode, CheckPinListener checkPinListener);

    ContactDataManager getContactDataManager();

    void finishInitialization();

    /**
     * Keyed by a long thread id and a String folder id, so thread representations use String
     * folders like createLoadFolderItemsUseCase.
     */
    LoadRepresentationUseCase createLoadRepresentationUseCase(UseCaseAccessor useCaseAccessor, long threadId, String folderId);

    <P> boolean isFeatureEnabledForAccount(String login, MailFeature<P> feature, P... params);

    void unregisterProfileObserver(MailboxProfileResourceObserver observer);

    /**
     * AgreeReceiveNewslettersListener reports only onSuccess or onError.
     */
    void agreeToReceiveNewsletters(AccessCallBackHolder callBackHolder, String login, boolean isAgreed,
            Callback<AgreeReceiveNewslettersListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    ObservableFuture<CommandStatus<?>> getSyncCommandStatus();

    void clearSessionData();

    void addAccountsListListener(AccountsListChangeListener listener);

    void forgetAccount(String account);

    /**
     * Returns the status future for one login; getSyncFutureForLogin is the per-login sync future.
     */
    ObservableFuture<CommandStatus<?>> getLoginCommandStatus(String login);

    Set<String> getLoginNames();

    /**
     * LoadAddressesListener has two list-carrying methods, onAddressesLoaded and onCompleted, so
     * an implementation may call either.
     */
    void loadAddresses(String rawString, Callback<LoadAddressesListener> addressesCallback);

    void subscribeSmartReplies(ReplyContainer container, SmartReplyListener listener);

    void setPushFilterEnabled(PushFilter pushFilter, boolean isEnabled);

    /**
     * Takes the folder as a String and the counter as a long.
     */
    void updateFolderCounter(String folder, long newCounter);

    /**
     * Sets the time the letter comes back as a reminder (its snooze date), or with remove takes the
     * reminder off: the letter takes it at once, and the next sync sends it to the server.
     */
    void changeLetterReminder(String messageId, long time, boolean remove);

    /**
     * A future over an AsyncDbHandler.CommonResponse of Alias items keyed by Long, while
     * loadAliases delivers a plain non-null list through a callback.
     */
    CommandFutureResult<AsyncDbHandler.CommonResponse<Alias, Long>> getAliasesResponse();

    /**
     * SendMessageListener.onMessageSent hands back the params object for the sent message, so
     * callers can match results to requests.
     */
    void sendMessage(SendMessagePersistParamsImpl messagePersistParams, Callback<SendMessageListener> callback);

    void removeContextListener(ContextChangedListener listener);

    /**
     * Synchronous lookup by account name; loadFilters is the asynchronous form for the same name.
     */
    List<Filter> getFilters(String accountName);

    void logTransaction(MailItemTransactionCategory transactionCategory, String folder, boolean isAccount);

    void refreshAttachLinks(AccessCallBackHolder callBackHolder, MailMessageContent mailMessage,
            Callback<RefreshAttachLinksListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Cancelable, with progress through ChangeAvatarCommand.ProgressData and the end signalled
     * through OnCommandCompleted rather than a listener.
     */
    Cancelable changeAvatar(MailboxContext mailboxContext, String path,
            ProgressListener<ChangeAvatarCommand.ProgressData> progressListener, OnCommandCompleted onCompleted);

    /**
     * folderId is a long here, while several other calls take String folder ids; the same three
     * checked exceptions as loadMailMessage apply.
     */
    void selectMailContent(AccessCallBackHolder callBackHolder, String mailId, long folderId,
            Callback<SelectMailContentListener> callback)
            throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException,
            DataManagerAccess.DataManagerNotReadyException;

    DeleteAccountRepository getDeleteAccountRepository();

    Application getApplicationContext();

    void updatePushFilter(PushFilter pushFilter, boolean isEnabled);

    void removeAccountsChangeListener(AccountsChangeListener listener);

    /**
     * Phone and amount are nullable, while the status, type and login are required.
     */
    void updatePaymentStatus(@NonNull String login, @Nullable String phone, @Nullable Long amount,
            @NonNull MailPaymentsMeta.Status status, @NonNull MailPaymentsMeta.Type type, int paymentType);

    MailBoxFolderManager getMailBoxFolderManager();

    /**
     * The script-extended HTML comes back as a String through
     * AppendScriptsToMailBodyListener.onScriptsAppended.
     */
    void appendScriptsToMailBody(@NonNull MailPalette scheme, @NonNull String htmlMail,
            @NonNull Callback<AppendScriptsToMailBodyListener> callback);

    void removeAccountCache(String login);

    /**
     * Takes both the persist id and the params, where sendMessage takes only the params.
     */
    void resendMessage(long persistId, SendMessagePersistParamsImpl params, Callback<SendMessageListener> callback);

    void clearAllCaches();

    boolean isInitialized();

    /**
     * The loaded config is delivered to the ad provider's OnAdLoadedCallback for the given folder
     * ids.
     */
    void requestAdConfig(AdConfigProvider.OnAdLoadedCallback callback, List<Long> folderIds);

    void setAccountEnabled(MailboxProfile profile, boolean enabled);

    FoldersManager getFoldersManager();

    void startAccountSync(Account account, String authority, Bundle bundle);

    /**
     * Forgets what every account has synced for the authority (the address book's or the system
     * contacts'), so each account syncs it again in full.
     */
    void clearLoginCache(String authority);

    /**
     * Completion is reported through OnCompleteListener, which has no error method; failures
     * before the call show up as the thrown access exceptions.
     */
    void changeName(AccessCallBackHolder callBackHolder, String login, String firstName, String lastName,
            Callback<OnCompleteListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    PersonalDataProcessingManager getPersonalDataProcessingManager();

    /**
     * Returns the command's status future for the command the bundle selects.
     */
    ObservableFuture<CommandStatus<?>> executeBundleCommand(Bundle bundle);

    /**
     * LoadServerAdsListener separates a loaded configuration, an empty result and an error.
     */
    void loadServerAds(AdvertisingContentInfo contentInfo, LoadServerAdsListener listener);

    void clearAccountSession(String login);

    boolean updateHelpersState(String login, boolean isMetaThreadsEnable, HelpersRepository.UpdateOperationListener listener);

    ThreadManager getThreadManager();

    void executeAccountUpdate(AccessCallBackHolder callBackHolder, String login, String value,
            Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    void setAccountVisible(String accountName, boolean isVisible);

    AdsManager getAdsManager();

    void setAdsEnabled(boolean enabled);

    /**
     * Marked deprecated through the Kotlin annotation; it reports through the same
     * UpdateOperationListener as updateHelpersState.
     */
    @kotlin.Deprecated(message = "")
    void setLegacyHelpersState(String login, boolean metathreadsState, HelpersRepository.UpdateOperationListener listener);

    void setLastUpdateDate(Date lastUpdateDate);

    boolean hasAccount(@NonNull String login);

    ObservableFuture<CommandStatus<?>> getAccountSyncStatus();

    /**
     * The bitmap, Uri and path are all non-null, and the method returns nothing, so callers get no
     * completion signal.
     */
    void saveBitmapToAttach(@NonNull Bitmap bitmap, @NonNull Uri uri, @NonNull String path);

    void executeAccountRequest(AccessCallBackHolder callBackHolder, String login, Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * LoadThreadRepresentationsListener returns the representation list, or onError.
     */
    void loadThreadRepresentations(String login, String threadId, Callback<LoadThreadRepresentationsListener> callback);

    MailMessage findMailMessage(String login, String messageId);

    void saveAttachMoney(AttachMoney attachMoney, String login);

    /**
     * runLoginCommand is the callback form, reporting through OnCommandCompleted instead of a
     * future.
     */
    CommandFutureResult<?> runCommandForLogin(@NotNull String login);

    CommandFutureResult<VkCountersInfo> getVkCountersInfo();

    void loadMailboxInfo(MailboxContext mailboxContext, Callback<OnCompleteListener> callback);

    String resolveLogin(String login);

    void runLoginCommand(String login, OnCommandCompleted onCompleted);

    boolean isAccountAutoSync(String login);

    void updateMessagesStatus(List<String> ids, List<String> folders, boolean check);

    void refreshMailboxes();

    /**
     * TerminateSessionListener has onSessionTerminated and onError, both with the login, and a
     * bare onSuccess.
     */
    void terminateSession(String login, Callback<TerminateSessionListener> callback);

    /**
     * Nullable and synchronous; loadCloudInfo is the asynchronous load, and it takes its
     * AccessCallBackHolder last.
     */
    @Nullable
    UserMailCloudInfo getCloudInfo(MailboxContext mailboxContext);

    /**
     * CreateFilterListener has four outcomes: created ids, a warning, a rejection and an error,
     * the last three carrying the login.
     */
    void createFilter(String login, AccessCallBackHolder callBackHolder, FilterParameters filterParameters,
            Callback<CreateFilterListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
            FolderAccess.FolderAccessException;

    ObservableFuture<?> getSyncFutureForLogin(String login);

    <T> void lockSync(LockSyncUntil<T> syncUntil);

    /**
     * LinkedHashMap keeps the caller's insertion order of the addresses; each address maps to a
     * Boolean.
     */
    void loadTaxiAddresses(LinkedHashMap<String, Boolean> addresses, String login, MetaTaxi metaTaxi,
            TaxiAddressesListener listener);

    /**
     * Takes two id lists and declares no exceptions despite the AccessCallBackHolder;
     * SenderNamesLoadListener returns a String array or reports an error.
     */
    void loadSenderNames(AccessCallBackHolder callBackHolder, List<String> mailIds, List<String> folderIds,
            Callback<SenderNamesLoadListener> callback);

    ObservableFuture<CommandStatus<?>> executeIntentCommand(Intent intent);

    void setCallerIdentification(@NonNull CallerIdentification callerIdentification);

    void loadAdsConfiguration(LoadAdsConfigurationListener listener);

    void moveAttach(File attach, File destFile, Callback<MoveAttachListener> callback);

    void removeUserDataListener(UserDataListener listener);

    <T> CommandFutureResult<T> executeCommandForResult(@NonNull Command<?, T> command);

    /**
     * notLoadFromServer controls whether the server is consulted. The listener receives total and
     * unread counts as two ints.
     */
    void loadMessagesCount(AccessCallBackHolder callBackHolder, List<String> mailIds, List<String> folderIds,
            boolean notLoadFromServer, Callback<MessagesCountLoadListener> callback);

    void loadSystemProperties(Callback<GetSystemPropertiesListener> callback);

    /**
     * Both the login and the result are nullable, so callers must handle a missing token.
     */
    @Nullable
    String getRefreshToken(@Nullable String login);

    /**
     * Queues the runnable for the data thread rather than running it on the caller's thread.
     */
    void postToDataThread(Runnable runnable);

    /**
     * Cancelable. FeeRequestListener first hears onFeeRequested with a request id, phone and
     * amount, and can then hear onFeeReceived with the amount.
     */
    Cancelable requestFee(@NonNull String login, @NonNull String email, @NonNull String phone, long paymentOrderId,
            @Nullable FeeRequestListener feeRequestListener);

    int getUnreadCount(String login);

    void unregisterObserver(ResourceObserver observer);

    /**
     * Takes the login as a String, where loadMailMessage takes a HeaderInfo; the content arrives
     * through GetMailMessageContentListener.
     */
    void loadMailMessageContent(AccessCallBackHolder callBackHolder, String login,
            Callback<GetMailMessageContentListener> callback, RequestInitiator initiator,
            SelectMailContent.ContentType... contentItems) throws AuthAccess.AuthAccessException,
            FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException;

    /**
     * Cancelable; MakeDebugDataListener receives the destination zip File or onError.
     */
    Cancelable makeDebugData(Callback<MakeDebugDataListener> callback);

    void removeFolderNotExistsListener(OnFolderNotExistsListener listener);

    /**
     * OnCompleteListener has no error method, so the callback reports completion only.
     */
    void sendAdsStatistic(AdsStatistic.ActionType actionType, Collection<AdvertisingUrl> urls,
            Callback<OnCompleteListener> callback);

    void loadCloudInfo(MailboxContext mailboxContext, CloudInfoListener cloudInfoListener, AccessCallBackHolder callBackHolder);

    void resetAccountState(String login);

    void setLoginAutoSync(String login, boolean enabled);

    void loadFilters(String accountName, Callback<GetFiltersListener> callback);

    ObservableFuture<CommandStatus<?>> getPendingCommandStatus();

    void stopAllSync();

    /**
     * OnGetMessageCompleteListener delivers the content with separate top and bottom
     * BannersContent, or an error flagged as network or not.
     */
    void loadMessageWithBanners(AccessCallBackHolder callBackHolder, HeaderInfo message, RequestInitiator initiator,
            Callback<OnGetMessageCompleteListener> callback, SelectMailContent.ContentType... contentItems)
            throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException,
            DataManagerAccess.DataManagerNotReadyException;

    void clearUserData();

    MailManager getMailManager();

    /**
     * Returns a future and may throw the two access exceptions before it starts.
     */
    CommandFutureResult applyFilterParameters(FilterParameters parameters)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    CommandFutureResult<UsersLastSeenInfo> loadUsersLastSeen(MailboxContext account, List<String> users)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    boolean isAccountLaunchSynced(String login);

    /**
     * The muted flag applies to the folder named by the String id.
     */
    void changeLocalNotificationFilter(String folderId, boolean muted, Callback<OnCompleteListener> callback);

    void checkAuthAccess() throws AuthAccess.AuthAccessException;

    <P> boolean checkFeatureForLogin(String login, MailFeature<P> feature, P... params);

    /**
     * Varargs folder ids let one call check several folders at once.
     */
    void checkFolderAccess(AccessCallBackHolder holder, long... folderIds) throws FolderAccess.FolderAccessException;

    void clearCookies(@Nullable Callback<OnCompleteListener> callback);

    /**
     * Synchronous; counts unread messages outside the given folder.
     */
    int countUnreadInOtherFolders(AccessCallBackHolder holder, long folderId)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    String getAccountFullName(String login);

    String getCurrentTheme();

    ObservableFuture<CommandStatus<?>> getPackageCheckStatus(List<Configuration.PackageCheckerItem> packages);

    ObservableFuture<CommandStatus<?>> getPendingCommands();

    String getPreferredLogin(@Nullable String login);

    MailEntityRepositoryFactory getRepositoryFactory();

    <P> boolean hasFeature(MailFeature<P> feature, P... params);

    boolean isAccountActive(String login);

    boolean isPasswordSaved(String login);

    boolean isThreadsEnabled();

    /**
     * The no-argument overload takes no account; this one takes a non-null account login.
     */
    boolean isThreadsEnabled(@NonNull String accountFrom);

    /**
     * All four arguments are non-null by annotation.
     */
    CommandFutureResult<?> loadMailsAndThreadRepresentations(@NonNull String login, @NonNull List<Long> ids,
            @NonNull List<String> messageIds, @NonNull List<String> messageThreadIds);

    /**
     * The single-argument overload below is the form that setCurrentProfile and updateProfile
     * forward to.
     */
    void setAccount(MailboxProfile profile, boolean switchOnOtherAccount);

    void setAccount(MailboxProfile profile);

    void setFolderId(long folderId);

    void syncFolder(long folderId);

    /**
     * getMailboxContext and getActiveAccount both return getCurrentContext's result, so at any
     * moment the three give the same object.
     */
    default MailboxContext getMailboxContext() {
        return getCurrentContext();
    }

    default MailboxContext getActiveAccount() {
        return getCurrentContext();
    }

    /**
     * The profile is read from the current context; a context without a profile yields a null
     * login, which is why the method is nullable.
     */
    @Nullable
    default String getActiveLogin() {
        MailboxProfile profile = getCurrentContext().getProfile();
        return profile == null ? null : profile.getLogin();
    }

    /**
     * Forwards to getAllMailboxProfiles, not to getMailboxProfiles.
     */
    default List<MailboxProfile> getMailboxProfileList() {
        return getAllMailboxProfiles();
    }

    /**
     * Only forwards to getContextForLogin; the declared exceptions let implementations of that
     * method fail on access checks.
     */
    default MailboxContext getMailboxContextWithAccessCheck(String login)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        return getContextForLogin(login);
    }

    /**
     * getMailboxProfile and findMailboxProfile both forward the login unchanged to
     * findProfileByLogin.
     */
    default MailboxProfile getMailboxProfile(String login) {
        return findProfileByLogin(login);
    }

    default MailboxProfile findMailboxProfile(String login) {
        return findProfileByLogin(login);
    }

    /**
     * setCurrentProfile and updateProfile both call the single-argument setAccount, so they behave
     * identically.
     */
    default void setCurrentProfile(MailboxProfile profile) {
        setAccount(profile);
    }

    default void updateProfile(MailboxProfile profile) {
        setAccount(profile);
    }

    /**
     * Forwards to setFolderId without validating the id.
     */
    default void setCurrentFolder(long folderId) {
        setFolderId(folderId);
    }

    /**
     * Passes the same varargs array through, so the result equals isFeatureEnabled's for the same
     * arguments.
     */
    default <P> boolean isFeatureSupported(MailFeature<P> feature, P... params) {
        return isFeatureEnabled(feature, params);
    }

    /**
     * getDomainsCache and getDomains both return getLoginNames' set.
     */
    default Set<String> getDomainsCache() {
        return getLoginNames();
    }

    default Set<String> getDomains() {
        return getLoginNames();
    }

    interface AdaptAttachmentsCallback {
        void onAttachmentsAdapted(List<MailAttacheEntry> attacheEntries);
    }

    interface LogoutAccountAsyncListener {
        void onLogoutFinished();
    }

    /**
     * Only onArbiterReady carries the UiThread annotation; onArbiterExecutor, which receives an
     * ExecutorSelector, has no thread requirement stated.
     */
    interface RequestArbiterStateListener {
        @UiThread
        void onArbiterReady();

        void onArbiterExecutor(ExecutorSelector executor);
    }

    /**
     * Declares no methods, so an implementation receives no calls through it.
     */
    interface GetVkCountersInfoListener {
    }

    interface LoadAliasesListener {
        void onCompleted(@NonNull List<Alias> result);
    }

    interface CloudInfoListener {
        void onCloudInfoLoaded(UserMailCloudInfo mailCloudInfo);

        void onError();
    }

    interface LoadThreadRepresentationsListener {
        void onRepresentationsLoaded(List<MailThreadRepresentation> representations);

        void onError();
    }

    interface SavePongUrlListener {
        void onSuccess();
    }

    interface HeaderEventListener {
        void onHeaderEvent(long messageId);

        void onHeaderEventError(HeaderEventError error, boolean isDeleteMessageDone);
    }

    interface MoveAttachListener {
        void onAttachMoved(File file);

        void onError();
    }

    interface TaxiAddressesListener {
        void onTaxiAddresses(@NonNull Result result);
    }

    interface GooglePayListener {
        void onPurchaseCompleted(long paymentOrderId);

        void onPurchaseProgress(long paymentOrderId);
    }

    interface FeeRequestListener {
        void onFeeReceived(long amount);

        void onFeeRequested(@NonNull String requestId, @NonNull String phone, long amount);
    }

    interface SmartReplyListener {
        void onSmartReplyReceived(ReplyContainer replyContainer, @NonNull SmartReplyInfo smartReplyInfo);
    }

    interface SaveWebViewImageListener {
        void onImageSaved(Uri file);

        void onError();
    }

    /**
     * onAttachResults maps String keys to per-request AttachRequest results, separate from the
     * single onAttachLoaded signal.
     */
    interface LoadAttachListener {
        void onAttachLoaded();

        void onAttachResults(Map<String, AttachRequest.Result> results);

        void onError();
    }

    interface SendMessageListener {
        void onMessageSent(SendMessagePersistParamsImpl params);

        void onError();
    }

    interface DeleteAccountListener {
    }

    /**
     * The result carries two int ids next to the login; the error path carries a RequestError
     * instead.
     */
    interface AccountActionListener {
        void onAccountActionError(RequestError error);

        void onAccountActionResult(String login, int messageResId, int errorId);
    }

    interface OnGetMessageCompleteListener {
        void onMessageLoadError(boolean isNetworkError);

        void onMessageLoaded(MailMessageContent content, BannersContent topBanners, BannersContent bottomBanners);
    }

    interface ShareAppListener {
        void onError();

        void onSuccess();
    }

    interface GetSendMessagePersistParamListener {
        void onSendParamsLoaded(@NotNull SendMessagePersistParamsImpl persistParams);

        void onError();
    }

    interface ConfirmNewPhoneListener {
        void onRequestError(RequestError error);

        void onSuccess(String login);
    }

    interface CheckPhoneConfirmListener {
        void onRequestError(RequestError error);

        void onSuccess(String login);
    }

    interface UpdateFilterListener {
        void onFilterUpdated(List<String> filterId, String login);

        void onFilterUpdateFailed(List<String> filterId, String login);
    }

    interface CreateFilterListener {
        void onFilterCreated(List<String> filterId);

        void onFilterCreateWarning(String login);

        void onFilterCreateRejected(String login);

        void onError(String login);
    }

    interface ChangeAvatarListener {
    }

    interface ChangeNameListener {
        void onError(String error);

        void onSuccess();
    }

    interface AgreeReceiveNewslettersListener {
        void onError();

        void onSuccess();
    }

    interface SetPersonalDataProcessingListener {
    }

    interface TerminateSessionListener {
        void onSessionTerminated(String login);

        void onError(String login);

        void onSuccess();
    }

    interface DeleteFilterListener {
        void onError(String login);

        void onSuccess();
    }

    interface ChangeFolderListener {
        void onFolderChanged(String login);

        void onError(String login);

        void onSuccess();
    }

    interface SaveAttachToCloudListener {
        void onAttachesSaved(List<String> attachIds, String login);

        void onNothingToSave();

        void onError();
    }

    interface RefreshAttachLinksListener {
        void onLinksRefreshed(List<AttachLink> links);

        void onError();
    }

    interface GetSearchSuggestionsListener {
    }

    interface GetMailMessageListener {
        void onMailMessageStart();

        void onMailMessageContent(MailMessageContent content);

        void onError();
    }

    interface GetMailMessageContentListener {
        void onMailMessageContentLoaded(MailMessageContent content);

        void onError();
    }

    interface GetMailMessageHeaderListener {
        void onError();

        void onSuccess(MailMessage message);
    }

    interface OnCompleteStatusListener {
        void onError();

        void onSuccess();
    }

    interface OnCompleteListener {
        void onCompleted();
    }

    /**
     * Call and Callback invert delivery: an operation gives the Callback a Call, and the Callback
     * invokes call with its non-null listener when it chooses, so it controls when and on which
     * thread the listener runs.
     */
    interface Call<T> {
        void call(@NonNull T listener);
    }

    interface Callback<T> {
        void handle(Call<T> call);
    }

    interface MessagesCountLoadListener {
        void onMessagesCountLoaded(int mailCount, int unreadCount);

        void onMessagesCountError();
    }

    interface SenderNamesLoadListener {
        void onSenderNamesLoaded(String[] senderNames);

        void onSenderNamesError();
    }

    interface OnFolderNotExistsListener {
        void onFolderNotExists();
    }

    interface AccountsListChangeListener {
        void onAccountAdded(@NonNull MailboxProfile profile);

        void onAccountRemoved(@NonNull MailboxProfile profile);
    }

    interface UserDataListener {
        void onUserDataLoaded(@NonNull MailboxProfile profile, @NonNull GetUserDataResult result);
    }

    interface AccountsChangeListener {
        void onAccountActivated(@NonNull MailboxProfile profile);

        void onAccountDeactivated(@NonNull MailboxProfile profile);
    }

    interface MetaThreadsOptionChangeListener {
        void onMetaThreadsOptionChanged(boolean isEnabled);

        void onMetaThreadsOptionReset();
    }

    interface ContextChangedListener {
        void onContextChanged(MailboxContext context);
    }

    interface AccountAuthTypeChangeListener {
        void onAuthTypeChanged(String accountName, boolean basicAuth);

        void onAuthTypeChangeFailed(String accountName, boolean basicAuth);
    }

    interface LoadAddressesListener {
        void onAddressesLoaded(List<AddressViewModel> addresses);

        void onCompleted(List<AddressViewModel> result);
    }

    /**
     * lockSync receives an object that supplies an ObservableFuture, and the type parameter
     * carries that future's result type.
     */
    interface LockSyncUntil<T> {
        ObservableFuture<T> getSyncFuture();
    }

    interface LogoutLastAccountListener {
        void onLogout(MailboxProfile profile, boolean isLastAccount);
    }

    interface LoadAssetsListener {
        void onCompleted(List<String> result);
    }

    interface AppendScriptsToMailBodyListener {
        void onScriptsAppended(String mail);
    }

    interface GetAdsParametersListener {
        void onAdsParametersLoaded(AdvertisingParameters adsParameters);
    }

    interface SelectAttachMoneyListener {
        void onAttachMoneySelected(List<AttachMoney> attachMoneys);

        void onError();
    }

    interface MakeDebugDataListener {
        void onDebugDataCreated(File destZipFile);

        void onError();
    }

    interface GetFilterListener {
        void onFilterLoaded(Filter filter);

        void onError();
    }

    interface GetFiltersListener {
        void onFiltersLoaded(List<Filter> filters);

        void onError();
    }

    interface GetSystemPropertiesListener {
        void onSuccess(String json);
    }

    /**
     * Reports the positions whose thumbnails changed, as a list of Integer indexes.
     */
    interface UpdateThumbnailsListener {
        void onThumbnailsUpdated(List<Integer> positions);
    }

    interface LoadThumbnailsListener {
        void onThumbnailsLoaded(ArrayList<ThumbnailViewModel> thumbnails);
    }

    interface SelectMailContentListener {
        void onMailContentSelected(MailMessageContent mailMessage);
    }

    interface TokenFromAimSidStatus {
    }

    interface LoadFiltersListener {
        void onError();

        void onSuccess(FilterAccessor accessor);
    }

    interface LoadAdsConfigurationListener {
        void onAdsConfigurationLoaded(AdsConfiguration configuration);

        void onError();
    }

    interface LoadLocalAdsListener {
    }

    /**
     * onServerAdsEmpty separates an empty result from onError, so callers can tell no ads apart
     * from a failure.
     */
    interface LoadServerAdsListener {
        void onServerAdsLoaded(AdsConfiguration configuration);

        void onServerAdsEmpty();

        void onError();
    }

    /**
     * The sizes arrive as one CalcImageAttachSizes.AttachScalesData object covering the request,
     * or onError.
     */
    interface ImageAttachSizesListener {
        void onImageAttachSizesCalculated(CalcImageAttachSizes.AttachScalesData attachScalesData);

        void onError();
    }
}
