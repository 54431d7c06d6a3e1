package ru.pelraro.ui.fragments.tutorial.pulsarView

/**
 * Told when a pulsar strategy's animated state changes and needs a redraw.
 */
interface UpdateListener {

    fun update()
}
