/*
 * Builds the name/value pairs sent with ad requests from the current mailbox profile's account
 * user data. buildAdParams reads the current profile from the shared data manager. Only when that
 * profile exists and passes its validity check against the account manager wrapper does it look up
 * two user-data keys (AGE and GENDER) on an Account made from the profile login. Params pairs each
 * user-data key with the request parameter name its value is sent under.
 */
package ru.pelraro.logic.content.ad;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class AdParamsKeysResolver {

	private final Context context;

	public AdParamsKeysResolver(Context context) {
		this.context = context;
	}

	public List<Pair<String, String>> buildAdParams() {
		AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
		MailboxProfile profile = CommonDataManager.getInstance(context).getCurrentContext().getProfile();

		ArrayList<Pair<String, String>> params = new ArrayList<>();
		// An absent or invalid profile yields an empty list rather than null, so callers can
		// iterate without a check.
		if (profile == null || !profile.isValid(accountManagerWrapper)) {
			return params;
		}

		Account account = new Account(profile.getLogin(), "com.my.mail");
		// The call order fixes the list order: the AGE-keyed pair comes before the GENDER-keyed
		// one when both are present.
		addUserData(accountManagerWrapper, account, new Params(AdParamsKeys.AGE.userData(), "adv_sso1"), params);
		addUserData(accountManagerWrapper, account, new Params(AdParamsKeys.GENDER.userData(), "adv_sso2"), params);
		return params;
	}

	private void addUserData(AccountManagerWrapper accountManagerWrapper, Account account, Params params,
							 List<Pair<String, String>> pairs) {
		String value = accountManagerWrapper.getUserData(account, params.getUserDataKey());
		// Null or empty values are skipped, so the result holds zero, one or two pairs.
		if (!TextUtils.isEmpty(value)) {
			pairs.add(new Pair<>(params.getParamName(), value));
		}
	}

	private static class Params {
		private final String userDataKey;
		private final String paramName;

		public Params(String userDataKey, String paramName) {
			this.userDataKey = userDataKey;
			this.paramName = paramName;
		}

		public String getParamName() {
			return paramName;
		}

		public String getUserDataKey() {
			return userDataKey;
		}
	}
}
