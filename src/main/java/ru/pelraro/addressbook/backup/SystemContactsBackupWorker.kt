/*
 * Runs one backup as a coroutine worker. After checking for a current account, it copies the
 * device's contacts into the local table and reads them back through a database command. It maps
 * each entity to a domain contact and then to a network DTO, serialises them all as one JSON
 * array, and uploads it with the account and folder state. A missing account, a failed read or a
 * non-OK upload status each logs an error naming its reason and ends with Result.failure().
 */
package ru.pelraro.addressbook.backup

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import ru.pelraro.addressbook.backup.database.DomainAndDatabaseContactMapper
import ru.pelraro.addressbook.backup.database.GetContactsFromDbCommand
import ru.pelraro.addressbook.backup.database.SystemContactsToDb
import ru.pelraro.addressbook.backup.server.ContactsToJsonParser
import ru.pelraro.addressbook.backup.server.DomainAndServerContactMapper
import ru.pelraro.addressbook.backup.server.UploadContactsCommand
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entity.SystemContactEntity
import ru.pelraro.logic.content.ContactDataManager
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.utils.SafetyDependenciesProvider

/**
 * One backup of the device's contacts: the device's address book is copied into the app's table
 * of it, whose contacts are uploaded to the current account's address book. The start and the
 * outcome go to the analytics; a failed upload is not retried before the next period.
 */
@HiltWorker
class SystemContactsBackupWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    @Suppress("UNUSED_PARAMETER") contactDataManager: Provider<ContactDataManager>,
    private val analytics: Provider<MailAppAnalytics>,
    private val provider: SafetyDependenciesProvider
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        val name = javaClass.simpleName
        provider.resolve(analytics).workerStarted(name)
        val mailboxContext = CommonDataManager.from(applicationContext).getCurrentContext()
        // Without a profile there is no account to upload to, so the work stops before touching
        // the contacts.
        if (mailboxContext.profile == null) {
            provider.resolve(analytics).workerError(name, "no account")
            return Result.failure()
        }
        // The copy replaces the table's rows, so the read below sees exactly this run's contacts.
        SystemContactsToDb.copy(applicationContext)
        val selector = ExecutorSelectors.getSelector()
        // await suspends the worker until the command's result is ready.
        val read = GetContactsFromDbCommand(applicationContext).execute(selector).await()
        // A database error comes back as a successful run whose response holds the exception.
        if (read !is ExecutionResult.Success<*> || !DatabaseCommandBase.statusOK(read.result)) {
            provider.resolve(analytics).workerError(name, read.javaClass.simpleName)
            return Result.failure()
        }
        // A response whose list is null gives an empty list, so an empty table still leads to an
        // upload, with no contacts in it.
        @Suppress("UNCHECKED_CAST")
        val entities = ((read as? ExecutionResult.Success<*>)?.result as? AsyncDbHandler.CommonResponse<SystemContactEntity, Long>)
            ?.list.orEmpty()
        val contacts = entities.map { DomainAndServerContactMapper.toContactNwDto(DomainAndDatabaseContactMapper.toContact(it)) }
        // The whole payload is built as one string, so all contacts go out in a single upload
        // command.
        val json = ContactsToJsonParser().contactsToJsonArray(contacts).toString()
        val params = UploadContactsCommand.Params(
            MailboxContextUtil.createAccountInfoWithContext(mailboxContext, applicationContext),
            MailboxContextUtil.toFolderState(mailboxContext),
            json
        )
        val sent = UploadContactsCommand(applicationContext, params).execute(selector).await()
        val status = (sent as? ExecutionResult.Success<CommandStatus<*>>)?.result
        // Only CommandStatus.OK counts as success; any other status goes to the error branch.
        return if (status is CommandStatus.OK<*>) {
            provider.resolve(analytics).workerSuccess(name)
            Result.success()
        } else {
            // status is null when the upload did not end in Success; the error then names the
            // class of the result itself, and otherwise the class of the non-OK status.
            provider.resolve(analytics).workerError(name, status?.javaClass?.simpleName ?: sent.javaClass.simpleName)
            Result.failure()
        }
    }
}
