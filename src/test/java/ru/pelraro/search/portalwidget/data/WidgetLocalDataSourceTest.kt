/*
 * Checks that currency rates and weather saved through one WidgetLocalDataSource are read back by
 * a second source built over the same "widget" preferences with its own new WidgetRuntimeCache.
 * The second source reports no cached rates, yet its getters still return the saved values.
 */
package ru.pelraro.search.portalwidget.data

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.search.portalwidget.domain.CurrencyRate
import ru.pelraro.search.portalwidget.domain.CurrencyRates
import ru.pelraro.search.portalwidget.domain.WeatherData

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetLocalDataSourceTest {

    /**
     * This one preferences object is given to both sources below, and it is the only state they
     * share.
     */
    private val prefs = RuntimeEnvironment.getApplication()
        .getSharedPreferences("widget", Context.MODE_PRIVATE)

    @Test
    fun informersSavedOnceAreReadBackFromPreferencesByANewSource() {
        val rates = CurrencyRates(
            CurrencyRate("https://rates.example/usd", 91.5, "USD", 0.25, true),
            CurrencyRate("https://rates.example/eur", 99.0, "EUR", 0.5, false)
        )
        val weather = WeatherData("+3", "Moscow", "https://img.example/12.png", "https://weather.example", "Cloudy")
        // The writer gets its own runtime cache, and apply runs both saves before the reader
        // exists.
        WidgetLocalDataSource(prefs, WidgetRuntimeCache()).apply {
            saveCurrencyRates(rates)
            saveWeatherData(weather)
        }

        val fresh = WidgetLocalDataSource(prefs, WidgetRuntimeCache())
        // A new WidgetRuntimeCache starts empty, so nothing cached is expected even after the
        // saves. The two equalities after this must then come from the preferences.
        assertNull(fresh.getCachedCurrencyRates())
        assertEquals(rates, fresh.getCurrencyRates())
        assertEquals(weather, fresh.getWeatherData())
    }
}
