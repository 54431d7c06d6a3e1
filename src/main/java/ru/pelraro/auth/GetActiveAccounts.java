/*
 * Command that runs on the NETWORK executor, takes a calling package name as its parameter, checks
 * that package's certificates and returns a status together with an account list. onExecute builds
 * two check strategies, one based on string resource s1 and one on the OAuth client id, and
 * checkCertificates tries them in order. Any outcome except UNKNOWN_CLIENT returns the accounts
 * from AccountsForSdkAuthProvider.getRuAccounts; UNKNOWN_CLIENT returns an empty list.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

import ru.pelraro.auth.sdk.OAuthParams;
import ru.pelraro.auth.util.CertificateChecker;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class GetActiveAccounts extends Command<String, GetActiveAccounts.Result> {

    private final Log log = Log.getLog(GetActiveAccounts.class);
    private final Context context;
    private final OAuthParams params;

    public GetActiveAccounts(Context context, String packageName, OAuthParams params) {
        super(packageName);
        this.context = context;
        this.params = params;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(@NonNull ExecutorSelector selector) {
        return selector.getExecutor("NETWORK");
    }


    /**
     * The order matters, because the first strategy that passes settles the result.
     */
    private CertificateChecker.CheckStrategy[] createCertificateStrategies() {
        return new CertificateChecker.CheckStrategy[]{new CertificateChecker.CheckRemoteFingerprintConfigLegacy(ru.pelraro.Authenticator.R.string.s1, context),
                new CertificateChecker.CheckRemoteFingerprint(context, params.getClientId())};
    }

    @Nullable
    @Override
    protected Result onExecute(@NonNull ExecutorSelector selector) {
        Result.Status status = checkCertificates(getParams(), createCertificateStrategies());
        // NOT_INTERNAL still receives the account list; only UNKNOWN_CLIENT is refused.
        if (status != Result.Status.UNKNOWN_CLIENT) {
            log.i("MailRuAuthSDK", "package validation OK for " + getParams());
            return new Result(status, new AccountsForSdkAuthProvider(context).getRuAccounts());
        }
        log.i("MailRuAuthSDK", "package validation FAILED for " + getParams());
        return new Result(status, Collections.<Account>emptyList());
    }

    /**
     * Starts at NOT_INTERNAL, which is also what an empty array returns. The first strategy that
     * passes sets INTERNAL and stops the loop; otherwise the last failure decides. For example,
     * UnknownPackage then NotInternalClient gives NOT_INTERNAL, while NotInternalClient then
     * InvalidCertificate gives UNKNOWN_CLIENT. Exceptions not caught here propagate.
     */
    private Result.Status checkCertificates(String packageName, CertificateChecker.CheckStrategy[] strategies) {
        Result.Status status = Result.Status.NOT_INTERNAL;

        for (CertificateChecker.CheckStrategy checkStrategy : strategies) {
            try {
                new CertificateChecker(checkStrategy).check(packageName);

                log.i("MailRuAuthSDK", "validation success");
                status = Result.Status.INTERNAL;
                break;
            } catch (CertificateChecker.NotInternalClient e) {
                log.i("MailRuAuthSDK", "validation fail: NotInternal Client");
                status = Result.Status.NOT_INTERNAL;
            } catch (CertificateChecker.InvalidCertificate | CertificateChecker.UnknownPackage e) {
                log.i("MailRuAuthSDK", "validation fail: Unknown client/package");
                status = Result.Status.UNKNOWN_CLIENT;
            }
        }
        return status;
    }

    public static class Result {

        public enum Status {
            INTERNAL, NOT_INTERNAL, UNKNOWN_CLIENT
        }

        private final Status status;
        private final List<Account> accounts;

        public Result(Status status, List<Account> accounts) {
            this.status = status;
            this.accounts = accounts;
        }

        public List<Account> getAccounts() {
            return accounts;
        }

        public Status getStatus() {
            return status;
        }
    }
}
