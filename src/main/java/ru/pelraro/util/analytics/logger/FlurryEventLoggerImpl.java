/*
 * Sends events to Flurry and keeps Flurry's user ID in step with the active account. The
 * constructor sets the ID from the current login, then registers an accounts listener, either
 * right away if the data manager is initialized or once it reports initialization. Each account
 * activation sets the ID again. The ID sent is read from the account's user data, not taken from
 * the login itself. Session start and end are forwarded to FlurryAgent.
 */
package ru.pelraro.util.analytics.logger;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.flurry.android.FlurryAgent;

import java.util.Map;

import ru.pelraro.analytics.StubRadarEventLoggerWithLimitation;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.auth.AccountManagerFallback;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.InitializedDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "FlurryEventLoggerImpl", logLevel = Level.D)
public class FlurryEventLoggerImpl extends StubRadarEventLoggerWithLimitation {

    private static final Log log = Log.getLog(FlurryEventLoggerImpl.class);
    private final Context context;

    public FlurryEventLoggerImpl(Context context) {
        super(10);
        this.context = context;
        // Both listener fields are already assigned here, since Java runs field initializers right
        // after super(), wherever they appear in the class.
        setUserId(CommonDataManager.getCurrentAccountLogin(context));
        CommonDataManager dataManager = CommonDataManager.getInstance(context);
        if (dataManager.isInitialized()) {
	        bindDataManager(dataManager);
        } else {
	        InitializedDataManager.getInstance(context)
			        .addListener(initListener);
        }
    }

	private final InitializedDataManager.InitDataManagerListener initListener = new InitializedDataManager.InitDataManagerListener() {
		@Override
		public void onDataManagerInitialized() {
			bindDataManager(CommonDataManager.getInstance(context));
		}
	};

	public void bindDataManager(CommonDataManager dataManager) {
		// The value from getCurrentToken is used as the account name for the user ID lookup.
		String login = dataManager.getCurrentToken();
		dataManager.addAccountsChangeListener(accountsListener);
		setUserId(login);
	}

	private void setUserId(String login) {
		// A null or empty login leaves Flurry's user ID unchanged.
		if (!TextUtils.isEmpty(login)) {
			log.i("Set UserId for login : " + login);
			AccountManagerWrapper wrapper = Authenticator.getAccountManagerWrapper(context);
			Account activeAccount = new Account(login, "com.my.mail");
			try {
				FlurryAgent.setUserId(wrapper.getUserData(activeAccount, "account_key_user_id"));
			} catch (Exception e) {
				AccountManagerFallback.handleAccountException(context, activeAccount, e);
				throw e;
			}
		}
	}

	@Override
	public void concreteLogEvent(String eventName, Map<String, String> params) {
		// Calls are serialized per instance.
		synchronized (this) {
			FlurryAgent.logEvent(eventName, params);
		}
	}

	private final DataManager.AccountsChangeListener accountsListener = new DataManager.AccountsChangeListener() {
		@Override
		public void onAccountActivated(@NonNull MailboxProfile profile) {
			setUserId(profile.getLogin());
		}

		@Override
		public void onAccountDeactivated(@NonNull MailboxProfile profile) {
		}
	};

	@Override
	public void startSession(Context context) {
		FlurryAgent.onStartSession(context);
	}

	@Override
	public void endSession(Context context) {
		FlurryAgent.onEndSession(context);
	}
}
