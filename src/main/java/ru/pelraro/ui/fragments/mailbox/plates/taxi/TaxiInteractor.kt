package ru.pelraro.ui.fragments.mailbox.plates.taxi

import ru.pelraro.logic.content.MetaTaxi
import ru.pelraro.logic.plates.taxi.Result
import ru.pelraro.march.channel.DataChannel

/**
 * Resolves which taxi apps of a message's taxi plate are installed: one channel answers whether
 * the plate is shown, the other a later check that the apps are still there.
 */
interface TaxiInteractor {
    fun checkStillInstalledEvent(msgId: String, metaTaxi: MetaTaxi, packageNames: LinkedHashMap<String, Boolean>)
    fun resolveTaxiAppState(msgId: String, metaTaxi: MetaTaxi, packageNames: LinkedHashMap<String, Boolean>)
    fun getPlateResolveChannel(): DataChannel<Result>
    fun getAppsCheckChannel(): DataChannel<Result>
}
