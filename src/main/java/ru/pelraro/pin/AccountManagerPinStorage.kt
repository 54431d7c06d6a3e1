/*
 * Keeps PIN settings as user data on every account from the repository, and treats the first
 * listed account as the source of each value. Reads go through loadStringData, which returns the
 * first account's value and copies it onto any other account that differs. Writes store one string
 * on all accounts. The PIN and timeout PIN are stored encrypted by a DataEncrypt whose key store
 * is resolved at construction from the stored strategy, and savePin rewrites that strategy after
 * each save. One reentrant lock covers each read, each write and each multi-step PIN operation, so
 * the nested locking in checkPin and resetPinStorage works.
 */
package ru.pelraro.pin

import android.accounts.Account
import android.content.Context
import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogBuilder
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

@LogConfig(logLevel = Level.D, logTag = "AccountManagerPinStorage")
class AccountManagerPinStorage(context: Context) : PinStorage {
    // lock и репозиторий должны быть готовы до чтения стратегии шифрования ниже
    private val lock: Lock = ReentrantLock()

    private val accountRepository: PinAccountRepository = Locator.locate(context, PinAccountRepository::class.java)

    /**
     * Construction already reads "encrypt_strategy" through loadStringData, so accounts may be
     * synced here. A null or empty value resolves to the PIN key store, and any other value is
     * looked up with KeyStore.valueOf.
     */
    private val dataEncrypt = DataEncrypt(context, "mail.ru.alias", DataEncrypt.resolveKeyStore(encryptStrategy))

    /**
     * Записывает в аккаунт данные первого аккаунта, если они отличаются.
     * **/
    private fun syncAccountData(account: Account, firstAccountData: String?, key: String) {
        // Uses plain string equality, so equal values cause no write and a null source value is
        // written over a target that holds one.
        if (firstAccountData != accountRepository.getUserData(account, key)) {
            accountRepository.setUserData(account, key, firstAccountData)
        }
    }

    private val accounts: List<Account>
        get() {
            val accounts = accountRepository.getAccounts()
            log.d(LogBuilder().addString("getAccounts", accounts.toString()).build())
            return accounts
        }

    private val encryptStrategy: String?
        get() = loadStringData("encrypt_strategy")

    private fun loadPin(): PinCode? {
        val encrypted = loadEncryptedPin()
        log.d(LogBuilder("loadPin").addString("encrypted", encrypted).build())
        return if (encrypted.isNullOrBlank()) {
            null
        } else {
            // Blank decrypted text counts as no PIN, and a failed decrypt returns null, which also
            // gives no PIN.
            dataEncrypt.decrypt(encrypted)?.takeIf { it.isNotBlank() }?.let { PinCode(it) }
        }
    }

    private fun loadEncryptedPin(): String? {
        return loadStringData("mail_pin_code")
    }

    /**
     * Example: with accounts [A, B], A holding "3" and B holding "5" for the key, B is rewritten
     * to "3" and "3" is returned. With no accounts nothing runs and null is returned, so even a
     * read can write.
     */
    private fun loadStringData(key: String): String? {
        var firstAccountData: String? = null
        lock.withLock {
            accounts.forEachIndexed { index, account ->
                if (index == 0) {
                    firstAccountData = accountRepository.getUserData(account, key)
                    log.d(
                        LogBuilder("loadStringData")
                            .addString("key", key)
                            .addString("firstAccountData", firstAccountData)
                            .build()
                    )
                } else {
                    syncAccountData(account, firstAccountData, key)
                }
            }
        }
        return firstAccountData
    }

    private val encryptedTimeoutPin: String?
        get() = loadStringData("timeout_pin_code")

    private fun setEncryptStrategy(strategy: String?) {
        setAllAccountsUserData(strategy, "encrypt_strategy")
    }

    private fun setAllAccountsUserData(data: String?, key: String) {
        lock.withLock {
            accounts.forEach { account ->
                accountRepository.setUserData(account, key, data)
            }
        }
    }

    private fun setPinData(pinData: String?) {
        setAllAccountsUserData(pinData, "mail_pin_code")
    }

    private fun setTimeoutPinData(timeout: String?) {
        setAllAccountsUserData(timeout, "timeout_pin_code")
    }

    override fun setTimerState(state: Int) {
        setAllAccountsUserData(state.toString(), "timer_state")
    }

    /**
     * A missing value reads as 0, and a stored value that is not a number makes toInt throw
     * NumberFormatException.
     */
    override val timerState: Int
        get() = loadStringData("timer_state")?.toInt() ?: 0

    override fun setTimerStopTime(value: Long) {
        setAllAccountsUserData(value.toString(), "timer_stop_time")
    }

    override val timerStopTime: Long
        get() = loadStringData("timer_stop_time")?.toLong() ?: 0

    override fun checkPin(
        pin: PinCode
    ): CheckPinStatus {
        lock.withLock {
            val p = try {
                loadPin()
            } catch (ex: IllegalArgumentException) {
                ex.printStackTrace()
                return CheckPinStatus.ERROR
            }

            return if (pin == p) CheckPinStatus.VALID else CheckPinStatus.INVALID
        }
    }

    /**
     * Clears the PIN, the timeout PIN and the strategy, and stores "false" for the fingerprint
     * flag. Timer state, stop time, input count and overflow time stay as they are. This
     * instance's DataEncrypt keeps its current key store.
     */
    fun resetPinStorage() {
        lock.withLock {
            setPinData(null)
            setTimeoutPinData(null)
            setEncryptStrategy(null)
            isFingerprintEnabled = false
        }
    }

    var isFingerprintEnabled: Boolean
        get() = "true" == loadStringData("enable_fingerprint_key")
        set(value) {
            setAllAccountsUserData(value.toString(), "enable_fingerprint_key")
        }

    val hasPin: Boolean
        get() = loadEncryptedPin() != null

    override val inputsCount: Int
        get() = loadStringData("inputs_pin_code")?.toInt() ?: 0

    override fun setInputsCount(value: Int) {
        setAllAccountsUserData(value.toString(), "inputs_pin_code")
    }

    override val overflowTimePinCode: Long
        get() = loadStringData("overflow_time_pin_code")?.toLong() ?: 0

    override fun setOverflowTimePinCode(value: Long) {
        setAllAccountsUserData(value.toString(), "overflow_time_pin_code")
    }

    override val timeoutPin: String?
        get() = lock.withLock {
            val encrypted = encryptedTimeoutPin
            if (encrypted.isNullOrEmpty()) null else dataEncrypt.decrypt(encrypted)
        }

    /**
     * Copies only four keys (PIN, timeout PIN, strategy, fingerprint flag), writing each only
     * where it differs. This runs without the lock, and a null source throws NullPointerException
     * at the first read.
     */
    fun copyAccountData(sourceAccount: Account?, accountToRefresh: Account) {
        val primaryAccountData = accountRepository.getUserData(sourceAccount!!, "mail_pin_code")
        val primaryTimeoutData = accountRepository.getUserData(sourceAccount, "timeout_pin_code")
        val encryptStrategy = accountRepository.getUserData(sourceAccount, "encrypt_strategy")
        val isFingerprintEnabled = accountRepository.getUserData(sourceAccount, "enable_fingerprint_key")
        syncAccountData(accountToRefresh, primaryAccountData, "mail_pin_code")
        syncAccountData(accountToRefresh, primaryTimeoutData, "timeout_pin_code")
        syncAccountData(accountToRefresh, encryptStrategy, "encrypt_strategy")
        syncAccountData(accountToRefresh, isFingerprintEnabled, "enable_fingerprint_key")
    }

    override fun savePin(pin: PinCode): Boolean {
        lock.withLock {
            // encrypt may switch DataEncrypt to the LEGACY key store, so the strategy below is
            // read after encrypting and matches the key actually used. On a failed encryption
            // nothing is written.
            val encrypted = dataEncrypt.encrypt(pin.pin)
            log.d(LogBuilder("savePin").addString("encrypted", encrypted).build())
            return if (encrypted.isNullOrEmpty()) {
                false
            } else {
                setPinData(encrypted)
                setEncryptStrategy(dataEncrypt.keyStore.toString())
                true
            }
        }
    }

    override fun setTimeoutPin(timeout: String) {
        lock.withLock {
            val encrypted = dataEncrypt.encrypt(timeout)
            if (!encrypted.isNullOrEmpty()) {
                setTimeoutPinData(encrypted)
            }
        }
    }

    companion object {

        private val log = Log.getLog(AccountManagerPinStorage::class.java)
    }
}
