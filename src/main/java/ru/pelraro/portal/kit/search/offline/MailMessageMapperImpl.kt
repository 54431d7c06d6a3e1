/*
 * Translates between offline-search index data and mail objects. toMailLetter turns a map of field
 * values into a MailLetter through MailSearchDtoMapper and the shared folder cache, returning null
 * rather than failing. mapFilters builds the filter list for a query: an account filter first,
 * then text, date, flag and transaction-category filters, and folder filters last. Both methods
 * depend on the data manager having an active login.
 */
package ru.pelraro.portal.kit.search.offline

import java.util.regex.Pattern
import ru.pelraro.data.cmd.database.SearchLocalCommand
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portal.kit.search.offline.mapping.FieldMappingException
import ru.pelraro.portal.kit.search.offline.mapping.FolderCache
import ru.pelraro.portal.kit.search.offline.mapping.MailSearchDtoMapper
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.offline.configurator.MailMessageMapper
import ru.pelraro.search.offline.data.BooleanFilter
import ru.pelraro.search.offline.data.DateFilter
import ru.pelraro.search.offline.data.LongFilter
import ru.pelraro.search.offline.data.QueryFilter
import ru.pelraro.search.offline.data.StringFilter
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MailMessageMapperImpl")
class MailMessageMapperImpl(private val dataManager: CommonDataManager) : MailMessageMapper {

	/**
	 * Created once per mapper and shared by letter mapping and the searchable-folder lookup.
	 */
	private val folderCache = FolderCache(dataManager, logger)
	/**
	 * Splits on single whitespace characters, so two spaces in a row produce an empty word and
	 * thus an empty contains-filter.
	 */
	private val spacePattern = Pattern.compile("[\\s]")

	override fun toMailLetter(fieldValues: MutableMap<String, String>): SearchResult.MailLetter? =
		MailSearchDtoMapper().let { mapper ->
			val id = mapper.getId(fieldValues)
			logger.d("Map values for $id")
			// The login is only checked, not passed on; without it no mapping is attempted and
			// null is returned.
			if (dataManager.activeLogin == null) {
				logger.e("Account must not be null")
				null
			} else {
				// Only FieldMappingException becomes null; other exceptions propagate to the
				// caller.
				try {
					mapper.map(fieldValues, folderCache)
				} catch (e: FieldMappingException) {
					logger.e("Map values error for id=$id", e)
					null
				}
			}
		}

	override fun mapFilters(mailFiltersData: MailFiltersData): List<QueryFilter> {
		logger.d("Filter mapping requested: $mailFiltersData")

		// Unlike toMailLetter, a missing login throws IllegalStateException here instead of
		// yielding an empty result.
		val accountName = dataManager.activeLogin
			?: error("Active login is null")

		val mapped = mutableListOf<QueryFilter>()
		mapped.add(StringFilter(
			fieldName = "account",
			value = accountName
		))
		// FROM and TO add one contains-filter per normalized word, so "ann lee" gives two
		// from_full_index filters; SUBJECT keeps the whole query as one theme_index filter; other
		// types add no text filter.
		when (mailFiltersData.searchType) {
			MailFiltersData.SearchType.FROM -> mapped.addAll(buildWordFilters(mailFiltersData.query, "from_full_index"))
			MailFiltersData.SearchType.TO -> mapped.addAll(buildWordFilters(mailFiltersData.query, "to_full_index"))
			MailFiltersData.SearchType.SUBJECT -> mapped.add(StringFilter(
				fieldName = "theme_index",
				value = mailFiltersData.query,
				contains = true
			))
			else -> { /* do nothing */ }
		}
		val minTimeSeconds = mailFiltersData.beginDate
		val maxTimeSeconds = mailFiltersData.endDate
		// A date filter is added only when both bounds are present, so a single bound is ignored;
		// the values are widened to Long.
		if (minTimeSeconds != null && maxTimeSeconds != null) mapped.add(
			DateFilter(
				fieldName = "date",
				start = minTimeSeconds.toLong(),
				end = maxTimeSeconds.toLong()
			)
		)
		// Flag filters are added only for true values, so false means no restriction rather than
		// matching false.
		if (mailFiltersData.isFlagged) mapped.add(
			BooleanFilter(
				fieldName = "is_flagged",
				value = mailFiltersData.isFlagged
			)
		)
		if (mailFiltersData.isUnread) mapped.add(
			BooleanFilter(
				fieldName = "is_new",
				value = mailFiltersData.isUnread
			)
		)
		if (mailFiltersData.isWithAttachments) mapped.add(
			BooleanFilter(
				fieldName = "has_attach",
				value = mailFiltersData.isWithAttachments
			)
		)
		mailFiltersData.transactionId?.let { category ->
			mapped.add(
				StringFilter(
					fieldName = "transaction_category",
					value = category
				)
			)
		}
		val folderId = mailFiltersData.folderId
		if (folderId == null) {
			// No folder chosen: search in every searchable folder
			mapped.addAll(searchableFolderIds.map { id -> LongFilter("mFolder", id) })
		} else {
			mapped.add(LongFilter("mFolder", folderId.toLong()))
		}
		return mapped
	}

	private fun buildWordFilters(query: String, fieldName: String): List<StringFilter> {
		val words = mutableListOf<StringFilter>()
		for (word in spacePattern.split(SearchLocalCommand.normalizeSearchText(query))) {
			words.add(StringFilter(
				fieldName = fieldName,
				value = word,
				contains = true
			))
		}
		return words
	}

	/**
	 * Recomputed from the folder cache on every read.
	 */
	private val searchableFolderIds: List<Long>
		get() = folderCache.getFolders()
			.filter(::isSearchableFolder)
			.map(MailBoxFolder::getId)

	private fun isSearchableFolder(folder: MailBoxFolder): Boolean {
		// Searchable means access type 0 and neither trash nor spam.
		return folder.accessType == 0 &&
				!ContextualMailBoxFolder.isTrash(folder) &&
				!ContextualMailBoxFolder.isSpam(folder)
	}

	companion object {

		private val logger: Log = Log.getLog(MailMessageMapperImpl::class.java)
	}
}
