/*
 * Adds the account's login as the "email" GET parameter on top of the base parameters, which still
 * decide "act_mode" themselves.
 */
package ru.pelraro.serverapi;

import androidx.annotation.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;

/**
 * Request parameters that also name the account's address in the "email" parameter.
 */
public class ServerCommandEmailParams extends ServerCommandBaseParams {

    @Param(method = HttpMethod.GET, name = "email")
    @Nullable
    private final String email;

    public ServerCommandEmailParams(@Nullable AccountInfo accountInfo, @Nullable FolderState folderState) {
        super(accountInfo, folderState);
        // This is the same login that the base class compares in equals and hashCode; a null
        // account or login leaves it null.
        this.email = accountInfo != null ? accountInfo.getLogin() : null;
    }
}
