/*
 * Reads and writes a mailbox's cloud storage information in the Android account data for its
 * login, and sums up the cloud state as a short label. saveCloudInfo stores the server's values
 * together with the current time, and findCloudInfo turns the stored values back into a
 * UserMailCloudInfo. isCloudInfoSyncDue compares a stored request time with the configured sync
 * period to decide when to ask again. isCloudAppInstalled checks whether the package named in
 * resources is present.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.my.mail.R;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AccountType;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.CloudInfoCreator;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class AppCloudInfoProvider {
    private final Context context;
    /**
     * Package name read from resources once, when the object is built.
     */
    private final String cloudPackageName;

    public AppCloudInfoProvider(Context context) {
        this.context = context;
        this.cloudPackageName = context.getString(R.string.cloud_package_name);
    }

    public String describeCloudState(@Nullable UserMailCloudInfo userMailCloudInfo) {
        String cloudClientState;
        // Checks run in order. Missing info or a missing account gives noAccount. An unknown state
        // comes before the failure flags, so it is reported as unknown even if it is also blocked.
        // Any of blocked, disabled, expired or an UNKNOWN account type gives badAccount; otherwise
        // the result is ok.
        if (userMailCloudInfo == null || !userMailCloudInfo.hasAccount()) {
            cloudClientState = "noAccount";
        } else {
            if (userMailCloudInfo.isStateUnknown()) {
                cloudClientState = "unknown";
            } else if (userMailCloudInfo.isBlocked() || userMailCloudInfo.isDisabled() || userMailCloudInfo.isExpired() || userMailCloudInfo.getAccountType() == AccountType.UNKNOWN) {
                cloudClientState = "badAccount";
            } else {
                cloudClientState = "ok";
            }
        }
        return cloudClientState;
    }

    @Nullable
    public UserMailCloudInfo findCloudInfo(MailboxContext mailboxContext) {
        // The account is identified by the profile's login and a fixed account type string;
        // saveCloudInfo and isCloudInfoSyncDue build the same account.
        Account mailboxAccount = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
        final String cloudCustomDataKey = "account_key_cloud_total_bytes";
        // Stored data counts as present only when the total-bytes entry is non-empty; if it is
        // missing, null is returned instead of an object built from absent values.
        return TextUtils.isEmpty(accountManagerWrapper.getUserData(mailboxAccount, cloudCustomDataKey)) ? null : new CloudInfoCreator().create(mailboxAccount, accountManagerWrapper);
    }

    /**
     * Keeps the cloud info the server gave in the mailbox's account data, where findCloudInfo reads
     * it, with the time of the request that isCloudInfoSyncDue counts from.
     */
    public void saveCloudInfo(MailboxContext mailboxContext, UserMailCloudInfo info) {
        Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
        accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_IS_CLOUD_EXISTS, String.valueOf(info.hasAccount()));
        accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_IS_CLOUD_BLOCKED, String.valueOf(info.isBlocked()));
        accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_IS_CLOUD_FROZEN, String.valueOf(info.isDisabled()));
        accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_IS_CLOUD_OVER_QUOTA, String.valueOf(info.isExpired()));
        // The account type is stored by its enum name.
        accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_CLOUD_ACCOUNT_TYPE, info.getAccountType().name());
        accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_CLOUD_TOTAL_BYTES, String.valueOf(info.getTotalSpace()));
        accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_CLOUD_USED_BYTES, String.valueOf(info.getUsedSpace()));
        accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_CLOUD_USED_MAIL_BYTES, String.valueOf(info.getAdditionalUsedSpace()));
        // Stored in wall-clock milliseconds.
        accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_REQUEST_CLOUD_INFO_TIME_MS, String.valueOf(System.currentTimeMillis()));
    }

    public boolean isCloudAppInstalled() {
        // True when the package lookup with no extra flags gives a non-null result.
        return PackageManagerUtil.from(context).getPackageInfo(cloudPackageName, 0).withDefault(null).getResult() != null;
    }

    public boolean isCloudInfoSyncDue(MailboxContext mailboxContext) {
        Account mailboxAccount = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
        String lastRequestedAtMillisKey = "account_key_request_cloud_info_time_ms";
        // The configured period in seconds is turned into milliseconds; for example, 3600 s
        // becomes 3,600,000 ms.
        final long sessionCloudTtlMilliseconds = TimeUnit.SECONDS.toMillis(ConfigurationRepository.from(context).getConfiguration().getSpaceConfig().getSpaceSyncPeriodInSeconds());
        String cloudInfoLastRequestedAtMillis = accountManagerWrapper.getUserData(mailboxAccount, lastRequestedAtMillisKey);
        // No stored time means no request has been recorded, so a sync is due at once.
        if (TextUtils.isEmpty(cloudInfoLastRequestedAtMillis)) {
            return true;
        }
        // Due once the period has passed: a request stored at 1,000,000 ms with a 3,600,000 ms
        // period is due from 4,600,000 ms on. A stored value that is not a whole number makes
        // parseLong throw NumberFormatException.
        return System.currentTimeMillis() >= (Long.parseLong(cloudInfoLastRequestedAtMillis) + sessionCloudTtlMilliseconds);
    }
}
