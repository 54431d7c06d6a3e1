/*
 * Loads configurations through a chain of commands: the constructor queues a CreateParamsCommand,
 * and onExecuteCommand looks at each finished command's status to decide what to queue next.
 * Building the params queues an Omicron request when the OMICRON checker asks for a refresh, then
 * a read of the settings file from disk. A successful Omicron response and a non-null disk read
 * are both stored in the shared loadResult, which becomes the group's result. When the default
 * Omicron request fails, the queue is cleared and the chain restarts with useFallback set, so the
 * fallback request class is used.
 */
package ru.pelraro.config

import android.content.Context

import org.json.JSONException

import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.data.cmd.server.OmicronConfigurationRequest
import ru.pelraro.data.cmd.server.OmicronFallbackConfigurationRequest
import ru.pelraro.data.cmd.server.OmicronParams
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.util.DirectoryRepository

class LoadConfigurationCommandGroup(
        private val context: Context,
        private val params: Params) : CommandGroup() {
    /**
     * Collects results from several commands, keyed by ConfigurationType; the same instance is
     * assigned to result whenever a part arrives, so an Omicron response and the settings read end
     * up together.
     */
    private val loadResult: LoadConfigurationResult = LoadConfigurationResult()

    @Throws(JSONException::class)
    override fun <R> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R? = super.onExecuteCommand(command, selector).apply {
        when {
            (command is CreateParamsCommand) && this is CreateParamsCommand.ResultParamsData -> {
                // omicronParams and useFallback here are read from the smart-cast
                // ResultParamsData, not from the group's params. Only an OMICRON checker that
                // reports necessaryToRefresh queues a request; otherwise only the settings read
                // runs.
                params.configOutdatingCheckers.forEach { entry ->
                    if (entry.key == ConfigurationType.OMICRON && entry.value.necessaryToRefresh) {
                        addCommand(createConfigurationRequest(context, omicronParams, useFallback))
                    }
                }
                // Queued after any Omicron request, and queued on every pass, including the pass
                // restarted with the fallback flag.
                addCommand(createReadSettingsCommand())
            }
            (command is OmicronConfigurationRequest) && NetworkCommand.statusNotModified(this) -> {
                // конфигурация на сервере не изменилась
            }
            (command is OmicronConfigurationRequest) && NetworkCommand.statusOK(this) -> {
                // The status was just checked as OK, so the cast only exposes its data payload.
                with(this as CommandStatus.OK<*>) {
                    loadResult[ConfigurationType.OMICRON] = data as DTORawConfiguration
                }
                result = loadResult
            }
            (command is OmicronConfigurationRequest) && command !is OmicronFallbackConfigurationRequest -> {
                //  запрос Omicron с defaultSegment завершился ошибкой, нужно пытаться частить запросами с fallbackSegment
                removeAllCommands()
                // The fallback request is itself an OmicronConfigurationRequest, so the !is check
                // above keeps a failed fallback from restarting the chain again; the new
                // CreateParamsCommand re-queues both the request and the settings read.
                addCommand(CreateParamsCommand(context, params, useFallback = true))
            }
            // A null result from the disk read leaves loadResult and result unchanged.
            command is ReadConfigurationFromDiskCommand -> command.result?.let {
                loadResult[ConfigurationType.SETTINGS] = it
                result = loadResult
            }
        }
    }

    /**
     * Passing true gives OmicronFallbackConfigurationRequest, which onExecuteCommand tells apart
     * from the default request when handling a failure.
     */
    private fun createConfigurationRequest(context: Context, omicronParams: OmicronParams, useFallback: Boolean): OmicronConfigurationRequest {
        return if (useFallback) {
            OmicronFallbackConfigurationRequest(context, omicronParams)
        } else {
            OmicronConfigurationRequest(context, omicronParams)
        }
    }

    private fun createReadSettingsCommand(): Command<*, *> {
        val configurationPath = DirectoryRepository.from(context).getConfigurationPath(ConfigurationType.SETTINGS.fileName)
        return ReadConfigurationFromDiskCommand(context, configurationPath)
    }

    data class Params(
            val configOutdatingCheckers: Map<ConfigurationType, ConfigurationOutdatingChecker>,
            val segments: List<String>,
            val behaviorName: String,
            val currentOmicronConfigVersion: String?,
            val currentOmicronConfigHash: String?,
            val currentOmicronSegment: String?
    )

    /**
     * Builds OmicronParams from the group Params and carries the useFallback flag into its result,
     * where onExecuteCommand reads it to pick the request class.
     */
    class CreateParamsCommand(private val mContext: Context, params: Params, private val useFallback: Boolean) : Command<Params, CreateParamsCommand.ResultParamsData>(params) {

        override fun onExecute(selector: ExecutorSelector): ResultParamsData {
            val omicronParams: OmicronParams = OmicronParams.Default.from(
                mContext,
                params.segments,
                params.behaviorName,
                params.currentOmicronConfigVersion,
                params.currentOmicronConfigHash,
                params.currentOmicronSegment
            )
            return ResultParamsData(omicronParams, useFallback)
        }

        /**
         * Runs on the single executor named COMPUTATION.
         */
        override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getSingleCommandExecutor("COMPUTATION")

        data class ResultParamsData(val omicronParams: OmicronParams, val useFallback: Boolean)
    }

    init {
        // Seeds the chain with the default, non-fallback attempt; loadResult is declared above
        // this block, so it is already initialized when this runs.
        addCommand(CreateParamsCommand(context, params, useFallback = false))
    }
}
