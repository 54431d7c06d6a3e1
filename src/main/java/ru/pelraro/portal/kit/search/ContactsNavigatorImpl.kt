package ru.pelraro.portal.kit.search

import android.content.Context
import ru.pelraro.portal.kit.config.search.ContactsNavigator

/** Opens the mail application's contact screens from the portal's search. */
internal class ContactsNavigatorImpl(private val appContext: Context) : ContactsNavigator
