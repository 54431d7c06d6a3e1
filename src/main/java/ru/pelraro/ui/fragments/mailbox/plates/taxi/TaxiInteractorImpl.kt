/*
 * Starts taxi address loads through the data manager and exposes two result channels, one for
 * resolving the plate's app state and one for re-checking installed apps. Each request runs its
 * load inside accessor.access and passes the interactor itself to its listener. The static helpers
 * post a finished Result to the matching channel.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MetaTaxi
import ru.pelraro.logic.plates.taxi.Result
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class TaxiInteractorImpl(
    private val accessor: InteractorAccessInvoker,
    private val dataManager: DataManager
) : Interactor(), TaxiInteractor {

    /**
     * Holds results for the plate's app state; postResolvedResult posts here through
     * getPlateResolveChannel.
     */
    private val resolveChannel = createChannel<Result>()
    /**
     * Holds results for the installed-apps re-check; postInstalledResult posts here through
     * getAppsCheckChannel.
     */
    private val installedChannel = createChannel<Result>()

    /**
     * Runs the same load as resolveTaxiAppState, differing only in the listener type passed.
     */
    override fun checkStillInstalledEvent(msgId: String, metaTaxi: MetaTaxi, packageNames: LinkedHashMap<String, Boolean>) {
        accessor.access {
            dataManager.loadTaxiAddresses(packageNames, msgId, metaTaxi, TaxiAddressesCheckListener(this))
        }
    }

    override fun resolveTaxiAppState(msgId: String, metaTaxi: MetaTaxi, packageNames: LinkedHashMap<String, Boolean>) {
        accessor.access {
            dataManager.loadTaxiAddresses(packageNames, msgId, metaTaxi, TaxiAddressesResolveListener(this))
        }
    }

    override fun getPlateResolveChannel(): DataChannel<Result> = resolveChannel

    override fun getAppsCheckChannel(): DataChannel<Result> = installedChannel

    companion object {
        @JvmStatic
        fun postInstalledResult(interactor: TaxiInteractorImpl, result: Result) {
            interactor.getAppsCheckChannel().post(result)
        }

        @JvmStatic
        fun postResolvedResult(interactor: TaxiInteractorImpl, result: Result) {
            interactor.getPlateResolveChannel().post(result)
        }
    }
}
