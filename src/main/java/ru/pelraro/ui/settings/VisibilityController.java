/*
 * Decides, per enum constant, whether a login qualifies. Its account must be among the account
 * manager's accounts, have a non-empty "type" user-data value and not be marked unauthorized. Its
 * type must also be in the constant's permitted list, and an empty list, as with ALL, admits any
 * type. Each constant also holds a header string resource, formatted with the short app name, or 0
 * for no text.
 */
package ru.pelraro.ui.settings;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;

public enum VisibilityController {
    ALL(0),
    SMS(R.string.choose_activity_header_text, Authenticator.Type.SMS);
    private int mPermissionsStrRes;
    private List<Authenticator.Type> mPermittedTypes;

    VisibilityController(int permissionsStrRes, Authenticator.Type... permittedTypes) {
        mPermissionsStrRes = permissionsStrRes;
        mPermittedTypes = new ArrayList<Authenticator.Type>(Arrays.asList(permittedTypes));
    }

    public String getPermissionsStr(Context context) {
        // Resource 0 yields an empty string. ALL uses 0.
        return mPermissionsStrRes != 0 ? context.getString(mPermissionsStrRes, context.getString(R.string.app_name_short)) : "";
    }

    public boolean isEnabled(AccountManagerWrapper accountManager, String login) {
        for (Account account : accountManager.getAccounts()) {
            if (account.name.equals(login)) {
                return isEnabled(accountManager, login, accountManager.getUserData(account, "type"));
            }
        }
        // Returns false when no account name equals the login exactly.
        return false;
    }

    protected boolean isEnabled(AccountManagerWrapper accountManager, String currentLogin, String appType) {
        // Authenticator.Type.valueOf throws IllegalArgumentException for a type string that is not
        // a constant name. The emptiness check before it only rules out null and "".
        return !TextUtils.isEmpty(appType) &&
                !isUnauthorized(currentLogin, accountManager) &&
                (mPermittedTypes.isEmpty() || mPermittedTypes.contains(Authenticator.Type.valueOf(appType)));
    }

    private boolean isUnauthorized(String currentLogin, AccountManagerWrapper accountManager) {
        // The flag is read through a new Account built from the login and the fixed account type,
        // not through the account found by the loop in isEnabled.
        String unauthorizedValue = accountManager.getUserData(new Account(currentLogin, "com.my.mail"), "key_unauthorized");
        return "value_unauthorized".equals(unauthorizedValue);
    }
}
