/*
 * Works as a command group. The constructor queues the read of the stored push filters. When that
 * read finishes, onExecuteCommand looks for a registered push transport and, if it finds one,
 * appends a POST request built from the filters, the transport's token and its push type. Only
 * that request's result becomes the group's result, so when no transport is found this code sets
 * no result. Params turns the preference, the filters and the login into string form fields once,
 * at construction, and the annotated getters hand those strings to the request.
 */
package ru.pelraro.data.cmd.server.pusher;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterItem;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.component.PushComponent;
import ru.pelraro.util.push.model.MultiAccountSettings;
import ru.pelraro.utils.Locator;

/**
 * Sends the push settings of one account to the mail server, which pushes new mail to this device
 * only as these settings say: whether the app's notifications are on (the "push" switch of the
 * notification settings), the device's push token and its service, and the account's push filters
 * (the folders whose letters do not notify while the folder filtration is on, and whether the social
 * and service groups notify). The stored filters are read first; with no registered push service
 * there is no token to push to, and nothing is sent.
 */
@LogConfig(logLevel = Level.D, logTag = "SendPushSettingsCmd")
public class SendPushSettingsCmd extends CommandGroup {

    private static final Log LOG = Log.getLog(SendPushSettingsCmd.class);

    private final Context context;
    private final MailboxContext mailboxContext;

    public SendPushSettingsCmd(Context context, MailboxContext mailboxContext) {
        // The application context is kept and passed on to the filter command, the locator and the
        // request, so none of them holds the caller's own context.
        this.context = context.getApplicationContext();
        this.mailboxContext = mailboxContext;
        // The filter read is the only command queued at first; the request is added later because
        // it is built from this read's result.
        addCommand(new LoadFiltersDbCommand(this.context));
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        // The command runs first, and its result is returned unchanged whichever branch below
        // runs.
        T result = super.onExecuteCommand(command, selector);
        if (command instanceof LoadFiltersDbCommand) {
            // If the read did not report status OK, an empty FilterAccessor is used instead and
            // the request is still sent.
            FilterAccessor filters = DatabaseCommandBase.statusOK(result)
                    ? (FilterAccessor) ((AsyncDbHandler.CommonResponse<?, ?>) result).getObj() : new FilterAccessor();
            PushMessagesTransport transport = findRegisteredTransport();
            if (transport == null) {
                LOG.d("No registered push service, settings of " + MailboxContextUtil.getLogin(mailboxContext) + " not sent");
            } else {
                addCommand(new SettingsRequest(context, new SettingsRequest.Params(context, mailboxContext, filters,
                        transport.getToken(), transport.getPushMessageType())));
            }
        } else if (command instanceof SettingsRequest) {
            // Only the request's outcome becomes the group's result; the filter read's result is
            // not kept.
            setResult(result);
        }
        return result;
    }

    /**
     * The registered push service that brings the mail pushes: any but VKPNS, as for the local
     * pushes.
     */
    @Nullable
    private PushMessagesTransport findRegisteredTransport() {
        // Transports are checked in the order the push component lists them. The first registered
        // one that is not VKPNS supplies the token and type, so with two registered services the
        // earlier one wins.
        for (PushMessagesTransport transport : Locator.from(context).locate(PushComponent.class).getPushMessagesTransports()) {
            if (transport.getPushMessageType() != PushType.VKPNS && transport.isRegistered()) {
                return transport;
            }
        }
        return null;
    }

    /**
     * Posts to api/v1/push/settings. The response body is not read, and an EmptyResult is
     * returned.
     */
    @LogConfig(logLevel = Level.D, logTag = "SendPushSettingsRequest")
    @UrlPath(pathSegments = {"api", "v1", "push", "settings"})
    static class SettingsRequest extends PostServerRequest<SettingsRequest.Params, EmptyResult> {

        SettingsRequest(Context context, Params params) {
            super(context, params);
        }

        @Override
        protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
            return new EmptyResult();
        }

        public static class Params extends MultiAccountSettings {

            /**
             * Each field with useGetter is sent as its getter's string rather than its raw value;
             * for example, enabled true goes out as "1".
             */
            @Param(method = HttpMethod.POST, name = "enabled", useGetter = true, getterName = "getEnabledValue")
            private final boolean enabled;

            @Param(method = HttpMethod.POST, name = "accounts", useGetter = true, getterName = "getAccountsValue")
            private final String accounts;

            @Param(method = HttpMethod.POST, name = "token")
            private final String token;

            @Param(method = HttpMethod.POST, name = "push_type", useGetter = true, getterName = "getPushTypeValue")
            private final PushType pushType;

            @Param(method = HttpMethod.POST, name = "excluded_folders", useGetter = true, getterName = "getExcludedFoldersValue")
            private final String excludedFolders;

            @Param(method = HttpMethod.POST, name = "social", useGetter = true, getterName = "getSocialValue")
            private final String social;

            @Param(method = HttpMethod.POST, name = "services", useGetter = true, getterName = "getServicesValue")
            private final String services;

            Params(Context context, MailboxContext mailboxContext, FilterAccessor filters, String token, PushType pushType) {
                // The superclass gets the "push" preference (the resource default when it is
                // unset), a one-element list holding this login, the filters, the account info and
                // the folder state; enabled is then taken from its isPushesForMailAppEnabled.
                super(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("push",
                                context.getResources().getBoolean(R.bool.push_preference_default)),
                        Collections.singletonList(MailboxContextUtil.getLogin(mailboxContext)), filters,
                        MailboxContextUtil.createAccountInfoWithContext(mailboxContext, context),
                        MailboxContextUtil.toFolderState(mailboxContext));
                this.enabled = isPushesForMailAppEnabled();
                // The accounts are joined with commas; with the single login given to the
                // superclass, this is normally just that login.
                this.accounts = TextUtils.join(",", getAccounts());
                this.token = token;
                this.pushType = pushType;
                // For example, if folder items 5 and 7 are off for this login while the folder
                // group filter is on, this gives "5,7"; with none, it gives an empty string.
                this.excludedFolders = TextUtils.join(",", collectExcludedFolders(filters, MailboxContextUtil.getLogin(mailboxContext)));
                // Each group is sent as "1" only when its group filter exists and is on; a missing
                // filter sends "0".
                this.social = groupValue(filters, PushFilter.Type.SOCIAL);
                this.services = groupValue(filters, PushFilter.Type.SERVICE);
            }

            /**
             * The folders of the account whose filter is off, while the folder filtration is on
             * (as FilterChecker decides for the local pushes); none while it is off.
             */
            private static List<Long> collectExcludedFolders(FilterAccessor filters, String login) {
                List<Long> folders = new ArrayList<>();
                PushFilter group = filters.getGroupFilter(PushFilter.Type.FOLDER);
                List<PushFilterItem> items = filters.get(PushFilter.Type.FOLDER);
                // A missing folder group filter, or a missing item list, counts as filtration off,
                // so no folder is excluded.
                if (group != null && group.getState() && items != null) {
                    for (PushFilterItem item : items) {
                        // Items of other accounts are skipped. TextUtils.equals also matches two
                        // null accounts.
                        if (!item.getState() && TextUtils.equals(item.getAccount(), login)) {
                            folders.add(item.getItemId());
                        }
                    }
                }
                return folders;
            }

            private static String groupValue(FilterAccessor filters, PushFilter.Type type) {
                PushFilter group = filters.getGroupFilter(type);
                return group != null && group.getState() ? "1" : "0";
            }

            public String getEnabledValue() {
                return enabled ? "1" : "0";
            }

            public String getAccountsValue() {
                return accounts;
            }

            public String getPushTypeValue() {
                // The push type is sent by its analytics name, not by its enum constant name.
                return pushType.getAnalyticsName();
            }

            public String getExcludedFoldersValue() {
                return excludedFolders;
            }

            public String getSocialValue() {
                return social;
            }

            public String getServicesValue() {
                return services;
            }
        }
    }
}
