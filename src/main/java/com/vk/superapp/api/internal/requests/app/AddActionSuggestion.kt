package com.vk.superapp.api.internal.requests.app

/**
 * An action the app suggests to the user (apps.needToShowAction).
 * No field of it is read anywhere (GeneratedSuperappApi emits none), so it holds none.
 */
class AddActionSuggestion
