/*
 * Implemented by objects that expose a Pechkin instance for injection.
 */
package ru.pelraro.march.pechkin

interface InjectorHolder {
    val pechkin: Pechkin
}
