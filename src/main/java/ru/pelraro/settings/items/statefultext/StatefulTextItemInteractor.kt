package ru.pelraro.settings.items.statefultext

import ru.pelraro.march.channel.DataChannel

/** Exposes whether a text item shows its "on" state, from a boolean preference. */
interface StatefulTextItemInteractor {
    val stateChannel: DataChannel<Boolean>
}
