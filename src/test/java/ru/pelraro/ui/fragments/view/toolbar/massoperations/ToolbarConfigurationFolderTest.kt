/*
 * Loads the configuration file from src/main/assets and replaces its mass_operations_any_folder
 * block with a known one. It then parses the file into a MailAppConfiguration and checks which
 * main and overflow operations ToolbarConfigurationFolder takes for a plain folder, with and
 * without unread mail.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations

import android.app.Application
import java.io.File
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.config.AnalyticsSenderStub
import ru.pelraro.config.Configuration.MassOperation
import ru.pelraro.config.MailAppConfiguration
import ru.pelraro.config.MailAppConfigurationParser
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.plates.StorageProviderImpl

/** A folder without meta-thread operations takes the remote "any folder" tool bar, by whether it holds unread letters. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToolbarConfigurationFolderTest {

    @Test
    fun plainFolderTakesTheAnyFolderOperationsOfTheRemoteConfiguration() {
        // The path is relative to the working directory, so the test expects to run from the
        // module's root.
        val json = JSONObject(File("src/main/assets/etalon_configuration.json").readText())
        // has_unread_mail gives mark_all_read with delete_all in the overflow. no_unread_mail
        // gives edit and has no overflow list.
        json.getJSONObject("config").put("mass_operations_any_folder", JSONObject(
            "{\"actions\": {\"has_unread_mail\": {\"main\": \"mark_all_read\", \"overflow\": [\"delete_all\"]},"
                    + " \"no_unread_mail\": {\"main\": \"edit\"}}}"))
        val dto = MailAppConfigurationParser(AnalyticsSenderStub()).parseConfiguration(json)
        val config = MailAppConfiguration(dto, emptyList(), StorageProviderImpl.from(RuntimeEnvironment.getApplication()), { 0L }, AnalyticsSenderStub())

        // The Boolean says whether the folder holds unread mail: true must select the
        // has_unread_mail block and false the no_unread_mail block.
        val unread = ToolbarConfigurationFolder.of(MailBoxFolder(0L)).withConfiguration(config, true)
        val read = ToolbarConfigurationFolder.of(MailBoxFolder(0L)).withConfiguration(config, false)

        assertEquals(MassOperation.MARK_ALL_READ, unread.massOperationConfiguration.mainOperation)
        assertEquals(listOf(MassOperation.DELETE_ALL), unread.massOperationConfiguration.overflowOperations)
        assertEquals(MassOperation.EDIT, read.massOperationConfiguration.mainOperation)
    }
}
