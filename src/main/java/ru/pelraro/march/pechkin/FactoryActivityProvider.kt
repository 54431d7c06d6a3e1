/*
 * Activity provider whose create throws AbstractMethodError every time it is called.
 */
package ru.pelraro.march.pechkin

class FactoryActivityProvider() : ActivityProvider<Any>() {
    protected override fun create(context: ActivityInjectionContext): Any {
        throw AbstractMethodError()
    }
}
