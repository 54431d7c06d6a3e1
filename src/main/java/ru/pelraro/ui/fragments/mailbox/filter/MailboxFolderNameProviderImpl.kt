package ru.pelraro.ui.fragments.mailbox.filter

import android.content.Context
import ru.pelraro.data.entities.MailBoxFolder

/**
 * Names folders by their system id (inbox, spam, sent...); any other folder is unknown here.
 */
class MailboxFolderNameProviderImpl(private val context: Context) : MailboxFolderNameProvider {

    override fun getFolderName(folderId: Long): String? = MailBoxFolder.getName(context, folderId)
}
