/*
 * Top-level helpers that find a component through the application's Pechkin. They then read a
 * provider property from it and call get with an app or fragment injection context.
 */
@file:JvmName("PechkinKt")

package ru.pelraro.march.pechkin

import android.app.Application
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

fun <T : Component, R> injectFromAppComponent(app: Application, clazz: KClass<T>, property: KProperty1<T, AppProvider<R>>): R {
    return property.get(getComponent(app, clazz)).get(AppInjectionContext(app))
}

fun <T : Component> getComponent(app: Application, clazz: KClass<T>): T {
    return Pechkin.from(app).findProvider(clazz).getComponent(AppInjectionContext(app))
}

fun <T : Component, R> injectFromGraph(fragment: Fragment, clazz: KClass<T>, property: KProperty1<T, FragmentProvider<R>>): R {
    // requireActivity throws if the fragment is not attached to an activity.
    return property.get(getComponent(fragment.requireActivity().application, clazz)).get(FragmentInjectionContext(fragment))
}
