/*
 * Carries out the data manager's account, sync, folder, message, filter, attachment, ad and
 * sub-manager operations on top of CommonDataManager. Most methods build a command, hand it to
 * executeCommand, executeCommandWithCallback or executeCommandForResult, and turn the command's
 * result into a listener or Callback call. Per-account state is kept as account-manager user data
 * under the KEY_ constants, and setUserData sends a profile change notification after each write.
 * Folders, letters and threads are read from the in-memory mail cache. Operations that need
 * authorization first go through checkedContext, which can throw before any command runs, and wrap
 * their completion with withAccess so NetworkAccessHandler sees the result before the caller's
 * listener does. Listener sets and sub-managers are created on first use, because
 * CommonDataManager's constructor calls into this class before the subclass fields exist.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.ads.model.source.remote.AdConfigProvider;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.request.AuthType;
import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ClearProfileDataCommand;
import ru.pelraro.data.cmd.database.ClearUserProfileDataCommand;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.DatabaseCommandGroup;
import ru.pelraro.data.cmd.database.GetAdsParametersCommand;
import ru.pelraro.data.cmd.database.GetFilterCommand;
import ru.pelraro.data.cmd.database.GetFiltersCommand;
import ru.pelraro.data.cmd.database.GetUniqueSendersByIdsCmd;
import ru.pelraro.data.cmd.database.InsertAttachMoneyCmd;
import ru.pelraro.data.cmd.database.InsertUserProfileDataCommand;
import ru.pelraro.mailapp.service.profilesharing.UserProfileData;
import ru.pelraro.data.cmd.database.InsertSendMessageParamsCmd;
import ru.pelraro.data.cmd.database.LoadFolder;
import ru.pelraro.data.cmd.database.LoadFolders;
import ru.pelraro.data.cmd.database.LoadThreadRepresentations;
import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeFolders;
import ru.pelraro.data.cmd.database.folders.DeleteFolderDbCmd;
import ru.pelraro.data.cmd.database.SaveRecentSearchCmd;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.database.UpdateFolderCommand;
import ru.pelraro.data.cmd.database.UpdateMailCheckProfileCommand;
import ru.pelraro.data.cmd.fs.DeleteFilesCommand;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.cmd.server.MailCategoryFeedbackCommand;
import ru.pelraro.data.cmd.server.RefreshUserDataCmd;
import ru.pelraro.data.cmd.server.SmartReplyRequestCmd;
import ru.pelraro.data.cmd.server.SaveAttachesToCloudCommand;
import ru.pelraro.data.cmd.server.TranslateLetterCommand;
import ru.pelraro.data.cmd.server.GetVkCountersInfoCmd;
import ru.pelraro.data.cmd.server.LoadUsersLastSeenCmd;
import ru.pelraro.data.cmd.server.TokenResult;
import ru.pelraro.data.cmd.server.AuthTypeUpdateCommand;
import ru.pelraro.data.cmd.server.TokensSendCommand;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo;
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.logic.child.ParentalMode;
import ru.pelraro.logic.child.ParentalModeStorageMapper;
import ru.pelraro.logic.cmd.AddFilterCmd;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.LoadMailMessageContentCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.MakeDebugDataZipArchiveCmd;
import ru.pelraro.logic.cmd.SaveWebViewImageCmd;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.cmd.UpdateFilterCmd;
import ru.pelraro.logic.cmd.UpdateThumbnailsCommand;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailBoxFolderManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailManager;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.logic.content.MetaThreadManager;
import ru.pelraro.logic.content.NetworkAccessHandler;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.content.RequestErrorImpl;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.logic.content.ThumbnailsRange;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.logic.content.VkCountersInfo;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.ad.impl.AdsManagerImpl;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.helpers.HelperType;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;
import ru.pelraro.logic.mailboxquotas.SharedPrefMailQuotasStorage;
import ru.pelraro.logic.mytarget.AppwallAdWrapper;
import ru.pelraro.logic.mytarget.MyTargetAdsManager;
import ru.pelraro.logic.personaldata.PersonalDataProcessingManager;
import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.logic.plates.taxi.TaxiAddressesCmd;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushFilterItem;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;
import ru.pelraro.logic.repository.MailEntityRepositoryFactory;
import ru.pelraro.logic.shrink.service.ShrinkCommand;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.CheckPinListener;
import ru.pelraro.pin.check.SavePinListener;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;
import ru.pelraro.ui.fragments.adapter.MyTargetSection;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountRepository;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountRepositoryImpl;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorageImpl;
import ru.pelraro.ui.fragments.settings.threads.ThreadsLocalStorageImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.widget.AppWidgetHelper;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.utils.FileUtils;

/**
 * The data manager of the application: everything CommonDataManager leaves to a concrete
 * implementation. Completion handlers live in classes beside this file: the command completions
 * (MailboxInfoCompletion, ProfileChangeCompletion, ShareAppCompletion, GetFilterCompletion,
 * GetFiltersCompletion, ChangeFolderCompletion, ChangeNameCompletion), the user data observer
 * RefreshUserDataObserver, the logout's LogoutArbiterStateListener with its
 * LogoutCleanupCommandGroup and LogoutCleanupObserver, and the small *Call / *Completed classes.
 */
@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

    public static final Log LOG = Log.getLog(DefaultDataManagerImpl.class);

    /**
     * Account type of each Account this class builds, through account() and the direct new Account
     * calls alike. An account is looked up by its login plus this type, so every user-data key and
     * sync setting below is bound to the pair.
     */
    private static final String ACCOUNT_TYPE = "com.my.mail";
    /**
     * Content authority passed to the ContentResolver sync calls in requestSync,
     * isAccountAutoSync, setMailboxSyncEnabled and cancelPendingSync. clearLoginCache takes its
     * authority from its caller instead.
     */
    private static final String SYNC_AUTHORITY = "com.my.mailbox.content";
    private static final String KEY_AUTO_SYNC = "account_key_auto_sync";
    /**
     * Parsed with Boolean.parseBoolean in isAccountLaunchSynced and set to null by
     * resetAccountState, so a reset account reads as not yet synced.
     */
    private static final String KEY_LAUNCH_SYNCED = "account_key_launch_synced";
    /**
     * isProfileEnabled treats only the exact text "false" as disabled, so an account that never
     * had this key written counts as enabled.
     */
    private static final String KEY_ENABLED = "account_key_enabled";
    private static final String KEY_VISIBLE = "account_key_visible";
    private static final String KEY_FOLDER_SYNC = "account_key_folder_sync";
    private static final String KEY_ACCOUNT_DATA = "account_key_data";
    /**
     * Holds ParentalModeStorageMapper's storage form of PARENT or OFF, written by setParentalMode.
     */
    private static final String KEY_PARENTAL_MODE = "account_key_parental_mode";
    /**
     * Stored as "true" or "false" text. updateHelpersState parses it with Boolean.parseBoolean, so
     * an unset key reads as off.
     */
    private static final String KEY_META_THREADS = "account_key_meta_threads";
    /**
     * Written by setAccountAuthType only after the server has accepted the new sign-in type.
     */
    private static final String KEY_WEB_AUTH = "account_key_force_web_auth";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    /**
     * Kept in the default shared preferences, not in the account manager, so it applies to the
     * whole app rather than to one login.
     */
    private static final String KEY_ADS_ENABLED = "ads_enabled";
    /**
     * Epoch milliseconds in the default shared preferences. 0 stands for no date in both
     * setLastUpdateDate and getLastSyncDate.
     */
    private static final String KEY_LAST_UPDATE = "last_update_date";

    // Sub-managers and listener sets are created on first use: CommonDataManager's constructor
    // already calls back into this class before the fields of the subclass are assigned.
    private Set<AccountsChangeListener> accountsChangeListeners;
    /**
     * Hears accounts being added and removed, through notifyAccountAdded and notifyAccountRemoved.
     * Reached only through accountsListListeners(), which creates it.
     */
    private Set<AccountsListChangeListener> accountsListListeners;
    /**
     * Listeners told by notifyUserDataLoaded when a profile's user data has been fetched. Reached
     * only through userDataListeners().
     */
    private Set<UserDataListener> userDataListeners;
    private Set<OnFolderNotExistsListener> folderNotExistsListeners;
    /**
     * Built once by the synchronized getMetaThreadManager and then reused. The other lazily built
     * managers below follow the same pattern.
     */
    private MetaThreadManager metaThreadManager;
    private AdsManager adsManager;
    private ContactDataManager contactDataManager;
    private DeleteAccountRepository deleteAccountRepository;
    /**
     * Created by getPinStorage on its first call. savePinCode and checkPinCode both go through
     * that getter, never through the field directly.
     */
    private AccountManagerPinStorage pinStorage;
    private UndoController undoController;
    /**
     * Set by lockSync and cleared by SyncUnlockObserver when the observed future completes. It is
     * volatile because that clear runs on whatever thread completes the future, while readers call
     * isSyncInProgress from elsewhere.
     */
    private volatile boolean syncInProgress;
    /**
     * Starts true, is cleared by stopAllSync and is set again by finishInitialization.
     * isSyncAllowed also needs a current profile, so this flag alone does not allow sync.
     */
    private volatile boolean syncAllowed = true;

    public DefaultDataManagerImpl(Application app) {
        // A data manager with no requested login. The null goes to CommonDataManager unchanged.
        this(app, null);
    }

    public DefaultDataManagerImpl(Application app, String requestedLogin) {
        super(app, requestedLogin);
    }

    // ------------------------------------------------------------------------------------------
    // Completion handlers reached from the named helper classes
    // ------------------------------------------------------------------------------------------

    /**
     * Reports how the add request ended: created, already existing, over the limit, or failed.
     */
    public static void onCreateFilterCommand(AddFilterCmd command, String login, CreateFilterListener listener) {
        // The checks run in this order, so a command flagged both as already existing and as over
        // the limit reports only the warning. A command with neither flag reaches onError. The
        // listener receives the login in each case.
        if (command.isAlreadyExists()) {
            listener.onFilterCreateWarning(login);
        } else if (command.isOverLimit()) {
            listener.onFilterCreateRejected(login);
        } else {
            listener.onError(login);
        }
    }

    public static void notifyFiltersCreated(List list, CreateFilterListener listener) {
        // Passes the list on unchanged; the caller decides what it holds.
        listener.onFilterCreated(list);
    }

    public static void onAdsParametersCommand(GetAdsParametersListener listener, Command command) {
        // Only a CommonResponse result is unpacked. Any other result, including a failure status,
        // leaves parameters null, so the listener has to accept a null load.
        Object result = command.getResult();
        AdvertisingParameters parameters = null;
        if (result instanceof AsyncDbHandler.CommonResponse) {
            // The item is cast to AdvertisingParameters, so the command behind this completion
            // must answer a response whose item has that type.
            parameters = (AdvertisingParameters) ((AsyncDbHandler.CommonResponse<?, ?>) result).getItem();
        }
        listener.onAdsParametersLoaded(parameters);
    }

    public static void onAttachDataCommand(Callback callback, Command command) {
        // isOk accepts either a network OK status or a database OK status, so this completion
        // works for both kinds of command.
        if (isOk(command.getResult())) {
            callback.handle(OnCompleteStatusSuccessCall.instance);
        } else {
            callback.handle(OnCompleteStatusErrorCall.instance);
        }
    }

    public static void onLoadAttachCommand(Map map, LoadAttachListener listener) {
        listener.onAttachResults(map);
    }

    public static void onMessagesCommandCompleted(Callback callback, Command command) {
        // Same mapping as onAttachDataCommand: isOk picks the success call, and any other result,
        // null included, picks the error call.
        if (isOk(command.getResult())) {
            callback.handle(OnCompleteStatusSuccessCall.instance);
        } else {
            callback.handle(OnCompleteStatusErrorCall.instance);
        }
    }

    /**
     * A confirmed phone change reports the login the command ran for; any other result is a
     * request error.
     */
    public static void onChangePhoneCommand(Callback callback, Command command) {
        Object result = command.getResult();
        if (NetworkCommand.statusOK(result)) {
            // The payload is turned into text with toString, so a payload of any type becomes the
            // reported login. A null payload reports a null login, still through the success call.
            Object data = ((CommandStatus<?>) result).getData();
            callback.handle(new ConfirmNewPhoneCall(data == null ? null : data.toString()));
        } else {
            // Any result that statusOK rejects is reported as the generic unable-to-complete
            // error, whatever the failure was.
            callback.handle(new RequestErrorConfirmCall(RequestErrorImpl.unableToComplete()));
        }
    }

    public static void confirmNewPhone(String login, ConfirmNewPhoneListener listener) {
        listener.onSuccess(login);
    }

    public static void onConfirmPhoneErrorCommand(RequestError error, ConfirmNewPhoneListener listener) {
        listener.onRequestError(error);
    }

    /**
     * Completion of an update filter request: the filter cache of the account is reloaded on
     * success, and the listener hears the filter id and login either way.
     */
    public static void onUpdateFilterCommand(DefaultDataManagerImpl dataManager, Callback callback, Command command) {
        // The cast means this completion must be attached only to an UpdateFilterCmd; any other
        // command throws ClassCastException here.
        final UpdateFilterCmd updateCommand = (UpdateFilterCmd) command;
        final List<String> ids = Collections.singletonList(updateCommand.getFilterId());
        // The login is read when the command completes, not when it was sent, so both the
        // notification and the listener use the account that is current at completion.
        final String login = dataManager.getCurrentLogin();
        if (isOk(command.getResult())) {
            // The filter URI is notified before the listener hears success, so screens watching
            // the account's filters reload whether or not the listener does anything.
            dataManager.notifyResourceChanged(Filter.getContentUri(login));
            callback.handle((Call<UpdateFilterListener>) listener -> listener.onFilterUpdated(ids, login));
        } else {
            callback.handle((Call<UpdateFilterListener>) listener -> listener.onFilterUpdateFailed(ids, login));
        }
    }

    public static void onManagerCommandCompleted(DefaultDataManagerImpl dataManager, Callback callback, Command command) {
        if (isOk(command.getResult())) {
            // Mirrors onUpdateFilterCommand for deletions: a success notifies the current login's
            // filter URI before DeleteFilterListener.onSuccess, and a failure reports the current
            // login to onError.
            dataManager.notifyResourceChanged(Filter.getContentUri(dataManager.getCurrentLogin()));
            callback.handle((Call<DeleteFilterListener>) DeleteFilterListener::onSuccess);
        } else {
            final String login = dataManager.getCurrentLogin();
            callback.handle((Call<DeleteFilterListener>) listener -> listener.onError(login));
        }
    }

    public static void onFeeRequestCommand(FeeRequestListener listener, long amount, Command command) {
        Object result = command.getResult();
        // Only an OK status carrying String data is a requested fee. For example, OK with data "x"
        // calls onFeeRequested("x", "", amount). OK with any other data, and every failure, falls
        // through to onFeeReceived(amount).
        if (NetworkCommand.statusOK(result)) {
            Object data = ((CommandStatus<?>) result).getData();
            if (data instanceof String) {
                listener.onFeeRequested((String) data, "", amount);
                return;
            }
        }
        listener.onFeeReceived(amount);
    }

    public static void onGooglePayCommand(GooglePayListener listener, long paymentOrderId, Command command) {
        // A purchase counts as complete only on an OK network status. Any other result reports
        // progress for the same order id instead of an error.
        if (NetworkCommand.statusOK(command.getResult())) {
            listener.onPurchaseCompleted(paymentOrderId);
        } else {
            listener.onPurchaseProgress(paymentOrderId);
        }
    }

    public static void onFilterListCommand(Callback callback, Command command) {
        Object result = command.getResult();
        if (DatabaseCommandBase.statusOK(result)) {
            // The add passed the check, so none of its senders had a filter already.
            callback.handle(new FilterListCall(new ArrayList<String>()));
        } else {
            // No login is at hand in this completion, so the error listener receives null.
            callback.handle((Call<CreateFilterListener>) listener -> listener.onError(null));
        }
    }

    /**
     * The command's list result is appended to the given list, then the follow-up call runs.
     */
    public static void addAllAndHandle(List list, Callback callback, Call call, Command command) {
        // The caller's list is changed in place. For example, a list [a] and a response list [b,
        // c] leave [a, b, c]. A null response list, or a result of neither kind, leaves the list
        // as it was, and the follow-up call still runs.
        Object result = command.getResult();
        if (result instanceof AsyncDbHandler.CommonResponse) {
            List items = ((AsyncDbHandler.CommonResponse<?, ?>) result).getList();
            if (items != null) {
                list.addAll(items);
            }
        } else if (result instanceof Collection) {
            // A plain Collection result is appended as it is, for commands whose result is the
            // collection itself and not a CommonResponse.
            list.addAll((Collection) result);
        }
        callback.handle(call);
    }

    public static void onAdsConfigurationCommand(LoadAdsConfigurationListener listener, Command command) {
        Object result = command.getResult();
        // Both conditions must hold: a Success whose value is not an AdsConfiguration goes to
        // onError just as a failure does.
        if (result instanceof ru.pelraro.mailbox.cmd.Result.Success
                && ((ru.pelraro.mailbox.cmd.Result.Success<?, ?>) result).getValue() instanceof AdsConfiguration) {
            listener.onAdsConfigurationLoaded((AdsConfiguration) ((ru.pelraro.mailbox.cmd.Result.Success<?, ?>) result).getValue());
        } else {
            listener.onError();
        }
    }

    public static void onLoadFoldersCommand(FoldersManager.LoadFoldersListener listener, Command command) {
        Object result = command.getResult();
        // After statusOK accepts the result it is read as a CommonResponse of folders, and its
        // list is handed on as the response holds it.
        if (DatabaseCommandBase.statusOK(result)) {
            listener.onFoldersLoaded(((AsyncDbHandler.CommonResponse<MailBoxFolder, ?>) result).getList());
        } else {
            listener.onError();
        }
    }

    public static void onServerAdsCommand(LoadServerAdsListener listener, Command command) {
        Object result = command.getResult();
        // Three outcomes: a failed request calls onError, an OK without an AdsConfiguration (a
        // null payload included) calls onServerAdsEmpty, and only a configuration calls
        // onServerAdsLoaded.
        if (!NetworkCommand.statusOK(result)) {
            listener.onError();
            return;
        }
        Object data = ((CommandStatus<?>) result).getData();
        if (data instanceof AdsConfiguration) {
            listener.onServerAdsLoaded((AdsConfiguration) data);
        } else {
            listener.onServerAdsEmpty();
        }
    }

    public static void onMoveAttachCommand(DefaultDataManagerImpl dataManager, Callback callback, Command command) {
        Object result = command.getResult();
        // Only an OK status whose data is a File counts as moved. Any other result, including OK
        // with other data, reports an error.
        if (result instanceof CommandStatus.OK && ((CommandStatus.OK<?>) result).getData() instanceof File) {
            final File file = (File) ((CommandStatus.OK<?>) result).getData();
            // The moved file's URI is notified before the listener runs, so observers of that file
            // see the change first.
            dataManager.notifyResourceChanged(Uri.fromFile(file));
            callback.handle((Call<MoveAttachListener>) listener -> listener.onAttachMoved(file));
        } else {
            callback.handle((Call<MoveAttachListener>) MoveAttachListener::onError);
        }
    }

    public static void onSaveWebViewImageCompleted(Callback callback, Command command) {
        Object result = command.getResult();
        // The saved image is reported by its Uri. A result without one goes to the shared error
        // call.
        if (result instanceof CommandStatus.OK && ((CommandStatus.OK<?>) result).getData() instanceof Uri) {
            callback.handle(new WebViewImageSaveCall((Uri) ((CommandStatus.OK<?>) result).getData()));
        } else {
            callback.handle(WebViewImageSaveErrorCall.instance);
        }
    }

    public static void onSaveWebViewImageCommand(Uri uri, SaveWebViewImageListener listener) {
        listener.onImageSaved(uri);
    }

    public static void onTaxiCommandCompleted(TaxiAddressesListener listener, Command command) {
        Object result = command.getResult();
        // Only an OK carrying a taxi Result reaches the listener. Any other result ends here, and
        // the listener hears nothing.
        if (result instanceof CommandStatus.OK && ((CommandStatus.OK<?>) result).getData() instanceof ru.pelraro.logic.plates.taxi.Result) {
            listener.onTaxiAddresses((ru.pelraro.logic.plates.taxi.Result) ((CommandStatus.OK<?>) result).getData());
        }
    }

    public static void onThreadRepresentationsLoaded(List list, LoadThreadRepresentationsListener listener) {
        listener.onRepresentationsLoaded(list);
    }

    private static boolean isOk(Object result) {
        // The shared success test: either a CommandStatus.OK from a network command or what
        // DatabaseCommandBase.statusOK accepts from a database command.
        return result instanceof CommandStatus.OK || DatabaseCommandBase.statusOK(result);
    }

    // ------------------------------------------------------------------------------------------
    // Named nested helpers
    // ------------------------------------------------------------------------------------------

    /**
     * Delivers the unique sender names of a mail selection, or the error when there is none.
     */
    public static final class GetUniqueSendersByIdsDbCmdListener implements OnCommandCompleted {
        /**
         * Receives either the sender names call or the error call, once per completed command.
         */
        private final Callback<SenderNamesLoadListener> callback;

        GetUniqueSendersByIdsDbCmdListener(Callback<SenderNamesLoadListener> callback) {
            this.callback = callback;
        }

        /**
         * Static so that the shared error call instance can reach the listener without holding
         * state.
         */
        public static void notifyNoSenders(SenderNamesLoadListener listener) {
            listener.onSenderNamesError();
        }

        public static void notifySenders(String[] senders, SenderNamesLoadListener listener) {
            listener.onSenderNamesLoaded(senders);
        }

        @Override
        public void onCompleted(Command command) {
            Object result = command.getResult();
            // An empty collection counts as no senders and goes to the error call, not to an empty
            // list. The elements must be Strings, since toArray into a String[] throws
            // ArrayStoreException on any other type.
            if (result instanceof Collection && !((Collection<?>) result).isEmpty()) {
                callback.handle(new SenderNamesLoadCall(((Collection<?>) result).toArray(new String[0])));
                return;
            }
            callback.handle(SenderNamesErrorCall.instance);
        }
    }

    /**
     * Runs the access handling for a finished command (auth loss, folder access, missing folder)
     * when an access holder is given, then hands the command on to the listener, if any.
     */
    public static class OnAuthCommandCompletedWithListenerUnchecked implements OnCommandCompleted {
        /**
         * May be null. The access handling below then is skipped, and only the listener runs.
         */
        private final AccessCallBackHolder holder;
        private final MailboxProfile profile;
        private final DataManager dataManager;
        private final OnCommandCompleted listener;

        public OnAuthCommandCompletedWithListenerUnchecked(@Nullable AccessCallBackHolder holder, @Nullable MailboxProfile profile,
                @Nullable DataManager dataManager, @Nullable OnCommandCompleted listener) {
            this.holder = holder;
            // Passed to NetworkAccessHandler as it is; a null profile does not stop the handling.
            this.profile = profile;
            this.dataManager = dataManager;
            this.listener = listener;
        }

        @Override
        public void onCompleted(Command command) {
            // Access handling needs both the holder and a data manager. The profile is optional.
            if (holder != null && dataManager != null) {
                // Runs before the listener, so by the time the listener sees the command the
                // access handling for it has already run.
                new NetworkAccessHandler(dataManager, holder, profile).handleError(command);
            }
            // A null listener is allowed: the command then only goes through the access handling.
            if (listener != null) {
                listener.onCompleted(command);
            }
        }
    }

    /**
     * The checked form: holder, profile and data manager are required.
     */
    public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {
        public OnAuthCommandCompletedWithListener(@NonNull AccessCallBackHolder holder, @Nullable MailboxProfile profile,
                @NonNull DataManager dataManager, @Nullable OnCommandCompleted listener) {
            // The non-null annotations only state the contract; behaviour is exactly the parent's,
            // with no extra checks.
            super(holder, profile, dataManager, listener);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Methods used by the helper classes
    // ------------------------------------------------------------------------------------------

    void notifyUserDataLoaded(MailboxProfile profile, GetUserDataResult result) {
        // CopyOnWriteArraySet iterates over a snapshot, so a listener may remove itself during the
        // callback without a ConcurrentModificationException.
        for (UserDataListener listener : userDataListeners()) {
            listener.onUserDataLoaded(profile, result);
        }
    }

    void saveUserProfileData(GetUserDataResult result, OnCommandCompleted completion) {
        // The database insert is queued and finishes later. The two account-manager writes below
        // happen at once, so the account manager can hold the new names before the stored profile
        // row does.
        executeCommandWithCallback(new InsertUserProfileDataCommand(getApplicationContext(), new UserProfileData(getCurrentLogin(),
                result.getFirstName(), result.getLastName(), Long.MIN_VALUE, null, false)), completion);
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getApplicationContext());
        Account account = new Account(getCurrentLogin(), ACCOUNT_TYPE);
        // These are the same two keys that changeName writes. The writes go straight to the
        // account manager, so no profile change notification is sent.
        accountManager.setUserData(account, "account_key_first_name", result.getFirstName());
        accountManager.setUserData(account, "account_key_last_name", result.getLastName());
    }

    void requestVerifiedPhone(MailboxContext mailboxContext) {
        // Queued without a listener: nothing here looks at how the refresh ended.
        executeCommand(new RefreshUserDataCmd(getApplicationContext(), mailboxContext));
    }

    void syncLocalMetaThreadOption(String login, boolean metaThreadsEnabled, List<String> metaThreadFolders) {
        // Written straight to the account manager, which gives the same stored value as
        // setUserData; the explicit notification below keeps the profile observers in step as
        // setUserData would.
        Authenticator.getAccountManagerWrapper(getApplicationContext())
                .setUserData(new Account(login, ACCOUNT_TYPE), KEY_META_THREADS, String.valueOf(metaThreadsEnabled));
        notifyResourceChanged(MailboxProfile.getContentUri(login));
    }

    void clearSmartLockCredentials(MailboxContext mailboxContext) {
        // With the password set to null, isProfileLoggedIn reports the account as logged out,
        // since TextUtils.isEmpty is true for null.
        Authenticator.getAccountManagerWrapper(getApplicationContext())
                .setPassword(new Account(mailboxContext.getProfile().getLogin(), ACCOUNT_TYPE), null);
    }

    void clearProfileNotifications(MailboxProfile profile) {
        // Clears the notifications filed under the profile's login only, not those of other
        // accounts.
        NotificationHandler.from(getApplicationContext())
                .clearNotification(new ClearNotificationParams.Builder(profile.getLogin()).build());
    }

    void clearLogoutState() {
        // The caches are cleared before the account is set to null, so nothing cached for the old
        // account is left once no account is current.
        clearCaches();
        setAccount(null);
    }

    /**
     * Switches away from the given profile to the first other one; null when none is left.
     */
    MailboxProfile switchToProfile(MailboxProfile leaving) {
        // Takes the first profile in getAllMailboxProfiles order whose login differs from the
        // leaving one. For profiles [a, b, c], leaving a gives b and leaving b gives a. A null
        // leaving profile gives a.
        MailboxProfile next = null;
        for (MailboxProfile profile : getAllMailboxProfiles()) {
            if (leaving == null || !profile.getLogin().equals(leaving.getLogin())) {
                next = profile;
                break;
            }
        }
        // With no other profile the current account is left as it was, and the caller gets null.
        if (next != null) {
            setAccount(next);
        }
        return next;
    }

    /**
     * A sign-in added the account and stored its profile (BaseAuthDelegate).
     */
    public void notifyAccountAdded(MailboxProfile profile) {
        // Public because the sign-in code calls it after adding the account; notifyAccountRemoved
        // is its package-private counterpart.
        for (AccountsListChangeListener listener : accountsListListeners()) {
            listener.onAccountAdded(profile);
        }
    }

    void notifyAccountRemoved(MailboxProfile profile) {
        for (AccountsListChangeListener listener : accountsListListeners()) {
            listener.onAccountRemoved(profile);
        }
    }

    Command createShrinkCommand() {
        // Only builds the command; running it is up to the caller.
        return new ShrinkCommand(getApplicationContext());
    }

    Command createProfileCleanupCommand(MailboxProfile profile) {
        // The cleanup receives the account manager wrapper and the reference repository factory,
        // so it can reach both the stored data and the account. logoutProfile passes it as the
        // logout's extra command.
        return new ru.pelraro.data.cmd.database.ClearProfileCommand(getApplicationContext(), profile, accounts(), referenceRepoFactory());
    }

    private ru.pelraro.util.ReferenceRepoFactory referenceRepoFactory() {
        // Looked up through the state keeper's singleton on each call, not held in a field.
        return ru.pelraro.util.ReferenceTableStateKeeper.getInstance(getApplicationContext()).getRepoFactory();
    }

    public MailboxProfile getFirstProfile() {
        List<MailboxProfile> profiles = getAllMailboxProfiles();
        // Null when there are no profiles; otherwise the first in getAllMailboxProfiles order.
        return profiles.isEmpty() ? null : profiles.get(0);
    }

    /**
     * The profile after the current one in account order, wrapping around; null when the current
     * profile is the only one.
     */
    public MailboxProfile findNextProfile() {
        // Searches by login and wraps around with a modulo. For [a, b, c] with current c, index (2
        // + 1) % 3 = 0 gives a. For [a] with current a, (0 + 1) % 1 = 0 gives a again, which
        // equals the current profile, so the result is null.
        List<MailboxProfile> profiles = getAllMailboxProfiles();
        MailboxProfile current = getCurrentContext().getProfile();
        // With no current profile the first profile is the answer, or null when there are none.
        if (current == null) {
            return profiles.isEmpty() ? null : profiles.get(0);
        }
        for (int i = 0; i < profiles.size(); i++) {
            if (profiles.get(i).getLogin().equals(current.getLogin())) {
                MailboxProfile next = profiles.get((i + 1) % profiles.size());
                return next.getLogin().equals(current.getLogin()) ? null : next;
            }
        }
        // A current profile that is not in the list also falls back to the first profile.
        return profiles.isEmpty() ? null : profiles.get(0);
    }

    public void startSync(String login, Bundle extras) {
        // Another name for requestSync, with the same null handling.
        requestSync(login, extras);
    }

    public void requestSync(String login, Bundle extras) {
        // A null login is dropped before an Account is built from it.
        if (login == null) {
            return;
        }
        // A null extras bundle becomes an empty one. requestAccountSync still drops the request
        // while isSyncAllowed is false.
        requestAccountSync(new Account(login, ACCOUNT_TYPE), SYNC_AUTHORITY, extras == null ? new Bundle() : extras);
    }

    // ------------------------------------------------------------------------------------------
    // Lazily created collaborators
    // ------------------------------------------------------------------------------------------

    private synchronized Set<AccountsChangeListener> accountsChangeListeners() {
        // The getter is synchronized on this instance, so two threads cannot each create a set and
        // lose listeners that were added to the set that gets replaced. The three getters below
        // work the same way.
        if (accountsChangeListeners == null) {
            accountsChangeListeners = new CopyOnWriteArraySet<>();
        }
        return accountsChangeListeners;
    }

    private synchronized Set<AccountsListChangeListener> accountsListListeners() {
        if (accountsListListeners == null) {
            accountsListListeners = new CopyOnWriteArraySet<>();
        }
        return accountsListListeners;
    }

    private synchronized Set<UserDataListener> userDataListeners() {
        if (userDataListeners == null) {
            userDataListeners = new CopyOnWriteArraySet<>();
        }
        return userDataListeners;
    }

    private synchronized Set<OnFolderNotExistsListener> folderNotExistsListeners() {
        if (folderNotExistsListeners == null) {
            folderNotExistsListeners = new CopyOnWriteArraySet<>();
        }
        return folderNotExistsListeners;
    }

    private AccountManagerWrapper accounts() {
        // Fetched from Authenticator on each call, not held in a field.
        return Authenticator.getAccountManagerWrapper(getApplicationContext());
    }

    private static Account account(String login) {
        return new Account(login, ACCOUNT_TYPE);
    }

    private String userData(String login, String key) {
        // Reads one key of the login's account. Callers parse the text themselves, as
        // isProfileEnabled and isAccountLaunchSynced do.
        return accounts().getUserData(account(login), key);
    }

    private void setUserData(String login, String key, String value) {
        // After the write, the profile URI is notified so that observers reload. Code that calls
        // accounts().setUserData directly, such as changeName, clearAccountSession and
        // confirmNewPhone, sends no such notification.
        accounts().setUserData(account(login), key, value);
        notifyResourceChanged(MailboxProfile.getContentUri(login));
    }

    private RequestArbiter arbiter() {
        // requestArbiter comes from CommonDataManager; getFilters and the logout thread run their
        // work through it.
        return requestArbiter;
    }

    private MailboxContext contextForLogin(String login) {
        // A null login means the current profile. No access check is made here, unlike in
        // checkedContext, and a new BaseMailboxContext is built on each call.
        MailboxProfile profile = login == null ? getCurrentContext().getProfile() : findProfileByLogin(login);
        return new BaseMailboxContext(profile);
    }

    private MailboxContext checkedContext(AccessCallBackHolder holder, String login)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // The context is fetched first, which throws while the data manager is not ready. The auth
        // check comes second, so both failures reach the caller before any command is queued. A
        // null login means the current login.
        MailboxContext context = getContextForLogin(login == null ? getCurrentLogin() : login);
        getAccessChecker().checkAuthAccess();
        return context;
    }

    private <T> OnCommandCompleted withAccess(AccessCallBackHolder holder, MailboxContext context, OnCommandCompleted listener) {
        // The wrapper gets the context's profile and this data manager, so NetworkAccessHandler
        // can act on the account the command ran for.
        return new OnAuthCommandCompletedWithListener(holder, context.getProfile(), this, listener);
    }

    private static <L> void okOrError(Callback<OnCompleteStatusListener> callback, Command command) {
        // A null callback is allowed and skips the notification.
        if (callback == null) {
            return;
        }
        callback.handle(isOk(command.getResult()) ? OnCompleteStatusSuccessCall.instance : OnCompleteStatusErrorCall.instance);
    }

    private static void completed(Callback<OnCompleteListener> callback) {
        // A null callback is ignored, so callers may pass none.
        if (callback != null) {
            callback.handle(CompletedNotifyCall.instance);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Accounts
    // ------------------------------------------------------------------------------------------

    @Override
    public void addAccountsChangeListener(AccountsChangeListener listener) {
        // The backing sets keep one entry per listener, so adding the same listener twice has no
        // further effect.
        accountsChangeListeners().add(listener);
    }

    @Override
    public void removeAccountsChangeListener(AccountsChangeListener listener) {
        accountsChangeListeners().remove(listener);
    }

    @Override
    public void addAccountsListListener(AccountsListChangeListener listener) {
        accountsListListeners().add(listener);
    }

    @Override
    public void addUserDataListener(UserDataListener listener) {
        userDataListeners().add(listener);
    }

    @Override
    public void removeUserDataListener(UserDataListener listener) {
        userDataListeners().remove(listener);
    }

    @Override
    public void addFolderNotExistsListener(OnFolderNotExistsListener listener) {
        folderNotExistsListeners().add(listener);
    }

    @Override
    public void removeFolderNotExistsListener(OnFolderNotExistsListener listener) {
        folderNotExistsListeners().remove(listener);
    }

    @Override
    public void onFolderNotExist() {
        // Iterates over a snapshot of the set, so listeners may unregister from inside the
        // callback.
        for (OnFolderNotExistsListener listener : folderNotExistsListeners()) {
            listener.onFolderNotExists();
        }
    }

    @Override
    public boolean hasActiveAccounts() {
        // True as soon as one profile counts as enabled. Because an unset KEY_ENABLED counts as
        // enabled, a profile that was never toggled makes this true.
        for (MailboxProfile profile : getAllMailboxProfiles()) {
            if (isProfileEnabled(profile)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasMailboxForLogin(String login) {
        // A null login gives false without a lookup.
        return login != null && findProfileByLogin(login) != null;
    }

    @Override
    public boolean hasAccount(@NonNull String login) {
        // The first check only asks whether any account of ACCOUNT_TYPE exists, not this login's
        // own; the login itself is checked through its profile.
        return accounts().getAccountsByType(ACCOUNT_TYPE).length > 0 && hasMailboxForLogin(login);
    }

    @Override
    public boolean isLoginRegistered(String login) {
        // Account names are compared with equals, so the match is case-sensitive, unlike the login
        // test in findProfileByName.
        for (Account account : accounts().getAccountsByType(ACCOUNT_TYPE)) {
            if (account.name.equals(login)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isLoginKnown(String login) {
        // Known means either a cached login name or a registered account; the cheaper cached check
        // runs first.
        return getLoginNames().contains(login) || isLoginRegistered(login);
    }

    @Override
    public List<MailboxProfile> getMailboxProfiles() {
        // Keeps the order of getAllMailboxProfiles and drops the profiles that isProfileEnabled
        // rejects.
        List<MailboxProfile> enabled = new ArrayList<>();
        for (MailboxProfile profile : getAllMailboxProfiles()) {
            if (isProfileEnabled(profile)) {
                enabled.add(profile);
            }
        }
        return enabled;
    }

    @Override
    public MailboxProfile findProfileByName(@NonNull String name) {
        for (MailboxProfile profile : getAllMailboxProfiles()) {
            // The login is compared ignoring case and the full name exactly. The first profile in
            // order that matches either one wins.
            if (name.equalsIgnoreCase(profile.getLogin()) || name.equals(getAccountFullName(profile.getLogin()))) {
                return profile;
            }
        }
        return null;
    }

    @Override
    public boolean isProfileEnabled(MailboxProfile profile) {
        // Only the exact text "false" disables. For example, null, "true" and "FALSE" all read as
        // enabled.
        return profile != null && !"false".equals(userData(profile.getLogin(), KEY_ENABLED));
    }

    @Override
    public boolean isProfileLoggedIn(MailboxProfile profile) {
        // Logged in needs a non-empty password and no unauthorized marker. clearAccountSession
        // removes the first and sets the second, so either check alone would report the account as
        // logged out afterwards.
        return profile != null && !TextUtils.isEmpty(accounts().getPassword(account(profile.getLogin())))
                && !"value_unauthorized".equals(userData(profile.getLogin(), "key_unauthorized"));
    }

    @Override
    public boolean isMailboxAuthorized(MailboxContext mailboxContext) {
        // A null context or a context without a profile is unauthorized before isAuthorized is
        // asked.
        return mailboxContext != null && mailboxContext.getProfile() != null && mailboxContext.isAuthorized();
    }

    @Override
    public void setAccountEnabled(MailboxProfile profile, boolean enabled) {
        // The flag is stored and notified before the listeners hear of the change, so a listener
        // that reads isProfileEnabled sees the new value. The profile must not be null.
        setUserData(profile.getLogin(), KEY_ENABLED, String.valueOf(enabled));
        for (AccountsChangeListener listener : accountsChangeListeners()) {
            if (enabled) {
                listener.onAccountActivated(profile);
            } else {
                listener.onAccountDeactivated(profile);
            }
        }
    }

    @Override
    public void setAccountVisible(String accountName, boolean isVisible) {
        setUserData(accountName, KEY_VISIBLE, String.valueOf(isVisible));
    }

    @Override
    public void setAccountData(String login, String value) {
        setUserData(login, KEY_ACCOUNT_DATA, value);
    }

    @Override
    public String getCurrentToken() {
        return getCurrentLogin();
    }

    @Override
    public String resolveLogin(String login) {
        // Both null and the empty string fall back to the current login.
        return TextUtils.isEmpty(login) ? getCurrentLogin() : login;
    }

    @Override
    public String getRefreshToken(@NonNull String login) {
        return userData(login, KEY_REFRESH_TOKEN);
    }

    @Override
    public void refreshAuthToken() throws AuthAccess.AuthAccessException {
        // Throws while access is not allowed, before the current context is asked to refresh its
        // token.
        checkAuthAccess();
        getCurrentContext().refreshToken();
    }

    @Override
    public void refreshLogin(String login, OnCompleteStatusListener listener) {
        // The listener must not be null. isOk decides between onSuccess and onError.
        runLoginCommand(login, command -> {
            if (isOk(command.getResult())) {
                listener.onSuccess();
            } else {
                listener.onError();
            }
        });
    }

    @Override
    public void runLoginCommand(String login, OnCommandCompleted onCompleted) {
        // Goes through contextForLogin, so a null login refreshes the current profile.
        MailboxContext context = contextForLogin(login);
        executeCommandWithCallback(new RefreshUserDataCmd(getApplicationContext(), context), onCompleted);
    }

    @Override
    public CommandFutureResult<?> runCommandForLogin(@NonNull String login) {
        return executeCommandForResult(new RefreshUserDataCmd(getApplicationContext(), contextForLogin(login)));
    }

    @Override
    public void removeProfile(MailboxProfile mailboxProfile) {
        setAccount(mailboxProfile);
        notifyResourceChanged(MailboxProfile.getContentUri(mailboxProfile.getLogin()));
    }

    @Override
    public void forgetAccount(String account) {
        // The account's stored folders and letters are dropped, then its cached data (its lists load
        // again from the server); the account stays.
        MailboxProfile profile = findProfileByLogin(account);
        // A login without a profile does nothing. resetAccountState runs when the clearing command
        // completes, whatever its result.
        if (profile != null) {
            executeCommandWithCallback(new ClearProfileDataCommand(getApplicationContext(), profile, referenceRepoFactory()),
                    command -> resetAccountState(account));
        }
    }

    @Override
    public void clearAccountSession(String login) {
        // These two writes are exactly what isProfileLoggedIn checks. They bypass setUserData, so
        // no profile change notification is sent.
        accounts().setPassword(account(login), null);
        accounts().setUserData(account(login), "key_unauthorized", "value_unauthorized");
        // Only the current login's context is reset. The login must not be null, because equals is
        // called on it.
        if (login.equals(getCurrentLogin())) {
            getCurrentContext().reset();
        }
    }

    @Override
    public void clearSessionData() {
        // Ends the session of each profile, the disabled ones included.
        for (MailboxProfile profile : getAllMailboxProfiles()) {
            clearAccountSession(profile.getLogin());
        }
    }

    @Override
    public void resetAccountState(String login) {
        // The launch-synced flag is cleared first, and its notification is sent before the cache
        // is emptied.
        setUserData(login, KEY_LAUNCH_SYNCED, null);
        removeAccountCache(login);
    }

    @Override
    public void removeAccountCache(String login) {
        // The four caches are cleared whole; the login only chooses the URI that is invalidated.
        getMailCache().getFolders().clear();
        getMailCache().getMessages().clear();
        getMailCache().getThreads().clear();
        getMailCache().getThreadRepresentations().clear();
        notifyResourceInvalidated(MailboxProfile.getContentUri(login));
    }

    @Override
    public void clearAllCaches() {
        clearCaches();
    }

    @Override
    public void clearUserData() {
        // Clears the stored user profile data of the current login only, through a queued command.
        executeCommand(new ClearUserProfileDataCommand(getApplicationContext(), getCurrentLogin()));
    }

    @Override
    public void checkAccounts(@NonNull Callback<OnCompleteListener> callback) {
        // The login names are copied before updateLogins receives them, so the update works on a
        // fixed list. The callback runs as soon as updateLogins returns.
        updateLogins(new ArrayList<>(getLoginNames()));
        completed(callback);
    }

    @Override
    public void updateAccounts(Callback<OnCompleteListener> callback) {
        // The callback runs right after the refresh commands are queued, not after they finish.
        refreshMailboxes();
        completed(callback);
    }

    @Override
    public void refreshMailboxes() {
        // Only enabled profiles get a refresh, one queued command per profile, with no listener.
        for (MailboxProfile profile : getMailboxProfiles()) {
            executeCommand(new RefreshUserDataCmd(getApplicationContext(), new BaseMailboxContext(profile)));
        }
    }

    @Override
    public void loadMailboxInfo(MailboxContext mailboxContext, Callback<OnCompleteListener> callback) {
        // MailboxInfoCompletion receives this manager, the context and the callback, so it can act
        // on the refreshed account before it notifies the caller.
        executeCommandWithCallback(new RefreshUserDataCmd(getApplicationContext(), mailboxContext),
                new MailboxInfoCompletion(this, mailboxContext, callback));
    }

    /**
     * Takes the given profile out of the app (the account deletion): the account is cleaned when the
     * arbiter is idle (see LogoutArbiterStateListener), its profile cleanup removing it from the
     * account manager too.
     */
    @Override
    public void logoutProfile(@NonNull MailboxProfile mailboxProfile, LogoutLastAccountListener listener) {
        MailboxContext context = new BaseMailboxContext(mailboxProfile);
        // A single-context logout whose extra command is the profile cleanup, so this path also
        // removes the account's stored data.
        logout(context, Collections.singletonList(context), listener, null, createProfileCleanupCommand(mailboxProfile));
    }

    @Override
    public void logoutLastAccount(LogoutLastAccountListener listener, LogoutAccountAsyncListener logoutResultListenerAsync) {
        // The account leaving, apart from the current context, which the logout switches to the next one.
        MailboxContext current = new BaseMailboxContext(getCurrentContext().getProfile());
        // No extra command is passed, unlike logoutProfile, so no profile cleanup command is
        // queued here.
        logout(current, Collections.singletonList(current), listener, logoutResultListenerAsync, null);
    }

    @Override
    public void deleteMailboxes(@NonNull List<MailboxContext> contexts, OnCompleteListener listener) {
        // An empty list completes at once, with no logout work. A null listener is tolerated.
        if (contexts.isEmpty()) {
            if (listener != null) {
                listener.onCompleted();
            }
            return;
        }
        // The first context leads the logout and the whole list is handed to the state listener.
        // The OnCompleteListener is adapted to the async listener through a method reference.
        logout(contexts.get(0), contexts, null, listener == null ? null : listener::onCompleted, null);
    }

    private void logout(MailboxContext logoutContext, List<MailboxContext> contexts, LogoutLastAccountListener listener,
            LogoutAccountAsyncListener asyncListener, Command extraCommand) {
        // One state listener carries the contexts, both listeners and the extra command through
        // both logout steps.
        LogoutArbiterStateListener stateListener = new LogoutArbiterStateListener(this, logoutContext, contexts, listener, asyncListener, extraCommand);
        // The screens' part runs on the main thread (the deletion's confirmation calls from a worker).
        Runnable logout = () -> {
            // onArbiterReady runs on the main thread before the worker thread starts, so the
            // screens' step is always done first.
            stateListener.onArbiterReady();
            // The arbiter step runs on its own thread named "logout", off the main thread.
            new Thread(() -> stateListener.onArbiterExecutor(arbiter()), "logout").start();
        };
        // Runs at once on the main thread; from any other thread it is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            logout.run();
        } else {
            new Handler(Looper.getMainLooper()).post(logout);
        }
    }

    @Override
    public void setAccountAuthType(String account, boolean forceWeb, AccountAuthTypeChangeListener listener) {
        // Sent to the server (a code sign-in, or the password); kept on the account once the server took it.
        MailboxContext context = contextForLogin(account);
        // forceWeb true sends AuthType.SMS and false sends AuthType.PASSWORD. The update is
        // wrapped in AuthorizedCommandImpl together with the context's folder state.
        executeCommandWithCallback(AuthorizedCommandImpl.wrap(getApplicationContext(), account,
                MailboxContextUtil.toFolderState(context), new AuthTypeUpdateCommand(getApplicationContext(),
                        new AuthTypeUpdateCommand.Params(context, forceWeb ? AuthType.SMS : AuthType.PASSWORD))),
                command -> {
                    if (NetworkCommand.statusOK(command.getResult())) {
                        // Stored only after an OK, through setUserData, so the profile observers
                        // hear the change together with the listener.
                        setUserData(account, KEY_WEB_AUTH, String.valueOf(forceWeb));
                        listener.onAuthTypeChanged(account, forceWeb);
                    } else {
                        // A failed request stores nothing, so the account keeps its previous
                        // sign-in type.
                        LOG.e("Unable to change auth type: " + command.getResult());
                        listener.onAuthTypeChangeFailed(account, forceWeb);
                    }
                });
    }

    @Override
    public boolean isAccountAutoSync(String login) {
        // Read from the system sync settings for the login's account, not from the stored user
        // data.
        return ContentResolver.getSyncAutomatically(account(login), SYNC_AUTHORITY);
    }

    /** The letter taken out of its category, sent by the account's sync; with addFilter the sender's later letters too. */
    @Override
    public void setLoginAutoSync(String mailId, boolean addFilter) {
        // Passes no category and drop true, which marks the change as removing the letter from its
        // category.
        changeLetterCategory(SyncActionType.DROP_MAIL_CATEGORY, null, true, mailId, addFilter);
    }

    private void changeLetterCategory(SyncActionType type, String category, boolean drop, String mailId, boolean addFilter) {
        // The current mailbox context is used, whatever account the letter came from. The command
        // is built by the action type's own factory and queued without a listener.
        MailboxContext context = getMailboxContext();
        executeCommand(type.<ChangeMailCategorySyncInfo>getAddActionsFactory().createCommand(getApplicationContext(), context,
                new ChangeMailCategorySyncInfo(addFilter, category, drop, mailId, MailboxContextUtil.getLogin(context))));
    }

    @Override
    public boolean isAccountLaunchSynced(String login) {
        // Boolean.parseBoolean reads null or any text other than "true" as false.
        return Boolean.parseBoolean(userData(login, KEY_LAUNCH_SYNCED));
    }

    @Override
    public void setFolderSyncEnabled(String login, boolean value) {
        setUserData(login, KEY_FOLDER_SYNC, String.valueOf(value));
    }

    @Override
    public void setMailboxSyncEnabled(MailboxContext context, boolean isEnabled) {
        MailboxProfile profile = context.getProfile();
        // The mail-check command receives the inverse of isEnabled. The system's automatic sync
        // setting for the account is then set to isEnabled itself.
        executeCommand(new UpdateMailCheckProfileCommand(getApplicationContext(), profile.getLogin(), !isEnabled));
        ContentResolver.setSyncAutomatically(account(profile.getLogin()), SYNC_AUTHORITY, isEnabled);
    }

    @Override
    public void setParentalMode(String login, boolean enabled, Callback<OnCompleteListener> callback) {
        // true maps to ParentalMode.PARENT and false to OFF. The callback completes right after
        // the write.
        setUserData(login, KEY_PARENTAL_MODE, ParentalModeStorageMapper.toStorageValue(enabled ? ParentalMode.PARENT : ParentalMode.OFF));
        completed(callback);
    }

    @Override
    public void setLastUpdateDate(Date lastUpdateDate) {
        // A null date is stored as 0. getLastSyncDate reads 0 back as null, so a null date
        // survives the round trip.
        android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putLong(KEY_LAST_UPDATE, lastUpdateDate == null ? 0L : lastUpdateDate.getTime()).apply();
    }

    @Override
    public Date getLastSyncDate() {
        long time = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getLong(KEY_LAST_UPDATE, 0L);
        // For example, a stored 1000 gives new Date(1000), and 0 or an unset value gives null.
        return time == 0L ? null : new Date(time);
    }

    @Override
    public AccountManagerPinStorage getPinStorage() {
        // Created on the first call, and the same instance is returned afterwards.
        if (pinStorage == null) {
            pinStorage = new AccountManagerPinStorage(getApplicationContext());
        }
        return pinStorage;
    }

    @Override
    public void savePinCode(PinCode pinCode, SavePinListener savePinListener) {
        // The listener hears completion on the caller's thread, right after savePin returns.
        getPinStorage().savePin(pinCode);
        savePinListener.onCompleted();
    }

    @Override
    public void checkPinCode(PinCode pinCode, CheckPinListener checkPinListener) {
        // The stored pin's verdict goes straight to the listener, on the caller's thread.
        checkPinListener.onPinChecked(getPinStorage().checkPin(pinCode));
    }

    // ------------------------------------------------------------------------------------------
    // Sync
    // ------------------------------------------------------------------------------------------

    @Override
    public boolean isSyncAllowed() {
        // Sync needs both the flag and a current profile, so it stays off until an account is
        // current even while the flag is true.
        return syncAllowed && getCurrentContext().getProfile() != null;
    }

    @Override
    public boolean isSyncInProgress() {
        return syncInProgress;
    }

    @Override
    public void requestAccountSync(Account account, String authority, Bundle bundle) {
        // While sync is not allowed the request is dropped without a word.
        if (isSyncAllowed()) {
            ContentResolver.requestSync(account, authority, bundle);
        }
    }

    @Override
    public void startAccountSync(Account account, String authority, Bundle bundle) {
        // A null bundle is replaced. A given bundle is changed in place, so the caller's bundle
        // carries the two flags afterwards.
        Bundle extras = bundle == null ? new Bundle() : bundle;
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        // Unlike requestAccountSync, this skips isSyncAllowed and always asks for a sync.
        ContentResolver.requestSync(account, authority, extras);
    }

    @Override
    public void clearLoginCache(String authority) {
        // Requests a manual, expedited sync for each profile under the given authority.
        for (MailboxProfile profile : getAllMailboxProfiles()) {
            startAccountSync(account(profile.getLogin()), authority, null);
        }
    }

    @Override
    public void cancelPendingSync() {
        for (MailboxProfile profile : getAllMailboxProfiles()) {
            // Cancels only syncs under SYNC_AUTHORITY, for each profile.
            ContentResolver.cancelSync(account(profile.getLogin()), SYNC_AUTHORITY);
        }
    }

    @Override
    public void stopAllSync() {
        // The flag is cleared before cancelling, so requests made while the cancellation runs are
        // already dropped.
        syncAllowed = false;
        cancelPendingSync();
    }

    @Override
    public CommandFutureResult<?> getSyncCommand() {
        // Uses the current context with no readiness or auth check, unlike createSyncCommand.
        return executeCommandForResult(new RefreshUserDataCmd(getApplicationContext(), getCurrentContext()));
    }

    @Override
    public CommandFutureResult createSyncCommand() throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Throws while the data manager is not ready or access is not allowed, before any command
        // is queued.
        MailboxContext context = getContextForLogin(getCurrentLogin());
        return executeCommandForResult(new RefreshUserDataCmd(getApplicationContext(), context));
    }

    /**
     * Holds sync back until the given future is done.
     */
    @Override
    public <T> void lockSync(LockSyncUntil<T> syncUntil) {
        // Set before the observer is attached. A future that is already done then clears the flag
        // during observe, and it does not stay set.
        syncInProgress = true;
        // The immediate scheduler runs the observer on the thread that completes the future.
        syncUntil.getSyncFuture().observe(ru.pelraro.mailbox.cmd.Schedulers.immediate(), new SyncUnlockObserver<T>(this));
    }

    private static final class SyncUnlockObserver<T> extends ru.pelraro.mailbox.cmd.CompleteObserver<T> {
        private final DefaultDataManagerImpl dataManager;

        SyncUnlockObserver(DefaultDataManagerImpl dataManager) {
            this.dataManager = dataManager;
        }

        @Override
        public void onComplete() {
            // Only onComplete clears the flag, and no other state is touched.
            dataManager.syncInProgress = false;
        }
    }

    @Override
    public ObservableFuture<CommandStatus<?>> getPendingCommandStatus() {
        return getPendingCommands();
    }

    @Override
    public ObservableFuture<CommandStatus<?>> getBannerStatus() {
        return getRefreshStatus();
    }

    @Override
    public ObservableFuture<CommandStatus<?>> checkPackages(List<ru.pelraro.config.Configuration.PackageCheckerItem> packages) {
        return getPackageCheckStatus(packages);
    }

    @Override
    public ObservableFuture<List<SendMessagePersistParamsImpl>> getPendingSendParams() {
        // The command's future is wrapped and its result is turned into a list by listOf when it
        // arrives.
        ObservableFuture<Object> future = (ObservableFuture) executeCommand(
                new ru.pelraro.logic.cmd.sendmessage.SelectSendMessageParamsForNotifications(getApplicationContext()));
        return new ru.pelraro.mailbox.cmd.MappedObservableFuture<>(future, DefaultDataManagerImpl::listOf);
    }

    private static List<SendMessagePersistParamsImpl> listOf(Object result) {
        // A result that is not a CommonResponse, or one with a null list, becomes a new empty
        // list, so callers never get null.
        List<SendMessagePersistParamsImpl> list = result instanceof AsyncDbHandler.CommonResponse
                ? ((AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, ?>) result).getList() : null;
        return list == null ? new ArrayList<>() : list;
    }

    // ------------------------------------------------------------------------------------------
    // Folders (FoldersManager)
    // ------------------------------------------------------------------------------------------

    @Override
    public FoldersManager getFoldersManager() {
        // This class itself serves as the FoldersManager.
        return this;
    }

    @Override
    public List<MailBoxFolder> getFolders(AccessCallBackHolder accessCallBackHolder) {
        // The current login's folders, leaving out the virtual folders and the header rows.
        return getFoldersByOwner(accessCallBackHolder, getCurrentLogin(), false, false);
    }

    @Override
    public List<MailBoxFolder> getFoldersByOwner(AccessCallBackHolder holder, String owner, boolean withVirtualFolder, boolean withHeaders) {
        // A null owner means the current login. If there is no current login either, no folder
        // matches and the list is empty.
        String login = owner == null ? getCurrentLogin() : owner;
        List<MailBoxFolder> folders = new ArrayList<>();
        for (MailBoxFolder folder : getMailCache().getFolders().getAll()) {
            // For example, with both flags false, a virtual folder of the login and a header row
            // of the login are skipped, while a plain folder of the login is kept.
            if (login != null && login.equals(folder.getAccountName())
                    && (withVirtualFolder || !folder.isVirtual()) && (withHeaders || !folder.isHeader())) {
                folders.add(folder);
            }
        }
        return folders;
    }

    @Override
    public List<MailBoxFolder> getAllFolders(AccessCallBackHolder accessCallBackHolder) {
        // Returns a copy, so callers may change the list without touching the cache.
        return new ArrayList<>(getMailCache().getFolders().getAll());
    }

    @Override
    public MailBoxFolder findFolder(AccessCallBackHolder accessCallBackHolder, long folderId) {
        // Looked up in the cache only; an id that is not cached gives null.
        return getMailCache().getFolders().get(folderId);
    }

    @Override
    public MailBoxFolder getFolderForProfile(AccessCallBackHolder accessCallBackHolder, long folderId, MailboxProfile profile) {
        MailBoxFolder folder = findFolder(accessCallBackHolder, folderId);
        // A folder belonging to another account gives null. A null profile skips this check.
        if (folder != null && profile != null && !profile.getLogin().equals(folder.getAccountName())) {
            return null;
        }
        return folder;
    }

    @Override
    public boolean hasFolder(long folderId) {
        // True only for folders in the cache; nothing is read from the database.
        return getMailCache().getFolders().get(folderId) != null;
    }

    @Override
    public void loadFoldersForAccount(String account, FoldersManager.LoadFoldersListener listener) {
        // LoadFoldersCompleted turns the command's result into onFoldersLoaded or onError.
        executeCommandWithCallback(new LoadFolders(getApplicationContext(), account), new LoadFoldersCompleted(listener));
    }

    @Override
    public void refreshFolders() {
        // With no current login nothing is queued.
        String login = getCurrentLogin();
        if (login != null) {
            executeCommand(new LoadFolders(getApplicationContext(), login));
        }
    }

    @Override
    public void saveFolders(List<? extends MailBoxFolder> folders, String account) {
        // The server's folders of the account, merged as the folder loader merges them: new ones
        // are stored, known ones updated, those the server no longer has dropped.
        executeCommand(new MergeFolders(getApplicationContext(), new MergeChunkToDb.Params<>(new ArrayList<MailBoxFolder>(folders), account)));
        // Posted as soon as the merge is queued, not when it finishes, so observers can reload
        // before the merge is stored.
        postResourceChanged(MailBoxFolder.CONTENT_URI);
    }

    @Override
    public void renameFolder(MailBoxFolder folder, Callback<OnCompleteListener> callback) {
        // The callback runs when the command completes, whatever its result.
        executeCommandWithCallback(new UpdateFolderCommand(getApplicationContext(), folder), command -> completed(callback));
    }

    @Override
    public void clearFolderById(long id) {
        // An id that is not cached does nothing. The folder's own account name goes with the id to
        // the cleaning command.
        MailBoxFolder folder = getMailCache().getFolders().get(id);
        if (folder != null) {
            executeCommand(new ru.pelraro.data.cmd.database.CleanLocalFolder(getApplicationContext(),
                    new ru.pelraro.network.AccountAndIDParams<>(id, folder.getAccountName()), referenceRepoFactory()));
        }
    }

    @Override
    public void removeFolder(MailBoxFolder folder) {
        // Changes only the cache, with no database or server command; deleteFolder adds the
        // database delete.
        getMailCache().getFolders().remove(folder.getId());
        notifyResourceChanged(MailBoxFolder.CONTENT_URI);
    }

    @Override
    public void deleteFolderById(long folderId) {
        // An id that is not cached does nothing. Otherwise it is the same cache-only removal as
        // removeFolder.
        MailBoxFolder folder = getMailCache().getFolders().get(folderId);
        if (folder != null) {
            removeFolder(folder);
        }
    }

    @Override
    public void deleteFolder(MailBoxFolder folder, Callback<OnCompleteListener> callback) {
        // The folder leaves the cache before the database delete is queued, so screens drop it at
        // once. The callback runs when the delete completes, whatever its result.
        removeFolder(folder);
        executeCommandWithCallback(new DeleteFolderDbCmd(getApplicationContext(), folder), command -> completed(callback));
    }

    @Override
    public void loginToFolder(AccessCallBackHolder holder, MailboxContext mailboxContext, FolderLogin folderLogin,
            FoldersManager.FolderLoginListener callback) {
        // The password is set on the context before the folder load runs, so that the load is made
        // with it.
        mailboxContext.setFolderLogin(folderLogin.getFolderId(), folderLogin.getPassword());
        executeCommandWithCallback(new LoadFolder(getApplicationContext(),
                new AccountAndIdParams<>(folderLogin.getFolderId(), mailboxContext.getProfile().getLogin())),
                withAccess(holder, mailboxContext, command -> {
                    // Three outcomes: success, a refused password (FOLDER_ACCESS_DENIED), and any
                    // other failure, which is reported as cancelled.
                    if (isOk(command.getResult())) {
                        callback.onSuccess();
                    } else if (command.getResult() instanceof NetworkCommandStatus.FOLDER_ACCESS_DENIED) {
                        callback.onAccessDenied();
                    } else {
                        callback.onCancelled();
                    }
                }));
    }

    @Override
    public void updateFolderCounter(String folder, long newCounter) {
        // The folder id arrives as text and is parsed; text that is not a number throws
        // NumberFormatException. The counter is narrowed to int, so a value above
        // Integer.MAX_VALUE does not keep its value.
        MailBoxFolder mailBoxFolder = getMailCache().getFolders().get(Long.parseLong(folder));
        if (mailBoxFolder != null) {
            mailBoxFolder.setUnreadCount((int) newCounter);
            // The cached folder is changed first and then stored through UpdateFolderCommand, and
            // the notification is sent without waiting for the store.
            executeCommand(new UpdateFolderCommand(getApplicationContext(), mailBoxFolder));
            notifyResourceChanged(MailBoxFolder.CONTENT_URI);
        }
    }

    /** The letter's reminder set (or taken off) locally, then sent by the account's sync (CHANGE_MAIL_SNOOZE). */
    @Override
    public void changeLetterReminder(String messageId, long time, boolean remove) {
        MailboxContext context = getMailboxContext();
        // The reminder is filed under the current mailbox, the same context used to build the
        // command.
        String login = MailboxContextUtil.getLogin(context);
        // The letter's screens hear of its reminder once it is stored.
        executeCommandWithCallback(SyncActionType.CHANGE_MAIL_SNOOZE.<ChangeSnoozeSyncInfo>getAddActionsFactory().createCommand(getApplicationContext(),
                context, new ChangeSnoozeSyncInfo(login, messageId, time, 0L, remove)), command -> postResourceChanged(MailMessage.getContentUri(login)));
    }

    /**
     * The account's threads setting: sent to the server as its threads helper; once the server
     * took it, it is stored as the account's threads flag (ThreadsLocalStorage) and the listener hears
     * on the main thread.
     */
    @Override
    public void updateFolderSettings(String login, boolean enable, HelpersRepository.UpdateOperationListener listener) {
        // The account's threads helper goes to the server with its enable flag. Nothing is stored
        // locally until the server accepts it.
        HelpersRepositoryImpl.from(getApplicationContext()).updateHelperWithListener(contextForLogin(login),
                new HelperUpdateTransaction(HelperType.THREADS.getIndex(), enable, false, false, false),
                new HelpersRepository.UpdateOperationListener() {
                    @Override
                    public void onUpdateSucceeded() {
                        // Kept once the account's stored folders and letters are dropped: the list then reloads
                        // in the new mode from the server, with no earlier load's stamp left on the folder.
                        executeCommandWithCallback(new ClearProfileDataCommand(getApplicationContext(), findProfileByLogin(login),
                                referenceRepoFactory()), command -> {
                            new ThreadsLocalStorageImpl(getApplicationContext()).setEnabled(login, enable);
                            resetAccountState(login);
                            if (listener != null) {
                                // Posted to the main looper, so the listener runs on the main
                                // thread whichever thread completed the command.
                                new Handler(Looper.getMainLooper()).post(listener::onUpdateSucceeded);
                            }
                        });
                    }

                    @Override
                    public void onUpdateFailed() {
                        // A failed server update stores nothing; only the listener hears, on the
                        // main thread.
                        if (listener != null) {
                            new Handler(Looper.getMainLooper()).post(listener::onUpdateFailed);
                        }
                    }
                });
    }

    @Override
    public boolean updateHelpersState(String login, boolean isMetaThreadsEnable, HelpersRepository.UpdateOperationListener listener) {
        // Unset reads as off, as IsMetaThreadsEnabledEvaluator reads it (the first sync of an account took
        // it for a change, and CheckNewInFolderWithMetaThreads then cleared the letters it had just merged).
        boolean changed = isMetaThreadsEnable != Boolean.parseBoolean(userData(login, KEY_META_THREADS));
        // Written through setUserData, so the profile observers are notified. The listener, when
        // given, is told synchronously on the caller's thread.
        setUserData(login, KEY_META_THREADS, String.valueOf(isMetaThreadsEnable));
        if (listener != null) {
            listener.onUpdateSucceeded();
        }
        // For example, with nothing stored, a request for false returns false and a request for
        // true returns true.
        return changed;
    }

    @Override
    public boolean applyHelpersSetting(String login, boolean isMetaThreadsEnable, HelpersRepository.UpdateOperationListener listener) {
        // Compared with ThreadsLocalStorage before the server is asked, so the return value says
        // whether the request differs from the local value at call time, not whether the server
        // accepted it.
        boolean changed = isMetaThreadsEnable != new ThreadsLocalStorageImpl(getApplicationContext()).isEnabled(login);
        updateFolderSettings(login, isMetaThreadsEnable, listener);
        return changed;
    }

    @Override
    public void setLegacyHelpersState(String login, boolean metathreadsState, HelpersRepository.UpdateOperationListener listener) {
        // Same as updateHelpersState, with its return value dropped.
        updateHelpersState(login, metathreadsState, listener);
    }

    @Override
    public void setMetaThreadsOption(boolean isEnabled, String accountName, MetaThreadsOptionChangeListener listener) {
        // Sent to the server as the account's meta-threads helper; once the server took it, kept where the
        // threads screen's box and the mailbox read the option (ThreadPreferenceActivity.isMetaThreadEnabled).
        HelpersRepositoryImpl.from(getApplicationContext()).updateHelperWithListener(contextForLogin(accountName),
                new HelperUpdateTransaction(HelperType.META_THREADS.getIndex(), isEnabled, false, false, false),
                new HelpersRepository.UpdateOperationListener() {
                    @Override
                    public void onUpdateSucceeded() {
                        // Stored both as the account's meta-threads user data and under
                        // SmartSortLocalStorageImpl's key for the account in the default shared
                        // preferences.
                        updateHelpersState(accountName, isEnabled, null);
                        android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                                .putBoolean(SmartSortLocalStorageImpl.getEnabledValueKey(accountName), isEnabled).apply();
                        if (listener != null) {
                            // The listener hears the new value on the main thread.
                            new Handler(Looper.getMainLooper()).post(() -> listener.onMetaThreadsOptionChanged(isEnabled));
                        }
                    }

                    @Override
                    public void onUpdateFailed() {
                        if (listener != null) {
                            new Handler(Looper.getMainLooper()).post(listener::onMetaThreadsOptionReset);
                        }
                    }
                });
    }

    @Override
    public CommandFutureResult setMetaThreadsEnabled(List<MetaThreadEnableState> metaThreadEnableList)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Throws while the data manager is not ready or access is not allowed, before anything is
        // written.
        MailboxContext context = getContextForLogin(getCurrentLogin());
        for (MetaThreadEnableState state : metaThreadEnableList) {
            // Each state writes the same key of the same login, so the last one wins. For example,
            // [true, false] leaves "false" stored.
            updateHelpersState(context.getProfile().getLogin(), state.isEnabled(), null);
        }
        return executeCommandForResult(new RefreshUserDataCmd(getApplicationContext(), context));
    }

    // ------------------------------------------------------------------------------------------
    // Messages
    // ------------------------------------------------------------------------------------------

    /** The letter put in the smart sort category of the folder categoryFolderId, sent by the account's sync. */
    @Override
    public void updateMessageFlag(long categoryFolderId, String mailId, boolean addFilter) {
        // The category folder id goes as its decimal text, with drop false, so the letter is put
        // into that category rather than taken out of it.
        changeLetterCategory(SyncActionType.CHANGE_MAIL_META_THREAD, String.valueOf(categoryFolderId), false, mailId, addFilter);
    }

    @Override
    public void updateMessagesStatus(List<String> ids, List<String> folders, boolean check) {
        // Changes only the cached letters of the current login; no command is queued here.
        String login = getCurrentLogin();
        for (String id : ids) {
            MailMessage message = findMailMessage(login, id);
            if (message != null) {
                // check true marks a letter as read and false marks it unread. Ids with no cached
                // letter are skipped.
                message.setUnread(!check);
            }
        }
        notifyResourceChanged(MailMessage.getContentUri(login));
    }

    @Override
    public CommandFutureResult<?> markMessages(List<MailMessage> messages, boolean markThreadAsReadOrDeleted) {
        // The ids and folder ids are collected in the same order as the letters.
        List<String> ids = new ArrayList<>();
        List<String> folders = new ArrayList<>();
        for (MailMessage message : messages) {
            ids.add(message.getId());
            folders.add(String.valueOf(message.getFolderId()));
        }
        // The letters are marked read in the cache first, and then a refresh of the current
        // account is queued.
        updateMessagesStatus(ids, folders, true);
        return executeCommandForResult(new RefreshUserDataCmd(getApplicationContext(), getCurrentContext()));
    }

    @Override
    public CommandFutureResult<?> deleteMessages(@NotNull String login, @NonNull List<Long> messageIds,
            @NonNull List<String> deletedInThreadFolders, @NonNull List<String> oldThreadFolderIds) {
        // Letters not in the cache are skipped, and the refresh is still queued for the given
        // login.
        for (Long id : messageIds) {
            MailMessage message = findMailMessage(login, String.valueOf(id));
            if (message != null) {
                getMailCache().getMessages().remove(message);
            }
        }
        notifyResourceChanged(MailMessage.getContentUri(login));
        return executeCommandForResult(new RefreshUserDataCmd(getApplicationContext(), contextForLogin(login)));
    }

    @Override
    public void deleteMessagesById(AccessCallBackHolder callBackHolder, long... messageId) throws AccessibilityException {
        // Throws before the ids are read when access is not allowed. The varargs are boxed into a
        // list for deleteMessages.
        checkAuthAccess();
        List<Long> ids = new ArrayList<>();
        for (long id : messageId) {
            ids.add(id);
        }
        deleteMessages(getCurrentLogin(), ids, Collections.emptyList(), Collections.emptyList());
    }

    @Override
    public void moveMessageToFolder(@NonNull String login, long messageId, String folderId, OnCompleteStatusListener callback) {
        // An uncached letter reports an error at once. Otherwise only the cache is changed.
        MailMessage message = findMailMessage(login, String.valueOf(messageId));
        if (message == null) {
            callback.onError();
            return;
        }
        // The folder id arrives as text; text that is not a number throws NumberFormatException
        // after the null check above.
        message.setFolderId(Long.parseLong(folderId));
        notifyResourceChanged(MailMessage.getContentUri(login));
        callback.onSuccess();
    }

    @Override
    public int getMessageCount(AccessCallBackHolder callBackHolder, long folderId)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // A folder that is not cached counts as 0 letters.
        checkAuthAccess();
        MailBoxFolder folder = getMailCache().getFolders().get(folderId);
        return folder == null ? 0 : folder.getMessagesCount();
    }

    @Override
    public void loadMessagesCount(AccessCallBackHolder callBackHolder, List<String> mailIds, List<String> folderIds,
            boolean notLoadFromServer, Callback<MessagesCountLoadListener> callback) {
        // The letters and the dialogs (threads, or single letters) they are in; folderIds hold the threads' ids.
        int letters = 0;
        int dialogs = 0;
        // For example, mail ids [m1, m2] with only m1 cached, and one cached thread t with 3
        // letters, give letters 1 + 3 = 4 and dialogs 1 + 1 = 2.
        for (String id : mailIds) {
            if (findMailMessage(getCurrentLogin(), id) != null) {
                letters++;
                dialogs++;
            }
        }
        for (String id : folderIds) {
            // Ids that are not cached threads add nothing to either count.
            MailThread thread = getMailCache().getThreads().get(id);
            if (thread != null) {
                letters += thread.getMessagesCount();
                dialogs++;
            }
        }
        // Copied into final locals so that the lambda below can capture them.
        final int letterCount = letters;
        final int dialogCount = dialogs;
        callback.handle(listener -> listener.onMessagesCountLoaded(dialogCount, letterCount));
    }

    @Override
    public void loadSenderNames(AccessCallBackHolder callBackHolder, List<String> mailIds, List<String> folderIds,
            Callback<SenderNamesLoadListener> callback) {
        // Letter ids and thread ids go to the one command, for the current login.
        executeCommandWithCallback(new GetUniqueSendersByIdsCmd(getApplicationContext(),
                new GetUniqueSendersByIdsCmd.Params(getCurrentLogin(), 0L, mailIds, folderIds)),
                new GetUniqueSendersByIdsDbCmdListener(callback));
    }

    @Override
    public MailThread getMailThread(AccessCallBackHolder callBackHolder, String threadId) {
        // Looked up in the cache only; an id that is not cached gives null.
        return getMailCache().getThreads().get(threadId);
    }

    @Override
    public void loadThreadRepresentations(String login, String threadId, Callback<LoadThreadRepresentationsListener> callback) {
        // Loads every representation of the current folder, from offset 0 up to Integer.MAX_VALUE,
        // and then keeps the matching ones in memory. The thread is looked for in the current
        // folder, not in a folder of its own.
        LoadMailsParams<Long> params = new LoadMailsParams<>(contextForLogin(login), this, getCurrentFolderId(), 0, Integer.MAX_VALUE);
        executeCommandWithCallback(new LoadThreadRepresentations(getApplicationContext(), params), command -> {
            Object result = command.getResult();
            if (DatabaseCommandBase.statusOK(result)) {
                List<MailThreadRepresentation> all = ((AsyncDbHandler.CommonResponse<MailThreadRepresentation, ?>) result).getList();
                List<MailThreadRepresentation> representations = new ArrayList<>();
                for (MailThreadRepresentation representation : all) {
                    // A thread id with no matching row gives an empty list through the success
                    // call, not the error call.
                    if (threadId.equals(representation.getMailThread().getId())) {
                        representations.add(representation);
                    }
                }
                callback.handle(new ThreadRepresentationsCall(representations));
            } else {
                callback.handle(ThreadRepresentationsErrorCall.instance);
            }
        });
    }

    @Override
    public void selectMailContent(AccessCallBackHolder callBackHolder, String mailId, long folderId, Callback<SelectMailContentListener> callback)
            throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException {
        // checkedContext with a null login checks the current login and throws before anything is
        // queued.
        MailboxContext context = checkedContext(callBackHolder, null);
        executeCommandWithCallback(new SelectMailContent(getApplicationContext(), new SelectMailContent.Params(mailId, context.getProfile().getLogin())),
                withAccess(callBackHolder, context, command -> {
                    Object result = command.getResult();
                    // A result that is not a CommonResponse gives null content, which still
                    // reaches onMailContentSelected.
                    MailMessageContent content = result instanceof AsyncDbHandler.CommonResponse
                            ? (MailMessageContent) ((AsyncDbHandler.CommonResponse<?, ?>) result).getItem() : null;
                    callback.handle(listener -> listener.onMailContentSelected(content));
                }));
    }

    @Override
    public void loadMailMessageContent(AccessCallBackHolder callBackHolder, String login, Callback<GetMailMessageContentListener> callback,
            RequestInitiator initiator, SelectMailContent.ContentType... contentItems)
            throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException {
        MailboxContext context = checkedContext(callBackHolder, null);
        // The value passed as login goes first into the params. loadMailMessage and
        // loadMessageWithBanners pass a letter id there.
        executeCommandWithCallback(new LoadMailMessageContentCmd(getApplicationContext(), context,
                        new SelectMailContent.Params(login, context.getProfile().getLogin(), contentItems)),
                withAccess(callBackHolder, context, command -> {
                    Object result = command.getResult();
                    // Success needs both an OK database status and a non-null item; an OK without
                    // content reports an error.
                    if (DatabaseCommandBase.statusOK(result) && ((AsyncDbHandler.CommonResponse<?, ?>) result).getItem() != null) {
                        MailMessageContent content = (MailMessageContent) ((AsyncDbHandler.CommonResponse<?, ?>) result).getItem();
                        // The content is saved before the listener hears of it, so a listener that
                        // reads it back finds it.
                        saveMailContent(content);
                        callback.handle(listener -> listener.onMailMessageContentLoaded(content));
                    } else {
                        callback.handle(GetMailMessageContentListener::onError);
                    }
                }));
    }

    @Override
    public void loadMailMessage(AccessCallBackHolder callBackHolder, HeaderInfo message, Callback<GetMailMessageListener> callback,
            RequestInitiator initiator, SelectMailContent.ContentType... contentItems)
            throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException {
        // The start call runs first, so the start is already signalled even if the access checks
        // in loadMailMessageContent throw afterwards.
        callback.handle(GetMailMessageListener::onMailMessageStart);
        // The callback is fed a call that applies MailMessageContentListener, so the content
        // result is turned into GetMailMessageListener calls.
        loadMailMessageContent(callBackHolder, message.getMailMessageId(), listenerCall -> listenerCall.call(new MailMessageContentListener(callback)),
                initiator, contentItems);
    }

    /**
     * Turns the content listener's two outcomes into GetMailMessageListener calls on the wrapped
     * callback.
     */
    private static final class MailMessageContentListener implements GetMailMessageContentListener {
        private final Callback<GetMailMessageListener> callback;

        MailMessageContentListener(Callback<GetMailMessageListener> callback) {
            this.callback = callback;
        }

        @Override
        public void onMailMessageContentLoaded(MailMessageContent content) {
            callback.handle(listener -> listener.onMailMessageContent(content));
        }

        @Override
        public void onError() {
            callback.handle(GetMailMessageListener::onError);
        }
    }

    @Override
    public void loadMessageWithBanners(AccessCallBackHolder callBackHolder, HeaderInfo message, RequestInitiator initiator,
            Callback<OnGetMessageCompleteListener> callback, SelectMailContent.ContentType... contentItems)
            throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException {
        // Same content load as loadMailMessage, reported as a message with no banners.
        loadMailMessageContent(callBackHolder, message.getMailMessageId(), listenerCall -> listenerCall.call(new MessageWithBannersListener(callback)),
                initiator, contentItems);
    }

    private static final class MessageWithBannersListener implements GetMailMessageContentListener {
        private final Callback<OnGetMessageCompleteListener> callback;

        MessageWithBannersListener(Callback<OnGetMessageCompleteListener> callback) {
            this.callback = callback;
        }

        @Override
        public void onMailMessageContentLoaded(MailMessageContent content) {
            // The letter is reported with null for its two other parts; no banners are loaded on
            // this path.
            callback.handle(listener -> listener.onMessageLoaded(content, null, null));
        }

        @Override
        public void onError() {
            // The error is reported with false for its flag.
            callback.handle(listener -> listener.onMessageLoadError(false));
        }
    }

    @Override
    public void loadMailMessageHeader(AccessCallBackHolder callBackHolder, String messageId, Callback<GetMailMessageHeaderListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Read from the cache only, after the access check; an uncached letter reports onError.
        checkAuthAccess();
        MailMessage message = findMailMessage(getCurrentLogin(), messageId);
        if (message != null) {
            callback.handle(listener -> listener.onSuccess(message));
        } else {
            callback.handle(GetMailMessageHeaderListener::onError);
        }
    }

    @Override
    public void saveRecentSearch(RecentMailboxSearch recentSearch) {
        executeCommand(new SaveRecentSearchCmd(getApplicationContext(), recentSearch));
    }

    /** The letter given the transaction category, sent by the account's sync. */
    @Override
    public void logTransaction(MailItemTransactionCategory transactionCategory, String mailId, boolean addFilter) {
        // The category's name goes as the category text, with drop false.
        changeLetterCategory(SyncActionType.CHANGE_MAIL_TRANSACTION_CATEGORY, transactionCategory.getTransactionInfo().getName(),
                false, mailId, addFilter);
    }

    @Override
    public void sendMessage(SendMessagePersistParamsImpl messagePersistParams, Callback<SendMessageListener> callback) {
        executeCommandWithCallback(new InsertSendMessageParamsCmd(getApplicationContext(), messagePersistParams), command -> {
            if (isOk(command.getResult())) {
                // The command stores a copy: the stored letter carries the outbox id.
                SendMessagePersistParamsImpl stored = ((AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, ?>) command.getResult()).getItem();
                callback.handle(listener -> listener.onMessageSent(stored));
            } else {
                // Any result that isOk rejects goes to onError, with nothing stored.
                callback.handle(SendMessageListener::onError);
            }
        });
    }

    @Override
    public void resendMessage(long persistId, SendMessagePersistParamsImpl params, Callback<SendMessageListener> callback) {
        // The params are stored again through sendMessage; persistId is not passed on.
        sendMessage(params, callback);
    }

    @Override
    public void loadSendMessageParams(long persistId, Callback<GetSendMessagePersistParamListener> callback) {
        executeCommandWithCallback(new ru.pelraro.logic.cmd.sendmessage.SelectSendMessagePersistParamsById(getApplicationContext(), persistId), command -> {
            Object result = command.getResult();
            // The command answers the letter as the response's object (CallbackSendMessageCommandGroup reads it so).
            SendMessagePersistParamsImpl params = DatabaseCommandBase.statusOK(result)
                    ? (SendMessagePersistParamsImpl) ((AsyncDbHandler.CommonResponse<?, ?>) result).getObj() : null;
            if (params != null) {
                callback.handle(listener -> listener.onSendParamsLoaded(params));
            } else {
                // Both a failed status and an OK without a letter object report onError.
                callback.handle(GetSendMessagePersistParamListener::onError);
            }
        });
    }

    @Override
    public void requestSmartReplies(ReplyContainer container, String id, SmartReplyListener listener) {
        subscribeSmartReplies(container, listener);
    }

    @Override
    public void subscribeSmartReplies(ReplyContainer container, SmartReplyListener listener) {
        // The reply is requested for the container's letter in the current mailbox.
        executeCommandWithCallback(new SmartReplyRequestCmd(getApplicationContext(), getMailboxContext(), container.getMsgId()), command -> {
            // Only a Success reaches the listener. Any other result ends here, and the listener
            // hears nothing.
            if (command.getResult() instanceof ru.pelraro.mailbox.cmd.Result.Success) {
                listener.onSmartReplyReceived(container, ((ru.pelraro.mailbox.cmd.Result.Success<SmartReplyInfo, ?>) command.getResult()).getValue());
            }
        });
    }

    @Override
    public void appendScriptsToMailBody(@NonNull MailPalette scheme, String htmlMail, Callback<AppendScriptsToMailBodyListener> callback) {
        // The html is handed back unchanged.
        callback.handle(listener -> listener.onScriptsAppended(htmlMail));
    }

    @Override
    public CommandFutureResult<MailCategoryFeedbackCommand.Result> sendCategoryFeedback(MailCategoryFeedbackCommand.Params params)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Checks access before the command is built, so a refused request throws instead of
        // returning a future.
        checkAuthAccess();
        // The command answers a CommandStatus: its future is mapped to the Result that the caller
        // observes, and a status other than OK reaches the observer as an error.
        MailCategoryFeedbackCommand command = new MailCategoryFeedbackCommand(getApplicationContext(), params);
        ObservableFuture<MailCategoryFeedbackCommand.Result> future = executeCommandForResult(command).getFuture().map(status -> {
            if (status instanceof CommandStatus.OK && status.getData() instanceof MailCategoryFeedbackCommand.Result) {
                return (MailCategoryFeedbackCommand.Result) status.getData();
            }
            // The thrown exception is how the mapped future reports a failure to its observer.
            throw new IllegalStateException("Category feedback failed: " + status);
        });
        return new CommandFutureResult(future, command);
    }

    @Override
    public CommandFutureResult<TranslateLetterCommand.Result> translateLetter(TranslateLetterCommand.Params params)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Access is checked here, as in sendCategoryFeedback, before the command is queued.
        checkAuthAccess();
        // The command answers a CommandStatus holding the Result; the translator reads the command's
        // status, so the future is passed on as it is.
        return (CommandFutureResult) executeCommandForResult(new TranslateLetterCommand(getApplicationContext(), params));
    }

    // ------------------------------------------------------------------------------------------
    // Filters
    // ------------------------------------------------------------------------------------------

    @Override
    public void loadFilter(String login, String filterId, Callback<GetFilterListener> callback) {
        // The single GetFilterCommand is wrapped in a DatabaseCommandGroup, which
        // GetFilterCompletion receives as the completed command.
        executeCommandWithCallback(DatabaseCommandGroup.of(new GetFilterCommand(getApplicationContext(),
                new ru.pelraro.network.AccountAndIDParams<>(filterId, login))), new GetFilterCompletion(this, callback));
    }

    @Override
    public void loadFilters(String accountName, Callback<GetFiltersListener> callback) {
        // GetFiltersCompletion receives this manager along with the callback.
        executeCommandWithCallback(new GetFiltersCommand(getApplicationContext(), accountName), new GetFiltersCompletion(this, callback));
    }

    @Override
    public List<Filter> getFilters(String accountName) {
        try {
            // Runs the command through the arbiter and reads its result on the calling thread with
            // getOrThrow, unlike loadFilters, which delivers its result through a callback.
            Object result = new GetFiltersCommand(getApplicationContext(), accountName).execute(arbiter()).getOrThrow();
            List<Filter> filters = ((AsyncDbHandler.CommonResponse<Filter, ?>) result).getList();
            return filters == null ? Collections.emptyList() : filters;
        } catch (Exception e) {
            LOG.e("Unable to load filters", e);
            return Collections.emptyList();
        }
    }

    @Override
    public void loadAllFilters(Callback<LoadFiltersListener> callback) {
        executeCommandWithCallback(new ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand(getApplicationContext()), command -> {
            Object result = command.getResult();
            if (DatabaseCommandBase.statusOK(result)) {
                // An OK response carries a FilterAccessor as its object, not as its list.
                FilterAccessor accessor = (FilterAccessor) ((AsyncDbHandler.CommonResponse<?, ?>) result).getObj();
                callback.handle(listener -> listener.onSuccess(accessor));
            } else {
                callback.handle(LoadFiltersListener::onError);
            }
        });
    }

    @Override
    public void createFilter(String login, AccessCallBackHolder callBackHolder, FilterParameters filterParameters, Callback<CreateFilterListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException, FolderAccess.FolderAccessException {
        // Checks readiness and access for the given login, throwing before the add command is
        // built.
        MailboxContext context = checkedContext(callBackHolder, login);
        final AddFilterCmd command = new AddFilterCmd(getApplicationContext(), context, filterParameters);
        executeCommandWithCallback(command, withAccess(callBackHolder, context, cmd -> {
            if (isOk(cmd.getResult())) {
                // After a successful add, the filter URI is notified and the account's filters are
                // reloaded; FilterListCommandCompleted receives the reloaded list.
                notifyResourceChanged(Filter.getContentUri(login));
                executeCommandWithCallback(new GetFiltersCommand(getApplicationContext(), login), new FilterListCommandCompleted(callback));
            } else {
                // A failed add hands the command itself on, so its already-exists and over-limit
                // flags can be read.
                callback.handle(new AddFilterCall(command, login));
            }
        }));
    }

    @Override
    public void updateFilter(String login, AccessCallBackHolder callBackHolder, FilterParameters filterParameters, String filterId,
            Callback<UpdateFilterListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException, FolderAccess.FolderAccessException {
        // DataManagerCallbackCompleted receives this manager and the callback, and runs after the
        // access handling from withAccess.
        MailboxContext context = checkedContext(callBackHolder, login);
        executeCommandWithCallback(new UpdateFilterCmd(getApplicationContext(), context, filterParameters, filterId),
                withAccess(callBackHolder, context, new DataManagerCallbackCompleted(this, callback)));
    }

    @Override
    public void deleteFilters(AccessCallBackHolder callBackHolder, Callback<DeleteFilterListener> callback, String login, String... filterId)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // The ids go to the command as varargs; DataManagerCommandCompleted reports the result.
        MailboxContext context = checkedContext(callBackHolder, login);
        executeCommandWithCallback(new ru.pelraro.logic.cmd.DeleteFiltersCmd(getApplicationContext(), context, filterId),
                withAccess(callBackHolder, context, new DataManagerCommandCompleted(this, callback)));
    }

    @Override
    public CommandFutureResult applyFilterParameters(FilterParameters parameters)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Runs the add with no listener; the caller observes the returned future.
        MailboxContext context = getContextForLogin(getCurrentLogin());
        return executeCommandForResult(new AddFilterCmd(getApplicationContext(), context, parameters));
    }

    @Override
    public void setPushFilterEnabled(PushFilter pushFilter, boolean isEnabled) {
        // The filter's id must be a Long, or the cast throws ClassCastException. The group row is
        // built from the id, type and new state.
        PushGroupFilterEntity group = new PushGroupFilterEntity(((Long) pushFilter.getId()).longValue(), pushFilter.getFilterType(), isEnabled);
        storePushFilter(PushGroupFilterEntity.class, group, PushGroupFilterEntity.TABLE_NAME);
    }

    /**
     * Stores the new state of one push filter of its account.
     */
    @Override
    public void updatePushFilter(PushFilter pushFilter, boolean isEnabled) {
        // Only a PushFilterItem may be passed; the cast throws for any other PushFilter.
        PushFilterItem item = (PushFilterItem) pushFilter;
        PushFilterEntity entity = new PushFilterEntity(item.getItemId(), pushFilter.getFilterType(),
                item.getAccount(), isEnabled, pushFilter.getTitle());
        // The stored row of the item is updated in place.
        entity.setGeneratedId((Long) pushFilter.getId());
        storePushFilter(PushFilterEntity.class, entity, PushFilterEntity.TABLE_NAME);
    }

    private <T> void storePushFilter(Class<T> entityClass, T entity, String table) {
        // The DAO comes from CommonDataManager's getDao for the entity's class.
        try {
            com.j256.ormlite.dao.Dao<T, ?> dao = getDao(entityClass);
            // ORMLite's createOrUpdate inserts the row when its id is not found and updates it
            // otherwise.
            dao.createOrUpdate(entity);
            // The table name is appended to the push filter URI, so observers of that table see
            // the change. The push settings of all accounts are then sent again.
            notifyResourceChanged(Uri.withAppendedPath(PushFilterEntity.CONTENT_URI, table));
            ru.pelraro.util.push.SettingsUtil.sendSettingsAllAccounts(getApplicationContext());
        } catch (java.sql.SQLException e) {
            // A storage failure is logged and swallowed: no notification is sent and no settings
            // are resent.
            LOG.e("Unable to store push filter", e);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Attachments and files
    // ------------------------------------------------------------------------------------------

    @Override
    public Cancelable downloadAttaches(Collection<AttachInformation> attaches, String from, String msgId, Uri target,
            ProgressListener<AttachesDownloadCmd.ProgressHolder> progressListener, Callback<LoadAttachListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException, PermissionAccess.PermissionException {
        MailboxContext context = getCurrentContext();
        // The command is returned as the Cancelable, so the caller can cancel this very download.
        AttachesDownloadCmd command = new AttachesDownloadCmd(getApplicationContext(), context, attaches, from, msgId, target, progressListener);
        executeCommandWithCallback(command, cmd -> {
            // A download its caller cancelled ends without a word: the caller may have started
            // another one in its place.
            if (command.isCancelled()) {
                return;
            }
            if (isOk(cmd.getResult())) {
                // The results map is read from the command, not from its status.
                callback.handle(new AttachMapCall(command.getResults()));
            } else {
                callback.handle(LoadAttachErrorCall.instance);
            }
        });
        return command;
    }

    /**
     * Copies a loaded attachment file to the address that the user picked (a document uri).
     */
    @Override
    public void saveAttachFile(Uri accountUri, File file, AttachInformation attach, Callback<OnCompleteStatusListener> callback) {
        // Both streams are closed by try-with-resources before the callback runs.
        try (InputStream in = new FileInputStream(file);
             OutputStream out = getApplicationContext().getContentResolver().openOutputStream(accountUri)) {
            if (out == null) {
                // A null stream is turned into an IOException, so it reaches the same error report
                // as a failed copy.
                throw new IOException("No output stream for " + accountUri);
            }
            copyStream(in, out);
        } catch (IOException e) {
            LOG.e("Unable to save attach to " + accountUri, e);
            callback.handle(OnCompleteStatusErrorCall.instance);
            return;
        }
        callback.handle(OnCompleteStatusSuccessCall.instance);
    }

    /**
     * Puts a loaded attachment file into the shared Downloads under the attachment's name: through
     * MediaStore from Android Q on, as a plain file in the public Downloads folder before.
     */
    @Override
    public void downloadAttachToFile(File file, AttachInformation attach, Callback<OnCompleteStatusListener> callback) {
        // From Android Q on, the MediaStore path in saveAttachToDownloads does the work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveAttachToDownloads(file, attach, callback);
            return;
        }
        // The file name is sanitized before use. A file with the same name in Downloads is
        // overwritten, since FileOutputStream truncates it.
        File target = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS),
                FileUtils.sanitizeFileName(attach.getFullName()));
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
            copyStream(in, out);
        } catch (IOException e) {
            LOG.e("Unable to download attach to " + target, e);
            callback.handle(OnCompleteStatusErrorCall.instance);
            return;
        }
        callback.handle(OnCompleteStatusSuccessCall.instance);
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1. It neither flushes nor closes; the callers'
        // try-with-resources closes both streams.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Inserts an entry named after the attachment into MediaStore's Downloads and copies the file
     * into it; a failed insert or copy reports an error.
     */
    @Override
    @RequiresApi(Build.VERSION_CODES.Q)
    public void saveAttachToDownloads(File file, AttachInformation attach, Callback<OnCompleteStatusListener> callback) {
        ContentResolver resolver = getApplicationContext().getContentResolver();
        ContentValues values = new ContentValues();
        // The entry's display name is the sanitized attachment name and its type is the
        // attachment's content type.
        values.put(MediaStore.Downloads.DISPLAY_NAME, FileUtils.sanitizeFileName(attach.getFullName()));
        values.put(MediaStore.Downloads.MIME_TYPE, attach.getContentType());
        Uri target = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        // A refused insert reports an error before any file is opened.
        if (target == null) {
            callback.handle(OnCompleteStatusErrorCall.instance);
            return;
        }
        // The same 8 KB copy loop as copyStream, written against the resolver's stream for the new
        // entry.
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            LOG.e("Unable to save attach to downloads", e);
            callback.handle(OnCompleteStatusErrorCall.instance);
            return;
        }
        callback.handle(OnCompleteStatusSuccessCall.instance);
    }

    @Override
    public void moveAttach(File attach, File destFile, Callback<MoveAttachListener> callback) {
        // A plain rename is tried first. When it fails, for example across file systems, the file
        // is copied and the source deleted.
        boolean moved = attach.renameTo(destFile) || copyAndDelete(attach, destFile);
        if (moved) {
            notifyResourceChanged(Uri.fromFile(destFile));
            callback.handle(listener -> listener.onAttachMoved(destFile));
        } else {
            callback.handle(MoveAttachListener::onError);
        }
    }

    private static boolean copyAndDelete(File source, File target) {
        // Both files are closed by try-with-resources; a failed open or copy returns false after
        // logging.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            LOG.e("Unable to move attach", e);
            return false;
        }
        return source.delete() || true;
    }

    @Override
    public void removeTempFile(File file) {
        // The delete is queued; the file is gone only once the command has run.
        executeCommand(new DeleteFilesCommand(Collections.singletonList(file)));
    }

    @Override
    public void saveAttachesToCloud(AccessCallBackHolder callBackHolder, Callback<SaveAttachToCloudListener> callback,
            Collection<ru.pelraro.data.entities.Attach> attaches, String login)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // The last argument is the cloud folder the files go to (the save dialogs pass their folder
        // name), and the listener hears it back; the files are the current mailbox's.
        MailboxContext context = checkedContext(callBackHolder, null);
        // An empty collection is reported as nothing to save, but only after the access check has
        // passed.
        if (attaches.isEmpty()) {
            callback.handle(SaveAttachToCloudListener::onNothingToSave);
            return;
        }
        List<String> ids = new ArrayList<>();
        for (ru.pelraro.data.entities.Attach attach : attaches) {
            ids.add(attach.getPartId());
        }
        // The letter id is taken from the first attachment, so all attachments passed are taken to
        // come from that one letter.
        String messageId = attaches.iterator().next().getMailId();
        executeCommandWithCallback(new SaveAttachesToCloudCommand(getApplicationContext(),
                new SaveAttachesToCloudCommand.Params(context, messageId, ids, login)), withAccess(callBackHolder, context, command -> {
            Object result = command.getResult();
            Object data = result instanceof CommandStatus.OK ? ((CommandStatus.OK<?>) result).getData() : null;
            if (data instanceof SaveAttachesToCloudCommand.Result) {
                SaveAttachesToCloudCommand.Result saved = (SaveAttachesToCloudCommand.Result) data;
                // Cloud info that comes back with the save is stored before the listener hears of
                // the saved ids.
                if (saved.getCloudInfo() != null) {
                    new AppCloudInfoProvider(getApplicationContext()).saveCloudInfo(context, saved.getCloudInfo());
                }
                callback.handle(listener -> listener.onAttachesSaved(saved.getSavedIds(), login));
            } else {
                callback.handle(SaveAttachToCloudListener::onError);
            }
        }));
    }

    @Override
    public void refreshAttachLinks(AccessCallBackHolder callBackHolder, MailMessageContent mailMessage, Callback<RefreshAttachLinksListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        checkAuthAccess();
        // Answers from the letter's existing links, copied into a new list; no command is run.
        callback.handle(listener -> listener.onLinksRefreshed(new ArrayList<>(mailMessage.getAttachLinksList())));
    }

    @Override
    public Cancelable calcImageAttachSizes(List<MailAttacheEntry> attaches, Callback<ImageAttachSizesListener> callback) {
        // The command is returned as the Cancelable, so the caller can stop the size calculation.
        CalcImageAttachSizes command = new CalcImageAttachSizes(getApplicationContext(), getCurrentContext(), attaches);
        executeCommandWithCallback(command, cmd -> {
            // The command's result is the gathered sizes themselves (CalcImageAttachSizes.getResult).
            Object result = cmd.getResult();
            if (result instanceof CalcImageAttachSizes.AttachScalesData) {
                CalcImageAttachSizes.AttachScalesData data = (CalcImageAttachSizes.AttachScalesData) result;
                callback.handle(listener -> listener.onImageAttachSizesCalculated(data));
            } else {
                callback.handle(ImageAttachSizesListener::onError);
            }
        });
        return command;
    }

    @Override
    public void loadThumbnails(int needToLoadItemCount, ThumbnailSource source, Callback<LoadThumbnailsListener> callback) {
        executeCommandWithCallback(new ru.pelraro.ui.fragments.mailbox.newmail.filepicker.LoadThumbnailsCommand(needToLoadItemCount, source), command -> {
            Object result = command.getResult();
            // A failed or unexpected result gives an empty list, so this listener never receives
            // an error.
            ArrayList thumbnails = result instanceof CommandStatus.OK && ((CommandStatus.OK<?>) result).getData() instanceof List
                    ? new ArrayList<>((List) ((CommandStatus.OK<?>) result).getData()) : new ArrayList<>();
            callback.handle(listener -> listener.onThumbnailsLoaded(thumbnails));
        });
    }

    @Override
    public void loadThumbnailsForRange(ThumbnailsRange thumbnailsRange, Callback<UpdateThumbnailsListener> callback) {
        UpdateThumbnailsCommand command = new UpdateThumbnailsCommand(thumbnailsRange);
        executeCommandWithCallback(command, cmd -> {
            // The result is cast to a list of positions; a null result becomes an empty list.
            List<Integer> positions = (List<Integer>) cmd.getResult();
            callback.handle(listener -> listener.onThumbnailsUpdated(positions == null ? Collections.emptyList() : positions));
        });
    }

    @Override
    public void saveWebViewImage(String login, String url, Uri attach, String fileHash, Callback<SaveWebViewImageListener> callback) {
        // The image load params are built from the url, and the attachment Uri and hash travel
        // with them.
        SaveWebViewImageCmd.Params params = new SaveWebViewImageCmd.Params(
                new ru.pelraro.data.cmd.image.LoadImageCommand.Params.Builder(url).build(getApplicationContext()), attach, fileHash);
        // SaveWebViewImageCompleted turns the result into the saved Uri or an error.
        executeCommandWithCallback(new SaveWebViewImageCmd(getApplicationContext(), params), new SaveWebViewImageCompleted(callback));
    }

    @Override
    public Cancelable makeDebugData(Callback<MakeDebugDataListener> callback) {
        // "debug_data" is the name given to the archive command.
        MakeDebugDataZipArchiveCmd command = new MakeDebugDataZipArchiveCmd(getApplicationContext(), "debug_data");
        executeCommandWithCallback(command, cmd -> {
            Object result = cmd.getResult();
            if (result instanceof CommandStatus.OK && ((CommandStatus.OK<?>) result).getData() instanceof File) {
                File zip = (File) ((CommandStatus.OK<?>) result).getData();
                callback.handle(listener -> listener.onDebugDataCreated(zip));
            } else {
                callback.handle(MakeDebugDataListener::onError);
            }
        });
        return command;
    }

    @Override
    public void loadAssets(@NonNull List<String> assets, @NonNull Callback<LoadAssetsListener> callback) {
        // Each asset is read whole and decoded as UTF-8, in request order.
        List<String> loaded = new ArrayList<>();
        for (String asset : assets) {
            try (InputStream in = getApplicationContext().getAssets().open(asset)) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                loaded.add(out.toString("UTF-8"));
            } catch (IOException e) {
                // A failed asset is logged and skipped, so the list can be shorter than the
                // request. For example, [a, b, c] with b missing gives the texts of a and c only.
                LOG.e("Unable to read asset " + asset, e);
            }
        }
        callback.handle(listener -> listener.onCompleted(loaded));
    }

    @Override
    public void loadSystemProperties(Callback<GetSystemPropertiesListener> callback) {
        // The three fields are added one by one. A JSONException is logged, and whatever was added
        // so far is delivered.
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("os_version", android.os.Build.VERSION.RELEASE);
            json.put("sdk", android.os.Build.VERSION.SDK_INT);
            json.put("device", android.os.Build.MODEL);
        } catch (org.json.JSONException e) {
            LOG.e("Unable to build system properties", e);
        }
        String properties = json.toString();
        // Delivered synchronously, on the caller's thread.
        callback.handle(listener -> listener.onSuccess(properties));
    }

    // ------------------------------------------------------------------------------------------
    // Account actions on the server
    // ------------------------------------------------------------------------------------------

    private void runAccountAction(AccessCallBackHolder holder, String login, Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Checks readiness and access for the given login and throws before the refresh is queued.
        MailboxContext context = checkedContext(holder, login);
        executeCommandWithCallback(new RefreshUserDataCmd(getApplicationContext(), context), withAccess(holder, context, command -> {
            if (isOk(command.getResult())) {
                // A success reports the login together with 0 and 0 for the two numbers
                // AccountActionListener takes.
                callback.handle(listener -> listener.onAccountActionResult(login, 0, 0));
            } else {
                callback.handle(listener -> listener.onAccountActionError(RequestErrorImpl.unableToComplete()));
            }
        }));
    }

    @Override
    public void executeAccountAction(AccessCallBackHolder callBackHolder, String login, String param, String value, Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // The param names the user-data key, and it is written through setUserData before the
        // refresh runs.
        setUserData(login, param, value);
        runAccountAction(callBackHolder, login, callback);
    }

    @Override
    public void executeAccountConfirmAction(AccessCallBackHolder callBackHolder, String login, String param, String value, Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // The same as executeAccountAction.
        executeAccountAction(callBackHolder, login, param, value, callback);
    }

    @Override
    public void executeAccountUpdate(AccessCallBackHolder callBackHolder, String login, String value, Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Stored under KEY_ACCOUNT_DATA before the refresh.
        setAccountData(login, value);
        runAccountAction(callBackHolder, login, callback);
    }

    @Override
    public void executeAccountRequest(AccessCallBackHolder callBackHolder, String login, Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        runAccountAction(callBackHolder, login, callback);
    }

    @Override
    public void executeAccountCommand(AccessCallBackHolder callBackHolder, String login, Callback<OnCompleteListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // The callback runs after the refresh and its access handling, whatever the result.
        MailboxContext context = checkedContext(callBackHolder, login);
        executeCommandWithCallback(new RefreshUserDataCmd(getApplicationContext(), context),
                withAccess(callBackHolder, context, command -> completed(callback)));
    }

    @Override
    public Cancelable executeShareCommand(AccessCallBackHolder callBackHolder, Command linkCommand, Callback<ShareAppListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Only the access check uses the current login; the command itself is the caller's.
        MailboxContext context = checkedContext(callBackHolder, null);
        executeCommandWithCallback(linkCommand, withAccess(callBackHolder, context, new ShareAppCompletion(this, callback)));
        // The caller's command is returned, so the share can be cancelled through it.
        return linkCommand;
    }

    @Override
    public void changeName(AccessCallBackHolder callBackHolder, String login, String firstName, String lastName, Callback<OnCompleteListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // The call is made only for its checks: it throws before any name is written.
        checkedContext(callBackHolder, login);
        // Both names go straight to the account manager, with no profile notification; the same
        // keys are written by saveUserProfileData.
        accounts().setUserData(account(login), "account_key_first_name", firstName);
        accounts().setUserData(account(login), "account_key_last_name", lastName);
        // The completion's fields are set before the command runs, so they are in place when it
        // completes.
        ProfileChangeCompletion listener = new ProfileChangeCompletion();
        listener.dataManager = this;
        listener.login = login;
        executeCommandWithCallback(new RefreshUserDataCmd(getApplicationContext(), contextForLogin(login)), command -> {
            // ProfileChangeCompletion runs first, and then the caller's callback, whatever the
            // result.
            listener.onCompleted(command);
            completed(callback);
        });
    }

    @Override
    public Cancelable changeAvatar(MailboxContext mailboxContext, String path, ProgressListener<ChangeAvatarCommand.ProgressData> progressListener,
            OnCommandCompleted onCompleted) {
        ru.pelraro.logic.cmd.ChangeAvatarCmd command = new ru.pelraro.logic.cmd.ChangeAvatarCmd(getApplicationContext(), mailboxContext, path, progressListener);
        // The command is returned so the upload can be cancelled; onCompleted hears the result as
        // it is.
        executeCommandWithCallback(command, onCompleted);
        return command;
    }

    @Override
    public void changeAccountDetails(AccessCallBackHolder callBackHolder, String login, String regToken, String phone,
            Callback<AccountActionListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        MailboxContext context = checkedContext(callBackHolder, login);
        // The request carries the registration token and the new phone for the CHANGE_PHONE
        // target.
        TokensSendCommand command = new TokensSendCommand(getApplicationContext(), new TokensSendCommand.Params(context, this,
                regToken, TokensSendCommand.Target.CHANGE_PHONE, phone));
        executeCommandWithCallback(command, withAccess(callBackHolder, context, cmd -> {
            Object result = cmd.getResult();
            if (result instanceof CommandStatus.OK && ((CommandStatus.OK<?>) result).getData() instanceof TokenResult) {
                // The token's id, code length and timeout go to the listener in the slots
                // onAccountActionResult takes.
                TokenResult token = (TokenResult) ((CommandStatus.OK<?>) result).getData();
                callback.handle(listener -> listener.onAccountActionResult(token.getRegTokenId(), token.getCodeLength(),
                        token.getTimeout()));
            } else {
                callback.handle(listener -> listener.onAccountActionError(RequestErrorImpl.unableToComplete()));
            }
        }));
    }

    @Override
    public void confirmNewPhone(AccessCallBackHolder callBackHolder, String login, String phone, String phoneCreation, Callback<ConfirmNewPhoneListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        MailboxContext context = checkedContext(callBackHolder, login);
        // The phone is written straight to the account manager before the refresh, with no profile
        // notification.
        accounts().setUserData(account(login), "account_key_phone", phone);
        executeCommandWithCallback(new RefreshUserDataCmd(getApplicationContext(), context),
                withAccess(callBackHolder, context, new ChangePhoneCommandCompleted(callback)));
    }

    @Override
    public void checkPhoneConfirm(AccessCallBackHolder callBackHolder, String login, String phone, String code, Callback<CheckPhoneConfirmListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        MailboxContext context = checkedContext(callBackHolder, login);
        executeCommandWithCallback(new RefreshUserDataCmd(getApplicationContext(), context), withAccess(callBackHolder, context, command -> {
            if (isOk(command.getResult())) {
                // A success reports the login, not the phone.
                callback.handle(listener -> listener.onSuccess(login));
            } else {
                callback.handle(listener -> listener.onRequestError(RequestErrorImpl.unableToComplete()));
            }
        }));
    }

    @Override
    public void agreeToReceiveNewsletters(AccessCallBackHolder callBackHolder, String login, boolean isAgreed, Callback<AgreeReceiveNewslettersListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // The call is made only for its checks; it throws before the choice is stored.
        checkedContext(callBackHolder, login);
        // Stored through setUserData, and the listener then hears of success on the caller's
        // thread.
        setUserData(login, "account_key_newsletters_agreed", String.valueOf(isAgreed));
        callback.handle(AgreeReceiveNewslettersListener::onSuccess);
    }

    @Override
    public void terminateSession(String login, Callback<TerminateSessionListener> callback) {
        // The session is ended locally, as in clearAccountSession, before the listener hears of
        // it.
        clearAccountSession(login);
        callback.handle(listener -> listener.onSessionTerminated(login));
    }

    @Override
    public void savePongUrl(String pongUrl, SavePongUrlListener listener) {
        getLoginCommandStatus(pongUrl);
        // The listener hears of success as soon as getLoginCommandStatus returns.
        listener.onSuccess();
    }

    @Override
    public CommandFutureResult<UsersLastSeenInfo> loadUsersLastSeen(MailboxContext account, List<String> users)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        // Access is checked before the command is queued.
        checkAuthAccess();
        return (CommandFutureResult) executeCommandForResult(new LoadUsersLastSeenCmd(getApplicationContext(), account, users));
    }

    @Override
    public CommandFutureResult<VkCountersInfo> getVkCountersInfo() {
        // Runs for the current context with no access check.
        return executeCommandForResult(new GetVkCountersInfoCmd(getApplicationContext(), getCurrentContext()));
    }

    @Override
    public CommandFutureResult<AsyncDbHandler.CommonResponse<ru.pelraro.data.entities.Alias, Long>> getAliasesResponse() {
        return executeCommandForResult(new SelectAliasesCmd(getApplicationContext(), getCurrentLogin()));
    }

    @Override
    public void loadAliases(Callback<LoadAliasesListener> callback) {
        // A failed status or a null list is delivered as an empty list, not as an error.
        executeCommandWithCallback(new SelectAliasesCmd(getApplicationContext(), getCurrentLogin()), command -> {
            Object result = command.getResult();
            List<ru.pelraro.data.entities.Alias> aliases = DatabaseCommandBase.statusOK(result)
                    ? ((AsyncDbHandler.CommonResponse<ru.pelraro.data.entities.Alias, ?>) result).getList() : null;
            List<ru.pelraro.data.entities.Alias> delivered = aliases == null ? Collections.emptyList() : aliases;
            callback.handle(listener -> listener.onCompleted(delivered));
        });
    }

    // ------------------------------------------------------------------------------------------
    // Cloud, payments
    // ------------------------------------------------------------------------------------------

    @Override
    public UserMailCloudInfo getCloudInfo(MailboxContext mailboxContext) {
        // Reads the stored cloud info only; nothing is fetched.
        return new AppCloudInfoProvider(getApplicationContext()).findCloudInfo(mailboxContext);
    }

    @Override
    public void loadCloudInfo(MailboxContext mailboxContext, CloudInfoListener cloudInfoListener, AccessCallBackHolder callBackHolder) {
        AppCloudInfoProvider provider = new AppCloudInfoProvider(getApplicationContext());
        // Stored info is used only when the provider says no sync is due and the info exists;
        // otherwise a refresh is queued.
        if (!provider.isCloudInfoSyncDue(mailboxContext)) {
            UserMailCloudInfo info = provider.findCloudInfo(mailboxContext);
            if (info != null) {
                cloudInfoListener.onCloudInfoLoaded(info);
                return;
            }
        }
        executeCommandWithCallback(new RefreshUserDataCmd(getApplicationContext(), mailboxContext), withAccess(callBackHolder, mailboxContext, command -> {
            Object result = command.getResult();
            Object data = result instanceof CommandStatus.OK ? ((CommandStatus.OK<?>) result).getData() : null;
            // Only an OK carrying user data with cloud info updates the store.
            if (data instanceof GetUserDataResult && ((GetUserDataResult) data).getCloudInfo() != null) {
                provider.saveCloudInfo(mailboxContext, ((GetUserDataResult) data).getCloudInfo());
            }
            // The store is read again even after a failed refresh, so older stored info still
            // answers, and onError comes only when nothing is stored.
            UserMailCloudInfo info = provider.findCloudInfo(mailboxContext);
            if (info != null) {
                cloudInfoListener.onCloudInfoLoaded(info);
            } else {
                cloudInfoListener.onError();
            }
        }));
    }

    @Override
    public void selectAttachMoney(int count, Callback<SelectAttachMoneyListener> callback) {
        List<AttachMoney> attachMoneys = getObjectCache().getAll(AttachMoney.class);
        // The selection is a copy of the first count items. For example, count 5 with 3 stored
        // gives 3. A negative count throws IndexOutOfBoundsException from subList.
        List<AttachMoney> selected = new ArrayList<>(attachMoneys.subList(0, Math.min(count, attachMoneys.size())));
        callback.handle(listener -> listener.onAttachMoneySelected(selected));
    }

    @Override
    public void saveAttachMoney(AttachMoney attachMoney, String login) {
        executeCommand(new InsertAttachMoneyCmd(getApplicationContext(), attachMoney));
    }

    /**
     * Payment requests go through the billing stand-in, which answers unpaid: the listener hears
     * the fee that is still due and never a completed purchase from here.
     */
    @Override
    public Cancelable requestFee(@NonNull String login, String email, String phone, long paymentOrderId, FeeRequestListener feeRequestListener) {
        // paymentRepository is the superclass's, and it builds the fee request from the payer's
        // details and order id.
        Command command = paymentRepository.createFeeRequestCommand(login, email, phone, paymentOrderId);
        // FeeRequestCompleted carries the order id, so the completion can report it with the
        // result.
        executeCommandWithCallback(command, new FeeRequestCompleted(feeRequestListener, paymentOrderId));
        return command;
    }

    @Override
    public Cancelable purchaseWithGooglePay(@NonNull String login, String email, String phone, String cryptogram, String appId, String seed,
            String icon, String image, long paymentOrderId, GooglePayListener googlePayListener) {
        // The Google Pay data goes to paymentRepository's command; the order id also goes to
        // GooglePayCompleted.
        Command command = paymentRepository.createGooglePayCommand(login, email, phone, cryptogram, appId, seed, icon, image, paymentOrderId);
        executeCommandWithCallback(command, new GooglePayCompleted(googlePayListener, paymentOrderId));
        return command;
    }

    @Override
    public void updatePaymentStatus(@NonNull String login, String phone, Long amount, MailPaymentsMeta.Status status,
            MailPaymentsMeta.Type type, int paymentType) {
        // Only notifies the login's letters URI; none of the other arguments are stored here.
        notifyResourceChanged(MailMessage.getContentUri(login));
    }

    /**
     * TaxiAddressesCompleted carries the listener, which hears only a successful lookup.
     */
    @Override
    public void loadTaxiAddresses(LinkedHashMap<String, Boolean> addresses, String login, MetaTaxi metaTaxi, TaxiAddressesListener listener) {
        // The taxi plate passes the letter's id as the login.
        executeCommandWithCallback(new TaxiAddressesCmd(getApplicationContext(), addresses, getCurrentLogin(), login, metaTaxi),
                new TaxiAddressesCompleted(listener));
    }

    // ------------------------------------------------------------------------------------------
    // Ads
    // ------------------------------------------------------------------------------------------

    @Override
    public synchronized AdsManager getAdsManager() {
        // Built once under the instance lock and then reused.
        if (adsManager == null) {
            adsManager = new AdsManagerImpl(this);
        }
        return adsManager;
    }

    @Override
    public void setAdsEnabled(boolean enabled) {
        // Stored for the whole app in the default shared preferences, not per account.
        android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putBoolean(KEY_ADS_ENABLED, enabled).apply();
    }

    @Override
    public void loadAdsParameters(GetAdsParametersListener listener) {
        // AdsParametersCompleted carries the listener, which can receive null parameters.
        executeCommandWithCallback(new GetAdsParametersCommand(getApplicationContext()), new AdsParametersCompleted(listener));
    }

    @Override
    public void loadAdsConfiguration(LoadAdsConfigurationListener listener) {
        // Reads the stored ad configuration; LoadAdsConfigurationCompleted reports it or an error.
        executeCommandWithCallback(new ru.pelraro.logic.content.ad.impl.command.SelectAdConfigurationCommand(getApplicationContext()),
                new LoadAdsConfigurationCompleted(listener));
    }

    @Override
    public void loadServerAds(AdvertisingContentInfo contentInfo, LoadServerAdsListener listener) {
        executeCommandWithCallback(new ru.pelraro.data.cmd.server.ad.RbAdsRequest(getApplicationContext()), command -> {
            Object result = command.getResult();
            // A failed request, or one without a configuration, is handed to
            // LoadServerAdsCompleted unchanged.
            if (!NetworkCommand.statusOK(result) || !(((CommandStatus<?>) result).getData() instanceof AdsConfiguration)) {
                new LoadServerAdsCompleted(listener).onCompleted(command);
                return;
            }
            // The served configuration is stored, then read back as the list shows it, with its rows' ids.
            AdsConfiguration served = (AdsConfiguration) ((CommandStatus<?>) result).getData();
            // The parameters are stored first, then each banners or interstitial content in its
            // served order. Content of any other type is not stored.
            ru.pelraro.mailbox.cmd.CommandGroup store = new ru.pelraro.mailbox.cmd.CommandGroup();
            store.addCommand(new ru.pelraro.data.cmd.database.UpdateAdsParametersCommand(getApplicationContext(), served.getParameters()));
            for (ru.pelraro.data.entities.ad.AdvertisingContent content : served.getContents()) {
                if (content instanceof ru.pelraro.data.entities.ad.BannersContent) {
                    store.addCommand(new ru.pelraro.logic.cmd.UpdateBanners(getApplicationContext(), (ru.pelraro.data.entities.ad.BannersContent) content));
                } else if (content instanceof ru.pelraro.data.entities.ad.Interstitial) {
                    store.addCommand(new ru.pelraro.logic.cmd.UpdateInterstitials(getApplicationContext(), (ru.pelraro.data.entities.ad.Interstitial) content));
                }
            }
            // Once the group completes, whatever its result, the configuration is read back from
            // storage, so the listener receives the stored form.
            executeCommandWithCallback(store, stored -> loadAdsConfiguration(new LoadAdsConfigurationListener() {
                @Override
                public void onAdsConfigurationLoaded(AdsConfiguration configuration) {
                    listener.onServerAdsLoaded(configuration);
                }

                @Override
                public void onError() {
                    listener.onError();
                }
            }));
        });
    }

    @Override
    public void loadBanner(AdvertisingBanner banner, Callback<OnCompleteListener> callback) {
        // Marks the banner through the command, and the callback runs when it completes.
        executeCommandWithCallback(new ru.pelraro.logic.cmd.MarkBannersInvisibleCmd(getApplicationContext(), banner), command -> completed(callback));
    }

    @Override
    public void sendAdsStatistic(AdsStatistic.ActionType actionType, Collection<AdvertisingUrl> urls, Callback<OnCompleteListener> callback) {
        // Each URL is queued as its own command, and the callback runs at once, not after they
        // finish.
        for (AdvertisingUrl url : urls) {
            executeCommand(new ru.pelraro.data.cmd.database.UpdateTrackingUrlCommand(getApplicationContext(), url));
        }
        completed(callback);
    }

    @Override
    public void requestAdConfig(AdConfigProvider.OnAdLoadedCallback callback, List<Long> folderIds) {
        // The ad server's answer is handed on as its text; the ads module parses it itself.
        String[] json = {null};
        // The anonymous subclass keeps the raw response text before the normal processing runs.
        // The one-slot array lets the completion lambda read what processResponse wrote.
        executeCommandWithCallback(new ru.pelraro.data.cmd.server.ad.RbAdsRequest(getApplicationContext()) {
            @Override
            protected CommandStatus<?> processResponse(Response response) {
                // The text is captured before super.processResponse runs, so it is kept whatever
                // status that processing returns.
                json[0] = response.getText();
                return super.processResponse(response);
            }
        }, command -> { if (json[0] != null) callback.onAdLoaded(json[0]); else callback.onError(); });
    }

    @Override
    public CommandFutureResult<List<MyTargetSection>> buildAppwallSections(List<AppwallAdWrapper> appwallAds) {
        // The caller observes the sections through the returned future.
        return executeCommandForResult(new ru.pelraro.logic.mytarget.LoadMyTargetAdsCommand(getApplicationContext(), appwallAds));
    }

    @Override
    public void loadMyTargetAds(List<AppwallAdWrapper> wrappers, Callback<MyTargetAdsManager.LoadAdsListener> callback) {
        // The result is cast to a list of sections, with no check of its type.
        executeCommandWithCallback(new ru.pelraro.logic.mytarget.LoadMyTargetAdsCommand(getApplicationContext(), wrappers),
                command -> callback.handle(listener -> listener.onCompleted((List<MyTargetSection>) command.getResult())));
    }

    // ------------------------------------------------------------------------------------------
    // Sub-managers
    // ------------------------------------------------------------------------------------------

    @Override
    public synchronized MetaThreadManager getMetaThreadManager() {
        // Built once under the instance lock with this manager, and then reused.
        if (metaThreadManager == null) {
            metaThreadManager = new AppMetaThreadManager(this);
        }
        return metaThreadManager;
    }

    @Override
    public synchronized ContactDataManager getContactDataManager() {
        if (contactDataManager == null) {
            contactDataManager = new ContactDataManagerImpl(this);
        }
        return contactDataManager;
    }

    @Override
    public synchronized DeleteAccountRepository getDeleteAccountRepository() {
        if (deleteAccountRepository == null) {
            // Gets the superclass's request arbiter as well as this manager.
            deleteAccountRepository = new DeleteAccountRepositoryImpl(this, requestArbiter);
        }
        return deleteAccountRepository;
    }

    @Override
    public synchronized UndoController getUndoController() {
        if (undoController == null) {
            // Built once under the instance lock, with the application context and this manager.
            undoController = new UndoController(getApplicationContext(), this);
        }
        return undoController;
    }

    @Override
    public MailManager getMailManager() {
        // A new manager on each call, unlike the cached managers above, so no state carries over
        // from one call to the next.
        return new AppMailManager(this);
    }

    @Override
    public ThreadManager getThreadManager() {
        // A new instance on each call, as for getMailManager.
        return new AppThreadManager(this);
    }

    @Override
    public MailBoxFolderManager getMailBoxFolderManager() {
        return new AppMailBoxFolderManager(this);
    }

    @Override
    public FoldersRepository getFoldersRepository() {
        // A new repository on each call, built with this manager.
        return new FoldersRepositoryImpl(this);
    }

    @Override
    public PersonalDataProcessingManager getPersonalDataProcessingManager() {
        // Taken from the application context on each call.
        return PersonalDataProcessingManager.from(getApplicationContext());
    }

    @Override
    public MailEntityRepositoryFactory getEntityRepositoryFactory() {
        return getRepositoryFactory();
    }

    // ------------------------------------------------------------------------------------------
    // Features
    // ------------------------------------------------------------------------------------------

    @Override
    public <P> boolean isFeatureEnabled(MailFeature<P> feature, P... params) {
        // Asks the superclass's hasFeature with the same feature and params.
        return hasFeature(feature, params);
    }

    @Override
    public <P> boolean isFeatureEnabledForAccount(String login, MailFeature<P> feature, P... params) {
        // The account-specific form, answered by checkFeatureForLogin.
        return checkFeatureForLogin(login, feature, params);
    }

    @Override
    public void finishInitialization() {
        // Sync is allowed again before the widget update, and isSyncAllowed still needs a current
        // profile.
        syncAllowed = true;
        // The widget shows the total unread count at the end of initialization.
        AppWidgetHelper.updateUnreadCount(getApplicationContext(), getTotalUnreadCount());
    }
}
