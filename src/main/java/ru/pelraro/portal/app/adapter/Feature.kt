package ru.pelraro.portal.app.adapter

/** A capability the host app offers to the portal's apps, found by its interface. */
interface Feature
