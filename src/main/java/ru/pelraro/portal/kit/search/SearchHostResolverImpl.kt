package ru.pelraro.portal.kit.search

import ru.pelraro.portal.kit.config.search.CallsDelegate
import ru.pelraro.portal.kit.config.search.ContactsNavigator
import ru.pelraro.portal.kit.config.search.SearchHostResolver
import ru.pelraro.portal.kit.config.search.SingleSearchNavigator

/** Hands the portal's search the mail application's contacts, filter pickers and calls. */
class SearchHostResolverImpl(
    val contactsNavigator: ContactsNavigator,
    val singleSearchNavigator: SingleSearchNavigator,
    val callsDelegate: CallsDelegate
) : SearchHostResolver
