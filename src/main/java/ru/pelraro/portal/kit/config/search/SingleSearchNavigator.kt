package ru.pelraro.portal.kit.config.search

/** Opens the host application's pickers of the search filters (dates, folder, transaction). */
interface SingleSearchNavigator
