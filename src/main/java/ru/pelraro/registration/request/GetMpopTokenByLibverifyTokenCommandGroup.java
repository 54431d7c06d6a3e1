/*
 * Runs two requests in sequence. First it exchanges a libverify token, together with the account
 * id, phone and code, for a cookie URL; then it fetches that URL with CookieRequestCommand. The
 * second command is added from onExecuteCommand only after the first returns OK with status code
 * 200. The group result is then the cookie command's result, or an error carrying the first
 * request's status code.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.registration.ui.AccountData;

public class GetMpopTokenByLibverifyTokenCommandGroup extends CommandGroup {
    /**
     * Kept so the follow-up CookieRequestCommand can be created after the first command finishes.
     */
    private Context mContext;

    public GetMpopTokenByLibverifyTokenCommandGroup(@NotNull Context context, @NotNull AccountData accountData, @NotNull String mpopUrl, @NotNull String libverifyToken) {
        mContext = context;
        AccountInfo accountInfo = new AccountInfo(accountData.getEmail(), mContext);

        addCommand(new RequestCookieUrlByLibverifyToken(
                mContext,
                new RequestCookieUrlByLibverifyToken.Params(
                        accountInfo,
                        mpopUrl,
                        libverifyToken,
                        accountData.getId(),
                        accountData.getPhone(),
                        accountData.getCode())));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executor)
            throws JSONException {
        T result = super.onExecuteCommand(command, executor);

        // The data of an OK status from the first command is cast to its Result. A status code
        // other than 200, e.g. 403, ends the group with ERROR_WITH_STATUS_CODE(403) and no cookie
        // request.
        if (command instanceof RequestCookieUrlByLibverifyToken && result instanceof CommandStatus.OK) {
            RequestCookieUrlByLibverifyToken.Result resultCookieUrl =
                    (RequestCookieUrlByLibverifyToken.Result)  ((CommandStatus.OK<?>) result).getData();
            if (resultCookieUrl.getStatusCode() == 200) {
                addCommand(new CookieRequestCommand(mContext, resultCookieUrl.getBody()));
            } else {
                setResult(new CommandStatus.ERROR_WITH_STATUS_CODE(resultCookieUrl.getStatusCode()));
            }
        } else if (command instanceof CookieRequestCommand) {
            setResult(result);
        }
        return result;
    }

}
