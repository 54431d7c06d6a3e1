package ru.pelraro.googlepay.presenter

/**
 * Factory that the Google Pay helper is given by the screen hosting the payment plates
 * (GooglePayHelper.setPresenterFactory). No member of it is called by the present code.
 */
interface GooglePayPresenterFactory
