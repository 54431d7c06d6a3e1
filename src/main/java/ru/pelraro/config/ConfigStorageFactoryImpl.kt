/*
 * Builds the three storages that configurations load from, each of which hands back a Command.
 * Saved files are read through a ResultOf group. The etalon asset is read by LoadEtalonGroup,
 * which stores the parsed configuration as the OMICRON entry of a LoadConfigurationResult. Keeping
 * pushed configurations writes their files and deletes the files of every other type on the
 * FILE_IO executor. Both groups take their result from the command they run.
 */
package ru.pelraro.config

import android.content.Context
import android.util.Pair
import java.io.File
import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.DirectoryRepository

/**
 * The app's configuration storages: the files saved under the configuration directory, the
 * Omicron server (through LoadConfigurationCommandGroup), and the etalon configuration shipped in
 * the app's assets ([ETALON_ASSET], taken as the Omicron configuration).
 */
class ConfigStorageFactoryImpl(context: Context) : ConfigStorageFactory {

    /**
     * Holding the application context keeps the storages from holding an activity.
     */
    private val context: Context = context.applicationContext

    override fun createLocalStorage(): ConfigStorageFactory.LocalStorage = LocalStorage(context)

    override fun createNetworkStorage(params: LoadConfigurationCommandGroup.Params): ConfigStorageFactory.Storage =
        object : ConfigStorageFactory.Storage {
            // Each call builds a new command group from the same params.
            override fun loadAll(): Command<*, Any> = LoadConfigurationCommandGroup(context, params)
        }

    override fun createEtalonStorage(): ConfigStorageFactory.Storage =
        object : ConfigStorageFactory.Storage {
            override fun loadAll(): Command<*, Any> = LoadEtalonGroup(context)
        }

    private class LocalStorage(private val context: Context) : ConfigStorageFactory.LocalStorage {

        override fun loadAll(): Command<*, Any> = load(ConfigurationType.values().toList())

        override fun load(types: List<ConfigurationType>): Command<*, Any> =
            ResultOf(ReadConfigurationFromDiskCommandGroup(context, types))

        override fun keep(pushConfigurations: List<Pair<ConfigurationType, DTORawConfiguration>>): Command<*, Any> {
            // A type counts as kept when it appears in the list at all, even if its configuration
            // is null.
            val kept = pushConfigurations.map { it.first }.toSet()
            val stale = ConfigurationType.values()
                .filterNot { it in kept }
                .map { File(DirectoryRepository.from(context).getConfigurationPath(it.fileName)) }
            // Pairs with a null configuration are skipped here, so their files are neither written
            // nor deleted. For example, [(OMICRON, raw), (another type, null)] writes only the
            // OMICRON file. If a type appears twice, associate keeps the last text for its file.
            val texts = pushConfigurations.filter { it.second != null }
                .associate { File(DirectoryRepository.from(context).getConfigurationPath(it.first.fileName)) to it.second.json }
            return KeepFiles(texts, stale)
        }
    }

    /** A group whose result is the one command's result. */
    private class ResultOf(command: Command<*, *>) : CommandGroup() {
        init {
            addCommand(command)
        }

        /**
         * Every command run overwrites the group's result with its value, so with one command the
         * result is that command's value, null included.
         */
        override fun <T : Any?> onExecuteCommand(command: Command<*, T>?, selector: ExecutorSelector?): T? =
            super.onExecuteCommand(command, selector).also { result = it }
    }

    /** The etalon configuration as a [LoadConfigurationResult]; null when the asset can't be read. */
    private class LoadEtalonGroup(context: Context) : CommandGroup() {
        init {
            addCommand(LoadEtalonConfiguration(context, ETALON_ASSET))
        }

        override fun <T : Any?> onExecuteCommand(command: Command<*, T>?, selector: ExecutorSelector?): T? =
            super.onExecuteCommand(command, selector).also {
                // Only a parsed configuration is wrapped; any other value leaves the group's
                // result as it was.
                if (it is DTORawConfiguration) {
                    result = LoadConfigurationResult().apply { set(ConfigurationType.OMICRON, it) }
                }
            }
    }

    /** Writes each file's text, then deletes the stale files; true when none of the stale ones is left. */
    private class KeepFiles(texts: Map<File, String>, private val stale: List<File>) : Command<Map<File, String>, Any>(texts) {
        override fun onExecute(selector: ExecutorSelector): Any {
            // Writes come before deletions. If a write throws, onExecute ends there and no stale
            // file is deleted.
            params.forEach { (file, text) ->
                file.parentFile?.mkdirs()
                file.writeText(text)
            }
            // A missing file counts as done. all stops at the first file that can't be deleted,
            // leaving the later stale files in place.
            return stale.all { !it.exists() || it.delete() }
        }

        override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getExecutor("FILE_IO")
    }

    companion object {
        /**
         * The asset's name is passed to LoadEtalonConfiguration.
         */
        const val ETALON_ASSET = "etalon_configuration.json"
    }
}
