package ru.pelraro.config

/**
 * How the server decides meta-threads per account: a status for each listed login, and one for
 * every other account.
 */
class MetaThreadsStatus(
    private val defaultStatus: Configuration.MetaThreadStatus,
    private val statusByLogin: Map<String, Configuration.MetaThreadStatus>
) {
    fun getStatus(login: String): Configuration.MetaThreadStatus = statusByLogin[login] ?: defaultStatus
}
