package ru.pelraro.calleridentification

/**
 * The caller identification service that names an incoming number. Nothing in the app calls it
 * yet: the phone state processor holds it for the calls it will identify.
 */
interface CallerIdentificationSdk
