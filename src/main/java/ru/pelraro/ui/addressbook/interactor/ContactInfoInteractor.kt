package ru.pelraro.ui.addressbook.interactor

/**
 * The contact card's data for its presenter: the person it was built for. Nothing reads it
 * through this type yet; its members come with the contact card presenter.
 */
interface ContactInfoInteractor
