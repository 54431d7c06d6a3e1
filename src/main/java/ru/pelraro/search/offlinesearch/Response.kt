package ru.pelraro.search.offlinesearch

/**
 * The documents an offline search found, in the order asked for.
 */
class Response(val docs: List<Document>) {

    /** A found row of an entity: the values of the fields that return theirs, by field name. */
    class Document(val entity: String, val fields: MutableMap<String, String>)
}
