package ru.pelraro.logic.eventcache.descriptor

import java.util.Objects
import ru.pelraro.data.entities.MailBoxFolder

/**
 * Folders are the same for a folders list when they are the same folder with the same name,
 * place and counters.
 */
class FolderDescriptor : BaseFieldDescriptor<MailBoxFolder>() {

    override fun copyItem(item: MailBoxFolder) = MailBoxFolder(item)

    override fun equals(o1: MailBoxFolder, o2: MailBoxFolder): Boolean =
        super.equals(o1, o2) &&
            o1.name == o2.name &&
            o1.parentId == o2.parentId &&
            o1.index == o2.index &&
            o1.messagesCount == o2.messagesCount &&
            o1.unreadMessagesCount == o2.unreadMessagesCount &&
            o1.threadsCount == o2.threadsCount &&
            o1.unreadThreadsCount == o2.unreadThreadsCount &&
            o1.isAccessRestricted == o2.isAccessRestricted

    override fun hashCode(o: MailBoxFolder): Int =
        Objects.hash(super.hashCode(o), o.name, o.messagesCount, o.unreadMessagesCount)
}
