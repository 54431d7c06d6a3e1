package ru.pelraro.logic.content

import android.accounts.Account

/**
 * An account of the account manager with the password stored for it.
 */
data class AccountAndPassword(val account: Account, val password: String)
