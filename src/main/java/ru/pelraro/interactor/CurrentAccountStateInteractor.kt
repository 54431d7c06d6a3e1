/*
 * Contract for publishing the current account's login and optional names, with on-demand refresh.
 */
package ru.pelraro.interactor

import ru.pelraro.march.channel.DataChannel

interface CurrentAccountStateInteractor {
    val accountInfoChannel: DataChannel<AccountInfo>

    fun refreshAccountInfo()

    data class AccountInfo(
        val login: String,
        val firstName: String?,
        val lastName: String?
    )
}
