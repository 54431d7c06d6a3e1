package ru.pelraro.data.cmd.fs;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.MailAccountConstants;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.GlideUrlWithQueryParameter;
import ru.pelraro.util.TrustedUrlsMatcher;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Downloads images into Glide's disk cache so that they show later without the network. The
 * images that need the account are requested with its credentials, as the bonus screen requests
 * them (the OAuth token as the access_token parameter, or else the session cookie), and only from
 * trusted addresses; an untrusted one is skipped.
 */
@LogConfig(logLevel = Level.D, logTag = "GlideSaveImagesCommand")
public class GlideSaveImagesCommand extends Command<GlideSaveImagesCommand.Params, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(GlideSaveImagesCommand.class);

    private final Context context;

    public GlideSaveImagesCommand(Context context, List<String> loadWithoutAuth, List<String> requiredAuth, Account account) {
        super(new Params(loadWithoutAuth, requiredAuth, account));
        this.context = context.getApplicationContext();
    }

    /**
     * OK when every image was saved; a failed download is logged and makes the result an error.
     */
    @Nullable
    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        boolean saved = true;
        for (String url : getParams().loadWithoutAuth) {
            saved &= save(new GlideUrl(url));
        }
        TrustedUrlsMatcher trustedUrlsMatcher = new TrustedUrlsMatcher(context);
        for (String url : getParams().requiredAuth) {
            if (trustedUrlsMatcher.matchTrustedUrl(url) == null) {
                LOG.w("Not a trusted url, not loaded with credentials: " + url);
                continue;
            }
            saved &= save(createAuthorizedUrl(url));
        }
        return saved ? new CommandStatus.OK<Void>() : new CommandStatus.ERROR<Void>();
    }

    private GlideUrl createAuthorizedUrl(String url) {
        Account account = getParams().account;
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
        if (AuthenticatorConfig.getInstance().getConfig().isAuthEnabled()) {
            String oauthToken = accountManager.peekAuthToken(account, "ru.pelraro.oauth2.access");
            if (!TextUtils.isEmpty(oauthToken)) {
                return new GlideUrlWithQueryParameter(url, "access_token", oauthToken);
            }
            return new GlideUrl(url);
        }
        String authToken = accountManager.peekAuthToken(account, "ru.pelraro");
        String cookieDomain = Authenticator.ValidAccountTypes.getEnumByValue(account.type).getCookieDomain();
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Cookie", MailAccountConstants.createCookie(authToken, cookieDomain))
                .build());
    }

    private boolean save(GlideUrl url) {
        try {
            Glide.with(context).downloadOnly().load(url).submit().get();
            return true;
        } catch (ExecutionException e) {
            LOG.e("Unable to save image " + url, e);
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("NETWORK");
    }

    public static class Params {
        private final List<String> loadWithoutAuth;
        private final List<String> requiredAuth;
        private final Account account;

        public Params(List<String> loadWithoutAuth, List<String> requiredAuth, Account account) {
            this.loadWithoutAuth = loadWithoutAuth;
            this.requiredAuth = requiredAuth;
            this.account = account;
        }
    }
}
