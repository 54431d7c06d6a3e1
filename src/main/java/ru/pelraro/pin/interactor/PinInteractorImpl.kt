/*
 * Implements the PIN contract by passing each request to the PinResolver and turning its callback
 * into a post on one of the two channels created through Interactor. Saves report to stateChannel
 * and checks report to pinStatusChannel.
 */
package ru.pelraro.pin.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.pin.PinCode
import ru.pelraro.pin.PinResolver
import ru.pelraro.pin.check.CheckPinListener
import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.pin.check.SavePinListener

class PinInteractorImpl(private val pinResolver: PinResolver) : Interactor(), PinInteractor {

    override val stateChannel: DataChannel<PinInteractor.State> = createChannel()
    override val pinStatusChannel: DataChannel<CheckPinStatus> = createChannel()

    override fun savePin(pin: PinCode?) {
        pinResolver.savePin(pin, object : SavePinListener {
            // Completion of the save is posted as State.Success; this class posts no other State.
            override fun onCompleted() {
                stateChannel.post(PinInteractor.State.Success)
            }

        })
    }

    override fun checkPin(pin: PinCode?) {
        pinResolver.checkPin(pin, object : CheckPinListener {
            // The resolver's status is forwarded unchanged.
            override fun onPinChecked(pinStatus: CheckPinStatus) {
                pinStatusChannel.post(pinStatus)
            }
        })
    }
}
