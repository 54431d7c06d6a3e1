package ru.pelraro.config

/**
 * One entry of the configuration's push types ("push_types"), named by its type.
 */
class PushConfigurationType(val type: String)
