/*
 * Sealed hierarchy whose only subclass, Write, carries no data.
 */
package ru.pelraro.appmetricstracker.internal.session.storage

internal sealed class MetricBundleModel {
    class Write : MetricBundleModel()
}
