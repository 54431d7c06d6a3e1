package ru.pelraro.portal.kit.config.search

/** Starts a call from a search result through the host application. */
interface CallsDelegate
