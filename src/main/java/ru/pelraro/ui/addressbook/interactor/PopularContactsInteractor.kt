package ru.pelraro.ui.addressbook.interactor

/**
 * The address book's row of the contacts written to most. Nothing reads it through this type
 * yet; its members come with the popular contacts presenter.
 */
interface PopularContactsInteractor
