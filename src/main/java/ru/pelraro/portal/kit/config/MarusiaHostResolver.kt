package ru.pelraro.portal.kit.config

/** What the portal's voice assistant app needs from the host application. */
interface MarusiaHostResolver
