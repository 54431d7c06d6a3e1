/*
 * Drives in-app updates through the Play Core update manager, gated by rules from configuration
 * and by the show limits kept in the base class. checkForUpdates picks and caches a rule, then
 * requests update info; for flexible flows it first registers an install state listener. When the
 * info reports an available update, it is stored, a showing is counted and the flow listener is
 * told, after which startUpdateFlow launches the Play flow. When a download finishes, a visibility
 * listener is added, so sending the app to the background installs the update.
 */
package ru.pelraro.logic.appupdates;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

import java.util.concurrent.TimeUnit;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

@LogConfig(logTag = "MailAppUpdateManager", logLevel = Level.D)
public class MailAppUpdateManager extends BaseAppUpdateManager {

    private static final Log LOG = Log.getLog(MailAppUpdateManager.class);

    /**
     * Holds the latest info that reported UPDATE_AVAILABLE and is null otherwise; startUpdateFlow
     * does nothing until it is set.
     */
    @Nullable
    private AppUpdateInfo updateInfo;

    /**
     * When null, availability and download events are not passed on.
     */
    @Nullable
    private AppUpdateFlowListener flowListener;

    /**
     * Created lazily in checkForUpdates and reused there, while registerInstallListener replaces
     * it with a new instance.
     */
    @Nullable
    private InstallStateUpdatedListener installStateListener;

    private final com.google.android.play.core.appupdate.AppUpdateManager appUpdateManager;

    /**
     * One instance is reused across registrations; unregisterVisibilityListener sets it back to
     * null.
     */
    @Nullable
    private StackedActivityLifecycleHandler.AppVisibilityListener visibilityListener;

    private final AppUpdateRuleSearcher ruleSearcher;

    private final Context appContext;

    public MailAppUpdateManager(Context context) {
        super(context);
        appContext = context;
        // The rules are re-read from configuration on each search because the resolver queries
        // configuration every time.
        ruleSearcher = new AppUpdateRuleSearcherImpl(new ConfigUpdateRulesResolver(context));
        appUpdateManager = AppUpdateManagerFactory.create(context);
    }

    /**
     * Only IMMEDIATE maps to the Play immediate type; both flexible variants and any other value
     * map to FLEXIBLE.
     */
    private int toUpdateType(AppUpdateFlowType flowType) {
        switch (flowType) {
            case IMMEDIATE:
                return AppUpdateType.IMMEDIATE;
            case FLEXIBLE_ACCEPT:
            case FLEXIBLE_BG:
            default:
                return AppUpdateType.FLEXIBLE;
        }
    }

    /**
     * Foreground events are ignored. A background event sends analytics and then calls
     * onAppBackground, which removes this listener and installs the downloaded update.
     */
    private StackedActivityLifecycleHandler.AppVisibilityListener createVisibilityListener() {
        return new StackedActivityLifecycleHandler.AppVisibilityListener() {
            @Override
            public void onForeground(Activity activity) {

            }

            @Override
            public void onBackground(Activity activity) {
                MailAppDependencies.analytics(getContext())
                        .sendAnalyticBackgroundReinstallApp(getRuleName(), getDialogCount());
                onAppBackground();
            }
        };
    }

    /**
     * True when a flow name is saved in preferences, or when the stored info reports an update
     * already in progress.
     */
    public boolean isUpdateInProgress() {
        return !TextUtils.isEmpty(getSavedFlowName())
                || (updateInfo != null && updateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS);
    }

    /**
     * Every state change is logged, but only the DOWNLOADED status leads to the downloaded
     * handling.
     */
    private InstallStateUpdatedListener createInstallStateListener() {
        return new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(@NonNull InstallState state) {
                LOG.d("State : " + installStatusName(state.installStatus()) +
                        " error code : " + state.installErrorCode());
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    onUpdateDownloaded();
                }
            }
        };
    }


    /**
     * On success, an UPDATE_AVAILABLE result is stored and counted as a dialog showing at this
     * point, before any flow starts, and any other result clears the stored info. Separately, a
     * DOWNLOADED install status runs the downloaded handling, so a download that finished earlier
     * is picked up on the next check. A failure is only logged and leaves updateInfo unchanged.
     * The returned task is ignored by the callers in this class.
     */
    private Task<AppUpdateInfo> requestAppUpdateInfo() {
        LOG.d("Loading app update info...");
        Task<AppUpdateInfo> task = appUpdateManager.getAppUpdateInfo();
        task.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                logUpdateInfo(appUpdateInfo);
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    updateInfo = appUpdateInfo;
                    recordDialogShown();
                    if (flowListener != null) {
                        LOG.d("On app update available");
                        flowListener.onAppUpdateAvailable();
                    }
                } else {
                    updateInfo = null;
                }
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    onUpdateDownloaded();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                LOG.e("getAppUpdateInfo failed !\n" + e);
            }
        });
        return task;
    }

    /**
     * Success and failure each send an analytics event with the rule name and dialog count. A
     * failure is also reported as an error carrying the exception message and the version text.
     */
    @Override
    public void completeUpdate() {
        LOG.d("Update completion requested...");
        Task<Void> task = appUpdateManager.completeUpdate();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LOG.d("complete update success !");
                MailAppDependencies.analytics(getContext())
                        .sendAnalyticOnInstallationAppSuccess(getRuleName(), getDialogCount());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                LOG.e("complete update failed !\n" + e);
                MailAppDependencies.analytics(getContext())
                        .sendAnalyticOnInstallationAppFailure(getRuleName(), getDialogCount());
                Assertions.createFor(appContext, "InAppUpdatesFailure")
                        .reportError("Update version failed", e, Descriptions.combine(Descriptions.text("Message: " + e.getMessage()), Descriptions.text("Version: 39591")));
            }
        });
    }

    /**
     * A rule with max count 3 passes while the count is 0, 1 or 2. A last time of 0, which means
     * never shown, passes any interval.
     */
    private boolean shouldShowUpdateDialog() {
        // The count is checked with <, so a rule with max count N allows N showings. Example:
        // interval 3 days and last shown 2 days ago fails the time check.
        return currentRule != null && getDialogCount() < currentRule.getMaxShowCount()
                && System.currentTimeMillis() - TimeUnit.DAYS.toMillis(currentRule.getShowIntervalDays()) >= getLastDialogTime();
    }

    /**
     * A null updateInfo gives false, so a check with no earlier info goes on to the rule and
     * show-limit steps.
     */
    private boolean isUpdateNotAvailable() {
        return updateInfo != null &&
                updateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE;
    }

    private void logUpdateInfo(@NonNull AppUpdateInfo appUpdateInfo) {
        LOG.d(String.format("Package Name: %s%nCurrent version code: %s%n"
                        + "Available version code: %s%n"
                        + "Update availability: %s%n"
                        + "Current install status: %s%n",
                appUpdateInfo.packageName(),
                getVersionCode(),
                appUpdateInfo.availableVersionCode(),
                availabilityName(appUpdateInfo.updateAvailability()),
                installStatusName(appUpdateInfo.installStatus())));
    }

    /**
     * Registering the visibility listener here is what ties installation to the app moving to the
     * background. Without a rule, the listener is told FLEXIBLE_ACCEPT.
     */
    private void onUpdateDownloaded() {
        MailAppDependencies.analytics(getContext())
                .sendAnalyticOnNewVersionDownloaded(getRuleName(), getDialogCount());
        registerVisibilityListener();
        if (flowListener != null) {
            LOG.d("On new version downloaded");
            flowListener.onNewVersionDownloaded(currentRule != null ? currentRule.getFlowType() : AppUpdateFlowType.FLEXIBLE_ACCEPT);
        }
    }

    /**
     * The listener is registered before the info request, so install states reported after this
     * call reach onStateUpdate.
     */
    private void registerInstallListener() {
        installStateListener = createInstallStateListener();
        appUpdateManager.registerListener(installStateListener);
        requestAppUpdateInfo();
    }

    /**
     * The immediate path requests info without any install state listener.
     */
    private void loadUpdateInfo() {
        requestAppUpdateInfo();
    }

    /**
     * The handler comes from the Locator and receives the same listener object on each call.
     */
    private void registerVisibilityListener() {
        ActivityLifecycleHandler appLifecycleHandler = Locator.from(appContext).locate(ActivityLifecycleHandler.class);
        if (visibilityListener == null) {
            visibilityListener = createVisibilityListener();
        }
        appLifecycleHandler.addAppVisibilityListener(visibilityListener);
    }

    /**
     * Turns a status code into a name for logs only; any unlisted code is logged as UNKNOWN.
     */
    private String installStatusName(@InstallStatus int status) {
        switch (status) {
            case InstallStatus.CANCELED:
                return "CANCELED";
            case InstallStatus.DOWNLOADED:
                return "DOWNLOADED";
            case InstallStatus.DOWNLOADING:
                return "DOWNLOADING";
            case InstallStatus.FAILED:
                return "FAILED";
            case InstallStatus.INSTALLED:
                return "INSTALLED";
            case InstallStatus.INSTALLING:
                return "INSTALLING";
            case InstallStatus.PENDING:
                return "PENDING";
            case InstallStatus.UNKNOWN:
                return "UNKNOWN";
            case 10:
                return "REQUIRES_UI_INTENT";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Turns an availability code into a name for logs only.
     */
    private String availabilityName(@UpdateAvailability int availability) {
        switch (availability) {
            case UpdateAvailability.UPDATE_NOT_AVAILABLE:
                return "UPDATE_NOT_AVAILABLE";
            case UpdateAvailability.UPDATE_AVAILABLE:
                return "UPDATE_AVAILABLE";
            case UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS:
                return "DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS";
            case UpdateAvailability.UNKNOWN:
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Clearing the field makes the next registration create a fresh listener.
     */
    private void unregisterVisibilityListener() {
        ActivityLifecycleHandler appLifecycleHandler = Locator.from(appContext)
                .locate(ActivityLifecycleHandler.class);
        appLifecycleHandler.removeAppVisibilityListener(visibilityListener);
        visibilityListener = null;
    }

    /**
     * Needs both stored update info and a current rule; otherwise it logs and returns. The
     * dialog-shown event is sent before the flow is launched, and the flow's result comes back to
     * the activity under the APP_UPDATE_TRIGGERED request code. A SendIntentException is only
     * logged.
     */
    @Override
    public void startUpdateFlow(Activity activity) {
        if (updateInfo == null) {
            LOG.e("Missing intent to start the flow!");
            return;
        }
        if (currentRule != null) {
            try {
                LOG.d("Starting update flow...");
                MailAppDependencies.analytics(getContext())
                        .sendAnalyticAppUpdateDialogShown(getRuleName(), getDialogCount());
                appUpdateManager.startUpdateFlowForResult(
                        updateInfo,
                        toUpdateType(currentRule.getFlowType()),
                        activity,
                        RequestCode.APP_UPDATE_TRIGGERED.id());
            } catch (IntentSender.SendIntentException e) {
                LOG.e("Sending pending intent failed :" + e);
            }
        } else {
            LOG.e("UpdateRule is null object");
        }
    }

    @Override
    public void setFlowListener(@Nullable AppUpdateFlowListener flowListener) {
        this.flowListener = flowListener;
    }

    /**
     * The visibility listener is removed before completeUpdate, so a later background event does
     * not run this method again.
     */
    @Override
    public void onAppBackground() {
        MailAppDependencies.analytics(getContext()).sendAnalyticStartReinstallApp(getRuleName(), getDialogCount());
        unregisterVisibilityListener();
        completeUpdate();
    }

    /**
     * The install state listener is unregistered but the field keeps it, so checkForUpdates can
     * register the same instance again. The visibility listener is restored only while an update
     * is in progress.
     */
    @Override
    public void onAppResume() {
        if (installStateListener != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
        if (isUpdateInProgress()) {
            registerVisibilityListener();
        }
    }

    /**
     * The gates run in order: the config switch, an update in progress, a known unavailable
     * update, a matching rule, then the show limits. The rule is searched only while currentRule
     * is null and is then kept for this manager's life.
     */
    @Override
    public void checkForUpdates() {
        if (!ConfigurationRepository.from(appContext).getConfiguration().getAppUpdateInfo().isEnabled()) {
            LOG.d("Application update is disabled");
            return;
        }
        // With an update already running, this only listens for install states and asks for no new
        // info.
        if (isUpdateInProgress()) {
            LOG.d("Application updating");
            if (installStateListener == null) {
                installStateListener = createInstallStateListener();
            }
            appUpdateManager.registerListener(installStateListener);
            return;
        }
        if (isUpdateNotAvailable()) {
            LOG.d("Update not available");
            return;
        }
        if (currentRule == null) {
            // The search uses this build's version code and the stored new-version time, which is
            // 0 when unset.
            currentRule = ruleSearcher.findRule(getVersionCode(), getNewVersionTime());
        }
        if (currentRule == null) {
            LOG.d("Rule for application update not found");
            return;
        }
        if (!shouldShowUpdateDialog()) {
            LOG.d("No update application info required");
            return;
        }

        // IMMEDIATE only fetches info; the flexible flows also listen for download progress so
        // they can react when the download finishes.
        switch (currentRule.getFlowType()) {
            case IMMEDIATE:
                loadUpdateInfo();
                break;
            case FLEXIBLE_ACCEPT:
            case FLEXIBLE_BG:
            default:
                registerInstallListener();
                break;
        }
    }

}
