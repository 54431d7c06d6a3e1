/*
 * Wraps another CredentialsResolveDelegate and forwards every call to it unchanged, except
 * findProviderInfo. When the wrapped delegate has no provider info, findProviderInfo looks the
 * account's domain up in a JSON asset bundled with the app.
 */
package ru.pelraro.data.cmd.imap;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.Nullable;

import java.io.IOException;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.utils.AssetsUtils;

public class DebugResolveDelegate implements CredentialsResolveDelegate {

	private Context context;
	private CredentialsResolveDelegate delegate;

	public DebugResolveDelegate(Context context, CredentialsResolveDelegate delegate) {
		this.context = context;
		this.delegate = delegate;
	}

	@Override
	public void resetCredentials(Account account) {
		delegate.resetCredentials(account);
	}

	@Nullable
	@Override
	public SerializableProviderInfo findProviderInfo(Account account) {
		SerializableProviderInfo providerInfo = delegate.findProviderInfo(account);
		if (providerInfo != null) {
			return providerInfo;
		}
		// This fallback runs only when the wrapped delegate returned null. The search uses the
		// domain DomainUtils extracts from the account name, and its result is returned as is,
		// possibly null.
		String assetCustomApiConfig = "debug_imap_configuration.json";
		try {
			String json = AssetsUtils.readAssetFile(context, assetCustomApiConfig);
			String domain = DomainUtils.extractDomain(account.name);
			ProviderSearcherImpl providerSearcher = new ProviderSearcherImpl();
			return providerSearcher.searchProvider(json, domain);
		} catch (IOException e) {
			// A failed asset read is raised as an unchecked exception rather than being treated as
			// a missing provider.
			throw new RuntimeException("Unable to read debug providers info from assets", e);
		}
	}

	@Override
	public Authenticator.Type getAuthType(Account account) {
		return delegate.getAuthType(account);
	}

	@Override
	public String getPassword(Account account, boolean clear) {
		return delegate.getPassword(account, clear);
	}

	@Override
	public void saveProviderInfo(Account account, SerializableProviderInfo serializableProviderInfo) {
		delegate.saveProviderInfo(account, serializableProviderInfo);
	}

	@Override
	public void removeCredentials(Account account) {
		delegate.removeCredentials(account);
	}

	@Override
	public void forceLogout(Account account) {
		delegate.forceLogout(account);
	}
}
