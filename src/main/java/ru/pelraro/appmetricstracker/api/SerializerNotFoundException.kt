package ru.pelraro.appmetricstracker.api

/** Thrown when no serializer is registered for a metric class or a stored key. */
class SerializerNotFoundException(what: String) : RuntimeException("No serializer found for $what")
