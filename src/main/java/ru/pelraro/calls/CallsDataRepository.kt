package ru.pelraro.calls

/**
 * The calls data (rooms and their settings) of the signed-in accounts, as the calls screens read
 * it; the app gives it through the calls module.
 */
interface CallsDataRepository
