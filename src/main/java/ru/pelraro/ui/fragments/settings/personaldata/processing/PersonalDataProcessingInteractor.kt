/*
 * Data side of the processing screen: two per-profile commands, with results delivered through the
 * profiles and event channels.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.march.channel.DataChannel

interface PersonalDataProcessingInteractor {
    fun syncPersonalDataProfile(profile: MailboxProfile, shouldProcess: Boolean)
    fun requestSendReceiveNewsLetters(profile: MailboxProfile, agree: Boolean)
    val profilesChannel: DataChannel<List<PersonalDataProcessingInfo>>
    val eventChannel: DataChannel<Event>

    /**
     * Lets the presenter show or hide loading and report errors.
     */
    enum class Event {
        LOADING,
        READY,
        ERROR
    }
}
