package ru.pelraro.search.metasearch.data.auth

/** The active account's access token for the search service. */
data class MetasearchAuthData(val token: String)
