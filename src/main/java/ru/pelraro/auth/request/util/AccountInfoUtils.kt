package ru.pelraro.auth.request.util

import android.content.Context
import ru.pelraro.auth.request.AccountInfo

/**
 * The request account for a login being registered or checked.
 */
fun getAccountInfo(context: Context, login: String?): AccountInfo = AccountInfo(login, context)
