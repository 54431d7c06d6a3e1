package ru.pelraro.logic.tls

import ru.pelraro.webcomponent.utils.TlsChecker

/**
 * The portal's TLS check backed by the app's shipped root certificates.
 */
class TlsCheckerImpl(private val tlsManager: TlsManager) : TlsChecker
