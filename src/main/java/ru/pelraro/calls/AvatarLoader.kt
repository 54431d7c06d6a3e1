package ru.pelraro.calls

/**
 * Loads the avatars that the calls screens show; the app gives it through the calls module.
 */
interface AvatarLoader
