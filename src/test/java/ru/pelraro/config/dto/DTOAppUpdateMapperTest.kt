/*
 * Parses an app_update section with one rule and maps it with DTOAppUpdateMapper. It then gives
 * the mapped rules to AppUpdateRuleSearcherImpl through a lambda and looks up rules by app
 * version.
 */
package ru.pelraro.config.dto

import android.app.Application
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.config.AnalyticsSenderStub
import ru.pelraro.config.MailAppConfigurationParser
import ru.pelraro.logic.appupdates.AppUpdateFlowType
import ru.pelraro.logic.appupdates.AppUpdateRuleSearcherImpl

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DTOAppUpdateMapperTest {

    @Test
    fun updateRuleOfTheConfigurationPicksItsVersions() {
        val dto = MailAppConfigurationParser(AnalyticsSenderStub()).parseConfiguration(JSONObject(
            """{"config": {"app_update": {"enabled": true, "rules": [
               {"name": "old", "d": "version", "min": 10, "max": 20, "b": "immediate", "a": 3, "c": 2}]}}}"""))

        val info = DTOAppUpdateMapper().mapEntity(dto.config.appUpdate)
        val searcher = AppUpdateRuleSearcherImpl { info.rules }

        assertTrue(info.isEnabled)
        // Version 15 lies between min 10 and max 20, so the "old" rule is found. Its "b" value
        // "immediate" gives IMMEDIATE, and its "a" value 3 gives maxShowCount.
        val rule = searcher.findRule(15, 0L)!!
        assertEquals(AppUpdateFlowType.IMMEDIATE, rule.flowType)
        assertEquals(3, rule.maxShowCount)
        // Version 21 is above max 20, so no rule matches.
        assertNull(searcher.findRule(21, 0L))
    }
}
