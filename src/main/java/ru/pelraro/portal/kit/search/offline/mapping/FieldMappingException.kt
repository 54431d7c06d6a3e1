package ru.pelraro.portal.kit.search.offline.mapping

/**
 * A search index row whose field values can't be turned into a letter.
 */
class FieldMappingException(message: String, cause: Throwable? = null) : Exception(message, cause)
