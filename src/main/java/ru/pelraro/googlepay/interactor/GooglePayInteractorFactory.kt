package ru.pelraro.googlepay.interactor

/** Gives the Google Pay presenters their interactor. */
internal interface GooglePayInteractorFactory {

    fun createInteractor(): GooglePayInteractor
}
