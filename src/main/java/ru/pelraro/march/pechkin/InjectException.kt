/*
 * Injection failure; the class constructor builds the message "<simple name> is not registered".
 */
package ru.pelraro.march.pechkin

import kotlin.reflect.KClass

class InjectException : IllegalStateException {
    constructor(message: String) : super(message)
    constructor(clazz: KClass<*>) : this(clazz.simpleName + " is not registered")
}
