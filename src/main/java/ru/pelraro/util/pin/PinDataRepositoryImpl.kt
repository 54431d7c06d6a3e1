/*
 * Adapts PinDataRepository to existing storage. The inputs count, timer state, stop time and
 * overflow time pass straight through to the pin storage held by CommonDataManager. The
 * fingerprint flag and the PIN code come from static helpers on two settings activities. No value
 * is changed or cached here.
 */
package ru.pelraro.util.pin

import android.content.Context
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.pin.AccountManagerPinStorage
import ru.pelraro.pin.PinDataRepository
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.settings.ProtectionSettingsActivity

class PinDataRepositoryImpl(private val applicationContext: Context) : PinDataRepository {
    /**
     * The storage is looked up once, at construction, and reused for every call, so
     * CommonDataManager must be able to supply it when the repository is created.
     */
    private val accountManagerPinStorage: AccountManagerPinStorage =
            CommonDataManager.getInstance(applicationContext).pinStorage

    override fun setInputsCount(value: Int) {
        accountManagerPinStorage.setInputsCount(value)
    }

    override fun getInputsCount(): Int {
        return accountManagerPinStorage.inputsCount
    }

    override fun isFingerprintEnabled(): Boolean {
        return ProtectionSettingsActivity.isFingerprintEnabled(applicationContext)
    }

    override fun getOverflowTimePinCode(): Long {
        return accountManagerPinStorage.overflowTimePinCode
    }

    override fun getTimerState(): Int {
        return accountManagerPinStorage.timerState
    }

    override fun setTimerStopTime(value: Long) {
        accountManagerPinStorage.setTimerStopTime(value)
    }

    override fun getTimerStopTime(): Long {
        return accountManagerPinStorage.timerStopTime
    }

    override fun setTimerState(value: Int) {
        accountManagerPinStorage.setTimerState(value)
    }

    override fun getPinCode(): Int {
        return BaseSettingsActivity.getPinCode(applicationContext)
    }

    override fun setOverflowTimePinCode(value: Long) {
        accountManagerPinStorage.setOverflowTimePinCode(value)
    }
}
