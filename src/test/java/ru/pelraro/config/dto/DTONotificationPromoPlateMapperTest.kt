/*
 * Parses a notification_filter_promo section allowing 2 impressions every 3 days and maps it into
 * a plate rule. The rule gets persistent storages and a clock the test moves by hand, then is
 * checked for visibility as impressions and days go by.
 */
package ru.pelraro.config.dto

import android.app.Application
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.config.AnalyticsSenderStub
import ru.pelraro.config.MailAppConfigurationParser
import ru.pelraro.config.StorageProvider
import ru.pelraro.logic.plates.PlateStorage
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.utils.TimeProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DTONotificationPromoPlateMapperTest {

    @Test
    fun promoPlateShowsOncePerPeriodUpToItsMaximum() {
        val dto = MailAppConfigurationParser(AnalyticsSenderStub()).parseConfiguration(JSONObject(
            """{"config": {"notification_filter_promo": {"enabled": true, "max_impressions": 2, "period_in_days": 3}}}"""))
        // The TimeProvider lambda captures this var, so each increment below moves the clock the
        // rule reads.
        var now = 1_000_000L
        val app = RuntimeEnvironment.getApplication()
        // Dates and counters go to separate persistent stores whose keys combine a prefix, the
        // plate id and the event.
        val storages = object : StorageProvider {
            override fun getDateStorage(plateId: String, event: String) = PlateStorage.Persistent(app, "d_$plateId$event")
            override fun getCounterStorage(plateId: String, event: String) = PlateStorage.Persistent(app, "c_$plateId$event")
        }
        val rule = DTONotificationPromoPlateMapper(storages, TimeProvider { now })
            .map(dto.config.notificationFilterPromo)

        assertTrue(rule.isVisible(app))
        rule.onEvent(EventsAcceptor.Event.IMPRESSION)
        now += TimeUnit.DAYS.toMillis(2)
        // The impression came only two days ago, less than the three-day period, so the plate
        // stays hidden.
        assertFalse(rule.isVisible(app))
        now += TimeUnit.DAYS.toMillis(1)
        // Three days after the first impression the period has passed and the plate shows again.
        assertTrue(rule.isVisible(app))
        rule.onEvent(EventsAcceptor.Event.IMPRESSION)
        now += TimeUnit.DAYS.toMillis(3)
        // The period has passed once more, but both allowed impressions are used, so the plate
        // stays hidden.
        assertFalse(rule.isVisible(app))
    }
}
