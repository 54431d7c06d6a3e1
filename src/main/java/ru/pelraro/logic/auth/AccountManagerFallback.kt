/*
 * Handles account manager failures. Depending on a configuration flag, it either logs the account
 * out after a security failure or files an error report about the process and account visibility.
 * handleAccountException decides which path runs. handleBadState logs out only on a
 * SecurityException. reportAccountManagerCrash gathers uid, user handle and per-type visibility
 * lists into one report.
 */
package ru.pelraro.logic.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.UserHandle

import kotlin.jvm.JvmStatic

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.imap.ResolveDelegates
import ru.pelraro.util.asserter.Asserter
import ru.pelraro.util.asserter.Assertions
import ru.pelraro.util.asserter.CompositeDescription
import ru.pelraro.util.asserter.Descriptions
import ru.pelraro.utils.SdkUtils
import ru.pelraro.utils.safeutils.PackageManagerUtil

object AccountManagerFallback {

    // A failed package lookup yields no application info
    @JvmStatic
    fun findApplicationInfo(e: Throwable): ApplicationInfo? {
        return null
    }

    @JvmStatic
    fun handleBadState(context: Context, throwable: Throwable, account: Account) {
        // Only a SecurityException leads to logout. Any other throwable is sent to analytics and
        // rethrown to the caller.
        if (throwable !is SecurityException) {
            MailAppDependencies.analytics(context).sendBadStateExceptionAccountManager()
            throw throwable
        }
        MailAppDependencies.analytics(context).sendLogoutUserOnAccountManagerBadState()
        ResolveDelegates.from(context).logout(account)
    }

    @JvmStatic
    fun handleAccountException(context: Context, account: Account, throwable: Throwable) {
        // With the flag off, nothing is rethrown and the failure is only reported.
        if (ConfigurationRepository.from(context).configuration.isLogoutOnAccountManagerBadStateEnabled) {
            handleBadState(context, throwable, account)
        } else {
            reportAccountManagerCrash(context, throwable)
        }
    }

    @JvmStatic
    fun reportAccountManagerCrash(context: Context, throwable: Throwable) {
        val manager = AccountManager.get(context)
        val packageName = context.packageName
        val descriptions = mutableListOf<Asserter.Description>()
        // If the application info lookup fails, the error maps to null and the method returns
        // without sending a report.
        val info = PackageManagerUtil.from(context).getApplicationInfo(packageName, 0)
                .onError { findApplicationInfo(it) }
                .result ?: return

        val uid = info.uid
        val processName = info.processName
        // UserHandle.getUserHandleForUid exists only from API 24, so older devices record
        // "unknown".
        val userHandle = when {
            SdkUtils.isAtLeastNougat() -> UserHandle.getUserHandleForUid(uid).toString()
            else -> "unknown"
        }

        descriptions += Descriptions.text(
                """
            Process info:
                processName=$processName
                packageName=$packageName
                uid=$uid
                myUid=${android.os.Process.myUid()}
                userHandle=$userHandle
                callingUid=${android.os.Binder.getCallingUid()}
        """
        )

        // getAccountVisibility needs API 26. Visibilities are grouped by account type, so two
        // accounts of one type with visibilities 1 and 3 give that type the list [1, 3].
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val accounts: HashMap<String, ArrayList<Int>> = hashMapOf()
            Authenticator.getAccountManagerWrapper(context.applicationContext).getAccounts().forEach {
                try {
                    val accountType = it.type
                    val visibility = manager.getAccountVisibility(it, packageName)
                    // putIfAbsent keeps the list already built for a type, so later accounts of
                    // that type append to it.
                    accounts.putIfAbsent(accountType, arrayListOf())
                    accounts[accountType]?.add(visibility)
                } catch (e: Exception) {
                    // Accounts whose visibility cannot be read are skipped
                }
            }
            descriptions += Descriptions.text(accounts.toString())
        }

        // The report combines the process text and, on API 26 and above, the visibility map into
        // one composite description.
        Assertions.createFor(context, "AccountManagerSecurityCrash")
            .reportError("uid cannot get user data for accounts", throwable, CompositeDescription(*descriptions.toTypedArray()))
    }
}
