package com.vk.qr

/**
 * Конфигурация для работы с QR Ридером
 *
 *  * [QrSet.Web]
 *  * [QrSet.App] (default)
 */

internal sealed class QrSet {

    // Поддержка сканирования для веба
    object Web : QrSet() {
        override val mask: Int = 8191 // All possible
    }

    // Поддержка сканирования для приложения
    object App : QrSet() {
        /**
         * Read from Web on each access, so the two always report the same value.
         */
        override val mask: Int
            get() = Web.mask // Same as web
    }

    abstract val mask: Int
}
