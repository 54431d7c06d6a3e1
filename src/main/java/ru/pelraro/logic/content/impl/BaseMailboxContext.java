package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.transport.Transport;
import ru.pelraro.logic.content.CommandFactory;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;

/**
 * The mailbox context of one profile: its transport, the folder in view, the logins of protected
 * folders, and whether the session token has to be refreshed. The data manager keeps one for the
 * current account and makes short-lived ones for the others.
 */
public class BaseMailboxContext implements MailboxContext {

    private final Map<Long, FolderLogin> folderLogins = new ConcurrentHashMap<>();
    private volatile MailboxProfile profile;
    private volatile Transport transport;
    private volatile long folderId;
    private volatile boolean tokenRefreshRequired;

    public BaseMailboxContext() {
        this(null);
    }

    public BaseMailboxContext(@Nullable MailboxProfile profile) {
        setProfile(profile);
    }

    /**
     * The context of the stored profile of the account, or of a bare profile with its login when
     * the data manager does not know it.
     */
    public static BaseMailboxContext fromAccount(Account account, Context context) {
        MailboxProfile profile = CommonDataManager.from(context).findProfileByLogin(account.name);
        return new BaseMailboxContext(profile != null ? profile : new MailboxProfile(account.name));
    }

    public static BaseMailboxContext from(Account account, Context context) {
        return fromAccount(account, context);
    }

    public static BaseMailboxContext create(Account account, Context context) {
        return fromAccount(account, context);
    }

    public static boolean isActiveAccount(Context context, @Nullable String login) {
        return login != null && CurrentAccountUtils.isCurrentAccount(context, login);
    }

    public MailboxContext getContext() {
        return this;
    }

    /**
     * A new profile brings its own transport and starts with no folder logins.
     */
    public final void setProfile(@Nullable MailboxProfile profile) {
        this.profile = profile;
        this.transport = profile == null ? null : profile.getTransportType().createTransport();
        this.folderLogins.clear();
        this.tokenRefreshRequired = false;
    }

    public void onAccountRemoved(String login) {
        MailboxProfile current = profile;
        if (current != null && current.getLogin().equals(login)) {
            folderLogins.clear();
            tokenRefreshRequired = true;
        }
    }

    @Override
    public FolderLogin getFolderLogin(long folderId) {
        return folderLogins.get(folderId);
    }

    @Override
    public void setFolderLogin(long folderId, String login) {
        folderLogins.put(folderId, new FolderLogin(folderId, login));
    }

    @Override
    public MailboxProfile getProfile() {
        return profile;
    }

    @Override
    public Transport getTransport() {
        return transport;
    }

    @Override
    public CommandFactory getCommandFactory() {
        return new ServerCommandFactory();
    }

    @Override
    public long getFolderId() {
        return folderId;
    }

    @Override
    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    /**
     * Forgets the session: folder logins are dropped and the token must be refreshed before the
     * next request.
     */
    @Override
    public void reset() {
        folderLogins.clear();
        tokenRefreshRequired = true;
    }

    @Override
    public boolean isAuthorized() {
        MailboxProfile current = profile;
        return current != null && !TextUtils.isEmpty(current.getPassword());
    }

    @Override
    public <P> boolean hasFeatures(@NonNull MailFeature<P> feature, P... attributes) {
        for (MailFeature.FeatureRequirement<P> requirement : feature.getRequirements()) {
            if (!requirement.isSatisfied(this, attributes)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isTokenRefreshRequired() {
        MailboxProfile current = profile;
        return current != null && (tokenRefreshRequired || !current.isRefreshed());
    }

    @Override
    public void refreshToken() {
        MailboxProfile current = profile;
        if (current != null) {
            current.setRefreshed();
        }
        tokenRefreshRequired = false;
    }

    @Override
    public String toString() {
        return "BaseMailboxContext{profile=" + profile + ", folderId=" + folderId + "}";
    }
}
