/*
 * Builds each value by running the assigned creator with the application context as its receiver.
 */
package ru.pelraro.march.pechkin

class FactoryApplicationProvider() : RegularProvider<Any>() {
    lateinit var creator: AppInjectionContext.() -> Any

    override fun create(context: AppInjectionContext): Any {
        return context.creator()
    }
}
