package ru.pelraro.calleridentification

/**
 * Shows who is calling as a notification. Nothing in the app calls it yet: the phone state
 * processor holds it.
 */
interface CallerIdentNotificationManager
