package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.auth.AccountType;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks the server about the signed-in user of a mailbox: the name, whether and in which folders
 * letters are grouped into meta threads, and the cloud's space.
 */
@LogConfig(logLevel = Level.D, logTag = "RefreshUserDataCmd")
@UrlPath(pathSegments = {"api", "v1", "user", "short"})
public class RefreshUserDataCmd extends GetServerRequest<ServerCommandEmailParams, GetUserDataResult> {

    public RefreshUserDataCmd(Context context, MailboxContext mailboxContext) {
        super(context, new ServerCommandEmailParams(
                MailboxContextUtil.createAccountInfoWithManager(mailboxContext, CommonDataManager.getInstance(context)),
                MailboxContextUtil.toFolderState(mailboxContext)));
    }

    /**
     * Reads the body's "name" ("first", "last"), "meta_threads" ("enabled", "folders") and "cloud"
     * ("exists", "blocked", "frozen", "overquota", "type", "total", "used", "used_by_mail", sizes in
     * bytes); a body without "meta_threads" gives meta threads off in no folder, one without
     * "cloud" no cloud info. The account's "type" (regular, pdd, biz, ...) and whether its sign-in
     * has a second factor ("two_factor") are kept on the account, where the account's features
     * read them.
     */
    @Override
    protected GetUserDataResult onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            JSONObject name = body.getJSONObject("name");
            JSONObject metaThreads = body.optJSONObject("meta_threads");
            List<String> folders = new ArrayList<>();
            boolean metaThreadsEnabled = false;
            if (metaThreads != null) {
                metaThreadsEnabled = metaThreads.optBoolean("enabled");
                JSONArray array = metaThreads.optJSONArray("folders");
                for (int i = 0; array != null && i < array.length(); i++) {
                    folders.add(array.getString(i));
                }
            }
            if (body.has("type")) {
                Authenticator.getAccountManagerWrapper(getContext()).setUserData(new Account(getParams().getLogin(),
                        "com.my.mail"), MailboxProfile.ACCOUNT_KEY_USER_TYPE, body.getString("type"));
            }
            if (body.has("two_factor")) {
                Authenticator.getAccountManagerWrapper(getContext()).setUserData(new Account(getParams().getLogin(),
                        "com.my.mail"), MailboxProfile.ACCOUNT_KEY_TWO_FACTOR_ENABLED, String.valueOf(body.getBoolean("two_factor")));
            }
            JSONObject cloud = body.optJSONObject("cloud");
            UserMailCloudInfo cloudInfo = cloud == null ? null : cloudInfo(cloud);
            return new GetUserDataResult(name.optString("first"), name.optString("last"), metaThreadsEnabled, folders, cloudInfo);
        } catch (JSONException e) {
            throw new PostExecuteException(e.getMessage(), e);
        }
    }

    /** The cloud's state and space as the server describes it. */
    static UserMailCloudInfo cloudInfo(JSONObject cloud) throws JSONException {
        return new UserMailCloudInfo(cloud.optBoolean("exists"), false,
                cloud.optBoolean("blocked"), cloud.optBoolean("frozen"), cloud.optBoolean("overquota"), false,
                AccountType.from(cloud.optString("type")), cloud.getLong("total"), cloud.getLong("used"), 0L,
                cloud.optLong("used_by_mail"));
    }
}
