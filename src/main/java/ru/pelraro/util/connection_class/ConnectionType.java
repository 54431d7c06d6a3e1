package ru.pelraro.util.connection_class;

/**
 * Which estimate of the connection quality a caller reads: the bandwidth measured on real traffic,
 * or the app's composite of all its estimators.
 */
public enum ConnectionType {
    REAL_CONNECTION,
    COMPOSITE_CONNECTION
}
