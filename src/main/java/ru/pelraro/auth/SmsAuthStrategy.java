/*
 * Performs phone-number authentication, choosing each step from the params bundle. With no
 * password (the SMS code), or with a request_call key, it asks the server to send a code and
 * returns an SMS login intent carrying the outcome. With a code, it logs in by phone and then does
 * one of three things: offers registration when no mailbox is linked, exchanges the phone token
 * for a single remaining mailbox, or returns an account-picker intent. Background calls make no
 * request and return a picker intent with errorCode 22. Every server command uses a host provider
 * that adds a DeviceSecret query parameter.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.request.AuthPhoneToken;
import ru.pelraro.auth.request.SendSmsCode;
import ru.pelraro.auth.request.SmsLogin;
import ru.pelraro.data.cmd.server.AuthCommandStatus;
import ru.pelraro.deviceinfo.AuthDeviceInfo;
import ru.pelraro.deviceinfo.Installation;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SmsAuthStrategy", logLevel = Level.V)
public class SmsAuthStrategy extends AuthStrategy {

    private static final Log log = Log.getLog(SmsAuthStrategy.class);

    public SmsAuthStrategy(Authenticator.AuthVisitor visitor) {
        super(visitor);
    }

    @NotNull
    @Override
    public Bundle authenticate(Context context, MailAccount account, Bundle params) throws NetworkErrorException {
        // Every read tolerates a null params bundle. The password key holds the SMS code, which
        // putRegistrationIntent forwards as sms_code.
        String pass = params == null ? null : params.getString("BUNDLE_PARAM_PASSWORD");
        // Device info is added only if absent, so a value supplied by the caller is kept. Params
        // is then passed on to each command execution.
        if (params != null && !params.containsKey("deviceInfo")) {
            params.putSerializable("deviceInfo", new AuthDeviceInfo(context));
        }
        String phoneToken = params == null ? null : params.getString("phone_token");
        String smsPhone = params == null ? null : params.getString("sms_phone");
        final boolean fromBackground = params != null && params.getBoolean("from_background", false);
        // From the background no network call is made. The phone, code and token are packed into a
        // picker intent, and the result carries errorCode 22.
        if (fromBackground) {
            Bundle result = new Bundle();
            Bundle paramsForAccountPicker = new Bundle();
            paramsForAccountPicker.putString("sms_phone", smsPhone);
            paramsForAccountPicker.putString("BUNDLE_PARAM_PASSWORD", pass);
            paramsForAccountPicker.putString("phone_token", phoneToken);
            paramsForAccountPicker.putString("mailru_accountType", Authenticator.Type.SMS.toString());
            result.putParcelable("intent", Authenticator.createSmsLoginIntent(context.getPackageName()).putExtra("com.my.auth.PICK_ACCOUNT", paramsForAccountPicker));
            result.putInt("errorCode", 22);
            return result;
        }
        // When params is null, pass is null too, so this branch is taken and short-circuiting
        // skips the containsKey call. A call request also routes here even when a code is present.
        if (TextUtils.isEmpty(pass) || params.containsKey("request_call")) {
            return requestSmsCode(context, account, params);
        } else {
            // A known account name plus a phone token skips the SMS login and goes straight to the
            // token exchange. Otherwise the phone and code are sent first to get the token and the
            // list of mailboxes.
            if (TextUtils.isEmpty(account.name) || TextUtils.isEmpty(phoneToken)) {
                SmsLogin smsLogin = new SmsLogin(context, createHostProvider(context, params), smsPhone, pass);
                AuthorizeTask.executeCommand(smsLogin, params);
                return handleLoginResult(context, account, params, pass, smsPhone, smsLogin);
            }
            return loginWithPhoneToken(context, account, pass, phoneToken, params);
        }
    }

    @NotNull
    private Bundle handleLoginResult(Context context, MailAccount account, Bundle params, String pass, String phone, SmsLogin softLogin) throws NetworkErrorException {
        Bundle result = new Bundle();
        CommandStatus status = (CommandStatus) softLogin.getResult();
        if (status instanceof CommandStatus.OK) {
            SmsLogin.Result data = (SmsLogin.Result) status.getData();
            List<String> userList = data.getEmails();
            String phoneToken = data.getPhoneToken();
            // No mailbox is linked to the phone, so the result carries a login intent that embeds
            // a registration intent.
            if (userList.isEmpty()) {
                putRegistrationIntent(context, result, phoneToken, phone, pass);
            } else {
                AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
                Account existedAccounts[] = accountManagerWrapper.getAccountsByType(account.type);
                // Drops emails that already belong to authorized SMS accounts on the device, but
                // never removes the last one left. For example, with [a, b] where both are already
                // signed in by SMS, a is removed, b stays because the size is then 1, and b is
                // logged in directly.
                for (Account accountInSystem : existedAccounts) {
                    boolean isSms = Authenticator.Type.SMS.toString().equals(accountManagerWrapper.getUserData(accountInSystem, "type"));
                    if (isSms) {
                        boolean unauthorized = "value_unauthorized".equals(accountManagerWrapper.getUserData(accountInSystem, "key_unauthorized"));
                        if (!unauthorized) {
                            boolean fromThatDomain = userList.contains(accountInSystem.name);
                            if (fromThatDomain && userList.size() > 1) {
                                userList.remove(accountInSystem.name);
                            }
                        }
                    }
                }
                // With exactly one candidate left, it is logged in using the phone token from
                // SmsLogin, with no user choice.
                if (userList.size() == 1) {
                    account = new MailAccount(userList.get(0), account.type);
                    return loginWithPhoneToken(context, account, pass, phoneToken, params);
                } else {
                    // With several candidates, the picker intent gets the remaining emails along
                    // with the phone, code and token.
                    Bundle paramsForAccountPicker = new Bundle();
                    paramsForAccountPicker.putString("sms_phone", phone);
                    paramsForAccountPicker.putString("BUNDLE_PARAM_PASSWORD", pass);
                    paramsForAccountPicker.putString("phone_token", phoneToken);
                    paramsForAccountPicker.putString("mailru_accountType", Authenticator.Type.SMS.toString());
                    paramsForAccountPicker.putStringArrayList("emails", new ArrayList<String>(userList));
                    result.putParcelable("intent", Authenticator.createSmsLoginIntent(context.getPackageName()).putExtra("com.my.auth.PICK_ACCOUNT", paramsForAccountPicker));
                }
            }
        } else if (status instanceof AuthCommandStatus.ERROR_INVALID_LOGIN) {
            result.putInt("errorCode", 22);
        } else {
            result.putInt("errorCode", 23);
            result.putInt("errorMessage", R.string.sms_login_error);
        }
        return result;
    }

    /**
     * The registration intent is nested as an extra inside a login intent. It carries the phone,
     * the code under sms_code, and the token.
     */
    private void putRegistrationIntent(Context context, Bundle result, String phoneToken, String phone, String smsCode) {
        Intent registrationIntent = new Intent("ru.pelraro.auth.REGISTRATION")
                .addCategory("android.intent.category.DEFAULT")
                .setPackage(context.getPackageName())
                .putExtra("sms_phone", phone)
                .putExtra("sms_code", smsCode)
                .putExtra("phone_token", phoneToken)
                .putExtra("mailru_accountType", Authenticator.Type.SMS.toString());
        result.putParcelable("intent", Authenticator.createLoginIntent(context.getPackageName()).putExtra("login_extra_registration", registrationIntent));
    }

    @NotNull
    private Bundle loginWithPhoneToken(Context context, MailAccount account, String pass, String phoneToken, Bundle params) throws NetworkErrorException {
        AuthPhoneToken authPhoneToken = new AuthPhoneToken(context, createHostProvider(context, params), account.name, phoneToken);
        AuthorizeTask.executeCommand(authPhoneToken, params);
        Bundle result = login(context, account, pass, authPhoneToken);
        String smsPhone = params == null ? null : params.getString("sms_phone");
        result.putString("sms_phone", smsPhone);
        return result;
    }

    /**
     * Sends the code request, or a call request, and always returns a bundle holding an SMS login
     * intent. The intent records the status class under sms_code_status; when no status came back,
     * it records a generic ERROR class.
     */
    private Bundle requestSmsCode(Context context, MailAccount account, Bundle params) {
        String smsPhone = params == null ? null : params.getString("sms_phone");
        boolean request_call = params != null && params.getBoolean("request_call", false);
        CommandStatus result = AuthorizeTask.executeCommand(new SendSmsCode(context, createHostProvider(context, params), smsPhone, request_call), params);
        Bundle bundle = new Bundle();
        Intent intent = Authenticator.createSmsLoginIntent(context.getPackageName()).putExtra("authAccount", account.name);
        if (result != null) {
            intent.putExtra("sms_code_status", result.getClass());
        } else {
            intent.putExtra("sms_code_status", new CommandStatus.ERROR<>().getClass());
        }
        if (result instanceof CommandStatus.OK) {
            SendSmsCode.Result data = (SendSmsCode.Result) result.getData();
            intent.putExtra("sms_code_size", data.getCodeSize());
            intent.putExtra("sms_code_wait", data.getCodeWait());
            intent.putExtra("normalized_phone", data.getNormalizedPhone());
        } else if (result instanceof AuthCommandStatus.ERROR_RATE_LIMIT) {
            AuthCommandStatus.ERROR_RATE_LIMIT limitStatus = (AuthCommandStatus.ERROR_RATE_LIMIT) result;
            SendSmsCode.SendSmsError data = limitStatus.getData();
            SendSmsCode.Result limitData = limitStatus.getSmsCodeResult();
            intent.putExtra("errorCode", data.getErrorCode());
            intent.putExtra("errorMessage", data.getErrorString());
            intent.putExtra("sms_code_size", limitData.getCodeSize());
            intent.putExtra("sms_code_wait", limitData.getCodeWait());
            intent.putExtra("normalized_phone", limitData.getNormalizedPhone());
        } else if (result instanceof CommandStatus.ERROR) {
            SendSmsCode.SendSmsError data = (SendSmsCode.SendSmsError) result.getData();
            intent.putExtra("errorCode", data.getErrorCode());
            intent.putExtra("errorMessage", data.getErrorString());
        } else if (result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            intent.putExtra("errorCode", 55);
            intent.putExtra("errorMessage", R.string.retry_limit_exceeded);
        } else {
            intent.putExtra("errorCode", 19);
            intent.putExtra("errorMessage", R.string.sms_code_request_error);
        }
        bundle.putParcelable("intent", intent);
        return bundle;
    }

    @Override
    protected HostProvider createHostProvider(final Context context, Bundle params) {
        final HostProvider hostProvider = super.createHostProvider(context, params);
        return new HostProvider() {
            @Override
            public Uri.Builder getUrlBuilder() {
                return hostProvider.getUrlBuilder();
            }

            @Override
            public void getPlatformSpecificParams(Uri.Builder builder) {
                builder.appendQueryParameter("DeviceSecret", Installation.getDeviceSecret(context));
                hostProvider.getPlatformSpecificParams(builder);
            }

            @Override
            public String getUserAgent() {
                return hostProvider.getUserAgent();
            }

            @Override
            public void sign(Uri.Builder builder, SignCreator signCreator) {
                hostProvider.sign(builder, signCreator);
            }
        };
    }

    @Override
    public void processCommand(Command<?, ?> command, Bundle accountParams) {
        // Only AuthPhoneToken commands are expected here; any other command type fails the cast
        // with ClassCastException before reaching the visitor.
        AuthPhoneToken token = (AuthPhoneToken) command;
        visitor.visit(token, accountParams);
    }
}
