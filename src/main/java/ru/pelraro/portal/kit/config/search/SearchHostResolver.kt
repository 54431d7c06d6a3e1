package ru.pelraro.portal.kit.config.search

import ru.pelraro.search.SearchHost

/** What the portal's search needs from the host application: its contacts, filters and calls. */
interface SearchHostResolver : SearchHost
