/*
 * Appends a GetAppsFlyerParamsCommand, built with the given context, to the caller's command
 * group.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.data.cmd.fs.GetAppsFlyerParamsCommand
import ru.pelraro.mailbox.cmd.CommandGroup

class AdParamsCmdInjector {

    fun addAppsFlyerParams(cmdGroup: CommandGroup, context: Context) {
        cmdGroup.addCommand(GetAppsFlyerParamsCommand(context))
    }
}
