package ru.pelraro.auth.request.util

import android.content.Context
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * The act mode ("foreground" or "background") of the account a login is registered or checked for,
 * as the registration requests send it in act_mode; null when there is no login.
 */
fun getAccountInfo(context: Context, login: String?): String? =
    ServerCommandBaseParams(AccountInfo(login, context), null).actMode
