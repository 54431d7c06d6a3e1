package ru.pelraro.calls

/**
 * What the calls screen's web view asks of the app; the app gives it through the calls module.
 */
interface CallsWebViewDelegate
