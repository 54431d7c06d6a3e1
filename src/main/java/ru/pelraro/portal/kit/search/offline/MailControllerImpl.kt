/*
 * Carries out offline-search write requests against the mail data layer: pushing local changes
 * through the sync command and storing search results as mail messages for the active login. Both
 * suspend until the command future completes, and they turn a failure or non-OK status into a
 * thrown exception. Saving is refused while the pending-actions check reports work for the
 * account.
 */
package ru.pelraro.portal.kit.search.offline

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.portal.kit.search.offline.mapping.toMailMessage
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.offline.configurator.MailController
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MailControllerImpl")
class MailControllerImpl(private val dataManager: DataManager) : MailController {

	override suspend fun syncLocalChanges() {
		logger.d("Sync local changes requested")
		val result = dataManager.syncCommand.future
			.await()
			.getOrElse { error ->
				throw error ?: RuntimeException("Sync failed with no throwable")
			}
		// Only an OK status counts as success; any other completed status still throws.
		if (result !is CommandStatus.OK<*>) throw RuntimeException("Sync failed: $result")
	}

	override suspend fun saveMailMessages(messageDtos: List<SearchResult.MailLetter>) {
		logger.d("Save requested for ${messageDtos.size} messages")
		// With no active login nothing is saved and the call returns normally instead of throwing.
		val accountName = dataManager.activeLogin ?: run {
			logger.w("Messages were not saved: account is null")
			return
		}
		if (pendingActionsExist(accountName)) throw RuntimeException("Pending actions exist, messages can't be saved")

		val messages = messageDtos.map { messageDto ->
			logger.v("Create or update ${messageDto.id}")
			messageDto.toMailMessage(accountName)
		}
		dataManager.markMessages(messages, false)
			.future
			.await()
			.onFailure { error -> throw error ?: RuntimeException("Save failed with no throwable") }
	}

	// A failed check is treated as "pending actions exist"
	private fun pendingActionsExist(account: String): Boolean {
		val result = dataManager.runCommandForLogin(account)
			.future
			.obtainResult()
		return if (result is ExecutionResult.Success<*>) {
			(result.result as AsyncDbHandler.CommonResponse<*, *>).count > 0
		} else {
			result.onFailure { error -> logger.e("Error while checking pending actions", error) }
			true
		}
	}

	companion object {

		private val logger: Log = Log.getLog(MailControllerImpl::class.java)
	}
}
