package ru.pelraro.credentialsexchanger.core

/**
 * The outcome of binding a mail account to a VK ID: the VK token and id, with the server's error
 * code when it bound the account despite an error, or why it failed.
 */
sealed class BindEmailResult {
    class Success(val token: String, val uuid: String, val errorCode: Int?) : BindEmailResult()
    class Fail(val errorMessage: String) : BindEmailResult()
}
