/*
 * Sends queued mails in the background and keeps their progress notifications in step with the
 * stored send parameters. onStartCommand handles edit, cancel, logout and send-new intents at
 * once: it stops the message in flight and updates notifications, then hands the intent to the
 * base service. onHandleWork runs one pass. It marks stale sends as OUTDATED, applies the intent's
 * database change, shows outdated and pending notifications, then runs a SendMessagesCommandGroup
 * over the pending rows and blocks until it ends. commandGroup and sendFuture are shared under
 * lock, canceledParamIds is shared, and two static structures track posted notification ids per
 * login and the one notification shown under the fixed id 1111.
 */
package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ExecutionException;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.ChangeMessagePersistParamsStateCmd;
import ru.pelraro.logic.cmd.sendmessage.DeleteAllSendMessageParamsCmdByLogin;
import ru.pelraro.logic.cmd.sendmessage.DeleteAllSendMessageParamsCmdByState;
import ru.pelraro.logic.cmd.sendmessage.DeleteSendMessageParamsCmd;
import ru.pelraro.logic.cmd.sendmessage.MarkAllOutdatedMailsAsPendingCmd;
import ru.pelraro.logic.cmd.sendmessage.MarkOutdatedSendingMailsCmd;
import ru.pelraro.logic.cmd.sendmessage.SelectOutdatedSendingMessagesForNotification;
import ru.pelraro.logic.cmd.sendmessage.SelectSendMessageParamsForNotifications;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageState;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.SendMessageProgressReceiver;
import ru.pelraro.mailbox.cmd.CancelledException;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.ui.writemail.EditNewMailActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.util.background.BackgroundService;
import ru.pelraro.util.background.BackgroundServiceStarter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SdkUtils;

/**
 * Background service that sends queued mails and manages their progress notifications.
 */
@LogConfig(logLevel = Level.D, logTag = "SendMailService")
public class SendMailService extends BackgroundService implements SendMessageHost {
    private final static Log log = Log.getLog(SendMailService.class);

    /**
     * Guards commandGroup and sendFuture, which onHandleWork sets and clears while the edit,
     * cancel and logout handlers read them to stop a running send.
     */
    private final Object lock = new Object();

    //Send params ids whose send was canceled
    private final ConcurrentSkipListSet<Long> canceledParamIds = new ConcurrentSkipListSet<>();
    /**
     * Future of the send group now running; null between runs, and cancelled by stopMatchingSends.
     */
    private ObservableFuture sendFuture;
    /**
     * Group sending the current batch; its getCurrentParams is the message in flight, which
     * decides what gets stopped or marked as failed.
     */
    private SendMessagesCommandGroup commandGroup;

    /**
     * Static, so it outlives service instances: for each login, the notification ids this service
     * has posted. It tells whether the tray is empty and what to cancel at logout, and is only
     * touched inside synchronized(this) blocks.
     */
    private static final Map<String, Set<Integer>> notificationIdsByLogin = new HashMap<>();
    /**
     * Static record of the message and type shown under the fixed id 1111; cleared when that
     * notification is replaced or cancelled.
     */
    private static final SendMessageNotificationInfo notificationInfo = new SendMessageNotificationInfo();

    /**
     * Matches the in-flight message of one account; used on logout.
     */
    private static class StopSendByLogin implements StopSendPredicate<SendMessagePersistParamsImpl> {

        private final String login;

        private StopSendByLogin(String login) {
            this.login = login;
        }

        @Override
        public boolean apply(@NonNull SendMessagePersistParamsImpl param) {
            // TextUtils.equals treats two nulls as equal, so a null login also matches params with
            // a null login.
            return TextUtils.equals(param.getLogin(), login);
        }
    }


    /**
     * Matches the in-flight message by params id; used by edit and cancel.
     */
    private static class StopSendById implements StopSendPredicate<SendMessagePersistParamsImpl> {

        private final Long id;

        StopSendById(Long id) {
            this.id = id;
        }

        @Override
        public boolean apply(@NonNull SendMessagePersistParamsImpl param) {
            // Compares boxed Longs by value; getId must not return null here or this throws.
            return param.getId().equals(id);
        }
    }


    /**
     * Test applied to the message currently being sent to decide whether stopMatchingSends cancels
     * it.
     */
    private interface StopSendPredicate<T> {

        boolean apply(@NonNull T sendMessagePersistParams);
    }

    /**
     * The flag passed is true only below Oreo (API 26).
     */
    private static final BackgroundServiceStarter serviceStarter = new BackgroundServiceStarter(!SdkUtils.isAtLeastOreo());

    /**
     * Id built from the hash of the message id joined with the type's string form, so one message
     * gets different ids for WAITING, ERROR and the other types.
     */
    static int notificationId(String uniqMessageId, NotificationType type) {
        return (uniqMessageId + type).hashCode();
    }

    /**
     * Queues a pass that removes the notifications of OUTDATED rows and then deletes those rows.
     */
    public static void startDeleteOutdatedMails(Context context) {
        Intent intent = new Intent(context, SendMailService.class)
                .setAction("com.my.mail.DELETE_OUTDATED_MAILS")
                .setPackage(context.getPackageName());
        serviceStarter.start(context, intent);
    }

    /**
     * Queues a pass that clears OUTDATED notifications and runs MarkAllOutdatedMailsAsPendingCmd
     * before the pending list is loaded, so rows it changes are picked up by the same send.
     */
    public static void startSendOutdatedMails(Context context) {
        Intent intent = new Intent(context, SendMailService.class)
                .setAction("com.my.mail.SEND_OUTDATED_MAILS")
                .setPackage(context.getPackageName());
        serviceStarter.start(context, intent);
    }

    /**
     * The login travels in the "account" extra: onStartCommand stops that account's send and
     * cancels its notifications at once, and onHandleWork deletes its stored params.
     */
    public static void startLogout(Context context, String login) {
        Intent intent = new Intent(context, SendMailService.class)
                .setAction("com.my.mail.ACCOUNT_LOGOUT")
                .putExtra("account", login)
                .setPackage(context.getPackageName());
        serviceStarter.start(context, intent);
    }

    /**
     * With no action, a pass only refreshes notifications and sends whatever is pending.
     */
    public static void startSendService(Context context) {
        Intent intent = new Intent(context, SendMailService.class);
        serviceStarter.start(context, intent);
    }

    /**
     * Carries a NotificationHeader so handleSend can post a WAITING notification before the queued
     * pass runs.
     */
    public static void startSendNewMail(Context context, SendMessagePersistParamsImpl params) {
        Intent intent = new Intent(context, SendMailService.class)
                .setAction("com.my.mail.SEND_NEW_MAIL")
                .putExtra("notification_header", NotificationHeader.from(params))
                .setPackage(context.getPackageName());
        serviceStarter.start(context, intent);
    }

    public SendMailService() {
        super("SendMailService", true, true);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        log.d("onHandleIntent()" + intent);
        try {
            RequestArbiter requestArbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
            // -1 when the extra is absent; the edit/cancel branch below needs a non-negative id.
            final long paramsId = intent.getLongExtra("params_id", -1);
            // Runs first for every intent, so messages stuck in sending past the configured
            // threshold become OUTDATED before the outdated list is loaded below.
            markOutdatedSendingMails(requestArbiter);
            if (intent.getAction() != null) {
                // handleEdit or handleCancel already stopped the send for this id; here the stored
                // row itself is changed.
                if (paramsId >= 0) {
                    removeCanceledId(paramsId); // the id is no longer treated as canceled
                    if (intent.getAction().equals("com.my.mail.EDIT_NEW_MAIL")) {
                        ChangeMessagePersistParamsStateCmd.Params params = new ChangeMessagePersistParamsStateCmd.Params(paramsId, SendMessageState.EDIT);
                        // Moves the row to EDIT; the editor opened by handleEdit is given the same
                        // params id.
                        new ChangeMessagePersistParamsStateCmd(getApplicationContext(), params).execute(requestArbiter).getOrThrow();
                    } else if (intent.getAction().equals("com.my.mail.CANCEL_MAIL")) {
                        new DeleteSendMessageParamsCmd(getApplicationContext(), paramsId).execute(requestArbiter).getOrThrow();
                    }
                }
                if (intent.getAction().equals("com.my.mail.ACCOUNT_LOGOUT")) {
                    String login = intent.getStringExtra("account");
                    new DeleteAllSendMessageParamsCmdByLogin(getApplicationContext(), login).execute(requestArbiter).getOrThrow();
                }
                // The outdated rows are loaded before deletion because their notification ids must
                // be known to cancel them.
                if ("com.my.mail.DELETE_OUTDATED_MAILS".equals(intent.getAction())) {
                    List<SendMessagePersistParamsImpl> outdatedMessages = loadOutdatedMessages(requestArbiter);
                    cancelOutdatedNotifications(outdatedMessages);
                    new DeleteAllSendMessageParamsCmdByState(getApplicationContext(), SendMessageState.OUTDATED).execute(requestArbiter).getOrThrow();
                }
                if ("com.my.mail.SEND_OUTDATED_MAILS".equals(intent.getAction())) {
                    List<SendMessagePersistParamsImpl> outdatedMessages = loadOutdatedMessages(requestArbiter);
                    cancelOutdatedNotifications(outdatedMessages);
                    new MarkAllOutdatedMailsAsPendingCmd(getApplicationContext()).execute(requestArbiter).getOrThrow();
                }
            }
            // Any rows still OUTDATED after the action, including ones just marked at the top, get
            // OUTDATED notifications.
            showOutdatedNotifications(loadOutdatedMessages(requestArbiter));
            // Empty when the query status is not OK or there is no list; the group is then created
            // with size 0.
            List<SendMessagePersistParamsImpl> sendMessagePersistParams = loadPendingParams();
            showPendingNotifications(sendMessagePersistParams);

            final ObservableFuture<Integer> observable;
            // Group and future are published together under lock, so stopMatchingSends, which can
            // run while this method blocks, never sees one without the other.
            synchronized (lock) {
                commandGroup = new SendMessagesCommandGroup(getApplicationContext(), this, sendMessagePersistParams.size());
                sendFuture = commandGroup.execute(requestArbiter);
                observable = sendFuture;
            }

            // Blocks until the whole group finishes; a CancelledException from here is handled
            // below without marking any error state.
            Integer result = observable.getOrThrow();
            // The sound plays only for a positive result, e.g. 2, and not for 0 or null.
            if (result != null && result > 0) {
                SoundService.getInstance(SendMailService.this).play(Sounds.sendSound());
            }

            // Cleared so that later edit or cancel intents find no running group and
            // stopMatchingSends returns true.
            synchronized (lock) {
                commandGroup = null;
                sendFuture = null;
            }
        } catch (CancelledException ex) {
            log.e("Command was cancelled during send", ex);
        } catch (Exception ex) {
            log.e("Exception during send", ex);
            // Held because markSendingErrorState reads commandGroup, which stopMatchingSends may
            // read at the same time.
            synchronized (lock) {
                markSendingErrorState();
            }
        } finally {
            // Runs on every exit, so rows marked SENDING_EXCEPTION_ERROR above are deleted in the
            // same pass and are not sent again.
            deleteSendingErrorMessages();
        }
    }

    /**
     * Posts a notification for each pending message, except when exactly one is pending and no
     * tracked id exists, in which case nothing is posted here. E.g. one pending mail with an empty
     * map is skipped; two pending mails both get notifications.
     */
    private void showPendingNotifications(List<SendMessagePersistParamsImpl> sendMessagePersistParams) {
        final Set<Integer> ids = getAllNotificationIds();
        final boolean isEmptyTray = ids.isEmpty();
        final boolean isSingleMessage = sendMessagePersistParams.size() == 1;
        final boolean singleMessageOnEmptyTray = isEmptyTray && isSingleMessage;
        if (!singleMessageOnEmptyTray) {
            for (int i = 0, len = sendMessagePersistParams.size(); i < len; i++) {
                SendMessagePersistParamsImpl cmdParams = sendMessagePersistParams.get(i);
                NotificationHeader header = NotificationHeader.from(cmdParams);
                // A message that already has a WAITING or ERROR notification is left as it is.
                final int waitingNotificationId = notificationId(header.getUniqMessageId(), NotificationType.WAITING);
                final int errorNotificationId = notificationId(header.getUniqMessageId(), NotificationType.ERROR);
                // Only the last item is passed as last, so only it can take the fixed id 1111 in
                // showNotification.
                final boolean isLastNotification = i == sendMessagePersistParams.size() - 1;
                if (!ids.contains(waitingNotificationId) && !ids.contains(errorNotificationId)) {
                    // Clears a tracked ERROR entry for the message, including the 1111 one when
                    // notificationInfo matches it.
                    clearNotifications(header.getUniqMessageId(), header.getLogin(), false, NotificationType.ERROR);
                    NotificationType type = NotificationType.WAITING;
                    NotificationContext context = NotificationContext.createDefault();
                    // BAD_MESSAGE_ERROR and NO_AUTH_ERROR rows get a SKIPPABLE_ERROR notification
                    // with the stored error text; any other state shows WAITING.
                    if (cmdParams.getState() == SendMessageState.BAD_MESSAGE_ERROR) {
                        context = NotificationContext.builder()
                                .badMessage()
                                .errorMessage(cmdParams.getSendingErrorMessage())
                                .build();
                        type = NotificationType.SKIPPABLE_ERROR;
                    } else if (cmdParams.getState() == SendMessageState.NO_AUTH_ERROR) {
                        context = NotificationContext.builder()
                                .noAuth(true)
                                .errorMessage(cmdParams.getSendingErrorMessage())
                                .build();
                        type = NotificationType.SKIPPABLE_ERROR;
                    }
                    showNotification(header, type, context, isLastNotification);
                }
            }
        }
    }

    /**
     * For each OUTDATED row, cancels its WAITING and ERROR notifications and posts an OUTDATED one
     * under its own id (not passed as last). It then reports OUTDATED status through a
     * SendingMailProgressListener.
     */
    private void showOutdatedNotifications(List<SendMessagePersistParamsImpl> outdatedMessages) {
        NotificationContext context = NotificationContext.builder()
                .build();
        for (SendMessagePersistParamsImpl outdatedMessage : outdatedMessages) {
            NotificationHeader header = NotificationHeader.from(outdatedMessage);
            cancelNotificationsForTypes(header, NotificationType.WAITING,  NotificationType.ERROR);
            log.d("EmptyLogin outdated message, login: " + header.getLogin());
            showNotification(header, NotificationType.OUTDATED, context, false);
            SendingMailProgressListener mailProgressListener = new SendingMailProgressListener(getApplicationContext(), outdatedMessage, this, 0);
            SendMessageProgressDetachableStatus progressDetachableStatus = SendMessageProgressDetachableStatus.builder().notificationType(NotificationType.OUTDATED).build();
            mailProgressListener.onProgressStatus(progressDetachableStatus);
        }
    }

    /**
     * Uses the per-message id when the type is not SENDING and either the message is not last or
     * the tracked notification is SENDING; otherwise it reuses 1111 and records header and type.
     * E.g. a last WAITING while WAITING is tracked takes 1111 and replaces it, but while SENDING
     * is tracked it gets its own id and leaves the foreground notification alone.
     */
    private void showNotification(NotificationHeader header, NotificationType type, NotificationContext context, boolean isLastNotification) {
        log.d("EmptyLogin private show notification, login: " + header.getLogin());
        int notificationId;
        if (type != NotificationType.SENDING && (!isLastNotification || notificationInfo.getType() == NotificationType.SENDING)) {
            if (type == NotificationType.SKIPPABLE_ERROR) {
                notificationId = notificationId(header.getUniqMessageId(), type);
                // A skippable error clears the tracking, so the next last-message notification
                // takes 1111 again.
                notificationInfo.clear();
            } else {
                notificationId = notificationId(header.getUniqMessageId(), type);
            }

        } else {
            // 1111 is the id of the single tracked notification, also used for the foreground one
            notificationId = 1111;
            notificationInfo.setHeader(header);
            notificationInfo.setType(type);
        }
        // Recorded before posting so the tray check and logout cleanup include this id.
        addNotificationId(header.getLogin(), notificationId);
        final Notification notification = type.buildNotification(getApplicationContext(), header, context, notificationId);
        NotificationManagerCompat manager = NotificationManagerCompat.from(getApplicationContext());
        // SENDING never takes the per-message branch, so startForeground always gets 1111; the
        // start of sending is also reported to analytics.
        if (type == NotificationType.SENDING) {
            MailAppDependencies.analytics(getApplicationContext()).sendStartSending(header.getSendMessageType().name());
            startForeground(notificationId, notification);
        } else {
            manager.notify(notificationId, notification);
        }
    }

    /**
     * Removes the OUTDATED notification of each row, using getGeneratedParamId as the message id,
     * before the rows are deleted or re-queued.
     */
    private void cancelOutdatedNotifications(List<SendMessagePersistParamsImpl> outdatedMessages) {
        for (SendMessagePersistParamsImpl outdatedMessage : outdatedMessages) {
            clearNotifications(outdatedMessage.getGeneratedParamId(), outdatedMessage.getLogin(), false, NotificationType.OUTDATED);
        }
    }

    private void markOutdatedSendingMails(RequestArbiter requestArbiter) throws ExecutionException, InterruptedException {
        final long outdateThreashold = ConfigurationRepository.from(getApplicationContext()).getConfiguration().getSendingOutdateThreshold();
        new MarkOutdatedSendingMailsCmd(getApplicationContext(), outdateThreashold).execute(requestArbiter).getOrThrow();
    }

    /**
     * Marks only the message in flight as SENDING_EXCEPTION_ERROR and does nothing when there is
     * no group or no current message; the caller holds lock.
     */
    private void markSendingErrorState() {
        if (commandGroup != null && commandGroup.getCurrentParams() != null) {
            Long paramsId = commandGroup.getCurrentParams().getId();
            ChangeMessagePersistParamsStateCmd.Params params = new ChangeMessagePersistParamsStateCmd.Params(paramsId, SendMessageState.SENDING_EXCEPTION_ERROR);
            RequestArbiter requestArbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
            try {
                new ChangeMessagePersistParamsStateCmd(getApplicationContext(), params).execute(requestArbiter).getOrThrow();
            } catch (InterruptedException e) {
                log.e("Interrupted while marking sending error state", e);
                // Restores the interrupt flag so the thread still sees the interrupt.
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                // Rethrown unchecked; coming from onHandleWork's catch block, it leaves that
                // method after the finally step has run.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Called from finally; an ExecutionException here leaves onHandleWork as a RuntimeException.
     */
    private void deleteSendingErrorMessages() {
        RequestArbiter requestArbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
        try {
            new DeleteAllSendMessageParamsCmdByState(getApplicationContext(), SendMessageState.SENDING_EXCEPTION_ERROR).execute(requestArbiter).getOrThrow();
        } catch (InterruptedException e) {
            log.e("Interrupted while deleting sending error messages", e);
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * For each type, cancels the per-message id. If the tracked notification is this message, or
     * the type is WAITING and nothing is tracked, it also cancels 1111 and clears the tracking.
     * E.g. WAITING with empty notificationInfo cancels both 1111 and the message's WAITING id.
     */
    private void cancelNotificationsForTypes(NotificationHeader header, NotificationType... types) {
        for (NotificationType type : types) {
            if (notificationInfo.matchesMessage(header.getUniqMessageId(), header.getLogin())
                    || (type == NotificationType.WAITING && !notificationInfo.hasHeader())) {
                cancelNotification(header.getLogin(), 1111);
                notificationInfo.clear();
            }
            cancelNotification(header.getLogin(), notificationId(header.getUniqMessageId(), type));
        }
    }

    private void cancelNotification(String login, int notificationId) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(getApplicationContext());
        // Removed from the login map first, so the map stops counting the id before the tray loses
        // it.
        removeNotificationId(login, notificationId);
        manager.cancel(notificationId);
    }

    @SuppressWarnings("deprecation")
    private void sendCloseSystemDialogs() {
        // Skipped on API 31 and above.
        if (Build.VERSION.SDK_INT < 31) {
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }


    private void addCanceledId(Long paramsId) {
        // -1 is the default for a missing params_id extra, so it is never stored.
        if (paramsId != -1) {
            canceledParamIds.add(paramsId);
        }
    }

    private void removeCanceledId(Long paramsId) {
        canceledParamIds.remove(paramsId);
    }

    @Override
    public void clearNotifications(String uniqMessageId, String login, boolean force, NotificationType... types) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());
        for (NotificationType type : types) {
            int notificationId;
            boolean matchesMessage = notificationInfo.matchesMessage(uniqMessageId, login);
            if (matchesMessage) {
                notificationId = 1111;
                notificationInfo.clear();
            } else {
                notificationId = notificationId(uniqMessageId, type);
            }
            if (type == NotificationType.SENDING) {
                if (matchesMessage || force) {
                    removeNotificationId(login, 1111);
                    stopForeground(true);
                }
            } else {
                if (!matchesMessage || force) {
                    removeNotificationId(login, notificationId);
                    notificationManagerCompat.cancel(notificationId);
                }
            }
        }
    }

    @Override
    public void showPublicNotification(SendMessagePersistParamsImpl params, NotificationType type, NotificationContext context) {
        if (type == NotificationType.ERROR) {
            // An ERROR notification also triggers an error report.
            AbstractErrorReporter.from(this).report();
        }
        // A skippable state is not passed as last, so it always gets a per-message id; other
        // states can take 1111 unless SENDING is tracked.
        boolean isLast = !params.getState().isSkippable();
        showNotification(NotificationHeader.from(params), type, context, isLast);
        log.d("EmptyLogin public show notification, login: " + params.getLogin());
    }


    @Override
    public boolean isCanceled(Long paramsId) {
        // Part of SendMessageHost; an id stays here until an edit or cancel intent for it reaches
        // onHandleWork.
        return canceledParamIds.contains(paramsId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log.d("onStartCommand()" + intent + " " + flags);

        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("com.my.mail.EDIT_NEW_MAIL")) {
                handleEdit(intent);
            } else if (intent.getAction().equals("com.my.mail.CANCEL_MAIL")) {
                handleCancel(intent);
            } else if (intent.getAction().equals("com.my.mail.ACCOUNT_LOGOUT")) {
                handleLogout(intent);
            } else if (intent.getAction().equals("com.my.mail.SEND_NEW_MAIL")) {
                handleSend(intent);
            }
        }

        super.onStartCommand(intent, flags, startId);
        return START_REDELIVER_INTENT;
    }

    private void handleSend(Intent intent) {
        // Shows WAITING early only when the service already tracks some notification; with an
        // empty map this is left to onHandleWork. The message's ERROR notification is
        // force-cleared first, and being passed as last, the new one may take 1111.
        Serializable serializableExtra = intent.getSerializableExtra("notification_header");
        if (serializableExtra != null && !getAllNotificationIds().isEmpty()) {
            NotificationHeader header = (NotificationHeader) serializableExtra;
            NotificationContext context = NotificationContext.builder().fromDraft(header.getSendMessageReason() == SendMessageReason.DRAFT).build();
            clearNotifications(header.getUniqMessageId(), header.getLogin(), true, NotificationType.ERROR);
            log.d("EmptyLogin handleSendAction, login:" + header.getLogin());
            showNotification(header, NotificationType.WAITING, context, true);
        }
    }

    private void handleEdit(Intent intent) {

        // Marks the id canceled, removes the notification named in the intent and stops the
        // in-flight send if it is this message, then opens the editor. If the message was already
        // sent, it shows a toast and opens no editor.
        MailAppDependencies.analytics(getApplicationContext()).sendCancelAnalytic(getSendType(intent), "Edit", isFromSnackbar(intent));

        String uniqueId = intent.getStringExtra("sending_message_id");
        String accountName = intent.getStringExtra("account");
        log.d("EmptyLogin handleEditAction, login: " + accountName);
        Long paramsId = intent.getLongExtra("params_id", -1);
        addCanceledId(paramsId);
        final NotificationType type = (NotificationType) intent
                .getSerializableExtra("notification_type");
        final int notificationId = intent.getIntExtra("notification_id", 0);

        // All three extras must be present; 0 is the default for a missing notification_id.
        boolean parametersValid = uniqueId != null && type != null && notificationId != 0;
        if (parametersValid) {
            removeNotificationId(accountName, notificationId);
            final NotificationManagerCompat manager = NotificationManagerCompat.from(getApplicationContext());
            manager.cancel(notificationId);
            clearNotifications(uniqueId, accountName, true, type);
            Locator.from(this).locate(SendMessageProgressReceiver.class).reset();
            sendCloseSystemDialogs();
        }
        if (!stopMatchingSends(new StopSendById(paramsId))) {
            showMessageSentToast();
            return;
        }
        openEditMail(paramsId, accountName);
    }

    private void handleCancel(Intent intent) {
        // Same steps as handleEdit without closing system dialogs or opening the editor; the row
        // itself is deleted later in onHandleWork.
        MailAppDependencies.analytics(getApplicationContext()).sendCancelAnalytic(getSendType(intent), "Cancel", isFromSnackbar(intent));

        String uniqueId = intent.getStringExtra("sending_message_id");
        Long paramsId = intent.getLongExtra("params_id", -1);
        String accountName = intent.getStringExtra("account");
        addCanceledId(paramsId);
        final NotificationType type = (NotificationType) intent
                .getSerializableExtra("notification_type");
        final int notificationId = intent.getIntExtra("notification_id", 0);
        boolean parametersValid = uniqueId != null && type != null && notificationId != 0;
        if (parametersValid) {
            removeNotificationId(accountName, notificationId);
            final NotificationManagerCompat manager = NotificationManagerCompat.from(getApplicationContext());
            manager.cancel(notificationId);
            clearNotifications(uniqueId, accountName, true, type);
            Locator.from(this).locate(SendMessageProgressReceiver.class).reset();
        }
        if (!stopMatchingSends(new StopSendById(paramsId))) {
            showMessageSentToast();
        }
    }

    // Returns false only when the matching message has already been sent
    private boolean stopMatchingSends(StopSendPredicate<SendMessagePersistParamsImpl> predicate) {
        // Checking and cancelling under lock stops onHandleWork from swapping the group between
        // the check and the cancel. True is also returned when no group runs, nothing is in
        // flight, or the predicate doesn't match.
        synchronized (lock) {
            if (commandGroup != null) {
                SendMessagePersistParamsImpl currentParams = commandGroup.getCurrentParams();
                if (currentParams != null) {
                    if (predicate.apply(currentParams)) {
                        boolean alreadyDone = commandGroup.isAlreadyDone();
                        if (!alreadyDone) {
                            // Both the future and the group are told of the cancel.
                            sendFuture.cancel();
                            commandGroup.onCancelled();
                        }
                        return !alreadyDone;
                    }
                }
            }
            return true;
        }
    }


    private void openEditMail(long id, String account) {
        Intent intent = WriteActivity.createIntentForClass(getApplicationContext(), EditNewMailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("mail://" + id));
        intent.putExtra("send_mail_persist_params_id", id);
        intent.putExtra("account", account);
        getApplicationContext().startActivity(intent);
    }


    private void handleLogout(Intent intent) {
        // An empty or missing login skips this step; the database deletion in onHandleWork still
        // runs.
        String accountName = intent.getStringExtra("account");
        if (!TextUtils.isEmpty(accountName)) {
            stopMatchingSends(new StopSendByLogin(accountName));
            cancelNotificationsForLogin(accountName);
        }
    }

    private String getSendType(Intent intent) {
        // Analytics label: the enum name, or a fixed fallback when the extra is missing.
        SendMessageType sendMessageType = (SendMessageType) intent.getSerializableExtra("extra_send_type");
        if (sendMessageType != null) {
            return sendMessageType.name();
        }
        return "noTypeProvided";
    }

    private boolean isFromSnackbar(Intent intent) {
        return intent.getBooleanExtra("extra_from_snackbar", false);
    }

    private Set<Integer> getAllNotificationIds() {
        // Builds a fresh union of every login's ids, so callers can iterate without holding the
        // monitor.
        final Set<Integer> allNotificationIds;
        synchronized (this) {
            allNotificationIds = new HashSet<>();
            for (Map.Entry<String, Set<Integer>> entry : notificationIdsByLogin.entrySet()) {
                allNotificationIds.addAll(entry.getValue());
            }
        }
        return allNotificationIds;
    }

    private Set<Integer> getNotificationIds(String login) {
        // Returns a copy, empty for an unknown login.
        final Set<Integer> accountNotificationIds;
        synchronized (this) {
            accountNotificationIds = new HashSet<>();
            if(notificationIdsByLogin.get(login) != null) {
                accountNotificationIds.addAll(notificationIdsByLogin.get(login));
            }
        }
        return accountNotificationIds;
    }

    private void cancelNotificationsForLogin(String login) {
        // Iterates a copy, so removing ids from the map inside the loop is allowed.
        for (Integer id : getNotificationIds(login)) {
            NotificationManagerCompat.from(getApplicationContext()).cancel(id);
            removeNotificationId(login, id);
        }
    }

    private void removeNotificationId(String login, Integer notificationId) {
        synchronized (this) {
            final Set<Integer> loginIds = notificationIdsByLogin.get(login);
            if (loginIds != null) {
                loginIds.remove(notificationId);
            }
        }
    }

    private void addNotificationId(String login, Integer notificationId) {
        // Creates the login's set on first use.
        synchronized (this) {
            Set<Integer> lgoinIds = notificationIdsByLogin.get(login);
            if(lgoinIds == null ) {
                lgoinIds = new HashSet<Integer>();
                notificationIdsByLogin.put(login, lgoinIds);
            }
            lgoinIds.add(notificationId);
        }
    }

    private List<SendMessagePersistParamsImpl> loadOutdatedMessages(RequestArbiter requestArbiter) throws ExecutionException, InterruptedException {
        // Returns the response list as it is, with no status check; a failed command throws.
        final AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> idsResponse;
        SelectOutdatedSendingMessagesForNotification cmd = new SelectOutdatedSendingMessagesForNotification(getApplicationContext());
        idsResponse = cmd.execute(requestArbiter).getOrThrow();
        return idsResponse.getList();
    }

    private List<SendMessagePersistParamsImpl> loadPendingParams() {
        // Returns an empty list when the status is not OK or the list is null; a failed command
        // becomes a RuntimeException.
        AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> idsResponse;
        List<SendMessagePersistParamsImpl> pendingMessages = new ArrayList<>();
        RequestArbiter requestArbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
        try {
            SelectSendMessageParamsForNotifications command = new SelectSendMessageParamsForNotifications(getApplicationContext());
            idsResponse = command.execute(requestArbiter).getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
        }
        if (DatabaseCommandBase.statusOK(idsResponse) && idsResponse.getList() != null) {
            pendingMessages = idsResponse.getList();
        }
        return pendingMessages;
    }

    private void showMessageSentToast() {
        Toast.makeText(this, com.my.mail.R.string.message_sent, Toast.LENGTH_SHORT).show();
    }


}
