/*
 * Reads the requested configuration types from disk at the same time, one
 * ReadConfigurationFromDiskCommand per type, and merges their outputs into one
 * LoadConfigurationResult. The file path links each command to its type: init records every path
 * in configurationTypesByPath, and toResultMap looks the type up again from the command's params.
 */
package ru.pelraro.config

import android.content.Context

import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.mailbox.cmd.BaseSimultaneousCommandGroup
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ResultHolder
import ru.pelraro.util.DirectoryRepository

class ReadConfigurationFromDiskCommandGroup @JvmOverloads constructor(
        context: Context,
        typesToLoad: List<ConfigurationType> = listOf(ConfigurationType.SETTINGS, ConfigurationType.OMICRON)
) : BaseSimultaneousCommandGroup<LoadConfigurationResult>() {
    /**
     * If two types share a file path, the later type overwrites the earlier one here.
     */
    private val configurationTypesByPath: HashMap<String, ConfigurationType> = HashMap(3)

    private fun getConfigurationPath(context: Context, type: ConfigurationType): String =
            DirectoryRepository.from(context).getConfigurationPath(type.fileName)

    override fun toResultMap(commandsResults: Map<Command<*, *>, ResultHolder>): LoadConfigurationResult {
        val result = LoadConfigurationResult()
        // Results whose value is not a DTORawConfiguration are skipped, so that type is simply
        // absent from the merged result.
        for ((key, value) in commandsResults) {
            val command = key as ReadConfigurationFromDiskCommand
            val type: ConfigurationType? = configurationTypesByPath[command.params]
            if (value.value is DTORawConfiguration) {
                result[type] = value.value as DTORawConfiguration
            }
        }
        return result
    }

    init {
        for (type in typesToLoad) {
            // The path is stored before its command is added, so every command's params can be
            // found in the map later.
            getConfigurationPath(context, type).also {
                configurationTypesByPath[it] = type
                addSimultaneousCommand(ReadConfigurationFromDiskCommand(context, it))
            }
        }
    }
}
