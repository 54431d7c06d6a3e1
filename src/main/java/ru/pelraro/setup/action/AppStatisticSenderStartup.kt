package ru.pelraro.setup.action

import android.app.Application
import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.logic.content.impl.CommonDataManager

/**
 * Once per start, hands the data manager the caller identification, which sends the app start
 * statistic with it.
 */
class AppStatisticSenderStartup(
    private val callerIdentification: CallerIdentification,
    private val application: Application
) : AppStartup {

    override fun run() {
        CommonDataManager.from(application).setCallerIdentification(callerIdentification)
    }
}
