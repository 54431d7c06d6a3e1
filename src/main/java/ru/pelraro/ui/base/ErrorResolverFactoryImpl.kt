/*
 * ErrorResolverFactory implementation that overrides nothing and declares no members.
 */
package ru.pelraro.ui.base

import ru.pelraro.error_resolver.ErrorResolverFactory

class ErrorResolverFactoryImpl : ErrorResolverFactory
