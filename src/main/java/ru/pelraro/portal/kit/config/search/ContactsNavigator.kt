package ru.pelraro.portal.kit.config.search

/** Opens the host application's contact screens from a search result. */
interface ContactsNavigator
