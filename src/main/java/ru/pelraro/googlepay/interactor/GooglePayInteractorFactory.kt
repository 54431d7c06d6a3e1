package ru.pelraro.googlepay.interactor

/** Gives the Google Pay presenters their interactor. */
interface GooglePayInteractorFactory {

    fun createInteractor(): GooglePayInteractor
}
