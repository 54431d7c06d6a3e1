/*
 * Fetches the list of OAuth accounts from a remote IOAuthInfoService by supplying the hooks
 * OAuthServiceConnection needs: wrapping the binder, making the remote call, reading the status
 * code and decoding the account strings. The key constants are shared with OAuthAccountInfo, whose
 * static helpers build the bundles read here.
 */
package ru.pelraro.mailapp.service.oauth;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import ru.pelraro.auth.sdk.MailRuAuthSdk;

public class OAuthAccountsConnection extends OAuthServiceConnection<IOAuthInfoService, Bundle, List<OAuthAccountInfo>> {

    public static final String KEY_ACCOUNTS = "ACCOUNT_LIST";
    public static final String KEY_RES_CODE = "RESPONSE_CODE";

    public OAuthAccountsConnection(ResultCallback<List<OAuthAccountInfo>> callback, Executor looper) {
        super(callback, looper);
    }

    @Override
    int extractOperationStatus(Bundle operationResult) {
        // A bundle without the status key is treated as REMOTE_ERROR.
        return operationResult.getInt(KEY_RES_CODE, OperationStatus.REMOTE_ERROR.getCode());
    }

    @Override
    IOAuthInfoService getService(IBinder iService) {
        return IOAuthInfoService.Stub.asInterface(iService);
    }

    @Override
    List<OAuthAccountInfo> mapResult(Bundle result) {
        ArrayList<String> serialisedAccounts = result.getStringArrayList(KEY_ACCOUNTS);
        ArrayList<OAuthAccountInfo> availableAccounts = new ArrayList<>();
        // A missing list gives an empty result, and entries that OAuthAccountInfo.from cannot
        // parse are dropped, so the output may be shorter than the serialized list.
        if (serialisedAccounts != null) {
            for (String account : serialisedAccounts) {
                OAuthAccountInfo deserialised = OAuthAccountInfo.from(account);
                if (deserialised != null) {
                    availableAccounts.add(deserialised);
                }
            }
        }
        return availableAccounts;
    }

    @Override
    Bundle performServiceOperation(IOAuthInfoService service) throws RemoteException {
        // The string argument is the client id read from the auth SDK's OAuth params each time
        // this runs.
        return service.getOAuthAccounts(MailRuAuthSdk.getInstance().getOAuthParams().getClientId());
    }
}
