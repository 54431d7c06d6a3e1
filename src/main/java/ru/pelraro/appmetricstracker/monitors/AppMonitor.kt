package ru.pelraro.appmetricstracker.monitors

/** A monitor that the tracker holds and that sends metrics of one kind. */
interface AppMonitor
