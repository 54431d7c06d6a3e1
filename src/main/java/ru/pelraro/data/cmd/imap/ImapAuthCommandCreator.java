/*
 * Supplies the command that refreshes the external token for an IMAP login. ImapCommand puts an
 * instance of this class in NoAuthInfo when it reports a bad session.
 */
package ru.pelraro.data.cmd.imap;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.AuthCommandCreator;
import ru.pelraro.serverapi.AccountManagerSettings;
import ru.pelraro.serverapi.PlatformInfo;
import ru.pelraro.serverapi.RefreshExternalToken;
import ru.pelraro.utils.Locator;

public class ImapAuthCommandCreator implements AuthCommandCreator {
	@Override
	public Command<?, CommandStatus<?>> createCommand(Context context, String login) {
		// The Account is built from the login and a fixed account type so the credentials delegate
		// can read the stored auth type.
		Account account = new Account(login, "com.my.mail");
		Authenticator.Type type = ResolveDelegates.createCredentialsDelegate(context).getAuthType(account);
		// Only DEFAULT accounts refresh as "ru.pelraro"; every other type uses the oauth2 direct
		// access type.
		String authType = type == Authenticator.Type.DEFAULT ? "ru.pelraro" : "ru.pelraro.oauth2.direct_access";
		// Platform info and account manager settings are located from the context on every call.
		return new RefreshExternalToken(
				context,
				new RefreshExternalToken.Params(login, authType),
				Locator.from(context).locate(PlatformInfo.class),
				Locator.from(context).locate(AccountManagerSettings.class));
	}

	@Override
	public String getTypeName() {
		return "IMAP";
	}
}
