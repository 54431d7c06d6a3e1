/*
 * Replaces the global api, auth and browser-features bridges with reflection proxies and builds a
 * controller for app 51. It then checks how the phone permission check is answered across repeated
 * calls. The permission proxy hands out queued answers from fetches, so each test controls what
 * each fetch returns and in which order. settle idles the main looper until an answer arrives, so
 * work posted to the main thread can finish.
 */
package com.vk.superapp.browser.internal.commands.controller

import android.app.Application
import android.os.Looper
import com.vk.superapp.api.contract.SuperappApi
import com.vk.superapp.api.dto.app.AppPermissions
import com.vk.superapp.bridges.SuperappApiBridge
import com.vk.superapp.bridges.SuperappAuthBridge
import com.vk.superapp.bridges.features.SuperappBrowserFeaturesBridge
import com.vk.superapp.bridges.features.SuperappFeature
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.bridges.superappBrowserFeatures
import com.vk.superapp.browser.internal.utils.VkUiPermissionsHandler
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.observers.TestObserver
import java.io.IOException
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * With the api calls optimization on, the permissions of a mini app are fetched when a check
 * first asks for them and kept for the later checks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VkUiCommandsControllerTest {

    /** The answers of the permission fetches, in order; the last one repeats. */
    private val fetches = mutableListOf<Observable<AppPermissions>>()

    /**
     * Builds a dynamic proxy for interface T that routes every call to answer by method name and
     * arguments. The null args array that Proxy passes for calls without arguments becomes an
     * empty array.
     */
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    @Before
    fun setUp() {
        // Only the two device-permission requests are answered; any other method throws, so an
        // unexpected call fails the test. Fetch answers are removed as they are used until one is
        // left, and that one is then returned for every later fetch.
        val permission = proxy<SuperappApi.Permission> { name, _ ->
            when (name) {
                "sendAppsGetDevicePermissionsRequest" -> if (fetches.size > 1) fetches.removeAt(0) else fetches[0]
                "sendAppsSetDevicePermissionsRequest" -> Observable.just(true)
                else -> throw UnsupportedOperationException(name)
            }
        }
        superappApi = proxy<SuperappApiBridge> { name, _ ->
            if (name == "getPermission") permission else throw UnsupportedOperationException(name)
        }
        superappAuth = proxy<SuperappAuthBridge> { name, _ ->
            if (name == "isLoggedIn") true else throw UnsupportedOperationException(name)
        }
        // A feature that is always available turns the api calls optimization on.
        val optimization = object : SuperappFeature {
            override fun isFeatureAvailable() = true
        }
        superappBrowserFeatures = proxy<SuperappBrowserFeaturesBridge> { name, _ ->
            if (name == "getApiCallsOptimizationFeature") optimization else throw UnsupportedOperationException(name)
        }
    }

    @After
    fun tearDown() {
        // Only the features bridge is reset. The api and auth proxies stay set until the next
        // setUp replaces them.
        superappBrowserFeatures = null
    }

    /**
     * Reflection reaches the constructor that takes the app id and makes it accessible; every
     * controller here is for app 51.
     */
    private fun controller(): VkUiCommandsController =
        VkUiCommandsController::class.java.getDeclaredConstructor(Long::class.java)
            .apply { isAccessible = true }
            .newInstance(51L)

    /**
     * Only the first list, the granted permission keys, is filled; the other lists are empty and
     * the last two values are null.
     */
    private fun permissions(vararg granted: String) = AppPermissions(granted.toList(), emptyList(), null, null)

    private fun <T : Any> TestObserver<T>.settle(): List<T> {
        // Idles the main looper until the observer has a value or five seconds of wall time pass,
        // then returns whatever values arrived, which may be none.
        val deadline = System.currentTimeMillis() + 5000
        while (values().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        return values()
    }

    /** What a command's check hears: the first answer, a failure counting as no permission. */
    private fun VkUiCommandsController.phoneAnswer(): List<Boolean> =
        hasPermissionAsync(VkUiPermissionsHandler.Permissions.PHONE).first(false).onErrorReturnItem(false).test().settle()

    @Test
    fun aPermissionTheUserGrantedIsNotAskedForAgain() {
        fetches += Observable.just(permissions())
        val controller = controller()
        // The empty fetch grants nothing, so the first check is false.
        assertEquals(listOf(false), controller.phoneAnswer())

        controller.addPermission(VkUiPermissionsHandler.Permissions.PHONE).test().settle()

        // True proves the added permission was kept. The only queued answer is the empty one, so a
        // new fetch would still say false.
        assertEquals(listOf(true), controller.phoneAnswer())
    }

    @Test
    fun aFailedFetchAnswersItsCheckAndALaterCheckFetchesAgain() {
        fetches += Observable.error(IOException("offline"))
        fetches += Observable.just(permissions(VkUiPermissionsHandler.Permissions.PHONE.key))
        val controller = controller()

        // The failed fetch yields false, either as the controller's own answer or through
        // onErrorReturnItem.
        assertEquals(listOf(false), controller.phoneAnswer())

        // True here proves a second fetch ran, since only the second queued answer grants PHONE;
        // the failure was not kept.
        assertEquals(listOf(true), controller.phoneAnswer())
    }
}
