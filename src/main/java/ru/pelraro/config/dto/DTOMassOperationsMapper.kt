package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOMassOperationsMapper : DTOMapper<DTOMassOperationsMapper.Actions, Configuration.MassOperationToolBarConfiguration> {

    /** One tool bar's operations as the configuration sends them: the main one and the overflow menu. */
    interface Actions {
        val main: String
        val overflow: List<String>
    }

    override fun map(from: Actions): Configuration.MassOperationToolBarConfiguration =
        Configuration.MassOperationToolBarConfiguration(
            operation(from.main),
            from.overflow.map { operation(it) }
        )

    private fun operation(name: String) = Configuration.MassOperation.valueOf(name.uppercase())
}
