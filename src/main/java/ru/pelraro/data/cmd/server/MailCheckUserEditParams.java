package ru.pelraro.data.cmd.server;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.serverapi.FolderState;

/**
 * Switches the server's mail check of the account off or on; once the server took it, the
 * profile's mail-check-disabled flag is stored too (UserEditCmd). The parameter's name is a
 * guess: nothing else in the code names it.
 */
public class MailCheckUserEditParams extends UserEditCommand.Params {

    @Param(method = HttpMethod.POST, name = "mail_check_disabled", useGetter = true, getterName = "getDisabledValue")
    private final boolean disabled;

    public MailCheckUserEditParams(AccountInfo accountInfo, FolderState folderState, boolean disabled) {
        super(accountInfo, folderState);
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public int getDisabledValue() {
        return disabled ? 1 : 0;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && disabled == ((MailCheckUserEditParams) o).disabled;
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + (disabled ? 1 : 0);
    }
}
