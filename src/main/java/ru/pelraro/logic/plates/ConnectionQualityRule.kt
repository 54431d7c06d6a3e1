/*
 * Answers from the connection quality that the located ConnectionClassManager reports right now,
 * and keeps no state of its own, so no plate event changes its answer.
 */
package ru.pelraro.logic.plates

import android.content.Context
import com.facebook.network.connectionclass.ConnectionQuality
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.util.connection_class.ConnectionClassManager
import ru.pelraro.utils.Locator

/** Lets a plate show while the connection's quality is [quality]. */
class ConnectionQualityRule(private val quality: ConnectionQuality) : ShowRule {

    /**
     * Exact match only: a rule built for one quality fails while the connection reports any other
     * quality, better or worse.
     */
    override fun shouldShow(context: Context): Boolean =
        Locator.from(context).locate(ConnectionClassManager::class.java).connectionQuality == quality

    override fun onEvent(event: EventsAcceptor.Event) {
    }

    override fun toString(): String = "ConnectionQualityRule(quality=$quality)"
}
