/*
 * Builds the show rule for the mute-notification promo plate from its configuration. The result is
 * an AND of three rules tied to one plate id, and the two CounterRules are built over the same
 * date storage and counter storage.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.StorageProvider
import ru.pelraro.logic.plates.CompositeShowRuleAnd
import ru.pelraro.logic.plates.CounterRule
import ru.pelraro.logic.plates.Period
import ru.pelraro.logic.plates.PlateExecutedRule
import ru.pelraro.logic.plates.ShowRule
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.utils.TimeProvider

class DTONotificationPromoPlateMapper(private val storageProvider: StorageProvider,
                                      private val time: TimeProvider) :
        DTOMapper<DTOConfiguration.Config.NotificationFilterPromo, ShowRule> {

    private companion object {
        private const val PLATE_ID = "mute_notification_plate_id"
    }

    /**
     * The first CounterRule uses a DatePeriod of periodInDays. PlateExecutedRule takes the same
     * id. The last CounterRule uses an EverPeriod and passes maxImpressions minus one as its
     * second number, so a configured 3 becomes 2 and a configured 0 becomes -1.
     */
    override fun map(from: DTOConfiguration.Config.NotificationFilterPromo): ShowRule {
        val rules = mutableListOf<ShowRule>()
        // Each storage is fetched once and handed to both CounterRules, so both counters are built
        // over the same stored data.
        val persistentStorage = storageProvider.getDateStorage(PLATE_ID, "")
        val inMemoryStorage = storageProvider.getCounterStorage(PLATE_ID, "")
        rules += CounterRule(
                0,
                0,
                EventsAcceptor.Event.IMPRESSION,
                Period.DatePeriod(persistentStorage, 0, from.periodInDays.toInt(), time),
                time, inMemoryStorage
        )
        rules += PlateExecutedRule(PLATE_ID)
        rules += CounterRule(
                0,
                from.maxImpressions.toInt() - 1,
                EventsAcceptor.Event.IMPRESSION,
                Period.EverPeriod(persistentStorage),
                time,
                inMemoryStorage
        )
        // The rules are spread into the vararg constructor in the order in which they were added.
        return CompositeShowRuleAnd(*rules.toTypedArray())
    }
}
