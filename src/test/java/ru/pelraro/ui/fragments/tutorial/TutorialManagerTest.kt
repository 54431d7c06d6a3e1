/*
 * Builds TutorialManager instances from configuration JSON and checks two things: how remote
 * tutorial names map to a design type and an edit-mode type, and how often the edit-mode tutorial
 * may show. managerFor parses the JSON with the app's parser and DTO mappers and serves the two
 * mapped tutorials through a proxied Configuration. That configuration is registered as the
 * ConfigurationRepository on the application's Locator, and a new manager is constructed on the
 * same application context. State kept on that context carries from one managerFor call to the
 * next within a test, and the second test's expected answers depend on it.
 */
package ru.pelraro.ui.fragments.tutorial

import java.lang.reflect.Proxy
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.BackendTestHost
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.MailAppConfigurationParser
import ru.pelraro.config.dto.DTOEditModeTutorialMapper
import ru.pelraro.config.dto.DTOQuickActionsTutorialMapper
import ru.pelraro.mailapp.AnalyticsSender
import ru.pelraro.utils.Locator

@RunWith(RobolectricTestRunner::class)
@Config(application = BackendTestHost.LocatorApp::class)
class TutorialManagerTest {

    private fun managerFor(json: String): TutorialManager {
        // The analytics sender ignores every parse error it is told of.
        val dto = MailAppConfigurationParser(object : AnalyticsSender {
            override fun sendParsingConfigError(fieldName: String, reason: String, actionTaken: String) {}
        }).parseConfiguration(JSONObject("{\"config\": $json}")).config
        val editMode = DTOEditModeTutorialMapper().map(dto.editModeTutorial)
        val quickActions = DTOQuickActionsTutorialMapper().map(dto.quickActionsTutorial)
        // Only the two tutorial getters are answered. Any other Configuration call throws, so the
        // test fails if TutorialManager reads more than these.
        val configuration = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Configuration::class.java)) { _, method, _ ->
            when (method.name) {
                "getEditModeTutorial" -> editMode
                "getQuickActionsTutorial" -> quickActions
                else -> throw UnsupportedOperationException(method.name)
            }
        } as Configuration
        val context = RuntimeEnvironment.getApplication()
        // Registering the repository on the application's Locator makes the manager constructed
        // next read this configuration.
        Locator.from(context).register(ConfigurationRepository::class.java, object : ConfigurationRepository() {
            override fun getConfiguration(): Configuration = configuration
        })
        return TutorialManager(context)
    }

    @Test
    fun remoteTutorialNamesPickDesignAndEditModeTypeAndUnknownNamesFallBack() {
        // Known names: static_large_without_background must give MIDDLE_SWIPE_WITHOUT_BACKGROUND,
        // and the list edit-mode type must give LIST.
        val named = managerFor("{\"quick_actions_tutorial\": {\"tutorial_design_name\": \"static_large_without_background\"},"
                + " \"edit_mode_tutorial\": {\"edit_mode_tutorial_type\": \"list\"}}")
        assertEquals(TutorialDesignType.MIDDLE_SWIPE_WITHOUT_BACKGROUND, named.quickActionsDesignType)
        assertEquals(TutorialManager.EditModeTutorialType.LIST, named.editModeTutorialType)

        // An unrecognised design name falls back to SMALL_SWIPE_WITH_BACKGROUND, and a missing
        // edit-mode section falls back to SLIDE.
        val unknown = managerFor("{\"quick_actions_tutorial\": {\"tutorial_design_name\": \"default\"}}")
        assertEquals(TutorialDesignType.SMALL_SWIPE_WITH_BACKGROUND, unknown.quickActionsDesignType)
        assertEquals(TutorialManager.EditModeTutorialType.SLIDE, unknown.editModeTutorialType)
    }

    @Test
    fun editModeTutorialShowsAtMostTwiceOnceLaunchesReachTheMinimum() {
        // Both minimums are 2. Trace of the calls below: the first manager says no; the second
        // says yes and, once marked shown, says no; a third is only built; the fourth says yes and
        // is marked; a fifth is built; the sixth says no. The tutorial therefore comes up twice in
        // all.
        val json = "{\"edit_mode_tutorial\": {\"enabled\": true, \"min_launches_before_first_showing\": 2," +
                " \"min_launches_before_second_showing\": 2}}"
        assertFalse(managerFor(json).shouldShowEditModeTutorial())
        val second = managerFor(json)
        assertTrue(second.shouldShowEditModeTutorial())
        second.markEditModeTutorialShown()
        assertFalse(second.shouldShowEditModeTutorial())
        // Built only for its effect on the shared state; its answer is not checked.
        managerFor(json)
        val fourth = managerFor(json)
        assertTrue(fourth.shouldShowEditModeTutorial())
        fourth.markEditModeTutorialShown()
        managerFor(json)
        // After two showings no later manager offers the tutorial, even though two more managers
        // have been built since the second showing.
        assertFalse(managerFor(json).shouldShowEditModeTutorial())
    }
}
