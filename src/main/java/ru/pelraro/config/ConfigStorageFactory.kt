package ru.pelraro.config

import android.util.Pair
import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.mailbox.cmd.Command

/**
 * Where [ConfigurationRepositoryImpl] gets configurations from: the files saved on the device, the
 * server (with the versions the app already has) and the etalon configuration shipped in the app.
 * Each load command ends with a [LoadConfigurationResult], or with a CommandStatus error.
 */
interface ConfigStorageFactory {

    fun createLocalStorage(): LocalStorage

    fun createNetworkStorage(params: LoadConfigurationCommandGroup.Params): Storage

    fun createEtalonStorage(): Storage

    interface Storage {
        /** Loads every configuration type that the storage holds. */
        fun loadAll(): Command<*, Any>
    }

    interface LocalStorage : Storage {
        /** Loads only the given types. */
        fun load(types: List<ConfigurationType>): Command<*, Any>

        /**
         * Saves each configuration of [pushConfigurations] in its file, where the start reads it, and
         * deletes the files of the other types; the command's result is true when that is done.
         */
        fun keep(pushConfigurations: List<Pair<ConfigurationType, DTORawConfiguration>>): Command<*, Any>
    }
}
