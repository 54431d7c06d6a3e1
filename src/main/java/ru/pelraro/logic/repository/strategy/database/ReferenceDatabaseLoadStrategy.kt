/*
 * Builds a local-database load for one folder, addressed by a Long folder id, that reads a page of
 * its entities bounded by offset and limit. It asks for attachment previews only when the
 * configuration enables them for that folder. The preview configuration is fetched once, at
 * construction, from ConfigurationRepository, and each createLoadCommand call consults it.
 * onLoadCompleted keeps the default.
 */
package ru.pelraro.logic.repository.strategy.database

import android.content.Context
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.database.LoadEntitiesCountInFolderCommand
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.mailbox.cmd.Command

class ReferenceDatabaseLoadStrategy(private val context: Context) : DatabaseLoadStrategy<Long> {

    private val attachPreviewsConfig : Configuration.MailsListAttachPreviewsConfig = ConfigurationRepository.from(context).configuration.mailsListAttachPreviewsConfig

    override fun createLoadCommand(loadMailsParams: LoadMailsParams<Long>): Command<*, *> {
        val folderId = loadMailsParams.containerId
        // Example: if the config enables previews for folder 5, a load with containerId 5 passes
        // true as the last Params argument.
        val isNeedAttachPreviews =  attachPreviewsConfig.isEnabledForFolder(folderId)
        val params = LoadEntitiesCountInFolderCommand.Params(loadMailsParams.account, loadMailsParams.containerId, false, loadMailsParams.offset, loadMailsParams.limit, isNeedAttachPreviews)
        return LoadEntitiesCountInFolderCommand(context, params)
    }

    override fun onLoadCompleted(loadMailsParams: LoadMailsParams<Long>, result: Any) {
        super.onLoadCompleted(loadMailsParams, result)
    }

    override fun getContentTypes(): Array<String> {
        // Covers folders plus the directory and item forms of messages, thread representations,
        // meta threads and message content.
        return arrayOf(MailBoxFolder.CONTENT_TYPE, "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message", "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message",
                "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_thread_representation", "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_thread_representation",
                "vnd.android.cursor.dir/vnd.com.my.mailbox.content.meta_threads", "vnd.android.cursor.item/vnd.com.my.mailbox.content.meta_threads",
                "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message_content", "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message_content")
    }
}
