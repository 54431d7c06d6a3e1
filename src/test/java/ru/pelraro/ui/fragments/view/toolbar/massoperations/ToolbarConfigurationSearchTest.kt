/*
 * Checks ToolbarConfigurationSearch against a proxied Configuration that answers only the
 * mail-specific and the general mass-operation tool bar getters. Each getter returns a distinct
 * value, so an equality check shows which one was used. Unread results must take the mail
 * configuration and read results the general one. Edit mode turns on the next entries, and
 * messages not yet loaded from the server disable the main button.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations

import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.pelraro.config.Configuration
import ru.pelraro.config.Configuration.MassOperation
import ru.pelraro.config.Configuration.MassOperationToolBarConfiguration

class ToolbarConfigurationSearchTest {

    /**
     * The two configurations differ in both main and overflow operations, so equality tells them
     * apart.
     */
    private val forMail = MassOperationToolBarConfiguration(MassOperation.MARK_ALL_READ, listOf(MassOperation.SELECT_ALL))
    private val general = MassOperationToolBarConfiguration(MassOperation.EDIT, listOf(MassOperation.DELETE_ALL))

    private val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Configuration::class.java)) { _, method, _ ->
        when (method.name) {
            "getMassOperationToolBarConfigForMail" -> forMail
            "getMassOperationToolBarConfiguration" -> general
            else -> throw UnsupportedOperationException(method.name)
        }
    } as Configuration

    @Test
    fun unreadResultsTakeTheMailOperationsAndEditModeShowsTheSecondEntries() {
        // The with-methods chain on either side of withConfiguration: edit mode is set before it
        // here, and the not-loaded flag after it below.
        val unread = ToolbarConfigurationSearch().withEditMode(true).withConfiguration(config, true)
        assertEquals(forMail, unread.massOperationConfiguration)
        assertTrue(unread.shouldActivateNext())
        assertFalse(unread.isMainButtonDisabled)

        val read = ToolbarConfigurationSearch().withConfiguration(config, false).withMessagesFromServerNotLoaded(true)
        assertEquals(general, read.massOperationConfiguration)
        // Without edit mode, shouldActivateNext is false. The not-loaded flag leaves the main
        // button disabled.
        assertFalse(read.shouldActivateNext())
        assertTrue(read.isMainButtonDisabled)
    }
}
