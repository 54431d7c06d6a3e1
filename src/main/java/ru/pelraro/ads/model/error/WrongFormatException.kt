package ru.pelraro.ads.model.error

/**
 * The ad config does not have the shape the parser expects; segment is the config's segment (its
 * version), which the analytics report names beside the message.
 */
class WrongFormatException(message: String, val segment: String) : Exception(message)
