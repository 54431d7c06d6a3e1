package ru.pelraro.portal.kit.config.search

/** What the portal's search needs from the host application: its contacts, filters and calls. */
interface SearchHostResolver
