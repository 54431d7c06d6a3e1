/*
 * Command that reads the size of the installed APK on the default executor, runs it through
 * AppSizeEvaluator and sends the result to the analytics from MailAppDependencies, returning null.
 */
package ru.pelraro.analytics

import android.content.Context
import java.io.File
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.AppSizeEvaluator
import ru.pelraro.utils.FileUtils

/**
 * Посылает данные о размере приложения
 */
internal class AppSizeAnalyticsCommand(val context: Context) : Command<Void, Void>(null) {

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.defaultExecutor
    }

    override fun onExecute(selector: ExecutorSelector): Void? {
        // publicSourceDir is the path of the base APK that other apps can read.
        val file = File(context.applicationInfo.publicSourceDir)
        val size = AppSizeEvaluator().evaluate(FileUtils.getFileSize(file.path))
        MailAppDependencies.analytics(context).sendAppSize(size)
        return null
    }
}
