package ru.pelraro.serverapi;

import androidx.annotation.Nullable;

import java.util.Objects;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;

/**
 * Parameters of a mail API request: the account it is made for and the folder it is about. The
 * request says in "act_mode" whether the account is the one the user is in now, unless the
 * parameters turn that off.
 */
public class ServerCommandBaseParams {

    @Param(method = HttpMethod.GET, name = "act_mode", useGetter = true, getterName = "getActMode")
    @Nullable
    private final AccountInfo accountInfo;

    @Nullable
    private final FolderState folderState;

    public ServerCommandBaseParams() {
        this(null, null);
    }

    public ServerCommandBaseParams(@Nullable AccountInfo accountInfo, @Nullable FolderState folderState) {
        this.accountInfo = accountInfo;
        this.folderState = folderState;
    }

    protected boolean needAppendActMode() {
        return true;
    }

    /**
     * "foreground" for the active account, "background" for another, null (no parameter) where
     * act mode is off or no account is named.
     */
    @Nullable
    public String getActMode() {
        if (!needAppendActMode() || accountInfo == null || accountInfo.getLogin() == null) {
            return null;
        }
        return accountInfo.isProfileActive() ? "foreground" : "background";
    }

    @Nullable
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    @Nullable
    public String getLogin() {
        return accountInfo != null ? accountInfo.getLogin() : null;
    }

    @Nullable
    public FolderState getFolderState() {
        return folderState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(getLogin(), ((ServerCommandBaseParams) o).getLogin());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getLogin());
    }
}
