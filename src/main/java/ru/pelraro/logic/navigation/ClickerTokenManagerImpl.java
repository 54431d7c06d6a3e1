/*
 * Keeps a per-account clicker token in the account manager's user data, together with its TTL in
 * seconds and the time it was saved in milliseconds. getToken returns the stored token only while
 * it is fresh. Otherwise it starts an asynchronous server request through refreshToken and returns
 * null, so the caller sees a token on a later call once saveToken has stored the response. Errors
 * and cancellations of that request are dropped, and the stale token stays in place.
 */
package ru.pelraro.logic.navigation;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.server.RequestClickerTokenCommand;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.utils.Locator;

public class ClickerTokenManagerImpl implements ClickerTokenManager {

	private Context context;

	public ClickerTokenManagerImpl(Context context) {
		this.context = context;
	}


	public static ClickerTokenManager from(Context context) {
		return Locator.from(context).locate(ClickerTokenManager.class);
	}

	/**
	 * Fresh means save time plus TTL is later than now. For example, a token saved at 1,000,000 ms
	 * with a TTL of 60 s is fresh until 1,060,000 ms. With no save time recorded, the token counts
	 * as stale.
	 */
	private boolean isTokenFresh(Account account, AccountManagerWrapper accountManager) {
		String lastTokenUpdate = accountManager.getUserData(account, "clicker_token_updated");
		if (TextUtils.isEmpty(lastTokenUpdate)) {
			return false;
		}

		long tokenTTL = Long.parseLong(accountManager.getUserData(account, "clicker_token_ttl"));
		return Long.parseLong(lastTokenUpdate) + TimeUnit.SECONDS.toMillis(tokenTTL) > System.currentTimeMillis();
	}

	@Override
	public void refreshToken(String accountName) {
		Account account = new Account(accountName, "com.my.mail");
		final AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);

		// While the token is fresh nothing is sent, so repeated calls within the TTL cost no
		// network request.
		if (!isTokenFresh(account, accountManager)) {
			// The token request is added to a DependentStatusCmd built for the same account and
			// its folder state, then run through the RequestArbiter obtained from Locator.
			FolderState folderState = MailboxContextUtil.toFolderState(BaseMailboxContext.create(account, context));
			DependentStatusCmd dependentStatusCmd = new DependentStatusCmd(context, RequestClickerTokenCommand.class,
					accountName,
					folderState);
			AccountInfo accountInfo = new AccountInfo(accountName, CommonDataManager.getInstance(context));
			dependentStatusCmd.addCommand(new RequestClickerTokenCommand(context,
					new ServerCommandEmailParams(accountInfo, folderState)));
			dependentStatusCmd
					.execute(Locator.locate(context, RequestArbiter.class))
					.observe(Schedulers.getDefault(), new ObservableFuture.Observer<Object>() {
						@Override
						public void onDone(Object o) {
							// Only an OK status is stored. Its data is the command's Result,
							// holding the token and its TTL.
							if (NetworkCommand.statusOK(o)) {
								CommandStatus.OK<RequestClickerTokenCommand.Result> statusOk = (CommandStatus.OK) o;
								saveToken(account, accountManager, statusOk.getData());
							}
						}

						@Override
						public void onError(Exception e) {
						}

						@Override
						public void onCancelled() {
						}
					});
		}
	}

	private void saveToken(Account account, AccountManagerWrapper accountManager, RequestClickerTokenCommand.Result data) {
		accountManager.setUserData(account, "clicker_token", data.getToken());
		accountManager.setUserData(account, "clicker_token_ttl", String.valueOf(data.getTtl()));
		// The timestamp is taken when the response is saved, so the TTL counts from arrival, not
		// from the request.
		accountManager.setUserData(account, "clicker_token_updated", String.valueOf(System.currentTimeMillis()));
	}

	@Nullable
	@Override
	public String getToken(String accountName) {
		Account account = new Account(accountName, "com.my.mail");
		final AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
		if (isTokenFresh(account, accountManager)) {
			return accountManager.getUserData(account, "clicker_token");
		}
		// Staleness both triggers a refresh and yields null right away; the caller must tolerate
		// the missing token.
		refreshToken(accountName);
		return null;
	}
}
