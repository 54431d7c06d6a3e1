/*
 * Checks IMAP credentials in the background and hands the outcome to an OnAuthorizeComplete
 * listener through the ProgressAsyncTask base. doInBackground calls checkResult, which builds a
 * resolve delegate from configuration and runs SelectImapProviderCmd to find provider settings for
 * the login. Unless the provider info is empty or the login is on an OAuth domain, it then runs
 * ImapProgressLoginCmd, whose String data becomes the result code. doInBackground puts that code
 * and the login in a Bundle, and onPostExecute adds the login, password, account type, serialized
 * provider info and extra bundle before the base class delivers it.
 */
package ru.pelraro.data.cmd.imap;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.OnAuthorizeComplete;
import ru.pelraro.auth.ProgressAsyncTask;
import ru.pelraro.auth.request.ProgressStep;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.auth.BaseAuthDelegate;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.utils.Locator;

public class CheckProviderInfoCredentialsTask extends ProgressAsyncTask<String, ProgressStep> {

	private final Context context;
	private final Authenticator.Type accountType;
	private final RequestArbiter requestArbiter;
	private final String password;
	private final String hostName;
	private final String login;
	@Nullable
	private String serializedProviderInfo;
	@Nullable
	private final Bundle extraBundle;

	public CheckProviderInfoCredentialsTask(Context context,
	                                        Authenticator.Type accountType,
	                                        String login,
	                                        String password,
	                                        OnAuthorizeComplete listener,
	                                        @Nullable Bundle extraBundle) {
		// The shorter constructor passes a null hostName, so the resolve delegate is created
		// without a host.
		this(context, accountType, login, password, listener, extraBundle, null);
	}

	public CheckProviderInfoCredentialsTask(Context context,
	                                        Authenticator.Type accountType,
	                                        String login,
	                                        String password,
	                                        OnAuthorizeComplete listener,
	                                        @Nullable Bundle extraBundle,
	                                        @Nullable String hostName) {
		super(listener);
		this.context = context;
		this.accountType = accountType;
		// The arbiter is looked up once here and is then used to execute both the provider
		// selection command and the login command.
		requestArbiter = Locator.locate(context, RequestArbiter.class);
		this.login = login;
		this.password = password;
		this.extraBundle = extraBundle;
		this.hostName = hostName;
	}

	/**
	 * An interruption becomes the generic error code, so the listener still receives a Bundle. An
	 * ExecutionException is rethrown unchecked, which ends the background work without any result
	 * code.
	 */
	private String checkResult() {
		String result;
		try {
			CredentialsResolveDelegate delegate = createResolveDelegate();
			result = checkCredentials(delegate);
		} catch (InterruptedException e) {
			result = "check_result_error";
		} catch (ExecutionException e) {
			throw new RuntimeException(e);
		}
		return result;
	}

	private CredentialsResolveDelegate createResolveDelegate() {
		ConfigurationRepository repository = Locator.from(context.getApplicationContext())
				.locate(ConfigurationRepository.class);
		// hostName may be null when the six-argument constructor was used.
		return ResolveDelegates.createDelegate(context, repository, accountType, password, hostName);

	}

	private String checkCredentials(CredentialsResolveDelegate delegate) throws ExecutionException, InterruptedException {
		String result;
		SelectImapProviderCmd requestProvider = new SelectImapProviderCmd(delegate, login);
		// getOrThrow blocks the background thread until the selection finishes. Any status other
		// than OK is reported the same way as an empty provider.
		Object status = requestProvider.execute(requestArbiter).getOrThrow();
		if (status instanceof CommandStatus.OK) {
			SerializableProviderInfo serializableProviderInfo = (SerializableProviderInfo) ((CommandStatus<?>) status).getData();
			if (serializableProviderInfo.isEmpty()) {
				result = "check_result_not_found_credentials";
			} else {
				serializedProviderInfo = serializableProviderInfo.serialize();
				// For OAuth domains the provider info is kept but no password login is tried, so
				// the caller gets check_result_oauth_domain along with key_provider_info.
				if (BaseAuthDelegate.isOAuthDomain(login)) {
					result = "check_result_oauth_domain";
				} else {
					result = loginWithProvider(delegate, serializableProviderInfo);
				}
			}

		} else {
			result = "check_result_not_found_credentials";
		}
		return result;
	}

	private String loginWithProvider(CredentialsResolveDelegate delegate, ProviderInfo providerInfo) throws ExecutionException, InterruptedException {
		MailboxContext mailboxContext = CommonDataManager.from(context).getMailboxContext();
		ImapProgressLoginCmd loginProgressCmd = new ImapProgressLoginCmd(delegate, mailboxContext, new ResolveCredentialsCommand(login, delegate, providerInfo));
		// Observers of this task are handed to the login command, so its ProgressStep updates
		// reach them while the login runs.
		loginProgressCmd.addObservers(getObservers());
		Object providerResponse = loginProgressCmd.execute(requestArbiter).getOrThrow();

		String result;
		// A non-CommandStatus response, a status with null data, or a status with non-String data
		// each becomes check_result_error.
		if (providerResponse instanceof CommandStatus) {
			CommandStatus commandStatus = (CommandStatus) providerResponse;
			if (commandStatus.getData() instanceof String) {
				result = (String) commandStatus.getData();
			} else {
				result = "check_result_error";
			}
		} else {
			result = "check_result_error";
		}
		return result;
	}

	@Override
	protected void onPostExecute(Bundle bundle) {
		// This runs after doInBackground, so the bundle already holds extra_check_result and
		// extra_account_requested_auth. The keys here are added before the base class passes the
		// bundle on.
		bundle.putString(AccountManager.KEY_ACCOUNT_NAME, login);
		bundle.putString(AccountManager.KEY_PASSWORD, password);
		bundle.putString("type", accountType.toString());
		bundle.putString("key_provider_info", serializedProviderInfo);
		bundle.putBundle("extra_bundle_data", extraBundle);
		super.onPostExecute(bundle);
	}

	@Override
	protected Bundle doInBackground(String... args) {
		String result = checkResult();
		Bundle data = new Bundle();
		data.putString("extra_check_result", result);
		data.putString("extra_account_requested_auth", login);
		return data;
	}
}
