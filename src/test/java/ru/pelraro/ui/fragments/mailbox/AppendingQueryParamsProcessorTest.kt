/*
 * Checks how AppendingQueryParamsProcessor rewrites a link found in a letter. Configuration is a
 * reflection proxy that answers only getAppendingQueryParamsRules with the one rule below and
 * throws for any other method, so any other configuration read fails the test. The repository
 * returning it is registered in Locator before the processor is built for the LETTER location.
 */
package ru.pelraro.ui.fragments.mailbox

import java.lang.reflect.Proxy
import java.util.regex.Pattern
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.BackendTestHost
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.MessageContentEntityImpl
import ru.pelraro.utils.Locator

@RunWith(RobolectricTestRunner::class)
@Config(application = BackendTestHost.LocatorApp::class)
class AppendingQueryParamsProcessorTest {

    /**
     * Rule named shop; each param maps its name to a placeholder, and the expected links show
     * which value replaces each placeholder.
     */
    private val rule = object : Configuration.AppendingQueryParamsRule {
        override val name = "shop"
        override val urlPrefix = "https://shop.example/"
        override val urlRegex: Pattern = Pattern.compile("https://shop\\.example/.*")
        override val paramNames = setOf("uidl", "mp")
        override val params = mapOf("uidl" to "__uidl__", "mp" to "__mp__")
    }

    @Test
    fun letterLinkWithKnownRuleGetsTheRuleParamsAndUnknownRuleIsOnlyStripped() {
        val context = RuntimeEnvironment.getApplication()
        val configuration = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Configuration::class.java)) { _, method, _ ->
            if (method.name == "getAppendingQueryParamsRules") listOf(rule) else throw UnsupportedOperationException(method.name)
        } as Configuration
        Locator.from(context).register(ConfigurationRepository::class.java, object : ConfigurationRepository() {
            override fun getConfiguration(): Configuration = configuration
        })
        val letter = MessageContentEntityImpl("A <a@x.example>", "a@x.example", "b@y.example", "", "", "Order",
            "16000001234", "<p>hi</p>", "hi", 0L, false)
        val processor = AppendingQueryParamsProcessor(context, AppendingQueryParamsProcessor.LocationContext.LETTER)

        // The marker parameter naming rule shop is removed and both params are appended after
        // id=7, uidl then mp. The placeholder for uidl becomes 16000001234, the id-like value
        // given to the letter, and the one for mp becomes android.
        assertEquals("https://shop.example/item?id=7&uidl=16000001234&mp=android",
            processor.process("https://shop.example/item?id=7&mail-app-append-query-params-with-rule=shop", letter))
        // The marker names no configured rule, so it is still removed but nothing is appended.
        assertEquals("https://other.example/?id=7",
            processor.process("https://other.example/?id=7&mail-app-append-query-params-with-rule=none", letter))
    }
}
